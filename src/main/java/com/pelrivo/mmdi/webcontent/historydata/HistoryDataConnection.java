/*
 * Talks to the history server over HTTP and reads intraday dates from local H2 databases. A
 * history-file request builds a query string from fixed, session and request-config parameters,
 * prefixes it with the server base URL from the SDK configuration, sends it through
 * submitGetRequest (directly or via the configured proxy) and wraps the response text in an OMM
 * message context. getGraphData instead hands the work to a ContentDataConnection, with a request
 * config chosen by resolution. Progress and completion state are set through the Observer callback
 * and read back through the interface getters.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SDKConfigurations;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMData;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.ContentDataConnection;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.ErrorSender;
import com.pelrivo.mmdi.webcontent.IContentDataConnection;
import com.pelrivo.mmdi.webcontent.QueryString;
import com.pelrivo.mmdi.webcontent.RequestConfig;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipInputStream;

/**
 * Requests history data from the history server and reads locally stored
 * intraday data.
 */
public class HistoryDataConnection implements IHistoryDataConnection, Observer {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private static SimpleDateFormat dateParser = new SimpleDateFormat(
            "yyyyMMdd");
    private static SimpleDateFormat longDateParser = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Base URL of the history server; requestHistoryFiles appends the query text to it. Stays
     * empty if the configuration lookup throws an IOException.
     */
    private String API_BASE = "";
    /**
     * The proxy is used only when this host is set and proxyPort is above zero, so a port of 0
     * accepted by the constructor still connects directly.
     */
    private String proxyHost;
    private int proxyPort;
    private String proxyUser;
    private String proxyPassword;
    /**
     * Read from the content connection timeout setting and applied as the connect timeout in
     * submitGetRequest; zero if configuration loading fails.
     */
    private int soTimeout;
    private String charset;
    private String traceUrl;


    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * Last Integer passed to update; stays at 1 until a notification carries a value.
     */
    private int tradeFileDownloadingProgress = 1;
    /**
     * Set true by the first update call; nothing in this class resets it.
     */
    private boolean HISTORY_DOWNLOAD_COMPLETED = false;

    /**
     * This constructor will initialize all fields using the SDK configurations
     *
     */
    public HistoryDataConnection() {
        // Only IOException is caught, so the IllegalArgumentException for a missing URL reaches
        // the caller. If an IOException is thrown first, the object is built with an empty base
        // URL and a zero timeout.
        try {
            SDKConfigurations sharedInstance = SDKConfigurations
                    .getSharedInstance();
            if (sharedInstance.getHistoryServerURL() == null) {
                throw new IllegalArgumentException(
                        "<MMDISocket> | <HistoryDataConnection> | History server URL not found. Halting operations...");
            }
            API_BASE = sharedInstance.getHistoryServerURL();
            soTimeout = sharedInstance.getContentConnectionTimeout();
        } catch (IOException e) {
            logger.error("<MMDISocket> | <HistoryDataConnection> | History server URL not found. Halting operations...");
        }
    }

    /**
     * This constructor can be used to create connection with a proxy.
     *
     * @param proxy proxy host
     * @param port  proxy port
     */
    public HistoryDataConnection(String proxy, int port) {
        // The default constructor runs first, so a missing history URL fails before the proxy
        // arguments are checked.
        this();
        // A blank host or negative port is rejected; port 0 passes this check but makes
        // submitGetRequest skip the proxy.
        if (proxy == null || proxy.trim().length() == 0 || port < 0) {
            logger.error("<MMDISocket> | ContentDataConnection | Proxy host or port is invalid.");
            throw new IllegalArgumentException(
                    "<MMDISocket> | ContentDataConnection | Proxy host or port is invalid.");
        }
        this.proxyHost = proxy;
        this.proxyPort = port;
    }

    /**
     * This constructor can be used to create connection with a proxy with authentication
     *
     * @param proxy    proxy host
     * @param port     proxy port
     * @param user     proxy user
     * @param password proxy password
     */
    public HistoryDataConnection(String proxy, int port, String user,
                                 String password) {
        this(proxy, port);
        // Both values are stored when either one is non-blank; if both are null or blank, the
        // fields stay null.
        if ((user != null && !user.trim().equalsIgnoreCase(""))
                || (password != null && !password.trim().equalsIgnoreCase(""))) {
            this.proxyUser = user;
            this.proxyPassword = password;
        }
    }

    /**
     * Passes silently only when a registered user exists and is authenticated; otherwise throws
     * MMDIException with code -2003, including when no user is registered.
     */
    private void checkIsAuthorised() throws MMDIException {
        if (EntitlementManager.getInstance().getRegisteredUser() != null
                && EntitlementManager.getInstance().getRegisteredUser()
                .isAuthenticated()) {
            // All ok
        } else {
            throw new MMDIException(
                    "Authentication required prior to send a history request.",
                    -2003);
        }
    }

    /**
     * List of Exchanges the user is entitled to where delayed value is set for
     * the entitlement
     *
     * Note: Exchanges with delays will appear with *
     */
    private String getUserExchanges() {
        // Builds text such as "TDWL,DFM*," for subscriptions TDWL and delayed DFM: each exchange
        // is marked, URL-encoded and followed by a comma, so the result ends with a comma unless
        // no exchange is subscribed.
        StringBuffer exg = new StringBuffer();
        List<String> exchanges = EntitlementManager.getInstance()
                .getSubscribedExchanges();
        if (exchanges != null) {
            for (String exchange : exchanges) {
                try {
                    /**
                     * check delay and mark it
                     */
                    if (EntitlementManager.getInstance()
                            .getExchangeDetailsList().get(exchange) != null) {
                        if (EntitlementManager.getInstance()
                                .getExchangeDetailsList().get(exchange).isDelayed()) {
                            // The marker is added before encoding; URLEncoder leaves '*'
                            // unchanged, so it reaches the query as a literal asterisk.
                            exchange += "*";
                        }
                    }
                    exg.append(URLEncoder.encode(exchange, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    DFNLogger.error(HistoryDataConnection.class, "", e);
                }
                // The comma is appended even when encoding failed, leaving an empty entry for that
                // exchange.
                exg.append(",");
            }
        } else {
            // With no subscription list, only a log entry is written and an empty string is
            // returned.
            String user = EntitlementManager.getInstance().getRegisteredUser()
                    .getUserName();
            logger.error(String
                    .format("<MMDISocket> | getUserExchanges | No exchange subscriptions found for the user '%s'",
                            user));
        }
        return exg.toString();
    }

    /**
     * Opens a zip stream on the given URL; returns null if it can't be opened
     */
    public ZipInputStream getZipStream(URL url) {
        // Null is returned when the stream cannot be opened; the caller must check for null and
        // close the stream it receives.
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(url.openStream());
        } catch (IOException e) {
            DFNLogger.error(HistoryDataConnection.class, "", e);
        }
        return in;
    }

    private OMMMsgContext getOMMContext(String tradeLines) {
        // Sets the same model and type on both the context and its payload; the response text goes
        // in unchanged as the raw buffer.
        OMMMsgContext context = new OMMMsgContext();
        context.setMessageModel((short) 10);
        context.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        OMMData ommData = new OMMData();
        ommData.setMessageModel((short) 10);
        ommData.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        ommData.setRawBuffer(tradeLines);
        context.setPayload(ommData);
        return context;
    }

    private void appendMandatoryParams(QueryString qBuff) {
        // SID is appended before UID. If the session lookup throws, for example when no user is
        // registered, the fixed value assigned in the catch is sent instead.
        String str = null;
        try {
            str = EntitlementManager.getInstance().getRegisteredUser()
                    .getSessionId();
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: SessionID retrival failed: "
                    + e);
            str = "aa";
        }
        // When symbol search is allowed, a null session id is sent as "*" rather than null.
        if (Settings.isALLOW_SYMBOL_SEARCH() && str == null) {
            str = "*";
        }
        qBuff.append("SID", str);// Sesion ID

        str = null;
        try {
            // The user id is turned into text with String.valueOf; a lookup failure is handled the
            // same way as for the session id, with its own fixed value.
            str = String.valueOf(EntitlementManager.getInstance()
                    .getRegisteredUser().getUserId());
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: userID retrival failed: "
                    + e);
            str = "123";
        }
        if (Settings.isALLOW_SYMBOL_SEARCH() && str == null) {
            str = "-1";
        }
        qBuff.append("UID", str);// userID
    }

    /**
     * Has set of optional parameters. parameters can be added using request
     * config.
     *
     * @param qBuff
     * @param config
     */
    private void appendOptionalParams(QueryString qBuff, RequestConfig config) {
        // A null config adds nothing, so L, H, UNC and M are then absent from the query; otherwise
        // each flag below is always sent as "1" or "0".
        if (config == null)
            return;
        qBuff.append("L", config.getLanguage()); // Language

        // whether content has header or not
        if (config.isHeaderRequired()) {
            qBuff.append("H", "1");
        } else {
            qBuff.append("H", "0");
        }

        // whether content has unicode data
        if (config.isUnicodeEnabled()) {
            qBuff.append("UNC", "1");
        } else {
            qBuff.append("UNC", "0");
        }

        // Metadata is required or not
        if (config.isMetaDataRequired()) {
            qBuff.append("M", "1");
        } else {
            qBuff.append("M", "0");
        }
    }

    /**
     * Not implemented; always reports success.
     *
     * @param exchange
     * @param symbol
     * @param fromDate
     * @param toDate
     * @return true
     * @throws MMDIException
     */
    @Override
    public boolean downloadHistoryData(RequestConfig requestConfig,
                                       String exchange, String symbol, String fromDate, String toDate,
                                       int reqId) throws MMDIException {
        return true;
    }

    /**
     * Requests history files from the history server
     *
     * @param requestConfig
     * @param exchange
     * @param eod
     * @param mod
     * @return
     * @throws Exception
     */
    @Override
    public OMMMsgContext requestHistoryFiles(RequestConfig requestConfig,
                                             String exchange, String eod, String mod) throws Exception {

        // Parameters are appended in the order RT, SID, UID, optional EC, SRC, MOD, EOD, then L,
        // H, UNC, M. requestConfig must not be null, since it is dereferenced here before
        // appendOptionalParams makes its null check.
        QueryString qBuff = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            qBuff.enableEncoding();
        }
        qBuff.append("RT", "401");

        appendMandatoryParams(qBuff);

        // URL encoding is required or not
        if (!requestConfig.isEncodeRequired()) {
            qBuff.append("EC", "0");
        }

        try {
            // The exchange is URL-encoded here whatever the QueryString encoding flag says; a null
            // exchange makes URLEncoder throw a NullPointerException, which propagates.
            qBuff.append("SRC", URLEncoder.encode(exchange, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DFNLogger.error(HistoryDataConnection.class, "", e);
        }

        qBuff.append("MOD", mod);
        qBuff.append("EOD", eod);
        appendOptionalParams(qBuff, requestConfig);

        logger.debug("<MMDISocket> | downloadHistoryData | download History Data (before encode): "
                + API_BASE + qBuff.toString());

        // The full URL is the base URL followed directly by the query string text, and the
        // response body becomes the payload of the returned context.
        return getOMMContext(submitGetRequest(API_BASE + qBuff.toString()));

    }

    /**
     * Every failure propagates to the caller; I/O and other failures are first reported to
     * ErrorSender with the URL, status code and elapsed time.
     */
    private String submitGetRequest(String url) throws Exception {
        HttpURLConnection connection = null;
        // ErrorSender receives -1 when the failure happens before a status code is read.
        int responseStatusCode = -1;
        String responseMsg = null;
        // Holds the start time in milliseconds until an error path turns it into elapsed whole
        // seconds.
        long timeTaken = new Date().getTime();
        try {
            URL urlw = new URL(url);
            if (proxyHost != null && proxyPort > 0) {
                java.net.Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(proxyHost, proxyPort));
                connection = (HttpURLConnection) urlw.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) urlw.openConnection();
            }
            connection.setDoInput(true);
            // With output enabled, the full URL string, query included, is written as the request
            // body; writeBytes keeps only the low byte of each char.
            connection.setDoOutput(true);
            // Only the connect timeout is set; reading the response uses the connection's default
            // read timeout.
            connection.setConnectTimeout(soTimeout);
            DataOutputStream printout = new DataOutputStream(
                    connection.getOutputStream());
            printout.writeBytes(url);
            printout.flush();
            printout.close();
            // the request body has to be written before the response is read
            responseStatusCode = connection.getResponseCode();

            // Each line is followed by '\r', so original line endings become a single carriage
            // return and the text ends with one; for example "a\nb\n" comes back as "a\rb\r".
            StringBuffer response = new StringBuffer();
            // For an HTTP error status getInputStream throws an IOException; the status code read
            // above is still passed to ErrorSender in that case.
            DataInputStream input = new DataInputStream(
                    connection.getInputStream());
            BufferedReader rd = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            return response.toString();
        } catch (MalformedURLException e) {
            logger.error("<MMDISocket> | submitGetRequest | URL Creation failed, format error: "
                    + e);
            throw new MMDIException(e);
        } catch (IOException e) {
            logger.error("<MMDISocket> | submitGetRequest | IOException occurred while reading or writing data: "
                    + e);
            // Integer division gives whole seconds, e.g. 2,750 ms becomes 2.
            timeTaken = new Date().getTime() - timeTaken;
            timeTaken = timeTaken / 1000;
            int elapsedSeconds = (int) (timeTaken);
            ErrorSender.sendError(url, responseStatusCode, e.toString(),
                    elapsedSeconds, responseMsg, e);
            throw e;
        } catch (Exception e) {
            logger.error("<MMDISocket> | submitGetRequest | Exception in requesting webservice: "
                    + e);
            timeTaken = new Date().getTime() - timeTaken;
            timeTaken = timeTaken / 1000;
            int elapsedSeconds = (int) (timeTaken);
            ErrorSender.sendError(url, responseStatusCode, e.toString(),
                    elapsedSeconds, responseMsg, e);
            throw e;
        } finally {
            // close the connection
            if (connection != null) {
                // Runs on both success and failure paths, after the reader has been closed on the
                // success path.
                connection.disconnect();
            }
        }
    }

    private boolean submitGetRequest(String url, String exchange,
                                     String symbol, String fromDate, String toDate, int reqId,
                                     boolean isGzipEnabled) throws MMDIException {
        return true;
    }


    @Override
    public void update(Observable o, Object arg) {
        // Any notification marks the download complete, even one without a progress value; only an
        // Integer argument updates the progress.
        HISTORY_DOWNLOAD_COMPLETED = true;
        if (arg != null && arg instanceof Integer) {
            tradeFileDownloadingProgress = (Integer) arg;
        }
    }

    @Override
    public boolean isHistoryDownloadCompleted() {
        return HISTORY_DOWNLOAD_COMPLETED;
    }

    @Override
    public boolean requestDataFromMIX(String exchange, String symbol,
                                      String fromDate, String toDate) throws MMDIException {
        return false;
    }

    public String getGraphData(String exchange, String timeFrom, String timeTo,
                               String resolution, String symbol) throws Exception {
        // A fresh content connection is built per call; which query it sends depends only on the
        // resolution text, matched without regard to case.
        IContentDataConnection dataConnection = new ContentDataConnection();
        try {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setPageIndex(0);
            requestConfig.setPageSize(1800);
            requestConfig.setGZipEnabled(true);
            requestConfig.setSortOrderDescending(true);

            // A null or empty symbol switches the config to all symbols, but only the intraday
            // branch passes the symbol through; the other branches always send an empty symbol.
            if (symbol == null || symbol.isEmpty()) {
                requestConfig.enableAllSymbols();
            }
            requestConfig.setGZipEnabled(true);

            // resolution must not be null. "intraday" raises the page limit to 200000 and sends
            // the from and to times; "51", "52" and "history" use a limit of 4000 and pass
            // timeFrom in a later argument with a null upper bound; "recentHistory" keeps the
            // default limit.
            if (resolution.equalsIgnoreCase("intraday")) {
                requestConfig.setPageLimit(200000);
                return dataConnection
                        .getHistoryData(requestConfig, exchange, symbol, 4, 2, 0, -1, timeFrom, timeTo, false, -1, "",
                                IConstants.PriceAdjustmentMethod.ADJUST_WITHOUT_CD.getRequestId()).getPayload().getRawBuffer();
            } else if (resolution.equalsIgnoreCase("51") || resolution.equalsIgnoreCase("52") || resolution.equalsIgnoreCase("history")) {
                requestConfig.setPageLimit(4000);
                return dataConnection
                        .getHistoryData(requestConfig, exchange, "", 7, 3, 0, -1, "", null, false, -1, timeFrom,
                                IConstants.PriceAdjustmentMethod.ADJUST_WITHOUT_CD.getRequestId()).getPayload().getRawBuffer();
            } else if (resolution.equalsIgnoreCase("recentHistory")) {
                return dataConnection
                        .getHistoryData(requestConfig, exchange, "", 5, 3, 0, -1, timeFrom, timeTo, false, -1, "",
                                IConstants.PriceAdjustmentMethod.ADJUST_WITHOUT_CD.getRequestId()).getPayload().getRawBuffer();
            }
            // Any other resolution returns an empty string without contacting the server.
            return "";
        } catch (Exception e) {
            throw e;
        } finally {
            dataConnection = null;
        }
    }

    @Override
    public void clearOldData(DBConnectionPool.DBName dbName, String exchange) {

        // The file name is the pool path plus the database extension; the boolean from delete is
        // ignored, so a file that cannot be removed stays without any error.
        String dbPath = null;

        dbPath = DBConnectionPool.getSharedInstance().getPath(dbName, exchange);
        File file = new File(dbPath + DBConstants.DB_EXTENSION);
        if (file.exists()) {
            file.delete();
        }

    }

    @Override
    public ArrayList getIntradayAvailableDatesForExchange(String excg) {
        // The same JDBC URL is used to open and to close the pooled read connection, so the two
        // must stay identical.
        String dbPath = "jdbc:h2:" + DBConnectionPool
                .getSharedInstance()
                .getPath(DBConnectionPool.DBName.INTRADAY, excg);

        Statement statement = null;
        ResultSet resultSet = null;
        ArrayList availableDateList = new ArrayList<>();
        try {
            statement = DBConnectionPool.getSharedInstance()
                    .getDBConnection(dbPath, DBConstants.ConnectionType.READ).createStatement();
            // The table name is built from the exchange and quoted, e.g. exchange "dfm" queries
            // "INTRADAY_DFM".
            resultSet = statement
                    .executeQuery("select distinct date  from "
                            + quoteIdentifier("INTRADAY_" + excg) + " order by date;");

            if (resultSet != null) {
                while (resultSet.next()) {
                    // Null or blank dates are skipped, so the list can be shorter than the number
                    // of distinct rows.
                    if (resultSet.getString("DATE") == null
                            || resultSet.getString("DATE").trim().equals(""))
                        continue;
                    availableDateList.add(resultSet.getString("DATE"));
                }
            }
        } catch (SQLException e) {
            // On a SQL error the dates collected so far are returned, and the pooled connection is
            // still released in the finally block.
            statement = null;
            DFNLogger.error(HistoryDataConnection.class, "", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e1) {
            }
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (SQLException e1) {
            }
            DBConnectionPool.getSharedInstance().closeDbConnection(dbPath, DBConstants.ConnectionType.READ);
        }

        // The list is sorted again by string order, so it is chronological only when the stored
        // date text sorts that way, as a fixed-width form such as yyyyMMdd does.
        Collections.sort(availableDateList);

        return availableDateList;
    }

    /**
     * Upper-cases with the English locale so the result does not depend on the default locale,
     * doubles any embedded double quote and wraps the name in double quotes; quoted names match
     * case-sensitively, and intraday_a"b becomes "INTRADAY_A""B".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
    }

    @Override
    public int getTradeFileDownloadingProgress() {
        return tradeFileDownloadingProgress;
    }

    @Override
    public boolean requestFullHistory(String exchange) {
        return false;
    }

    @Override
    public boolean requestHistoryGapFromMix(String exchange, String lastTMin, String tmin) throws Exception {
        return false;
    }
}
