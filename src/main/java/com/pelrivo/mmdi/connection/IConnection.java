/*
 * Contract for a client socket connection to a price server. A caller first connects, then
 * authenticates through one of several variants, each returning a RegisteredUser, and afterwards
 * works through the session and the socket options. The two connect overloads differ: one takes an
 * InetSocketAddress and a pulse flag and declares the key-store and TLS exceptions an SSL
 * implementation may raise, while the other takes a generic address and a timeout. The
 * socket-level getters and setters pass SocketException through to the caller.
 */
package com.pelrivo.mmdi.connection;

import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.session.ISession;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * Manages the connection to the server. Handles the connect and disconnect
 * methods.
 * 
 */

public interface IConnection {

    /**
     * MultiConnector calls this with sendPulse true before authenticateSecoundary, and
     * SSLConnection overrides it to build a TLS socket.
     */
    public abstract void connect(InetSocketAddress primaryHost, boolean sendPulse) throws IOException, IllegalArgumentException, NoSuchAlgorithmException, KeyStoreException, CertificateException, UnrecoverableKeyException, KeyManagementException;

    public abstract void connect(SocketAddress primaryHost, int timeOut) throws IOException, IllegalArgumentException, SocketTimeoutException;

    /**
     * The authenticate variants share the user type, name, session id, client protocol, language
     * and compression flag. Later variants add single sign-on, billing and external credential
     * parameters.
     */
    public abstract RegisteredUser authenticatePrimary(int userType, String userName, String sessionId, int clientProtocol, String language, boolean clientSupportsCompression) throws IOException;

    public abstract RegisteredUser authenticatePreviousPrimarySession(int userType, String userName, String sessionId, String previousSessionId, int clientProtocol, String language, boolean clientSupportsCompression) throws IOException;

    public abstract RegisteredUser authenticateSSOUser(int userType, String userName, String sessionId, int clientProtocol, String language, boolean clientSupportsCompression) throws IOException;

    public abstract RegisteredUser authenticateSSOEnabledUser(int userType, String userName, String sessionId, int clientProtocol, String language, boolean clientSupportsCompression, int ssoEnable, String decryptType,String billingCode) throws IOException ;

    public abstract RegisteredUser authenticateOMSPriceAuthUser(int userType, String userName, String sessionId, int clientProtocol, String language, boolean clientSupportsCompression, int ssoEnable, String decryptType,String billingCode,String omsUserName,String omsPassword,String authToken) throws IOException ;

    /**
     * Unlike the other authenticate methods, this one declares no IOException. MultiConnector
     * passes null for partnerId and reads isAuthenticated on the result.
     */
    public abstract RegisteredUser authenticateSecoundary(int userType, String userName, String sessionId, int clientProtocol, String language, boolean clientSupportsCompression,int ssoEnabled, String decryptType, String billingCode,String partnerId);

    /**
     * MultiConnector calls disconnect only after isConnected has returned true.
     */
    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isAuthenticated();

    /**
     * Pairs with getSession below, which returns the single session a user holds.
     */
    public abstract ISession createSession(int sessionId);

    /**
     * Returns the current session of a user. A user can have only one session.
     * 
     * @return A session object which represents the user.
     */
    public abstract ISession getSession();

    public abstract void setSO_TIMEOUT(int timeOut) throws SocketException;

    public abstract int getSO_TIMEOUT() throws SocketException;

    public abstract void setSendBufferSize(int size) throws SocketException, IllegalArgumentException;

    public abstract int getSendBufferSize() throws SocketException;

    public abstract void setReceiveBufferSize(int size) throws SocketException, IllegalArgumentException;

    public abstract int getReceiveBufferSize() throws SocketException;

    /**
     * Returns the registered user who's connected to the system.
     * 
     * @return A RegisteredUser object representing the registered user.
     */
    public abstract RegisteredUser getRegisteredUser();
    
    /**
     * Authenticates from a stored hash key and login rather than a live session id. It takes
     * userType as a short, while the online variants take an int.
     */
    public abstract RegisteredUser offlineAuthentication(short userType, int clientProtocol, String store, String hashkey,String login, int wmIdx, String langCode, boolean isClientSupportsCompression,int ssoEnabled, String decryptType, String billingCode)throws IOException;
    
}
