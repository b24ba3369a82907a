package com.pelrivo.mmdi.connection;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SDKConfigurations;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.domain.Pulse;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.NotYetImplementedException;
import com.pelrivo.mmdi.filesystem.FileSystemManager;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.session.ISession;
import com.pelrivo.mmdi.session.Session;
import com.pelrivo.mmdi.stream.CompressedBlockInputStream;
import com.pelrivo.mmdi.util.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class Connection implements IConnection {

    protected static DFNLogger logger = DFNLogger.getSharedInstance();

    protected Socket socket = null;

    protected boolean sendPulse = false;
    protected boolean isConnected = false;
    protected boolean isAuthenticated = false;
    protected Timer timer = null;

    protected InetSocketAddress primaryHost = null;
    protected String secondaryHost = null;

    protected RegisteredUser registeredUser = null;

    protected ISession session = null;

    protected InputStream is = null;
    protected OutputStream os = null;
    private final int DELAY = 1000;
    private final long REPEAT = 25 * 1000;

    protected static Pulse pulse = null;

    public static final Object WRITE = new Object();
    public static final String CONNECTION_LOCK = "LOCK";
    public static final int BUFF_SIZE = 32768;


    static {
        try {
            SDKConfigurations.getSharedInstance().loadConfigurations();
        } catch (IOException e) {
            logger.error("<MMDISocket> | static | Error loading configuration file in [dic.csv]. System return." +
                    " If u dont know how to configure the SDK then u dont know the basics even, please learn it from someone :).");
            logger.error(e);
            System.exit(-5000);
        } catch (NumberFormatException e) {
            logger.error("<MMDISocket> | static | Invalid configurations in config in configuration file in [dic.csv]. System return." +
                    " If u dont know how to configure the SDK then u dont know the basics even, please learn it from someone :).");
            System.exit(-5000);
            logger.error(e);
        } catch (IllegalArgumentException e) {
            logger.error("<MMDISocket> | static | Malformed unicode escape sequence in configuration file in [dic.csv]. System return." +
                    " If u dont know how to configure the SDK then u dont know the basics even, please learn it from someone :).");
            System.exit(-5000);
            logger.error(e);
        } catch (Exception e) {
            logger.error("<MMDISocket> | static | Error loading the plugin");
            logger.error(e);
            System.exit(-5000);
        } finally {
            logger.debug("==================== Configuration read ====================");
            logger.debug("SO_TIMEOUT=" + IConstants.SDK_CONFIG.SO_TIMEOUT);
            logger.debug("============================================================");
        }
    }

    public Connection() {
        logger.info("<MMDISocket> | Connection | Default constructor called.");
    }

    public Connection(InetSocketAddress proxy, String proxyUserName, String proxyPassword) {

        logger.info("<MMDISocket> | Connection | overrided constructor called.");

        if ((proxy == null) || (proxy.getAddress() == null) || (proxy.getPort() <= 0)) {
            logger.error("<MMDISocket> | Connection | Host or port is not valid.");
            throw new IllegalArgumentException("<MMDISocket> | Connection | Host or port is not valid.");
        }

        System.setProperty("socks.proxySet", "true");
        System.setProperty("socksProxyHost", proxy.getAddress().getHostAddress());
        System.setProperty("socksProxyPort", Integer.toString(proxy.getPort()));

        if ((proxyUserName != null && !proxyUserName.trim().equalsIgnoreCase("")) ||
                (proxyPassword != null && !proxyPassword.trim().equalsIgnoreCase(""))) {
            System.setProperty("java.net.socks.username", proxyUserName);
            System.setProperty("java.net.socks.password", proxyPassword);
        }
    }

    @Override
    public void connect(InetSocketAddress primaryHost, boolean sendPulse) throws IOException, IllegalArgumentException, NoSuchAlgorithmException, KeyStoreException, CertificateException, UnrecoverableKeyException, KeyManagementException {

        synchronized (CONNECTION_LOCK) {

            try {
                logger.info("<MMDISocket> | connect | Host Settings | " + primaryHost.getAddress().getHostAddress() + " port | " + primaryHost.getPort());
            } catch (Exception e) {
                logger.error("<MMDISocket> | connect | Host Problem. " + e.getMessage());
            }

            if (primaryHost == null || primaryHost.getPort() <= 0) {
                logger.error("<MMDISocket> | connect | Primary host or port is not valid.");
                throw new IllegalArgumentException("<MMDISocket> | Connection | Primary host or port is not valid.");
            }

            {
                Proxy proxy = Proxy.NO_PROXY;

                Properties props = System.getProperties();
                String socksProxyHost = props.getProperty("socksProxyHost");
                String socksProxyPort = props.getProperty("socksProxyPort");

                logger.info("<MMDISocket> | connect | Loaded Settings | " + socksProxyHost + " port | " + socksProxyPort);

                if (!SharedMethods.isNullOrEmptyString(socksProxyHost)
                        && !SharedMethods.isNullOrEmptyString(socksProxyPort)) {
                    InetSocketAddress proxyaddr = new InetSocketAddress(socksProxyHost, Integer.parseInt(socksProxyPort));
                    proxy = new Proxy(Proxy.Type.SOCKS, proxyaddr);
                }

                socket = new Socket(proxy);
            }

            socket.connect(primaryHost);
            socket.setReceiveBufferSize(BUFF_SIZE);
            socket.setSoLinger(true, 1);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);

            isConnected = socket.isConnected();

            if (!isConnected) {
                logger.info("<MMDISocket> | connect | Not connected to host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());
                throw new IOException("<MMDISocket> | connect | Could not connect to the host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());
            }

            logger.info("<MMDISocket> | connect | Connected to host | " + primaryHost.getHostName() + " port | " + primaryHost.getPort());

            stopTimer();

            if (sendPulse) pulse = new Pulse();

            this.primaryHost = primaryHost;
            this.secondaryHost = primaryHost.getHostName();
            this.sendPulse = sendPulse;
        }

    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws SocketTimeoutException, IOException,
            IllegalArgumentException {
        throw new RuntimeException(new NotYetImplementedException("<MMDISocket> | connect | Not available in this version."));
    }

    @Override
    public void disconnect() {


        stopTimer();

        isAuthenticated = false;

        isConnected = false;

        if (registeredUser != null)
            registeredUser.setAuthenticated(false);

        try {
            socket.close();

            logger.info("<MMDISocket> | disconnect | disconnect Called " + socket.getLocalSocketAddress().toString() + " port | " + socket.getPort());

        } catch (IOException e) {
            logger.info("<MMDISocket> | disconnect | Server already disconnected.");
        }
        try {
            if (is != null)
                is.close();
        } catch (IOException e) {
            logger.info("<MMDISocket> | disconnect | Server already disconnected.");
        }
        try {
            if (os != null)
                os.close();
        } catch (IOException e) {
            logger.info("<MMDISocket> | disconnect | Server already disconnected.");
        } finally {
            socket = null;
            is = null;
            os = null;
        }

        logger.info("<MMDISocket> | disconnect | Server disconnected sucessfully.");
    }

    @Override
    public RegisteredUser authenticatePrimary(int userType, String userName,
                                              String password, int clientProtocol, String language, boolean compression) throws IOException {
        // connection path 1: primary
        return this.authenticate(IConstants.CONNECTION.CONNECTION_PATH_PRIMARY, userType,
                userName, password, "*", clientProtocol, language, compression, 0, "0", "");
    }

    @Override
    public RegisteredUser authenticatePreviousPrimarySession(int userType, String userName,
                                                             String password, String dummySessionID, int clientProtocol, String language, boolean compression) throws IOException {
        return this.authenticate(IConstants.CONNECTION.CONNECTION_PATH_PRIMARY, userType,
                userName, password, dummySessionID, clientProtocol, language, compression, 0, "0", "");
    }

    private RegisteredUser authenticate(short connectionPath, int userType, String userName,
                                        String password, String sessionID, int clientProtocol,
                                        String language, boolean compression, int ssoEnable, String decrptType, String billingCode) throws IOException {

        return authenticate(connectionPath, userType, userName, password,
                sessionID, clientProtocol, language, compression,
                ssoEnable, decrptType, billingCode, false, null, null, null);

    }

    private RegisteredUser authenticate(short connectionPath, int userType, String userName,
                                        String password, String sessionID, int clientProtocol,
                                        String language, boolean compression, int ssoEnable, String decrptType, String billingCode,
                                        boolean isPriceAuthenticated, String usableExchngs, String resourceAlctn, String pricePrefix) throws IOException {
        try {
            logger.info("<MMDISocket> | authenticate | Deligate the authentication task to internal method.");

            return authenticateClient(connectionPath, userType, userName, password,
                    sessionID, clientProtocol, language, compression, ssoEnable, decrptType, billingCode, pricePrefix);
        } finally {
            logger.info("<MMDISocket> | authenticate | Setting the registered user information to the entitlement manager.");
            EntitlementManager.getInstance().setRegisteredUser(registeredUser);

            if (registeredUser != null && registeredUser.isAuthenticated()) {
                logger.info("<MMDISocket> | authenticate | Building the get entitlement list realtime request.");

                StringBuilder sb = new StringBuilder();
                sb.append(IConstants.REALTIME_REQUEST.GET_ENTITLEMENT_LIST)
                        .append("\u0002")
                        .append(150)
                        .append("\u0018")
                        .append(Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION)
                        .append("\u001e")
                        .append(20)
                        .append("\u0018")
                        .append(userName.toUpperCase())
                        .append("\u001e")
                        .append(26)
                        .append("\u0018")
                        .append(language)
                        .append("\n");

                logger.debug("<MMDISocket> | authenticate | Entitlement list realtime request : " + sb);

                try {
                    if (!isPriceAuthenticated) {
                        synchronized (WRITE) {
                            os.write(sb.toString().getBytes());
                        }

                        String[] attributes;
                        // skip everything until the entitlement list (224) arrives
                        do {
                            logger.info("<MMDISocket> | authenticate | Reading the entitlement list.");
                            String resp = readLine(is);
                            logger.debug("<MMDISocket> | authenticate | Response while listning to entitlement list : " + resp);
                            if (resp.startsWith("224\u0019"))
                                writeQSAuthResponse(resp, "ENTITLE.txt", false);
                            attributes = resp.split("\u0019");
                        } while (!attributes[0].equalsIgnoreCase("224"));

                        logger.info("<MMDISocket> | authenticate | Entitlement list detected.");
                        logger.info("<MMDISocket> | authenticate | Send to processing unit.");
                        processAuthentication(attributes[1], true, IConstants.CONNECTION.CONNECTION_PATH_224);
                    } else {
                        logger.info("<MMDISocket> | authenticate | Price already authenticated from the OMS.");
                        try {
                            populateEntitlementManager(usableExchngs, usableExchngs, null, null, resourceAlctn, null);
                        } catch (Exception e) {
                            logger.error("<MMDISocket> | authenticate | Error in populateEntitlementManager()");
                        }
                    }

                    registeredUser.setPrimaryAuthenticatedHost(primaryHost);

                    if (EntitlementManager.getInstance().getRegisteredUser().isAuthenticated()) {
                        Registry.populateMultiHosts(this);
                        MultiConnector.getInstance().connect();
                        Registry.connectionsDisconnectedByPrimary = false;
                    }
                } catch (SocketTimeoutException e) {
                    logger.error("<MMDISocket> | authenticate | Socket timeout in waiting for the entitlement list response. "
                            + socket.getInetAddress().getHostAddress());
                    logger.error(e);
                    registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.SOCKET_TIMEOUT_ERROR_CODE);
                    registeredUser.setErrorDiscription("Socket timeout in waiting for the authentication response." + e);
                    registeredUser.setAuthenticated(false);
                    isAuthenticated = false;
                    return registeredUser;
                } catch (IOException e) {
                    logger.error("<MMDISocket> | authenticate | IOException in get entitlement list.");
                    logger.error(e);
                    logger.error("<MMDISocket> | authenticate | Since entitlement list is not available no further processing.");
                    throw new IOException("<MMDISocket> | authenticate | IOException in get entitlement list : " + e);
                }
            }
        }
    }

    @Override
    public RegisteredUser authenticateSSOUser(int userType, String userName, String password,
                                              int clientProtocol, String language, boolean compression) throws IOException {
        // connection path 3: validate key
        return this.authenticate(IConstants.CONNECTION.CONNECTION_PATH_TERTIARY,
                userType, userName, null, password, clientProtocol, language, compression, 0, "0", "");
    }

    @Override
    public RegisteredUser authenticateSSOEnabledUser(int userType, String userName, String password, int clientProtocol, String language,
                                                     boolean compression, int ssoEnable, String decrptType, String billingCode) throws IOException {

        return this.authenticate(IConstants.CONNECTION.CONNECTION_PATH_TERTIARY,
                userType, userName, null, password, clientProtocol, language, compression, ssoEnable, decrptType, billingCode);
    }

    @Override
    public RegisteredUser authenticateOMSPriceAuthUser(int userType, String userName, String password, int clientProtocol, String language,
                                                       boolean compression, int ssoEnable, String decrptType, String billingCode, String omsExchange, String resAlc, String pricePrefix) throws IOException {

        return this.authenticate(IConstants.CONNECTION.CONNECTION_PATH_OMS_PRICE,
                userType, userName, null, password, clientProtocol, language, compression, ssoEnable, decrptType, billingCode, true, omsExchange, resAlc, pricePrefix);
    }

    @Override
    public RegisteredUser authenticateSecoundary(int userType, String userName, String password,
                                                 int clientProtocol, String language, boolean compression, int ssoEnable, String decrptType, String billingCode, String sessionID) {
        logger.info("<MMDISocket> | authenticateSecoundary | Going to create and send the secoundary authentication request.");
        // connection path 4: secondary
        return authenticateClient(IConstants.CONNECTION.CONNECTION_PATH_SECONDARY, userType, userName, "",
                password, clientProtocol, language, compression, ssoEnable, decrptType, billingCode, null);
    }

    private RegisteredUser authenticateClient(short connectionPath, int userType, String userName,
                                              String password, String sessionID, int clientProtocol,
                                              String language, boolean compression, int ssoEnable, String decrptType, String billingCode, String omsUsername) {
        logger.info("<MMDISocket> | authenticate | Connection Path : " + connectionPath + "\t\n"
                + " User Type : " + userType + "\t\n Username : " + userName
                + "\t\n Password : " + "ha ha do u think i will log this one :)"
        );

        String delimiter = "\u001c";

        registeredUser = new RegisteredUser();
        registeredUser.setUserType(userType);
        registeredUser.setLanguage(language);
        registeredUser.setClientSupportsCompression(compression);
        registeredUser.setClientSupportedAuthenticationVersion(Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION);
        registeredUser.setClient_protocol(clientProtocol);
        registeredUser.setSsoEnable(ssoEnable);
        registeredUser.setDecryptType(decrptType);
        registeredUser.setBillingCode(billingCode);

        if ((userName == null || userName.trim().equalsIgnoreCase(""))
                || (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_PRIMARY && (password == null || password
                .trim().equalsIgnoreCase(""))
                && connectionPath == IConstants.CONNECTION.CONNECTION_PATH_PRIMARY && (sessionID == null || sessionID
                .trim().equalsIgnoreCase("")))) {
            logger.error("<MMDISocket> | authenticate | Username or (Password/SessionID) is either empty or null.");
            registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.INCOMPLETE_REQUEST_CODE);
            registeredUser.setErrorDiscription("<MMDISocket> | authenticate | Username or (Password/SessionID) is either empty or null.");
            registeredUser.setAuthenticated(false);
            return registeredUser;
        }

        int intComress = (compression) ? 1 : 0;

        logger.info("<MMDISocket> | authenticate | Building the authentication request.");

        StringBuilder sb = new StringBuilder();

        sb.append(150) // supported authentication version
                .append("\u0002")
                .append(Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION)
                .append(delimiter)
                .append(20) // user
                .append("\u0002")
                .append(userName)
                .append(delimiter)
                .append(21) // password
                .append("\u0002")
                .append(SharedMethods.encode(password))
                .append(delimiter)
                .append(23) // encoded
                .append("\u0002")
                .append(0)
                .append(delimiter)
                .append(22) // session id
                .append("\u0002")
                .append(sessionID)
                .append(delimiter)
                .append(25) // memorable word
                .append("\u0002")
                .append("")
                .append(delimiter)
                .append(26) // language
                .append("\u0002")
                .append(language)
                .append(delimiter)
                .append(103) // compression
                .append("\u0002")
                .append(intComress)
                .append(delimiter)
                .append(24) // user type
                .append("\u0002")
                .append(userType)
                .append(delimiter)
                .append(131) // client market data protocol
                .append("\u0002")
                .append(clientProtocol)
                .append(delimiter);

        if (ssoEnable != 0)
            sb.append(9)
                    .append("\u0002")
                    .append(ssoEnable)
                    .append(delimiter);

        if (!decrptType.equals("0"))
            sb.append(92)
                    .append("\u0002")
                    .append(decrptType)
                    .append(delimiter);

        if (!SharedMethods.isNullOrEmptyString(billingCode)) {
            sb.append(113)
                    .append("\u0002")
                    .append(billingCode)
                    .append(delimiter);
        }

        // tag 102 carries the connection path
        if (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_PRIMARY)
            sb.append(102)
                    .append("\u0002")
                    .append(IConstants.CONNECTION.CONNECTION_PATH_PRIMARY)
                    .append(delimiter);

        else if (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_SECONDARY)
            sb.append(102)
                    .append("\u0002")
                    .append(IConstants.CONNECTION.CONNECTION_PATH_SECONDARY)
                    .append(delimiter);

        else if (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_TERTIARY)
            sb.append(102)
                    .append("\u0002")
                    .append(IConstants.CONNECTION.CONNECTION_PATH_TERTIARY)
                    .append(delimiter);

        else if (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_OMS_PRICE)
            sb.append(102)
                    .append("\u0002")
                    .append(IConstants.CONNECTION.CONNECTION_PATH_OMS_PRICE)
                    .append(delimiter);

        else {
            logger.error("<MMDISocket> | authenticate | Invalid connection path request : " + connectionPath);
            registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.INCOMPLETE_REQUEST_CODE);
            registeredUser.setErrorDiscription("<MMDISocket> | authenticate | Username or (Password/SessionID) is either empty or null. connection path " + connectionPath);
            registeredUser.setAuthenticated(false);
            isAuthenticated = false;
            return registeredUser;
        }

        sb.append("\n");

        logger.debug("<MMDISocket> | authenticate | Authentication request built for connection path : " + connectionPath);

        String resp;

        try {
            is = socket.getInputStream();
            os = socket.getOutputStream();

            synchronized (WRITE) {
                os.write(sb.toString().getBytes());
            }
            resp = readLine(is);

            logger.debug("<MMDISocket> | authenticate | Authentication response : " + resp);

        } catch (SocketTimeoutException e) {
            logger.error("<MMDISocket> | authenticate | Socket timeout in waiting for the authentication response.");
            logger.error(e);
            registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.SOCKET_TIMEOUT_ERROR_CODE);
            registeredUser.setErrorDiscription("Socket timeout in waiting for the authentication response." + e);
            registeredUser.setAuthenticated(false);
            isAuthenticated = false;
            return registeredUser;
        } catch (IOException e) {
            logger.error("<MMDISocket> | authenticate | IOException in authentication.");
            logger.error(e);
            registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.UNEXPECTED_ERROR_CODE);
            registeredUser.setErrorDiscription("<MMDISocket> | authenticate | Unexpected error in " + e);
            registeredUser.setAuthenticated(false);
            isAuthenticated = false;
            return registeredUser;
        }

        try {

            logger.debug("<MMDISocket> | authenticate | Sending the authentication response to the proicessing module.");
            processAuthentication(resp, connectionPath != IConstants.CONNECTION.CONNECTION_PATH_PRIMARY, connectionPath);
            isAuthenticated = isAuthenticated && registeredUser.isAuthenticated();

            if (registeredUser.isServerSupportsCompression()) {
                is = new CompressedBlockInputStream(socket.getInputStream());
                registeredUser.setCompressedStreamEstablished(true);
            }
            /*
             * The user name names the profile folder the auth response is written to
             * */
            if (omsUsername != null && !omsUsername.equals("")) {
                registeredUser.setUserName(omsUsername);
            } else {
                registeredUser.setUserName(userName);
            }

            writeQSAuthResponse(resp, "AUTHQS.txt", false);

        } catch (Exception e) {
            logger.error("<MMDISocket> | authenticate | error | Sending the authentication response to the proicessing module." + e.getMessage());
        } finally {

            if (isConnected && sendPulse) {
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            synchronized (WRITE) {
                                os.write(pulse.getPulse().getBytes());
                            }
                        } catch (IOException e) {
                            logger.error("<MMDISocket | authenticate | Pulse sending error | " + e);
                        }
                    }

                }, DELAY, REPEAT);
            }
        }
        return registeredUser;
    }

    private String readLine(InputStream is) throws IOException {
        StringBuilder strInputStream = new StringBuilder();
        char chr;

        int b = 0;

        do {
            b = is.read();
            if (b == -1) {
                logger.error("<MMDISocket> | readLine | End of stream occured.");
                throw new IOException("<MMDISocket> | readLine | End of stream occured.");
            }
            chr = (char) b;
            if (chr == '\n')
                return strInputStream.toString();
            strInputStream.append(chr);
        } while (true);
    }

    private void writeQSAuthResponse(final String resp, final String fleName, final boolean enc) {
        Runnable responseWriter = new Runnable() {

            @Override
            public void run() {

                try {
                    String userName = registeredUser.getUserName();
                    String appDataProductDic = System.getProperty("app.data.product");

                    if (SharedMethods.isNullOrEmptyString(userName) || SharedMethods.isNullOrEmptyString(appDataProductDic))
                        return;

                    String userAuthPathMMDI = appDataProductDic + System.getProperty("file.separator")
                            + userName.trim().toLowerCase() + System.getProperty("file.separator") + "profile";

                    String path = userAuthPathMMDI + System.getProperty("file.separator") + fleName;

                    if (!isInsideFolder(appDataProductDic, path))
                        return;

                    FileSystemManager.writeFile(resp, path, enc);

                } catch (Exception e) {
                    DFNLogger.error(Connection.class, "", e);
                }
            }
        };

        Thread t1 = new Thread(responseWriter, "Auth Reponse Writer");
        t1.start();
    }

    private static boolean isInsideFolder(String baseFolder, String path) throws IOException {
        File base = new File(baseFolder).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    }

    private void populateEntitlementManager(String exchangeDetailsString, String exchangeParameters, String expiredExchanges,
                                            String inactiveExchanges, String exchangeResourceAllocations, String tradingBrokers) throws Exception {

        try {
            logger.info("<MMDISocket> | populateEntitlementManager | Populating inactive exchanges on entitlement manager.");
            EntitlementManager.getInstance().setExchangeDetailsStr(exchangeDetailsString);
            EntitlementManager.getInstance().setInactiveExgStr(inactiveExchanges);
            EntitlementManager.getInstance().setInactiveExchanges(inactiveExchanges);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating subscribed exchanges on entitlement manager.");
            EntitlementManager.getInstance().setSubscribedExchanges(exchangeDetailsString);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating expired exchanges on entitlement manager.");
            EntitlementManager.getInstance().setExpiredExchanges(expiredExchanges);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating exchange parameters on entitlement manager.");
            EntitlementManager.getInstance().setExchangeParameters(exchangeParameters);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating resource allocations on entitlement manager.");
            EntitlementManager.getInstance().addExchangeResourceAllocations(exchangeResourceAllocations);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating exchange details on entitlement manager.");
            EntitlementManager.getInstance().setExchangeDetails(exchangeDetailsString);
            logger.info("<MMDISocket> | populateEntitlementManager | Populating Trading Brokers on entitlement manager.");
            EntitlementManager.getInstance().setTradingBrokers(tradingBrokers);
        } catch (Exception e) {
            logger.error("<MMDISocket> | populateEntitlementManager | Throwing the exception to the caller : " + e);
            throw new Exception("<MMDISocket> | populateEntitlementManager | Throwing the exception to the caller : " + e);
        }

    }

    public InetSocketAddress getPrimaryHost() {
        return primaryHost;
    }

    private void processAuthentication(String resp, boolean authenticated, short connectionPath) {

        isAuthenticated = authenticated;

        String[] attributes;
        String date = "";
        int keyStat = 0;

        String serverSupportedAuthentication = null;
        String expiredExchanges = null;
        String exchangeParameterString = null;
        String inactiveExchanges = null;
        String inactiveExchngMsg = null;
        String exchangeDetailsString = null;
        String[] inactiveExchagesMsgArr = null;
        String priceAuthetication = null;
        String premiumBrokerIds = null;

        attributes = resp.split("\u001c");

        for (int j = 0; j < attributes.length; j++) {
            String temp[] = attributes[j]
                    .split("\u0002");

            try {

                switch (Integer.parseInt(temp[0])) {
                    case 30:

                        String status = temp[1];
                        authenticated = SharedMethods.intValue(status) == 1;
                        registeredUser.setStatus(status);

                        if (!authenticated) {
                            if (SharedMethods.intValue(status) == 2) {
                                registeredUser.setAuthenticationStatus((short) 2);
                                registeredUser.setAuthenticated(true);
                                keyStat = 1;
                            } else if (SharedMethods.intValue(status) == 0) {
                                registeredUser.setAuthenticationStatus((short) 0);
                                registeredUser.setAuthenticated(false);
                            }
                        } else {
                            registeredUser.setAuthenticationStatus((short) 1);
                            registeredUser.setAuthenticated(true);
                            authenticated = true;
                        }

                        break;

                    case 22:
                        if (authenticated) {
                            String sessionID = temp[1];
                            registeredUser.setSessionId(sessionID);
                        }
                        break;

                    case 31:

                        if (keyStat == 0) {
                            boolean isUserBlocked = SharedMethods.intValue(temp[1]) == 1;
                            registeredUser.setUserBlocked(isUserBlocked);
                        }
                        break;

                    case 32:
                        try {
                            registeredUser.setAuthenticationMessage(temp[1]);
                        } catch (Exception e) {
                            // a missing message value is ignored
                        }
                        break;

                    case 36:
                        if (keyStat == 0) {
                            date = temp[1];
                            registeredUser.setExpiryDate(date);
                        }
                        break;

                    case 35:

                        if (keyStat == 0) {
                            int userid = 0;

                            try {
                                userid = Integer.parseInt(temp[1]);
                            } catch (NumberFormatException e) {
                                logger.error("<MMDISocket> | processAuthentication | Server supported authentication cannot be parsed to a short : " + serverSupportedAuthentication);
                                logger.error("<MMDISocket> | processAuthentication |  Setting up the error code for tag 35 and return.");
                                registeredUser.setErrorCode(-1003);
                                registeredUser.setErrorDiscription("Invalid value for tag 35");
                                registeredUser.setAuthenticated(false);
                                return;
                            }
                            registeredUser.setUserId(userid);
                        }
                        break;

                    case 38:
                        if (keyStat == 0) {
                            int expDays = 0;

                            try {
                                expDays = Integer.parseInt(temp[1]);
                            } catch (NumberFormatException e) {
                                logger.error("<MMDISocket> | processAuthentication | Server supported authentication cannot be parsed to a short : " + serverSupportedAuthentication);
                                logger.error("<MMDISocket> | processAuthentication |  Setting up the error code for tag 38 and return.");
                                registeredUser.setErrorCode(-1003);
                                registeredUser.setErrorDiscription("Invalid value for tag 38");
                                registeredUser.setAuthenticated(false);
                                return;
                            }
                            registeredUser.setDaysToExpire(expDays);
                        }
                        break;

                    case 33:
                        if (keyStat == 0 && authenticated) {
                            exchangeDetailsString = temp[1];
                        }
                        break;

                    case 39:
                        if (keyStat == 0) {
                            exchangeParameterString = temp[1];
                        }
                        break;

                    case 34:
                        if (keyStat == 0 && authenticated) {
                            priceAuthetication = temp[1];
                        }
                        break;

                    case 116:

                        registeredUser.setGlobalContentPrividerIP(temp[1]);
                        break;

                    case 118:

                        registeredUser.setRegionalContentProviderIP(temp[1]);
                        break;

                    case 119:
                        registeredUser.setNewsProviders(temp[1]);
                        break;

                    case 126:
                        inactiveExchanges = temp[1].trim();
                        break;
                    case 127:
                        inactiveExchngMsg = temp[1].trim();
                        inactiveExchagesMsgArr = inactiveExchngMsg.split("\\|");
                        registeredUser.setInactiveExchangeMessages(inactiveExchagesMsgArr);
                        break;

                    case 150:

                        serverSupportedAuthentication = temp[1];
                        registeredUser.setServerSupportedAuthenticationVersion(serverSupportedAuthentication);
                        break;
                    case 131:

                        if (keyStat == 0 && authenticated) {
                            registeredUser.setClient_protocol(Integer.parseInt(temp[1]));
                        }
                        break;

                    case 20:
                        registeredUser.setPriceUserName(temp[1]);
                        break;
                    case 28:
                        registeredUser.setCmID(temp[1]);
                        break;
                    case 37:
                        if (keyStat == 0 && authenticated) {
                            premiumBrokerIds = temp[1];
                        }
                        break;
                    case 103:
                        boolean isCompressionSupported = Integer.parseInt(temp[1].trim()) == 1;
                        registeredUser.setServerSupportsCompression(isCompressionSupported);
                        break;

                    case 113:
                        registeredUser.setBillingCode(temp[1]);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                logger.error("<MMDISocket> | processAuthentication |  Unexpected exception when processing authentication response.");
                logger.error("<MMDISocket> | processAuthentication |  Setting up the error code for tag unknown and return.");
                registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.UNEXPECTED_ERROR_CODE);
                registeredUser.setErrorDiscription("<MMDISocket> | authenticate | Unexpected error in " + e);
                registeredUser.setAuthenticated(false);
                return;
            }
            temp = null;
        }

        boolean isSupported = false;

        if (serverSupportedAuthentication == null)
            isSupported = false;

        else {

            String[] tmp = serverSupportedAuthentication.split(",");

            for (String sTemp : tmp) {
                if (Short
                        .toString(Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION).equals(
                                sTemp))
                    isSupported = true;
            }
        }

        // the entitlement list response (224) carries no protocol versions
        if (!isSupported && connectionPath != IConstants.CONNECTION.CONNECTION_PATH_224) {
            logger.error("<MMDISocket> | processAuthentication | Invalid message protocol");
            logger.error("<MMDISocket> | processAuthentication |  Invalid message protocol" + " Client supports : " + Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION
                    + " server supports : " + serverSupportedAuthentication
            );
            logger.error("<MMDISocket> | processAuthentication |  Setting up the error code for incompatibel authentication versions and return.");
            registeredUser
                    .setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.INVALID_MESSAGE_PROTOCOL_ERROR_CODE);
            registeredUser.setErrorDiscription("-1004"
                    + " Client supports : " + Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION
                    + " server supports : " + serverSupportedAuthentication);
        }

        logger.info("<MMDISocket> | processAuthentication | Send to entitlement manager populating module.");

        try {
            if (connectionPath == IConstants.CONNECTION.CONNECTION_PATH_224) {
                populateEntitlementManager(exchangeDetailsString, exchangeParameterString,
                        expiredExchanges, inactiveExchanges, priceAuthetication, premiumBrokerIds);
            }
        } catch (Exception e) {

            registeredUser
                    .setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.INVALID_MESSAGE_PROTOCOL_ERROR_CODE);
            registeredUser.setErrorDiscription("Invalid message protocols");
            registeredUser.setAuthenticated(false);
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    @Override
    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    @Override
    public ISession createSession(int bufferSize) {

        if (isConnected() && isAuthenticated()) {
            createMultiConnectedSession(bufferSize);
            if (session != null)
                return session;
            session = new Session(is, os, secondaryHost);
            return session;
        } else {
            logger.error("<MMDISocket> | createSession | This session is either not authenticated or not connected yet.");
            return null;
        }

    }

    public void createMultiConnectedSession(int bufferSize) {

        for (String s : Registry.CONNECTION_MAP.keySet()) {
            logger.info("<MMDISocket> | createMultiConnectedSession | Host : " + s);
            Connection conn = (Connection) Registry.CONNECTION_MAP.get(s);
            conn.createInternalSession(bufferSize);
        }

    }

    public ISession createInternalSession(int bufferSize) {
        if (isConnected() && isAuthenticated()) {
            if (session != null)
                return session;
            session = new Session(is, os, secondaryHost);
            return session;
        } else {
            logger.error("<Connection> | createInternalSession | This session is either not authenticated or not connected yet.");
            return null;
        }
    }

    @Override
    public ISession getSession() {
        return session;
    }

    protected void stopTimer() {
        try {
            logger.debug("Timer off");
            timer.cancel();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    @Override
    public void setSO_TIMEOUT(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    @Override
    public int getSO_TIMEOUT() throws SocketException {
        return socket.getSoTimeout();
    }

    @Override
    public void setSendBufferSize(int size) throws SocketException,
            IllegalArgumentException {
        socket.setSendBufferSize(size);
    }

    @Override
    public int getSendBufferSize() throws SocketException {
        return socket.getSendBufferSize();
    }

    @Override
    public void setReceiveBufferSize(int size) throws SocketException,
            IllegalArgumentException {
        socket.setReceiveBufferSize(size);
    }

    @Override
    public int getReceiveBufferSize() throws SocketException {
        return socket.getReceiveBufferSize();
    }

    @Override
    public RegisteredUser getRegisteredUser() {
        return registeredUser;
    }

    @Override
    public RegisteredUser offlineAuthentication(short conPath, int userType, String username,
                                                String password, String sessionID, int clientProType, String language, boolean compressed, int ssoen, String decryptType,
                                                String billingCode) throws IOException {
        String appDataProductDic = null;
        String userAuthPathMMDI = null;
        boolean authenticated = false;
        try {
            registeredUser = new RegisteredUser();
            registeredUser.setUserType(userType);
            registeredUser.setLanguage(language);
            registeredUser.setClientSupportsCompression(compressed);
            registeredUser.setClientSupportedAuthenticationVersion(Settings.SDK_SUPPORTD_AUTHENTICATION_VERSION);
            registeredUser.setClient_protocol(clientProType);
            registeredUser.setSsoEnable(ssoen);
            registeredUser.setDecryptType(decryptType);
            registeredUser.setBillingCode(billingCode);
            if ((username == null || username.trim().equalsIgnoreCase(""))
                    || (conPath == IConstants.CONNECTION.CONNECTION_PATH_PRIMARY && (password == null || password
                    .trim().equalsIgnoreCase(""))
                    && conPath == IConstants.CONNECTION.CONNECTION_PATH_PRIMARY && (sessionID == null || sessionID
                    .trim().equalsIgnoreCase("")))) {
                logger.error("<MMDISocket> | authenticate | userName or (Password/SessionID) is either empty or null.");
                registeredUser.setErrorCode(IConstants.ERRORS.AUTHENTICATION_ERROR_CODES_DISCRIPTIONS.INCOMPLETE_REQUEST_CODE);
                registeredUser.setErrorDiscription("<MMDISocket> | authenticate | Username or (Password/SessionID) is either empty or null.");
                registeredUser.setAuthenticated(false);
                return registeredUser;
            }
            appDataProductDic = System.getProperty("app.data.product");
            if (SharedMethods.isNullOrEmptyString(appDataProductDic)) return registeredUser;

            String userProfilePath = appDataProductDic + System.getProperty("file.separator")
                    + username.trim().toLowerCase() + System.getProperty("file.separator") + "profile";
            if (!isInsideFolder(appDataProductDic, userProfilePath)) return registeredUser;

            userAuthPathMMDI = userProfilePath;

            String path = userAuthPathMMDI + System.getProperty("file.separator") + "AUTHQS.txt";
            String authResp = null;
            try {
                authResp = FileSystemManager.readFileInUserMachine(path, false);

                processAuthentication(authResp, conPath != IConstants.CONNECTION.CONNECTION_PATH_PRIMARY, conPath);
                authenticated = registeredUser.isAuthenticated();
                registeredUser.setAuthenticated(false);
                registeredUser.setUserName(username);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Offline Profile Error! Unable to continue in offline mode", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(-1);
            }

        } finally {
            logger.info("<MMDISocket> | authenticate | Setting the registered user information to the entitlement manager.");
            EntitlementManager.getInstance().setRegisteredUser(registeredUser);
            if (registeredUser != null && authenticated) {

                String path = userAuthPathMMDI + System.getProperty("file.separator") + "ENTITLE.txt";

                String authResp = FileSystemManager.readFileInUserMachine(path, false);

                String[] attributes = authResp.split("\u0019");

                if (attributes[0].equalsIgnoreCase("224")) {
                    logger.info("<MMDISocket> | authenticate | Entitlement list detected.");
                    logger.info("<MMDISocket> | authenticate | Send to processing unit.");
                    processAuthentication(attributes[1], true, IConstants.CONNECTION.CONNECTION_PATH_224);
                }

            }
        }
        return registeredUser;
    }

}
