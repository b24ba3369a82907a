/*
 * Extends the plain connection so that connect opens a TLS socket whose client key and trusted
 * certificates both come from one bundled JKS keystore. Pass phrases default to built-in fields
 * unless system properties override them. On success it sets the inherited socket, connected flag,
 * pulse and host fields. The main method is a standalone trial that connects to a fixed gateway
 * and logs any failure.
 */
package com.pelrivo.mmdi.connection;

import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.domain.Pulse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLConnection extends Connection {
    /**
     * Unlocks the keystore file unless the system property qs_sslPassPhrase1 is set.
     */
    private String defaultPassPhrase1 = "<KEYSTORE_PASSPHRASE>";
    /**
     * Recovers the private key inside the keystore unless qs_sslPassPhrase2 is set.
     */
    private String defaultPassPhrase2 = "<KEY_PASSPHRASE>";
    public static final String TRADE_CONNECTION_IP = "trade-gateway.example";
    public static final int TRADE_CONNECTION_PORT = 443;
    /**
     * Calls connect with pulses on; every checked exception from the TLS setup is only logged.
     */
    public static void main(String[] args) {
        SSLConnection sslConnection = new SSLConnection();
        InetSocketAddress connectionAddress = new InetSocketAddress(TRADE_CONNECTION_IP, TRADE_CONNECTION_PORT);
        try {
            sslConnection.connect(connectionAddress, true);
        } catch (IOException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |IOException " + ex);
        } catch (NoSuchAlgorithmException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |NoSuchAlgorithmException " + ex);
        } catch (KeyStoreException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |KeyStoreException " + ex);
        } catch (CertificateException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |CertificateException " + ex);
        } catch (UnrecoverableKeyException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |UnrecoverableKeyException " + ex);
        } catch (KeyManagementException ex) {
            logger.error("<MMDISocket> | SSLConnection | main() |KeyManagementException " + ex);
        }
    }

    @Override
    public void connect(InetSocketAddress primaryHost, boolean sendPulse) throws IOException, IllegalArgumentException, NoSuchAlgorithmException, KeyStoreException, CertificateException, UnrecoverableKeyException, KeyManagementException {
        // CONNECTION_LOCK is an interned string literal, so all SSLConnection instances, and any
        // other code that synchronizes on the same literal, connect one at a time.
        synchronized (CONNECTION_LOCK) {
            try {
                // A null host, or an unresolved address whose getAddress returns null, makes this
                // line throw. The catch lets the validation below report the problem instead.
                logger.info("<MMDISocket> | connectSSL | Host Settings | " + primaryHost.getAddress().getHostAddress() + " port | " + primaryHost.getPort());
            } catch (Exception e) {
                logger.error("<MMDISocket> | connectSSL | Host Problem. " + e.getMessage());
            }
            // Rejecting here means the caller gets IllegalArgumentException before any TLS objects
            // are built, rather than a socket error later.
            if (primaryHost == null || primaryHost.getPort() <= 0) {
                logger.error("<MMDISocket> | connectSSL | Primary host or port is not valid.");
                throw new IllegalArgumentException("<MMDISocket> | Connection | Primary host or port is not valid.");
            }
            Proxy proxy = Proxy.NO_PROXY;
            Properties prop = System.getProperties();
            String ip = prop.getProperty("socksProxyHost");
            String port = prop.getProperty("socksProxyPort");
            logger.info("<MMDISocket> | connectSSL | Loaded Settings | " + ip + " port | " + port);
            if (!SharedMethods.isNullOrEmptyString(ip) && !SharedMethods.isNullOrEmptyString(port)) {
                InetSocketAddress socketAddress = new InetSocketAddress(ip, Integer.parseInt(port));
                proxy = new Proxy(Proxy.Type.SOCKS, socketAddress);
            }
            SocketFactory socketFactory = null;
            // Pins the protocol to TLS 1.2 and the key and trust manager algorithm to SunX509.
            // Each getInstance throws NoSuchAlgorithmException if the runtime lacks that
            // algorithm, and getInstance("JKS") throws KeyStoreException.
            SSLContext sslc = SSLContext.getInstance("TLSv1.2");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            KeyStore ksTrust = KeyStore.getInstance("JKS");
            char[] passPhrase1 = defaultPassPhrase1.toCharArray();
            char[] passPhrase2 = defaultPassPhrase2.toCharArray();
            try {
                // System properties override the default pass phrases
                String ps = System.getProperty("qs_sslPassPhrase1");
                if (ps != null) {
                    passPhrase1 = ps.toCharArray();
                }
                ps = System.getProperty("qs_sslPassPhrase2");
                if (ps != null) {
                    passPhrase2 = ps.toCharArray();
                }
            } catch (Exception e) {
                logger.error(SSLConnection.class, "Error loading PassPhrases", e);
            }
            // The bundled keystore serves as both key store and trust store
            ksTrust.load(this.getClass().getClassLoader().getResourceAsStream("configPrice/qs_DIB.dll"), passPhrase1);          
            // A wrong passPhrase2 raises UnrecoverableKeyException here, while a wrong passPhrase1
            // fails earlier in load.
            kmf.init(ksTrust, passPhrase2);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
            tmf.init(ksTrust);
            // A null SecureRandom makes the context use the default source of randomness.
            sslc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            socketFactory = sslc.getSocketFactory();
            // Connects by host name and port right away; the TLS handshake itself starts on the
            // first read or write, not here.
            socket = socketFactory.createSocket(primaryHost.getHostName(), primaryHost.getPort());
            socket.setReceiveBufferSize(BUFF_SIZE);
            // SO_LINGER of 1 second lets close block up to one second to send unsent data.
            // TCP_NODELAY sends small messages without batching.
            socket.setSoLinger(true, 1);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            isConnected = socket.isConnected();
            if (!isConnected) {
                logger.info("<MMDISocket> | connectSSL | Not connected to host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());
                throw new IOException("<MMDISocket> | connect | Could not connect to the host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());
            }
            logger.info("<MMDISocket> | connectSSL | Connected to host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());
            // When sendPulse is false the inherited pulse field keeps whatever value it had
            // before.
            if (sendPulse) {
                pulse = new Pulse();
            }
            // Host fields are set last, only after the socket reports connected. secondaryHost
            // keeps just the host name string.
            this.primaryHost = primaryHost;
            this.secondaryHost = primaryHost.getHostName();
            this.sendPulse = sendPulse;
        }
    }
   
}
