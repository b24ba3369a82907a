package com.pelrivo.mmdi.webcontent;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SDKConfigurations;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMData;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.metadata.newsproviders.NewsProvider;
import com.pelrivo.mmdi.webcontent.metadata.newsproviders.NewsProvidersMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Each instance keeps its own proxy, timeout and charset. Request methods also rewrite the
 * dateFormat, calendar, traceUrl and httpSSLTradeCertificate fields, so threads that share one
 * instance share that state too.
 */
public class ContentDataConnection implements IContentDataConnection {

    /**
     * Two loggers are kept side by side, this log4j logger and the shared logger singleton below;
     * many methods write the same message to both.
     */
    private final static Logger logger_log4j = Logger.getLogger(ContentDataConnection.class);
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Every GET URL is this value with QueryString.toString() appended directly after it, with
     * nothing in between. It stays empty if reading the configuration in the constructor throws an
     * IOException.
     */
    private String API_BASE = "";
    /**
     * The proxy fields stay null or 0 when the no-argument constructor is used. Every request
     * method routes through a proxy only when proxyHost is non-null and proxyPort is above zero.
     */
    private String proxyHost;
    private int proxyPort;
    private String proxyUser;
    private String proxyPassword;
    /**
     * Applied as the connect timeout, in milliseconds, on every connection this class opens.
     * HttpURLConnection treats 0 as no limit, and 0 is what remains if loading the configuration
     * fails.
     */
    private int soTimeout;

    /**
     * Charset used to decode GET responses. While it is null the InputStreamReader falls back to
     * the platform default charset; readPostResponse never consults this field.
     */
    private String charset;
    /**
     * Set by the one-argument submitGetRequest before the response code is read, so it holds the
     * URL even when that call then fails. The config-taking GET and the POST paths leave it
     * untouched.
     */
    private String traceUrl;

    /**
     * Recreated by getHistoryPriceValues on every call rather than once per instance.
     */
    private SimpleDateFormat dateFormat;
    private Calendar calendar;

    /**
     * Starts false and is re-read from the httpSSLTradeCertificate system property on each
     * one-argument GET. When the property is absent the previous value is kept, and
     * Boolean.valueOf yields true only for the text "true" in any case.
     */
    private boolean httpSSLTradeCertificate;
    /**
     * Base URL for the two IPO requests; it is read from the configuration together with the
     * content server URL.
     */
    private String irAPI;
    /**
     * Sent as the User-Agent header, and only by the one-argument submitGetRequest.
     */
    private static String USER_AGENT = "Mozilla/5.0";


    /**
     * Reads the content server URL, connect timeout and IR API URL from the configuration
     * singleton. A null server URL is a hard failure with IllegalArgumentException. An IOException
     * while reading is only logged, so construction succeeds with API_BASE empty, soTimeout 0 and
     * irAPI null.
     */
    public ContentDataConnection() {
        try {
            SDKConfigurations sdkConfigurations = SDKConfigurations.getSharedInstance();
            if (sdkConfigurations.getContentServerURL() == null) {
                logger_log4j.error("<MMDISocket> | <ContentDataConnection> | " +
                        "Content server URL not found. Halting operations...");
                throw new IllegalArgumentException("<MMDISocket> | <ContentDataConnection> | " +
                        "Content server URL not found. Halting operations...");
            } else {
                API_BASE = sdkConfigurations.getContentServerURL();
                soTimeout = sdkConfigurations.getContentConnectionTimeout();
                irAPI = sdkConfigurations.getIrApiUrl();
            }
        } catch (IOException e) {
            logger.error("<MMDISocket> | <ContentDataConnection> | " +
                    "Content server URL not found. Halting operations...");
            logger_log4j.error("<MMDISocket> | <ContentDataConnection> | " +
                    "Content server URL not found. Halting operations...");
        }
    }

    /**
     * Runs the default constructor first, so configuration errors surface before the proxy is
     * checked. It rejects a null or blank host and a negative port. A port of 0 passes this check,
     * but the request methods use a proxy only for ports above zero.
     */
    public ContentDataConnection(String proxyHost, int proxyPort) {
        this();
        if (proxyHost == null || proxyHost.trim().length() == 0 || proxyPort < 0) {
            logger.error("<MMDISocket> | ContentDataConnection | Proxy host or port is invalid.");
            logger_log4j.error("<MMDISocket> | ContentDataConnection | Proxy host or port is invalid.");
            throw new IllegalArgumentException("<MMDISocket> | ContentDataConnection | Proxy host or port is invalid.");
        }

        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    /**
     * Chains through the proxy constructor, then stores both credentials when at least one of them
     * is non-blank; when both are blank or null the fields stay null. Example: user "u" with a
     * null password stores "u" and null.
     */
    public ContentDataConnection(String proxyHost, int proxyPort, String proxyUser, String proxyPassword) {
        this(proxyHost, proxyPort);
        if ((proxyUser != null && !proxyUser.trim().equalsIgnoreCase("")) || (proxyPassword != null && !proxyPassword.trim().equalsIgnoreCase(""))) {
            // set proxy auth
            this.proxyUser = proxyUser;
            this.proxyPassword = proxyPassword;
        }
    }

    /**
     * Delegates with -1 for both sub-market group and instrument sub-type, which the full overload
     * treats as "leave SC and ISM out".
     */
    @Override
    public OMMMsgContext getSymbolData(RequestConfig requestConfig, String symbolId,
                                       String exchange, int instrumentType) throws MMDIException {

        return this.getSymbolData(requestConfig, symbolId, exchange, instrumentType, -1, -1);
    }


    /**
     * Sends request type 52 with one or more symbol keys and goes through the config-taking GET,
     * so the gzip preference in requestConfig applies. Optional codes equal to -1 are left out of
     * the query.
     */
    @Override
    public OMMMsgContext getSymbolData(RequestConfig requestConfig, String symbolId,
                                       String exchange, int instrumentType, int subMarketGroupCode
            , int instrumentSubTypeCode) throws MMDIException {

        // Symbol and exchange must both be non-blank. Either failure throws MMDIException with
        // code -1007 before any entitlement lookup or network call.
        if (symbolId == null || symbolId.trim().length() == 0) {
            throw new MMDIException("Arguments parsed is not valid", -1007);
        }

        if (exchange == null || exchange.trim().length() == 0) {
            throw new MMDIException("Arguments parsed is not valid", -1007);
        }

        // When the ALLOW_SYMBOL_SEARCH setting is on, the authentication check is skipped so
        // symbol lookups work without a logged-in user. appendMandatoryParams then supplies SID
        // and UID from its fallbacks.
        if (!Settings.isALLOW_SYMBOL_SEARCH()) {
            checkIsAuthorised();
        }

        // set symbol keys
        StringTokenizer stringTokenizer = new StringTokenizer(symbolId, ",");
        // Each comma-separated token of symbolId becomes one key of the form
        // exchange~instrumentType~symbol, followed by a comma; the final comma is then deleted.
        // Example: exchange "X", instrumentType 0 and symbolId "A,B" give "X~0~A,X~0~B".
        // instrumentType is written into the key as it is, -1 included.
        StringBuffer buffer = new StringBuffer();
        while (stringTokenizer.hasMoreElements()) {
            buffer.append(exchange);
            buffer.append("~");
            buffer.append(instrumentType);
            buffer.append("~");
            buffer.append(stringTokenizer.nextToken());
            buffer.append(",");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        logger.debug("<MMDISocket> | getSymbolData | Symbol Key: " + buffer.toString());

        // Encoding on the QueryString is switched on only when the config asks for it. Several
        // values below are also passed through URLEncoder before being appended, whatever that
        // setting is.
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "52");
        appendMandatoryParams(q);

        // URLEncoder turns the tildes and commas of the joined keys into %7E and %2C, so
        // "X~0~A,X~0~B" is sent as "X%7E0%7EA%2CX%7E0%7EB". UTF-8 is a charset every Java platform
        // must support, so the empty catch does not run in practice.
        try {
            q.append("S", URLEncoder.encode(buffer.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", this.getUserExchanges());
        }
        // UE carries the user's subscribed exchanges as built by getUserExchanges, with delayed
        // exchanges marked by a trailing '*'.
        q.append("UE", this.getUserExchanges());

        // INS, SC and ISM are each sent only for a value other than -1, the value the shorter
        // overload passes for the two sub-codes.
        if (instrumentType != -1) {
            q.append("INS", String.valueOf(instrumentType));
        }
        if (subMarketGroupCode != -1) {
            q.append("SC", String.valueOf(subMarketGroupCode));
        }
        if (instrumentSubTypeCode != -1) {
            q.append("ISM", String.valueOf(instrumentSubTypeCode));
        }

        // AS is 1 when requestConfig.forAllSymbols() is true and 0 otherwise; several other
        // methods set it the same way.
        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }

        // Paging, language and format flags come from appendOptionalParams. ST, IFLD and XFLD then
        // come from appendSearchParams, each only when the config holds a non-null value.
        appendOptionalParams(q, requestConfig);
        appendSearchParams(q, requestConfig);

        logger.info("<MMDISocket> | searchSymbols | Symbol validation request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getSymbolData | Symbol validation request: " + request);
        // Unlike most methods here, this uses the config-taking GET. That variant asks for gzip
        // only when requestConfig enables it, does not strip spaces and does not update traceUrl.
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Delegates with symbolType -1, so SYMT is left out of the query.
     */
    @Override
    public OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode,
                                       String searchField) throws MMDIException {

        return searchSymbols(requestConfig, searchKey, exchangeCode, searchField, -1);
    }

    /**
     * Builds a type-53 search for searchKey. The search is scoped to one exchange (AE=0), or, when
     * no exchange is given, to all of the user's subscribed exchanges (AE=1 with an empty E and
     * the UE list). ST defaults to "S" when no search field is given, and the reply comes back
     * through the one-argument GET.
     */
    @Override
    public OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode,
                                       String searchField, int symbolType) throws MMDIException {

        // Only searchKey is validated. A blank or null exchangeCode is allowed and switches the
        // request to the user's subscribed exchanges.
        if (searchKey == null || searchKey.trim().length() == 0) {
            throw new MMDIException("Arguments parsed is not valid", -1007);
        }

        if (!Settings.isALLOW_SYMBOL_SEARCH()) {
            checkIsAuthorised();
        }

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "53");
        appendMandatoryParams(q);

        // The search key is URL-encoded, so a key such as "ab c" is sent as "ab+c". This keeps its
        // word break, because submitGetRequest later removes every literal space from the whole
        // URL.
        try {
            q.append("SK", URLEncoder.encode(searchKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        if (exchangeCode != null && exchangeCode.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", this.getUserExchanges());
        }

        if (searchField != null && searchField.trim().length() != 0) {
            q.append("ST", searchField);
        } else {
            q.append("ST", "S");
        }

        // SYMT is sent only for a symbolType other than -1, which is what the four-argument
        // overload passes.
        if (symbolType != -1) {
            q.append("SYMT", String.valueOf(symbolType));
        }

        // IFLD and XFLD are appended with whatever the config returns, even null or empty; only
        // the search-result count flag ASYT is derived, as 1 or 0.
        q.append("IFLD", requestConfig.getIncludedFields());
        q.append("XFLD", requestConfig.getExcludedFields());
        if (requestConfig.isResultCountRequired()) {
            q.append("ASYT", "1");
        } else {
            q.append("ASYT", "0");
        }
        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | Symbol search request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.info("<MMDISocket> | searchSymbols | Symbol search request: " + request);
        // Logs the send time as epoch milliseconds, taken just before the request goes out, so it
        // can be matched against server-side timing.
        logger.info("<MMDISocket> | searchSymbols | Symbol search request time: " + (new Date().getTime()));
        // Uses the one-argument GET, so Accept-Encoding gzip is always requested and traceUrl is
        // updated.
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Same request as the int overload, but the instrument type is a string and travels as INS
     * instead of SYMT.
     */
    @Override
    public OMMMsgContext searchSymbols(RequestConfig requestConfig, String searchKey, String exchangeCode,
                                       String searchField, String instrumentType) throws MMDIException {

        if (searchKey == null || searchKey.trim().length() == 0) {
            throw new MMDIException("Arguments parsed is not valid", -1007);
        }

        if (!Settings.isALLOW_SYMBOL_SEARCH()) {
            checkIsAuthorised();
        }

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "53");
        appendMandatoryParams(q);

        try {
            q.append("SK", URLEncoder.encode(searchKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        if (exchangeCode != null && exchangeCode.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", this.getUserExchanges());
        }

        // A blank searchField falls back to "S", as in the int overload. INS is sent only when
        // searchField is non-blank.
        if (searchField != null && searchField.trim().length() != 0) {
            q.append("ST", searchField);
        } else {
            q.append("ST", "S");
        }

        // String.valueOf keeps a null instrumentType as the text "null" rather than skipping the
        // pair.
        if (searchField != null && searchField.trim().length() != 0) {
            q.append("INS", String.valueOf(instrumentType));
        }

        q.append("IFLD", requestConfig.getIncludedFields());
        q.append("XFLD", requestConfig.getExcludedFields());
        if (requestConfig.isResultCountRequired()) {
            q.append("ASYT", "1");
        } else {
            q.append("ASYT", "0");
        }
        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | Symbol search request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.info("<MMDISocket> | searchSymbols | Symbol search request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Builds a type-27 news search and always requires authentication. Unlike the symbol searches,
     * the no-exchange branch sends UE as "*" rather than the subscribed list. Index, dates,
     * provider, category and assets go in as given. source and searchKey are URL-encoded, and
     * URLEncoder.encode throws NullPointerException on null, so both must be non-null.
     */
    @Override
    public OMMMsgContext searchNews(RequestConfig requestConfig, String exchangeCode, int index
            , String startDate, String endDate, String searchKey, String newsProvider, String category,
                                    String source, String assets) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "27");
        appendMandatoryParams(q);

        if (exchangeCode != null && exchangeCode.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", "*");
        }

        q.append("NI", Integer.toString(index));   // news index  flag
        q.append("SD", startDate);
        q.append("ED", endDate);

        try {
            q.append("S", URLEncoder.encode(source, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        try {
            q.append("SK", URLEncoder.encode(searchKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        q.append("PRV", newsProvider);
        q.append("CAT", category);
        q.append("AST", assets);

        // ST defaults to "HED" only when the config's search fields are exactly the empty string.
        // A null value, or any other value, adds no ST here, and this method does not call
        // appendSearchParams.
        if ("".equals(requestConfig.getSearchFields())) {
            q.append("ST", "HED");
        }
        q.append("IFLD", requestConfig.getIncludedFields());
        q.append("XFLD", requestConfig.getExcludedFields());

        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | News search request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | searchNews | News search request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-25 announcement search, always with AE=1. Only a null searchKey is rejected, so an
     * empty key passes. The exchange argument is URL-encoded into S and must be non-null.
     */
    @Override
    public OMMMsgContext searchAnnouncements(RequestConfig requestConfig, String searchKey, String source, String startDate,
                                             String endDate, String exchange) throws
            MMDIException {
        if (searchKey == null) {
            throw new MMDIException("Arguments parsed is not valid", -1007);
        }

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "25");
        appendMandatoryParams(q);

        // source goes into UE exactly as given, without URL-encoding; a blank or null source
        // becomes "*".
        if (source != null && source.trim().length() != 0) {
            q.append("UE", source);
        } else {
            q.append("UE", "*");
        }
        q.append("AE", "1");

        try {
            q.append("SK", URLEncoder.encode(searchKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("SD", startDate);
        q.append("ED", endDate);
        try {
            q.append("S", URLEncoder.encode(exchange, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        if ("".equals(requestConfig.getSearchFields())) {
            q.append("ST", "HED");
        }

        q.append("IFLD", requestConfig.getIncludedFields());
        q.append("XFLD", requestConfig.getExcludedFields());

        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | Announcement search request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | searchAnnouncements | Announcement search request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Fetches one announcement by its numeric id (type 26). The request is scoped to the given
     * exchange, or, when exchange is blank, to every subscribed exchange.
     */
    @Override
    public OMMMsgContext requestAnnouncementBody(RequestConfig requestConfig, int announcementID, String exchange)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "26");
        appendMandatoryParams(q);

        q.append("AI", Integer.toString(announcementID));
        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", this.getUserExchanges());
        }
        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | Announcement body request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();

        logger.debug("<MMDISocket> | requestAnnouncementBody | Announcement body request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);

    }

    /**
     * Same shape as requestAnnouncementBody, but with type 28 and the id in NI. In this signature
     * the exchange comes before the id.
     */
    @Override
    public OMMMsgContext requestNewsBody(RequestConfig requestConfig, String exchange, int newsID)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "28");
        appendMandatoryParams(q);

        q.append("NI", Integer.toString(newsID));
        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("E", "");
            q.append("UE", this.getUserExchanges());
        }
        appendOptionalParams(q, requestConfig);
        logger.info("<MMDISocket> | searchSymbols | News body request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | requestNewsBody | News body request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * The request type is the caller's rt instead of a fixed code, so one method serves several
     * history feeds. Authentication is skipped when ALLOW_HISTORY_REQUEST is set. Count, count
     * mode and instrument type are always sent; dates, days-back and response fields only when
     * given. The request goes through the config-taking GET.
     */
    @Override
    public OMMMsgContext getHistoryData(RequestConfig requestConfig, String exchange,
                                        String symbolCode, int count, int countMode, int dataInterval, int instrumentType
            , String startDate, String endDate, boolean adjustIntradayValues, int daysBackCount,
                                        String responseFields, int rt) throws MMDIException {
        if (!Settings.isALLOW_HISTORY_REQUEST()) {
            checkIsAuthorised();
        }

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "" + rt);
        appendMandatoryParams(q);
        // A blank or null exchange is sent as an empty E. UE always follows with the subscribed
        // exchanges.
        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
            }
        } else {
            q.append("E", "");
        }
        q.append("UE", this.getUserExchanges());

        // symbolCode is URL-encoded and must be non-null, because URLEncoder.encode throws on
        // null.
        try {
            q.append("S", URLEncoder.encode(symbolCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
        }
        q.append("CT", Integer.toString(count));
        q.append("CM", Integer.toString(countMode));
        q.append("INS", Integer.toString(instrumentType));
        if (startDate != null) {
            q.append("SD", startDate);
        }
        if (endDate != null) {
            q.append("ED", endDate);
        }
        // NOD is sent only for a positive daysBackCount; 0 or less leaves it out entirely.
        if (daysBackCount > 0) {
            q.append("NOD", String.valueOf(daysBackCount));
        }

        if (responseFields != null && !responseFields.isEmpty()) {
            q.append("INC", responseFields);
        }

        // SO, AS and CU are appended after appendOptionalParams, so they follow the paging and
        // format pairs in the final query.
        appendOptionalParams(q, requestConfig);
        // SO is DESC or ASC from isSortOrderDescending(), and CU below is 1 or 0 from
        // adjustIntradayValues.
        if (requestConfig.isSortOrderDescending()) {
            q.append("SO", "DESC");
        } else {
            q.append("SO", "ASC");
        }

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }

        if (adjustIntradayValues) {
            q.append("CU", "1");
        } else {
            q.append("CU", "0");
        }

        logger.info("<MMDISocket> | getHistoryData | History Data request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getHistoryData | History Data request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-33 financial report request. The symbol key is symbolId~reportType; for example "ABC"
     * and "IS" give "ABC~IS", which is encoded as "ABC%7EIS". Financial type, quarter, from-year,
     * to-year and version type are copied from requestConfig as decimal text. This method does not
     * call appendOptionalParams, so no paging, language, header or unicode flags are added.
     */
    @Override
    public OMMMsgContext requestFinancialData(RequestConfig requestConfig, String symbolId, String reportType) throws MMDIException {
        String symbolKey = symbolId + "~" + reportType;
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "33");
        appendMandatoryParams(q);

        q.append("UE", this.getUserExchanges());
        try {
            q.append("S", URLEncoder.encode(symbolKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        // PRTCL is fixed to "N" in all three financial requests.
        q.append("PRTCL", "N");
        q.append("CFT", String.valueOf(requestConfig.getCompanyFinancialType()));
        q.append("Q", String.valueOf(requestConfig.getQuarter()));

        q.append("FY", String.valueOf(requestConfig.getFromYear()));
        q.append("TY", String.valueOf(requestConfig.getToYear()));
        q.append("VT", String.valueOf(requestConfig.getVersionType()));

        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Identical to requestFinancialData except for request type 131 and the extra ROW count. It
     * likewise skips appendOptionalParams.
     */
    @Override
    public OMMMsgContext requestFinancialDataRows(RequestConfig requestConfig, String symbolId, String reportType, int rows) throws MMDIException {
        String symbolKey = symbolId + "~" + reportType;
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "131");
        appendMandatoryParams(q);

        q.append("UE", this.getUserExchanges());
        try {
            q.append("S", URLEncoder.encode(symbolKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("PRTCL", "N");
        q.append("CFT", String.valueOf(requestConfig.getCompanyFinancialType()));
        q.append("Q", String.valueOf(requestConfig.getQuarter()));

        q.append("FY", String.valueOf(requestConfig.getFromYear()));
        q.append("TY", String.valueOf(requestConfig.getToYear()));
        q.append("VT", String.valueOf(requestConfig.getVersionType()));
        q.append("ROW", String.valueOf(rows));

        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-131 request in which the caller supplies the remaining parameters as a map. A null or
     * empty map sends only the fixed pairs followed by appendOptionalParams.
     */
    @Override
    public OMMMsgContext getFinancialData(RequestConfig requestConfig, String symbolId, String reportType, Map<String, String> params) throws MMDIException {
        String symbolKey = symbolId + "~" + reportType;
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "131");
        appendMandatoryParams(q);

        q.append("UE", this.getUserExchanges());
        try {
            q.append("S", URLEncoder.encode(symbolKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("PRTCL", "N");

        if (params != null && !params.isEmpty()) {
            // Entries are appended in the map's iteration order, without URL-encoding here. A key
            // equal to a fixed one such as UE or S makes append run twice for that name.
            for (String k : params.keySet()) {
                q.append(k, params.get(k));
            }
        }

        appendOptionalParams(q, requestConfig);

        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | requestFinancialData | Financial Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-40 price history between two Date values. Exchange and symbol are URL-encoded and must
     * be non-null, and INS is fixed at 0. Header, metadata and EC flags come straight from
     * requestConfig. appendOptionalParams is not called, so no paging or language is sent.
     */
    @Override
    public OMMMsgContext getHistoryPriceValues(RequestConfig requestConfig, String exchange,
                                               String symbolCode, Date startDate, Date endDate) throws MMDIException {

        // The yyyyMMdd pattern turns each Date into eight digits, four for the year followed by
        // two for the month and two for the day, in the JVM's default time zone.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        calendar = Calendar.getInstance();
        if (!Settings.isALLOW_HISTORY_REQUEST()) {
            checkIsAuthorised();
        }

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "40");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchange, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        try {
            q.append("S", URLEncoder.encode(symbolCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("INS", "0");
        // A null startDate or endDate leaves SD or ED out of the query.
        if (startDate != null && !startDate.equals("")) {
            q.append("SD", dateFormat.format(startDate));
        }
        if (endDate != null && !endDate.equals("")) {
            q.append("ED", dateFormat.format(endDate));
        }
        if (requestConfig.isHeaderRequired()) {
            q.append("H", "1");
        } else {
            q.append("H", "0");
        }
        if (requestConfig.isMetaDataRequired()) {
            q.append("M", "1");
        } else {
            q.append("M", "0");
        }
        if (requestConfig.isEncodeRequired()) {
            q.append("EC", "1");
        } else {
            q.append("EC", "0");
        }
        logger.debug("<MMDISocket> | getHistoryPriceValues | History Price Value request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getHistoryPriceValues | History Price Value request: " + request);
        String serviceReply = this.submitGetRequest(request);

        return getOMMContext(serviceReply);
    }

    /**
     * Type-57 screener request against all subscribed exchanges. Period, filter string and sorting
     * fields go into OPTNL, SF and SO without URL-encoding.
     */
    @Override
    public OMMMsgContext getMarketScreenerData(RequestConfig requestConfig, String period,
                                               String filterString, String sortingFields) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "57");
        appendMandatoryParams(q);
        q.append("UE", this.getUserExchanges());
        q.append("OPTNL", period);
        q.append("SF", filterString);
        q.append("SO", sortingFields);
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getMarketScreenerData | Market Screener request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMarketScreenerData | Market Screener request: " + request);
        String serviceReply = this.submitGetRequest(request);

        return getOMMContext(serviceReply);
    }

    /**
     * Type-30 metadata request keyed by SCDT and FDK as given. The same type code is reused by
     * getMutualFundCountryList, getCalenderEventsData, getFairValueData, getDividentAndActionData
     * and both IPO calls, each with its own SCDT.
     */
    @Override
    public OMMMsgContext getIndustryMetaData(RequestConfig requestConfig, String scid, String fieldKey) throws MMDIException {

        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "30");
        appendMandatoryParams(q);

        q.append("SCDT", scid);
        q.append("FDK", fieldKey);
        appendOptionalParams(q, requestConfig);

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getIndustryMetaData | get Industry Meta Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-38 cash-flow history for one symbol over numberOfDays. NOD is always sent, even for
     * zero or negative counts, while INS is left out for -1. Exchange and symbol are URL-encoded
     * and must be non-null.
     */
    @Override
    public OMMMsgContext getCashFlowHistoryData(RequestConfig requestConfig, int numberOfDays, String exchangeCode,
                                                String symbolCode, int instrumentType) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "38");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        q.append("UE", this.getUserExchanges());
        try {
            q.append("S", URLEncoder.encode(symbolCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("NOD", String.valueOf(numberOfDays));
        if (instrumentType != -1) {
            q.append("INS", String.valueOf(instrumentType));
        }
        appendOptionalParams(q, requestConfig);

        logger.debug("<MMDISocket> | getMarketScreenerData | Market Screener request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMarketScreenerData | Market Screener request: " + request);
        String serviceReply = this.submitGetRequest(request);

        return getOMMContext(serviceReply);
    }

    /**
     * Type-58 option chain request. Exchange and market code are URL-encoded into E and S. OPT
     * carries marketOptionType; when it is 1, the contract symbol and the optional field list are
     * sent as well. OPCT defaults to "1" when no contract size is given.
     */
    @Override
    public OMMMsgContext getOptionData(RequestConfig requestConfig, String exchangeCode, String marketCode,
                                       int optionContractType, int marketOptionType, String optionsContractSymbol, int noOfMonths,
                                       String ifld, String optionContractSize) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "58");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        try {
            q.append("S", URLEncoder.encode(marketCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        if (optionContractType != -1) {
            q.append("INS", String.valueOf(optionContractType));
        }
        q.append("OPT", String.valueOf(marketOptionType));
        if (marketOptionType == 1) {
            q.append("OPM", optionsContractSymbol);
            if (ifld != null && !ifld.equals("")) {
                q.append("IFLD", ifld);
            }
        }

        appendOptionalParams(q, requestConfig);
        // NMON is appended after appendOptionalParams, so it follows the paging and format pairs.
        q.append("NMON", String.valueOf(noOfMonths));

        // OT is chosen as follows: type 0 always gets OT=2. Any other type gets OT=1 only when the
        // contract symbol is null or longer than six characters, and no OT otherwise. Example:
        // type 1 with "ABCDEFG" (7 characters) sends OT=1, while "ABC" sends none.
        int MAXIMUM_OPTIONCODE_LENGTH = 6;
        boolean isOptionCodeLengthAccepted = true;

        if (optionsContractSymbol == null || optionsContractSymbol.length() > MAXIMUM_OPTIONCODE_LENGTH) {
            isOptionCodeLengthAccepted = false;
        }

        if (marketOptionType == 0) {
            q.append("OT", "2");
        } else if (!isOptionCodeLengthAccepted) {
            q.append("OT", "1");
        }

        if (optionContractSize != null) {
            q.append("OPCT", optionContractSize);
        } else {
            q.append("OPCT", "1");
        }

        logger.debug("<MMDISocket> | getOptionData | Option Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getOptionData | Option Data request: " + request);
        String serviceReply = this.submitGetRequest(request);

        return getOMMContext(serviceReply);

    }

    /**
     * Type-5 top-stocks request. The exchange goes into TE rather than E, URL-encoded, alongside
     * the subscribed list in UE. TR, SM and IFLD are sent only when non-empty, and TT whenever it
     * is non-null, an empty string included.
     */
    @Override
    public OMMMsgContext getTopStocksData(RequestConfig requestConfig, String exchangeCode, String tradeType,
                                          String symbolMode, String TopTypeCode, String ifld) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "5");
        appendMandatoryParams(q);
        q.append("UE", this.getUserExchanges());
        try {
            q.append("TE", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        if (tradeType != null && !tradeType.equals("")) {
            q.append("TR", tradeType);
        }

        if (TopTypeCode != null) {
            q.append("TT", TopTypeCode);
        }
        // appending symbolMode in order to send single symbol
        if (symbolMode != null && !symbolMode.equals("")) {
            q.append("SM", symbolMode);
        }

        if (ifld != null && !ifld.equals("")) {
            q.append("IFLD", ifld);
        }
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getTopStocksData | TopStocks Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getTopStocksData | TopStocks Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Returns the provider map held by the NewsProvidersMap singleton and fetches it from the
     * server when it is empty. The check and the fetch run while holding the singleton's monitor,
     * so only one thread at a time, across all instances, can run them. A non-empty map is
     * returned at once. Otherwise a type-29 request is sent with a fresh RequestConfig with the
     * header flag on, and its raw reply is handed to processNewsProviderList.
     */
    @Override
    public Map<String, List<NewsProvider>> getNewsProviderList() throws MMDIException {

        checkIsAuthorised();

        NewsProvidersMap newsProvidersMap = NewsProvidersMap.getInstance();
        synchronized (newsProvidersMap) {
            Map<String, List<NewsProvider>> map = newsProvidersMap.getNewsProvidersMap();
            if (map.size() > 0) {
                return map;
            } else {
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.setHeaderRequired(true);

                QueryString q = new QueryString();
                if (requestConfig.isEncodingEnabled()) {
                    q.enableEncoding();
                }
                q.append("RT", "29");
                appendMandatoryParams(q);
                q.append("UE", this.getUserExchanges());
                q.append("NPRT", "1");
                appendOptionalParams(q, requestConfig);
                logger.debug("<MMDISocket> | getNewsProvider | NewsProvider Data request (before encode): " + API_BASE + q.toString());
                String request = API_BASE + q.toString();
                logger.debug("<MMDISocket> | getTopStocksData | NewsProvider Data request: " + request);
                String serviceReply = this.submitGetRequest(request);
                newsProvidersMap.processNewsProviderList(getOMMContext(serviceReply).getPayload().getRawBuffer());
                return map;
            }
        }
    }

    /**
     * Type-39 cash-flow summary for an exchange and a sub-market. Both codes are URL-encoded, into
     * E and SS, and must be non-null. AS follows forAllSymbols(), and INS is left out for -1.
     */
    @Override
    public OMMMsgContext getCashFlowSummeryData(RequestConfig requestConfig, String exchangeCode, String subMarketCode, int instrumentType) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "39");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        q.append("UE", this.getUserExchanges());

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }

        try {
            q.append("SS", URLEncoder.encode(subMarketCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        if (instrumentType != -1) {
            q.append("INS", String.valueOf(instrumentType));
        }
        appendOptionalParams(q, requestConfig);

        logger.debug("<MMDISocket> | getCashFlowSummeryData | Cash Flow Summery request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getCashFlowSummeryData | Cash Flow Summery request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-59 summary across the subscribed exchanges. IFLD is sent only for non-empty included
     * fields, and CAT only for a non-empty category. getCategory() is dereferenced directly, so it
     * must not return null.
     */
    @Override
    public OMMMsgContext getGlobalMarketSummeryData(RequestConfig requestConfig) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "59");
        appendMandatoryParams(q);

        q.append("UE", this.getUserExchanges());

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }
        if ((requestConfig.getIncludedFields() != null) && (!requestConfig.getIncludedFields().isEmpty())) {
            q.append("IFLD", requestConfig.getIncludedFields());
        }
        // UNC is set here and again by appendOptionalParams from the same isUnicodeEnabled() flag,
        // so both pairs carry the same value.
        if (requestConfig.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }
        if (!requestConfig.getCategory().isEmpty()) {
            q.append("CAT", requestConfig.getCategory());
        }

        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getGlobalMarketSummeryData | Global Market Summery Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getGlobalMarketSummeryData | Global Market Summery Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-307 commodity request. It handles GRPID, IFLD and UNC the same way as getFutureData,
     * but takes no exchange or symbol.
     */
    @Override
    public OMMMsgContext getCommodityData(RequestConfig requestConfig) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "307");
        appendMandatoryParams(q);

        q.append("UE", this.getUserExchanges());

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }
        if (!SharedMethods.isNullOrEmptyString(requestConfig.getGroupId())) {
            q.append("GRPID", requestConfig.getGroupId());
        }
        if ((requestConfig.getIncludedFields() != null) && (!requestConfig.getIncludedFields().isEmpty())) {
            q.append("IFLD", requestConfig.getIncludedFields());
        }
        if (requestConfig.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | CommodityData() | Commodity Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getCommodityData() | Commodity Data request : " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-151 futures request for one exchange and symbol, both URL-encoded and required to be
     * non-null. GRPID and IFLD are added only when non-empty, UNC and AS always, and INS unless it
     * is -1. The log messages reuse the commodity labels.
     */
    @Override
    public OMMMsgContext getFutureData(RequestConfig requestConfig, String exchangeCode, String symbolId, int instrumentType) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "151");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        try {
            q.append("S", URLEncoder.encode(symbolId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        q.append("UE", this.getUserExchanges());

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }
        if (!SharedMethods.isNullOrEmptyString(requestConfig.getGroupId())) {
            q.append("GRPID", requestConfig.getGroupId());
        }
        if ((requestConfig.getIncludedFields() != null) && (!requestConfig.getIncludedFields().isEmpty())) {
            q.append("IFLD", requestConfig.getIncludedFields());
        }
        if (requestConfig.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }
        if (instrumentType != -1) {
            q.append("INS", String.valueOf(instrumentType));
        }
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | CommodityData() | Commodity Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getCommodityData() | Commodity Data request : " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /*
        *
        * request volume watch information.
        * return volume watch information
        *
        *  */
    @Override
    public OMMMsgContext getVolumeWatchInformation(RequestConfig requestConfig, String exchange,
                                                   String reference, String symbol, String symbolMode) throws MMDIException {
        // The scope is chosen in priority order. A non-blank reference wins (AE=2 with R and SEC),
        // then a non-blank exchange (AE=0), and only when both are blank the subscribed list
        // (AE=1). EC=0 is added when encoding is not required; no EC pair is sent otherwise.
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "11");
        appendMandatoryParams(q);

        if (!requestConfig.isEncodeRequired()) {
            q.append("EC", "0");
        }

        if (requestConfig.isResultCountRequired()) {
            q.append("ASYT", "1");
        } else {
            q.append("ASYT", "0");
        }

        if (reference != null && reference.trim().length() != 0) {
            q.append("AE", "2"); // related exchanges
            q.append("R", reference);
            q.append("SEC", symbol);
        } else if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("UE", this.getUserExchanges());
        }

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }

        if (symbolMode != null && !symbolMode.equals("")) {
            q.append("SM", symbolMode);
        }

        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getVolumeWatchInformation | Volume Watch Information request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getVolumeWatchInformation | Volume Watch Information request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-7 sector index request. AIS mirrors forAllSymbols(), and IS carries
     * exchange~indexSymbol, URL-encoded.
     */
    @Override
    public OMMMsgContext getSectorIndicesData(RequestConfig requestConfig, String exchangeCode,
                                              String indexSymbol) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "7");
        appendMandatoryParams(q);

        if (!requestConfig.isEncodeRequired()) {
            q.append("EC", "0");
        }

        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        q.append("UE", this.getUserExchanges());

        if (requestConfig.forAllSymbols()) {
            q.append("AIS", "1");
        } else {
            q.append("AIS", "0");
        }

        // Example: exchange "X" and index "IDX" give "X~IDX", sent as "X%7EIDX".
        // appendOptionalParams later appends a second IS taken from config.getIndexSymbol().
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(exchangeCode);
        sbBuffer.append("~");
        sbBuffer.append(indexSymbol);

        try {
            q.append("IS", URLEncoder.encode(sbBuffer.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getSectorIndicesData | Sector Indices Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getSectorIndicesData | Sector Indices Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-9 sector summary. It uses the same reference, then exchange, then all-subscribed
     * priority as getVolumeWatchInformation, but without SEC. SM is added only when non-blank.
     */
    @Override
    public OMMMsgContext getSectorSummeryInformation(RequestConfig requestConfig, String exchangeCode, String symbolMode, String reference) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "9");
        appendMandatoryParams(q);
        if (!requestConfig.isEncodeRequired()) {
            q.append("EC", "0");
        }

        if (reference != null && reference.trim().length() != 0) {
            q.append("AE", "2");  // set for related exchanges
            q.append("R", reference);
        } else if (exchangeCode != null && exchangeCode.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
            }
            q.append("AE", "0"); // all exchanges  flag
        } else {
            // no exchanges defined in the request
            // set all user exchanges defined for the user
            q.append("AE", "1"); // all exchanges  flag
            q.append("UE", this.getUserExchanges());
        }

        if (symbolMode != null && symbolMode.trim().length() != 0) {
            q.append("SM", symbolMode);
        }

        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getSectorIndicesData | Sector Indices Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getSectorIndicesData | Sector Indices Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-32 mutual fund request with fixed PRTCL, CIT and CC values. ITK is built from
     * unitTrustId when it is given, otherwise from the primary and secondary asset classes when
     * both are non-blank, and it is sent empty when neither applies.
     */
    @Override
    public OMMMsgContext getMutualFundData(RequestConfig requestConfig, String unitTrustId,
                                           String primaryAssetClass, String secondaryAssetClass) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }

        q.append("RT", "32");
        appendMandatoryParams(q);
        if (!requestConfig.isEncodeRequired()) {
            q.append("EC", "0");
        }
        q.append("PRTCL", "N");
        q.append("CIT", "MFUND");
        q.append("CC", "0"); // if required send 1

        // L is set here and again by appendOptionalParams from the same getLanguage() value.
        q.append("L", requestConfig.getLanguage());
        StringBuffer sbBuffer = new StringBuffer();

        // Example: unitTrustId "U1" gives ITK "11002:U1", appended without URL-encoding. Classes
        // "A" and "B" give "4:A,3:B", which is URL-encoded to "4%3AA%2C3%3AB".
        if (unitTrustId != null && unitTrustId.trim().length() > 0) {
            sbBuffer.append("11002:");
            sbBuffer.append(unitTrustId);
            q.append("ITK", sbBuffer.toString());
        } else {
            if (primaryAssetClass != null && secondaryAssetClass != null
                    && primaryAssetClass.trim().length() > 0 && secondaryAssetClass.trim().length() > 0) {
                sbBuffer.append("4:");
                sbBuffer.append(primaryAssetClass);
                sbBuffer.append(",");

                sbBuffer.append("3:");
                sbBuffer.append(secondaryAssetClass);
                try {
                    q.append("ITK", URLEncoder.encode(sbBuffer.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
                }
            }
        }
        // An empty buffer means neither branch appended ITK, so an empty ITK is sent instead. A
        // filled buffer was already appended above.
        if (sbBuffer.length() == 0) {
            q.append("ITK", sbBuffer.toString());
        }
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getMutualFundData | Mutual Fund Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMutualFundData | " +
                " Mutual Fund Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-22 request for the funds of one country. E and UE are both the fixed literal exchange
     * code, not the user's subscriptions. Search fields from the config are added through
     * appendSearchParams before the optional params.
     */
    @Override
    public OMMMsgContext getMutualFundCountryData(RequestConfig requestConfig, String countryCode) throws
            MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();

        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "22");
        appendMandatoryParams(q);

        if (!requestConfig.isEncodeRequired()) {
            q.append("EC", "0");
        }

        q.append("UE", "DFNMF");
        q.append("E", "DFNMF");
        q.append("CTC", countryCode);
        q.append("L", requestConfig.getLanguage());

        appendSearchParams(q, requestConfig);
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getMutualFundData | Mutual Fund Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMutualFundData | " +
                " Mutual Fund Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-16 rates for currencyPair, which is appended without URL-encoding. Header, metadata and
     * EC flags are set directly, and appendOptionalParams is not called.
     */
    @Override
    public OMMMsgContext getCurrencyRates(RequestConfig requestConfig, String currencyPair) throws
            MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "16");
        appendMandatoryParams(q);
        q.append("CRP", currencyPair);

        if (requestConfig.isHeaderRequired()) {
            q.append("H", "1");
        } else {
            q.append("H", "0");
        }
        if (requestConfig.isMetaDataRequired()) {
            q.append("M", "1");
        } else {
            q.append("M", "0");
        }
        if (requestConfig.isEncodeRequired()) {
            q.append("EC", "1");
        } else {
            q.append("EC", "0");
        }

        logger.debug("<MMDISocket> | getCurrencyRates | Currency Rates  request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getCurrencyRates |  " +
                " Currency Rates  request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-30 lookup with SCDT FNDCN and empty FDK, IFLD and STK. UNC, L and H are appended before
     * appendMandatoryParams and again by appendOptionalParams, from the same config values.
     */
    @Override
    public OMMMsgContext getMutualFundCountryList(RequestConfig requestConfig) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "30");
        if (requestConfig.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }
        q.append("L", requestConfig.getLanguage());
        if (requestConfig.isHeaderRequired()) {
            q.append("H", "1");
        } else {
            q.append("H", "0");
        }
        appendMandatoryParams(q);
        q.append("FDK", "");
        q.append("SCDT", "FNDCN");
        q.append("IFLD", "");
        q.append("STK", "");
        q.append("CC", "0"); // if required send 1

        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getMutualCountryList | Mutual Fund Country List request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMutualCountryList |  Mutual Fund Country List request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);

    }

    /**
     * Type-61 request that takes no parameters besides the config. The UNC and H pairs set here
     * are repeated by appendOptionalParams.
     */
    @Override
    public OMMMsgContext getEconomicCalenderData(RequestConfig requestConfig) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "61");
        if (requestConfig.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }

        if (requestConfig.isHeaderRequired()) {
            q.append("H", "1");
        } else {
            q.append("H", "0");
        }

        appendMandatoryParams(q);
        appendOptionalParams(q, requestConfig);
        logger.debug("<MMDISocket> | getEconomicCalenderData | Economic Calender Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getEconomicCalenderData | " +
                " Economic Calender Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-95 request keyed only by BC, which is appended exactly as given.
     */
    @Override
    public OMMMsgContext getMediaPlayerVideoURLs(RequestConfig requestConfig, String bcode) throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "95");
        appendMandatoryParams(q);
        q.append("BC", bcode);
        appendOptionalParams(q, requestConfig);

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMediaPlayerVideoURLs | " +
                " Media Player Video URL request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-44 request. If URL-encoding the exchange fails, the raw exchange is appended instead,
     * the same fallback used by the scanner and snapshot calls. ec and pi go into EC and PI
     * without encoding, and the log messages reuse the labels of getMediaPlayerVideoURLs.
     */
    @Override
    public OMMMsgContext getInvestorTypesHistoryData(RequestConfig requestConfig, String exchangeCode, String ec, String pi)
            throws MMDIException {

        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "44");
        appendMandatoryParams(q);

        try {
            q.append("E", URLEncoder.encode(exchangeCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            q.append("E", exchangeCode);
        }
        q.append("EC", ec);
        q.append("PI", pi);

        appendOptionalParams(q, requestConfig);
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMediaPlayerVideoURLs | " +
                " Media Player Video URL request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Sends the scanner formula as a URL-encoded "body" query parameter on a GET. getTechSrnData,
     * by contrast, posts its formula in a request body.
     */
    @Override
    public OMMMsgContext getScannerIntradayData(RequestConfig requestConfig, String formula) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "93");
        appendMandatoryParams(q);

        try {
            q.append("body", URLEncoder.encode(formula, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            q.append("body", formula);
        }
        appendOptionalParams(q, requestConfig);

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getScannerIntradayData | " + " Scanner Intraday Data request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-2 snapshot of a list within an exchange. IFLD, XFLD, IR and SS are added only when
     * non-empty, and SS is URL-encoded with a raw fallback. EC is appended after
     * appendOptionalParams, from isEncodeRequired().
     */
    @Override
    public OMMMsgContext getPriceSnapshot(RequestConfig requestConfig, String exchange, String listId, String ss, String ir)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "2");
        appendMandatoryParams(q);
        try {
            q.append("E", URLEncoder.encode(exchange, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            q.append("E", exchange);
        }
        q.append("UE", this.getUserExchanges());

        if (requestConfig.getIncludedFields() != null && !requestConfig.getIncludedFields().isEmpty()) {
            q.append("IFLD", requestConfig.getIncludedFields());
        }
        if (requestConfig.getExcludedFields() != null && !requestConfig.getExcludedFields().isEmpty()) {
            q.append("XFLD", requestConfig.getExcludedFields());
        }

        q.append("LI", listId);
        if (ir != null && !ir.isEmpty()) {
            q.append("IR", ir);
        }

        if (ss != null && !ss.isEmpty()) {
            try {
                q.append("SS", URLEncoder.encode(ss, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                q.append("SS", ss);
            }
        }

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }

        appendOptionalParams(q, requestConfig);
        if (requestConfig.isEncodeRequired()) {
            q.append("EC", "1");
        } else {
            q.append("EC", "0");
        }

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getPriceSnapshot | " + " get Price Snapshot request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-30 calendar events with fixed FC=1, IFC=1 and SO=DESC. SCDT, ITK and S are added only
     * when non-empty and are not URL-encoded here.
     */
    @Override
    public OMMMsgContext getCalenderEventsData(RequestConfig requestConfig, String scdt, String ss, String itk)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "30");

        appendMandatoryParams(q);
        if (scdt != null && !scdt.isEmpty()) {
            q.append("SCDT", scdt);
        }
        if (itk != null && !itk.isEmpty()) {
            q.append("ITK", itk);
        }
        q.append("FC", "1");
        q.append("IFC", "1");
        q.append("SO", "DESC");
        if (ss != null && !ss.isEmpty()) {
            q.append("S", ss);
        }

        appendOptionalParams(q, requestConfig);

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getCalenderEventsData | get CalendeEventData request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-20 trades backlog limited by count ct. Start and end timestamps are sent only when
     * positive. AS, IFLD and DT come after appendOptionalParams, and DT is only ever sent as 1.
     */
    @Override
    public OMMMsgContext getTimeAndSalesBacklog(RequestConfig requestConfig, String exchange, int ct, String symbol, String en
            , int stts, int etts) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "20");

        appendMandatoryParams(q);
        if (exchange != null && !exchange.isEmpty()) {
            q.append("E", exchange);
        }
        if (symbol != null && !symbol.isEmpty()) {
            q.append("S", symbol);

        }
        q.append("CT", String.valueOf(ct));
        q.append("IFC", "1");
        if (symbol != null && !symbol.isEmpty()) {
            q.append("S", symbol);
        }
        if (stts > 0) {
            q.append("STTSI", String.valueOf(stts));
        }
        if (etts > 0) {
            q.append("ENDTST", String.valueOf(etts));
        }
        appendOptionalParams(q, requestConfig);

        if (requestConfig.forAllSymbols()) {
            q.append("AS", "1");
        } else {
            q.append("AS", "0");
        }
        if (requestConfig.getIncludedFields() != null && !requestConfig.getIncludedFields().isEmpty()) {
            q.append("IFLD", requestConfig.getIncludedFields());
        }

        if (requestConfig.isDetailTradeEnabled()) {
            q.append("DT", "1");
        }

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getTimeAndSalesBacklog | get Time And Sales Backlog request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);

    }

    /**
     * Type-99 backlog. CID, SUBID and BCODE are sent only when non-empty, H and M always, and L
     * only when non-null. appendOptionalParams is not called, so no paging or unicode flags go
     * out.
     */
    @Override
    public OMMMsgContext getBroadcastMessageBacklog(RequestConfig requestConfig, String clientId,
                                                    String subscriptionId, String bcode) throws MMDIException {

        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "99");

        appendMandatoryParams(q);
        if (clientId != null && !clientId.isEmpty()) {
            q.append("CID", clientId);
        }
        if (subscriptionId != null && !subscriptionId.isEmpty()) {
            q.append("SUBID", subscriptionId);
        }
        if (bcode != null && !bcode.isEmpty()) {
            q.append("BCODE", bcode);
        }
        if (requestConfig.isHeaderRequired()) {
            q.append("H", "1");
        } else {
            q.append("H", "0");
        }
        if (requestConfig.getLanguage() != null) {
            q.append("L", requestConfig.getLanguage());
        }
        if (requestConfig.isMetaDataRequired()) {
            q.append("M", "1");
        } else {
            q.append("M", "0");
        }

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getBroadcastMessageBacklog | get Broadcast Message Backlog request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Affects only the GET response readers, and takes effect from the next request.
     */
    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Replaces the configured value; later connections use it as their connect timeout in
     * milliseconds.
     */
    @Override
    public void setSocketTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    /**
     * Returns the last URL sent through the one-argument GET, or null before any such call.
     */
    @Override
    public String traceUrl() {
        return traceUrl;
    }


    /*
     * ========================================================================
     * Private methods
     * ========================================================================
     */

    private void appendMandatoryParams(QueryString q) {
        // Adds SID and then UID for the registered user. Any exception while reading them,
        // including the NullPointerException of a missing registered user, is logged and replaced
        // by a fixed fallback string, so a request is still built without a session. When
        // ALLOW_SYMBOL_SEARCH is on, a null session id becomes "*".
        String sid = null;

        try {
            sid = EntitlementManager.getInstance().getRegisteredUser().getSessionId();
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: SessionID retrival failed: " + e);
            sid = "aa";
        }
        if (Settings.isALLOW_SYMBOL_SEARCH() && sid == null) {
            sid = "*";
        }
        q.append("SID", sid);
        // The user id is turned into text with String.valueOf before it is appended.
        String uid = null;
        try {
            uid = String.valueOf(EntitlementManager.getInstance().getRegisteredUser().getUserId());
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: userID retrival failed: " + e);
            uid = "123";
        }
        if (Settings.isALLOW_SYMBOL_SEARCH() && uid == null) {
            uid = "-1";
        }
        q.append("UID", uid);
    }

    /**
     * Uses the same lookups and fallbacks as appendMandatoryParams, but writes SID and UID into
     * the caller's map with put, replacing any entries already under those keys.
     */
    private void addMandatoryParams(Map<String, String> params) {
        String sid = null;

        try {
            sid = EntitlementManager.getInstance().getRegisteredUser().getSessionId();
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: SessionID retrival failed: " + e);
            sid = "aa";
        }
        if (Settings.isALLOW_SYMBOL_SEARCH() && sid == null) {
            sid = "*";
        }
        params.put("SID", sid);
        String uid = null;
        try {
            uid = String.valueOf(EntitlementManager.getInstance().getRegisteredUser().getUserId());
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: userID retrival failed: " + e);
            uid = "123";
        }
        if (Settings.isALLOW_SYMBOL_SEARCH() && uid == null) {
            uid = "-1";
        }
        params.put("UID", uid);
    }


    /**
     * Adds the paging, signal, language and format pairs most requests share; a null config adds
     * nothing. PGI, IS, SGL, L, H, UNC and M are always appended, PGS and PGL only for positive
     * values. Methods that already set H, UNC, M, L or IS end up calling append twice for that
     * name.
     */
    private void appendOptionalParams(QueryString qs, RequestConfig config) {
        if (config == null) {
            return;
        }
        qs.append("PGI", String.valueOf(config.getPageIndex()));
        qs.append("IS", String.valueOf(config.getIndexSymbol()));

        if (config.getPageSize() > 0) {
            qs.append("PGS", String.valueOf(config.getPageSize()));
        }

        if (config.getPageLimit() > 0) {
            qs.append("PGL", String.valueOf(config.getPageLimit()));
        }
        qs.append("SGL", String.valueOf(config.getSignal()));
        qs.append("L", config.getLanguage());

        if (config.isHeaderRequired()) {
            qs.append("H", "1");
        } else {
            qs.append("H", "0");
        }
        if (config.isUnicodeEnabled()) {
            qs.append("UNC", "1");
        } else {
            qs.append("UNC", "0");
        }

        if (config.isMetaDataRequired()) {
            qs.append("M", "1");
        } else {
            qs.append("M", "0");
        }

    }

    /**
     * Adds ST, IFLD and XFLD only for non-null config values. Empty strings still count as present
     * and are appended.
     */
    private void appendSearchParams(QueryString qs, RequestConfig config) {

        if (config == null) {
            return;
        }
        if (config.getSearchFields() != null) {
            qs.append("ST", config.getSearchFields());
        }

        if (config.getIncludedFields() != null) {
            qs.append("IFLD", config.getIncludedFields());
        }

        if (config.getExcludedFields() != null) {
            qs.append("XFLD", config.getExcludedFields());
        }

    }

    /**
     * Guards most public requests. It throws MMDIException with code -2003 when no user is
     * registered or the registered user is not authenticated, before any query is built.
     */
    private void checkIsAuthorised() throws MMDIException {
        if (EntitlementManager.getInstance().getRegisteredUser() == null ||
                !EntitlementManager.getInstance().getRegisteredUser().isAuthenticated()) {
            logger_log4j.error("Authentication required prior to send a content request.");
            throw new MMDIException("Authentication required prior to send a content request.", -2003);
        }
    }

    /**
     * Builds the UE value from the subscribed exchanges, marking each delayed exchange with a
     * trailing '*' before URL-encoding; URLEncoder leaves '*' unescaped. Every entry, the last one
     * included, is followed by a comma. Example: subscriptions X and Y with Y delayed give
     * "X,Y*,". A null subscription list logs the user name and returns an empty string.
     */
    private String getUserExchanges() {
        StringBuffer sb = new StringBuffer();
        List<String> subscribedExchanges = EntitlementManager.getInstance().getSubscribedExchanges();
        if (subscribedExchanges != null) {
            for (String exchange : subscribedExchanges) {
                try {
                    // An exchange that is missing from the details map is treated as not delayed.
                    if (EntitlementManager.getInstance().getExchangeDetailsList().get(exchange) != null &&
                            EntitlementManager.getInstance().getExchangeDetailsList().get(exchange).isDelayed()) {
                        exchange += "*";
                    }

                    sb.append(URLEncoder.encode(exchange, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
                }
                sb.append(",");
            }
        } else {
            String user = EntitlementManager.getInstance().getRegisteredUser() != null ?
                    EntitlementManager.getInstance().getRegisteredUser().getUserName() : null;
            logger.error(String.format("<MMDISocket> | getUserExchanges | No exchange subscriptions found for the user '%s'", user));
        }
        return sb.toString();
    }

    /*
    * ========================================================================
    * Infrastructure methods
    * ========================================================================
    */

    private String submitGetRequest(String request) throws MMDIException {
        // Sends a GET for the full URL and returns the body as text. Every space is removed from
        // the URL first, so a raw "a b" value arrives as "ab". Failures are wrapped in
        // MMDIException. IO and other errors are also reported to ErrorSender with the response
        // code (-1 if none was read), the elapsed whole seconds and any response text read so far.
        if (request != null)
            request = request.replace(" ", "");


        logger.debug("<MMDISocket> | submitGetRequest | Request URL: " + request);
        HttpURLConnection con = null;
        String serverResponse = null;
        int responseCode = -1;
        long startTime = new Date().getTime();
        try {
            // The trust flag is refreshed from the system property on every call. When it is true,
            // SharedMethods.trustOnlyCertifiedHost() runs before the connection is opened.
            if (System.getProperty("httpSSLTradeCertificate") != null) {
                httpSSLTradeCertificate = Boolean.valueOf(System.getProperty("httpSSLTradeCertificate"));
            }
            if (httpSSLTradeCertificate) {
                SharedMethods.trustOnlyCertifiedHost();
            }

            // The URL is parsed first, so a malformed request reaches the MalformedURLException
            // handler before any connection exists. Without a usable proxy, openConnection()
            // follows the JVM's default proxy selection.
            URL obj = new URL(request);
            // Proxy addition
            if (proxyHost != null && proxyPort > 0) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) obj.openConnection(proxy);
            } else {
                con = (HttpURLConnection) obj.openConnection();
            }
            // optional default is GET
            con.setRequestMethod("GET");
            //add request header
            con.setRequestProperty("User-Agent", USER_AGENT);
            // Content-Type and a zero Content-Length are sent even though a GET carries no body.
            // Accept-Encoding gzip is always requested on this path, so the reader below must be
            // able to handle a gzip body.
            con.setRequestProperty("Content-Type", "content/JSON");
            con.setRequestProperty("Content-Length", "0");
            con.setRequestProperty("Content-Language", "en-US");
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            // http.keepAlive is a JVM-wide system property, so setting it to false affects every
            // HttpURLConnection in the process. Together with Connection: close, each request
            // opens a fresh socket.
            System.setProperty("http.keepAlive", "false");
            con.setRequestProperty("Connection", "close");
            // soTimeout bounds only the connect phase; the read timeout is left at its
            // HttpURLConnection default.
            con.setConnectTimeout(soTimeout);

            this.traceUrl = request;
            // For a 4xx or 5xx status, getInputStream() below throws an IOException, which reaches
            // the IOException handler with this code already recorded for ErrorSender.
            responseCode = con.getResponseCode();

            String contentEncoding = con.getContentEncoding();
            int BUFFER_READ = 1024 * 10;
            // The gzip test here is case-sensitive, matching only "gzip". Decoded text is read in
            // 10240-char chunks until read() returns -1, and each chunk is appended as it arrives.
            if ((contentEncoding != null) && (contentEncoding.equals("gzip"))) {
                GZIPInputStream gzis = new GZIPInputStream(new BufferedInputStream(con.getInputStream(), BUFFER_READ));
                StringBuffer sb = new StringBuffer();

                BufferedReader reader = null;
                if (charset != null) {
                    reader = new BufferedReader(new InputStreamReader(gzis, charset));
                } else {
                    reader = new BufferedReader(new InputStreamReader(gzis));
                }

                char[] readData = new char[BUFFER_READ];
                int i = 0;
                while ((i = reader.read(readData, 0, readData.length)) >= 0) {
                    sb.append(readData, 0, i);
                }
                gzis.close();
                reader.close();
                serverResponse = sb.toString();
            } else {
                DataInputStream in = new DataInputStream(con.getInputStream());
                BufferedReader reader = null;
                if (charset != null) {
                    reader = new BufferedReader(new InputStreamReader(in, charset));
                } else {
                    reader = new BufferedReader(new InputStreamReader(in));
                }

                int i = 0;
                char[] readData = new char[BUFFER_READ];
                StringBuffer sb = new StringBuffer();
                while ((i = reader.read(readData, 0, readData.length)) >= 0) {
                    sb.append(readData, 0, i);
                }
                reader.close();
                serverResponse = sb.toString();
            }
        } catch (MalformedURLException e1) {
            logger.error("<MMDISocket> | submitGetRequest | MalformedURLException " + e1.getMessage());
            logger.error("<MMDISocket> | submitGetRequest | " + e1.getMessage());

            throw new MMDIException(e1);
        } catch (IOException e) {
            logger.error("<MMDISocket> | submitGetRequest | IOException" + e.getMessage());
            // The elapsed time is truncated to whole seconds; for example 2,500 ms becomes 2.
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(request, responseCode, e.toString(), elapsedTime, serverResponse, e);
            throw new MMDIException(e);
        } catch (Exception e) {
            logger.error("<MMDISocket> | submitGetRequest | Exception " + e.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(request, responseCode, e.toString(), elapsedTime, serverResponse, e);
            throw new MMDIException(e);
        } finally {
            // The connection is disconnected on every outcome, success or exception, and the local
            // reference is cleared.
            if (con != null) {
                con.disconnect();
            }
            con = null;
        }

        return serverResponse;
    }

    /**
     * Public entry point that sends a caller-built URL through the one-argument GET, with the same
     * space stripping and error handling. It returns the raw text without wrapping it in an
     * OMMMsgContext.
     */
    public String submitGetURLRequest(String requeststring) throws MMDIException {
        return submitGetRequest(requeststring);
    }

    /**
     * GET variant used where a RequestConfig is at hand. It asks for gzip or deflate only when
     * config.isGZipEnabled(), sets no User-Agent, does not strip spaces, and touches neither
     * traceUrl nor the trust property. Any Content-Encoding other than gzip, matched in any case,
     * is read through the plain branch.
     */
    private String submitGetRequest(RequestConfig config, String request) throws MMDIException {
        logger_log4j.debug("<MMDISocket> | submitGetRequest | Request URL: " + request);
        HttpURLConnection con = null;
        String response = null;
        int responseCode = -1;

        StringBuilder sbBuilder = new StringBuilder();
        long startTime = new Date().getTime();
        try {
            URL url = new URL(request);
            if (proxyHost != null && proxyPort > 0) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) url.openConnection(proxy);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            con.setRequestProperty("Content-Type", "content/JSON");
            con.setRequestProperty("Content-Length", "0");
            con.setRequestProperty("Content-Language", "en-US");
            System.setProperty("http.keepAlive", "false");
            con.setRequestProperty("Connection", "close");

            if (config.isGZipEnabled()) {
                con.setRequestProperty("Accept-Encoding", "gzip,deflate");
            }

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setConnectTimeout(soTimeout);
            // connect() is called explicitly after every property is set, because request
            // properties cannot be changed once the connection is open.
            con.connect();
            responseCode = con.getResponseCode();

            String contentEncoding = con.getContentEncoding();
            int BUFFER_READ = 1024 * 10;
            if ((contentEncoding != null) && (contentEncoding.equalsIgnoreCase("gzip"))) {
                GZIPInputStream gzis = new GZIPInputStream(new BufferedInputStream(con.getInputStream(), BUFFER_READ));
                BufferedReader reader = null;
                if (charset != null) {
                    reader = new BufferedReader(new InputStreamReader(gzis, charset));
                } else {
                    reader = new BufferedReader(new InputStreamReader(gzis));
                }

                char[] readData = new char[BUFFER_READ];
                int i = 0;
                while ((i = reader.read(readData, 0, readData.length)) >= 0) {
                    sbBuilder.append(readData, 0, i);
                }
                gzis.close();
                reader.close();
            } else {
                int i = 0;
                char[] readData = new char[BUFFER_READ];
                DataInputStream in = new DataInputStream(con.getInputStream());
                BufferedReader reader = null;
                if (charset != null) {
                    reader = new BufferedReader(new InputStreamReader(in, charset));
                } else {
                    reader = new BufferedReader(new InputStreamReader(in));
                }
                while ((i = reader.read(readData, 0, readData.length)) >= 0) {
                    sbBuilder.append(readData, 0, i);
                }
                reader.close();
                in = null;
            }
            response = sbBuilder.toString();

            // Short replies log only their length. Longer ones log the last 100 characters; a
            // 350-character reply, for example, logs substring(250).
            if (response.length() < 100) {
                logger_log4j.debug("<MMDISocket> | submitGetRequest | Response from server wsReply.length(): " + response.length());
            } else {
                logger_log4j.debug("<MMDISocket> | submitGetRequest | Response from server tail: " + response.substring(response.length() - 100));
            }
        } catch (MalformedURLException e1) {
            logger.error("<MMDISocket> | submitGetRequest | " + e1.getMessage());
            logger_log4j.error("<MMDISocket> | submitGetRequest |MalformedURLException  " + e1.getMessage());
            throw new MMDIException(e1);
        } catch (IOException e) {
            logger.error("<MMDISocket> | submitGetRequest | " + e.getMessage());
            logger_log4j.error("<MMDISocket> | submitGetRequest | IOException " + e.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(request, responseCode, e.toString(), elapsedTime, response, e);
            throw new MMDIException(e);
        } catch (Exception e) {
            logger.error("<MMDISocket> | submitGetRequest | " + e.getMessage());
            logger_log4j.error("<MMDISocket> | submitGetRequest | Exception " + e.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(request, responseCode, e.toString(), elapsedTime, response, e);
            throw new MMDIException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            con = null;
        }

        return response;
    }

    /**
     * Posts "RT=93&Body=" followed by data, unencoded, as a form body in the platform default
     * charset. Write errors are logged and the status is still read. The body is read only for
     * HTTP 200. Any other status, or any exception, leaves the result null and nothing is thrown,
     * so getTechSrnData can receive a null reply.
     */
    private String submitPostRequest(RequestConfig config, String requestURL, String data) {
        HttpURLConnection con = null;
        String serverResponse = null;
        int responseCode = -1;
        try {
            URL url = new URL(requestURL);
            logger_log4j.debug("<MMDISocket> | postToServer | URL Creation , format: " + requestURL + data);

            if (proxyHost != null && proxyPort > 0) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) url.openConnection(proxy);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            this.setPostURLConnectionProperty(config, con);
            con.connect();
            try {
                //Send request
                OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
                out.write("RT=93&Body=" + data);
                out.flush();
                out.close();
            } catch (Exception e) {
                DFNLogger.error(ContentDataConnection.class, "", e);
            }
            DFNLogger.log(ContentDataConnection.class, "queryString | RT=93&Body=" + data);
            responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                serverResponse = readPostResponse(con);
            }
        } catch (Exception e) {
        } finally {
            if (con != null) {
                con.disconnect();
            }
            con = null;
        }

        return serverResponse;
    }

    /**
     * Posts the parameters as a form body. processParameters builds "k1=v1&k2=v2", URL-encoding
     * values when the config asks; if that fails, the body stays empty and the post still goes
     * out. The reply is read whatever the status, so a 4xx or 5xx status surfaces as an
     * IOException from getInputStream.
     */
    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
    private String submitPostRequest(RequestConfig config, String requestURL, Map<String, String> parameters) throws MMDIException {
        HttpURLConnection con = null;
        String body = "";
        String serverResponse = null;
        int responseCode = -1;
        logger_log4j.debug("<MMDISocket> | postToServer | before creating post body query");
        try {
            body = this.processParameters(parameters, config.isEncodingEnabled());
        } catch (Exception iae) {
            logger.error("<MMDISocket> | postToServer | Process Params error: " + iae);
            logger_log4j.error("<MMDISocket> | postToServer | Process Params error: " + iae.getMessage());
        }
        long startTime = new Date().getTime();
        try {
            URL url = new URL(requestURL);
            logger_log4j.debug("<MMDISocket> | postToServer | URL Creation , format: " + requestURL + body);

            if (proxyHost != null && proxyPort > 0) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) url.openConnection(proxy);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            this.setPostURLConnectionProperty(config, con);
            con.connect();
            // The order matters: properties, connect, body, then status. The output stream cannot
            // be opened once the response has been requested.
            this.sendPostBody(con, config, body);
            responseCode = con.getResponseCode();
            serverResponse = this.readPostResponse(con);

            // serverResponse is non-null at this point, because readPostResponse always returns
            // the text of a StringBuilder.
            if (serverResponse.length() < 100) {
                logger_log4j.debug("<MMDISocket> | submitPostRequest | Response from server: " + serverResponse);
            } else {
                logger_log4j.debug("<MMDISocket> | submitPostRequest | Response from server tail: " + serverResponse.substring(serverResponse.length() - 100));
            }
        } catch (MalformedURLException fnfe) {
            logger.error("<MMDISocket> | postToServer | URL Creation failed, format error: " + fnfe);
            logger_log4j.error("<MMDISocket> | postToServer | URL Creation failed, format error: " + fnfe.getMessage());
            throw new MMDIException(fnfe);
        } catch (IOException ioe) {
            logger.error("<MMDISocket> | postToServer | IOException occurred while reading or writing data: " + ioe);
            logger_log4j.error("<MMDISocket> | postToServer | IOException occurred while reading or writing data: " + ioe.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(requestURL, responseCode, ioe.toString(), elapsedTime, serverResponse, ioe);
            throw new MMDIException(ioe);
        } catch (Exception e) {
            logger.error("<MMDISocket> | postToServer | Exception in requesting webservice: " + e);
            logger_log4j.error("<MMDISocket> | postToServer | Exception in requesting webservice: " + e.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(requestURL, responseCode, e.toString(), elapsedTime, serverResponse, e);
            throw new MMDIException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            con = null;
        }
        return serverResponse;
    }

    /**
     * Posts the JSON text of data. The Content-Length header is set from its byte count in the
     * platform default charset, and sendPostBody compresses the body when config.isGZipEnabled().
     * Errors are handled like those of the form overload.
     */
    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
    private String submitPostRequest(RequestConfig config, String requestURL, JSONObject data) throws MMDIException {
        HttpURLConnection con = null;
        String serverResponse = null;
        int responseCode = -1;
        logger_log4j.debug("<MMDISocket> | postToServer | before creating post body query");

        long startTime = new Date().getTime();
        try {
            URL url = new URL(requestURL);
            logger_log4j.debug("<MMDISocket> | postToServer | URL Creation , format: " + requestURL);

            if (proxyHost != null && proxyPort > 0) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) url.openConnection(proxy);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            this.setPostURLConnectionProperty(config, con, data.toString());
            con.connect();

            this.sendPostBody(con, config, data.toString());
            responseCode = con.getResponseCode();
            serverResponse = this.readPostResponse(con);

            if (serverResponse.length() < 100) {
                logger_log4j.debug("<MMDISocket> | submitPostRequest | Response from server: " + serverResponse);
            } else {
                logger_log4j.debug("<MMDISocket> | submitPostRequest | Response from server tail: " + serverResponse.substring(serverResponse.length() - 100));
            }
        } catch (MalformedURLException fnfe) {
            logger.error("<MMDISocket> | postToServer | URL Creation failed, format error: " + fnfe);
            logger_log4j.error("<MMDISocket> | postToServer | URL Creation failed, format error: " + fnfe.getMessage());
            throw new MMDIException(fnfe);
        } catch (IOException ioe) {
            logger.error("<MMDISocket> | postToServer | IOException occurred while reading or writing data: " + ioe);
            logger_log4j.error("<MMDISocket> | postToServer | IOException occurred while reading or writing data: " + ioe.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(requestURL, responseCode, ioe.toString(), elapsedTime, serverResponse, ioe);
            throw new MMDIException(ioe);
        } catch (Exception e) {
            logger.error("<MMDISocket> | postToServer | Exception in requesting webservice: " + e);
            logger_log4j.error("<MMDISocket> | postToServer | Exception in requesting webservice: " + e.getMessage());
            int elapsedTime = (int) ((new Date().getTime() - startTime) / 1000);
            ErrorSender.sendError(requestURL, responseCode, e.toString(), elapsedTime, serverResponse, e);
            throw new MMDIException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            con = null;
        }
        return serverResponse;
    }

    /**
     * Joins the entries in the map's iteration order; a null value still writes "key=" with
     * nothing after it. Example: a=1, b=null gives "a=1&b=". An empty map leaves nothing for the
     * final deleteCharAt, which then throws StringIndexOutOfBoundsException; the caller catches
     * this and posts an empty body.
     */
    private synchronized String processParameters(Map<String, String> queryParams, boolean encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            sb.append(param.getKey());
            sb.append("=");
            if (param.getValue() != null) {
                if (encode) {
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } else {
                    sb.append(param.getValue());
                }
            }
            sb.append("&");
        }
        // Delete the last "&"
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * Configures a form POST: connect timeout, method, form content type and, when gzip is
     * enabled, Accept-Encoding. It must run before con.connect(), because request properties
     * cannot be set on an open connection.
     */
    private synchronized void setPostURLConnectionProperty(RequestConfig config, HttpURLConnection con) throws Exception {
        // Set connection parameters.
        con.setConnectTimeout(soTimeout);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setRequestProperty("charset", "utf-8");
        con.setRequestProperty("Content-Language", "en-US");

        if (config.isGZipEnabled()) {
            con.setRequestProperty("Accept-Encoding", "gzip, deflate");
        }
        con.setUseCaches(false);
        con.setDoInput(true);
        con.setDoOutput(true);

    }

    /**
     * Same as the form version, but with a JSON content type and an explicit Content-Length taken
     * from data.getBytes(), the byte count in the platform default charset.
     */
    private synchronized void setPostURLConnectionProperty(RequestConfig config, HttpURLConnection con, String data) throws Exception {
        // Set connection parameters.
        con.setConnectTimeout(soTimeout);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/JSON");
        con.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
        con.setRequestProperty("Content-Language", "en-US");

        if (config.isGZipEnabled()) {
            con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }

        con.setUseCaches(false);
        con.setDoInput(true);
        con.setDoOutput(true);

    }

    /**
     * When gzip is enabled, the body bytes are gzip-compressed on the way out, driven by the same
     * flag that set Accept-Encoding; otherwise they are written as they are. The bytes use the
     * platform default charset, and closing the GZIPOutputStream in finally writes the gzip
     * trailer.
     */
    private void sendPostBody(HttpURLConnection con, RequestConfig config, String body) throws Exception {
        if (config.isGZipEnabled()) {
            GZIPOutputStream gzipOut = null;
            try {
                gzipOut = new GZIPOutputStream(con.getOutputStream());
                gzipOut.write(body.getBytes());
                gzipOut.flush();
            } finally {
                if (gzipOut != null) {
                    gzipOut.close();
                }
            }
        } else {
            DataOutputStream wr = null;
            try {
                wr = new DataOutputStream(con.getOutputStream());
                wr.write(body.getBytes());
                wr.flush();
            } finally {
                if (wr != null) {
                    wr.close();
                }
            }
        }
    }

    /**
     * Reads a POST reply. A gzip body is read in 1024-char chunks and kept exactly as it is. A
     * plain body is read line by line, with each line break replaced by '\r', so "a\nb\n" becomes
     * "a\rb\r". Both paths use the platform default charset, not the charset field.
     */
    private String readPostResponse(HttpURLConnection con) throws Exception {
        StringBuilder sbMessageLines = new StringBuilder();
        String contentEncoding = con.getContentEncoding();
        BufferedReader reader = null;

        logger.debug("<WSClient> Content Encoding: " + contentEncoding);

        if ((contentEncoding != null) && (contentEncoding.equalsIgnoreCase("gzip"))) {
            int BUFFER_READ = 1024;
            char[] readData = new char[BUFFER_READ];

            try {
                GZIPInputStream gzis = new GZIPInputStream(new BufferedInputStream(con.getInputStream(), BUFFER_READ));
                reader = new BufferedReader(new InputStreamReader(gzis));
                int i = 0;
                while ((i = reader.read(readData, 0, readData.length)) >= 0) {
                    sbMessageLines.append(readData, 0, i);
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } else {
            try {
                DataInputStream in = new DataInputStream(con.getInputStream());
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    sbMessageLines.append(line);
                    sbMessageLines.append('\r');
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        return sbMessageLines.toString();
    }


    /**
     * Wraps the reply text, unparsed, as the raw buffer of an OMMData payload. Envelope and
     * payload both get message model 10 and the web-service response type. A null reply produces a
     * context whose raw buffer is null.
     */
    private OMMMsgContext getOMMContext(String str) {
        OMMMsgContext response = new OMMMsgContext();
        response.setMessageModel((short) 10);
        response.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        OMMData ommData = new OMMData();
        ommData.setMessageModel((short) 10);
        ommData.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        ommData.setRawBuffer(str);
        response.setPayload(ommData);
        return response;
    }

    /**
     * Type-97 lookup of a file name by id. FDK is "2239~0~" followed by the id, so 15 gives
     * "2239~0~15". UNC is sent only when unicode is on, and appendOptionalParams is not called.
     */
    @Override
    public OMMMsgContext requestFileName(RequestConfig config, int fileId, String language) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "97");
        appendMandatoryParams(q);
        if (config.isUnicodeEnabled()) {
            q.append("UNC", "1");
        }
        q.append("FDK", "2239~0~" + Integer.toString(fileId));
        q.append("FC", "1");
        q.append("L", language);

        logger.info("<MMDISocket> | FileNameRequest | File Name request: (before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | FileNameRequest | File Name request request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-145 backlog. E is sent only when non-empty and SNO only for a positive starting number.
     * MMT is always sent, and String.valueOf turns a null type into the text "null".
     */
    @Override
    public OMMMsgContext getMarketMonitorBacklog(RequestConfig config, String exch, String marketMonitorType
            , int stn) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }

        q.append("RT", "145");
        appendMandatoryParams(q);

        if (exch != null && !exch.isEmpty()) {
            q.append("E", exch);
        }
        q.append("MMT", String.valueOf(marketMonitorType));

        if (stn > 0) {
            q.append("SNO", String.valueOf(stn));
        }
        appendOptionalParams(q, config);

        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getMarketMonitorBacklog | get Market Monitor Backlog request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-234 history. As in getHistoryData, authentication is skipped under
     * ALLOW_HISTORY_REQUEST, but no UE is sent. INS is always present, and the request goes
     * through the config-taking GET.
     */
    @Override
    public OMMMsgContext getTechnicalScoreHistoryData(RequestConfig requestConfig, String symbolCode, String exchange,
                                                      int instrumentType) throws MMDIException {

        if (!Settings.isALLOW_HISTORY_REQUEST()) {
            checkIsAuthorised();
        }

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "234");
        appendMandatoryParams(q);
        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
            }
        } else {
            q.append("E", "");
        }

        try {
            q.append("S", URLEncoder.encode(symbolCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
        }

        q.append("INS", Integer.toString(instrumentType));

        appendOptionalParams(q, requestConfig);


        logger.info("<MMDISocket> | getTechnicalScoreHistoryData | Technical Score History Data request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getTechnicalScoreHistoryData | Technical Score History Data request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }


    /**
     * Type-30 request with SCDT FRVL. ITK is "4:" plus the primary class plus ",3:" plus the
     * secondary class, unencoded, so "A" and "B" give "4:A,3:B". FDK is "2230~3~" followed by
     * config.getFromYear().
     */
    @Override
    public OMMMsgContext getFairValueData(RequestConfig config, String primeryClass, String secondaryClass) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "30");
        appendMandatoryParams(q);

        if (config.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }


        String itemKey = "4:" + primeryClass + ",3:" + secondaryClass;

        q.append("IFC", "0");
        q.append("FC", "1");
        q.append("SCDT", "FRVL");
        q.append("SO", "DESC");
        q.append("ITK", itemKey);
        q.append("FDK", "2230~3~" + config.getFromYear());

        appendOptionalParams(q, config);
        logger.debug("<MMDISocket> | getFairValueData() | Fair Value Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getFairValueData() | Fair Value Data request : " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Same as getFairValueData, but with SCDT CPAC and no FDK.
     */
    @Override
    public OMMMsgContext getDividentAndActionData(RequestConfig config, String primeryClass, String secondaryClass) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "30");
        appendMandatoryParams(q);

        if (config.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }


        String itemKey = "4:" + primeryClass + ",3:" + secondaryClass;

        q.append("IFC", "0");
        q.append("FC", "1");
        q.append("SCDT", "CPAC");
        q.append("SO", "DESC");
        q.append("ITK", itemKey);

        appendOptionalParams(q, config);
        logger.debug("<MMDISocket> | getDividentAndActionData() |  Divident And ActionData  request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getDividentAndActionData() | Divident And Action  Data request : " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Same as requestFileName, but without appendMandatoryParams. SID and UID are sent as the
     * fixed literal strings written below, not the registered user's values.
     */
    @Override
    public OMMMsgContext requestFileNameForPDFDocs(RequestConfig config, int fileId, String language)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "97");
        if (config.isUnicodeEnabled()) {
            q.append("UNC", "1");
        }
        q.append("FDK", "2239~0~" + Integer.toString(fileId));
        q.append("FC", "1");
        q.append("L", language);
        q.append("SID", "<SESSION_ID>");
        q.append("UID", "<USER_ID>");

        logger.info("<MMDISocket> | FileNameRequest | File Name request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | FileNameRequest | File Name request request: " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-11 request like getVolumeWatchInformation, but the single argument fills both E and UE,
     * SF is fixed to VOL with SO DESC, and H, M, EC and rnd are fixed literals.
     * appendOptionalParams then appends H, M and UNC again from the config.
     */
    @Override
    public OMMMsgContext getUnusualVolumeData(RequestConfig config, String symbol)
            throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "11");
        appendMandatoryParams(q);
        if (config.isUnicodeEnabled()) {
            q.append("UNC", "1");
        } else {
            q.append("UNC", "0");
        }

        q.append("E", symbol);
        q.append("UE", symbol);
        q.append("SF", "VOL");
        q.append("EC", "0");
        q.append("M", "1");

        q.append("H", "1");
        q.append("SO", "DESC");
        q.append("rnd", "1323407341062");

        appendOptionalParams(q, config);
        logger.debug("<MMDISocket> | getUnusualVolumeData() | Unusual Volume  Data request (before encode): " + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getUnusualVolumeData() |  Unusual Volume  Data request : " + request);
        String serviceReply = this.submitGetRequest(request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-233 chart request with CT fixed at 3 and CM at 2. A non-blank exchange sends E, UE and
     * AE=1; a blank one sends only an empty E. appendOptionalParams is not called, and the request
     * goes through the config-taking GET.
     */
    @Override
    public OMMMsgContext getTheoreticalOpenChartData(RequestConfig requestConfig, String exchange,
                                                     String symbolCode, int instrumentType
            , String startDate, String endDate) throws MMDIException {
        checkIsAuthorised();

        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "233");
        appendMandatoryParams(q);
        q.append("CT", Integer.toString(3));
        q.append("CM", Integer.toString(2));

        q.append("SD", startDate);
        q.append("ED", endDate);

        if (exchange != null && exchange.trim().length() != 0) {
            try {
                q.append("E", URLEncoder.encode(exchange, "UTF-8"));
                q.append("UE", this.getUserExchanges());
                q.append("AE", "1"); // all exchanges  flag
            } catch (UnsupportedEncodingException e) {
                logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
            }
        } else {
            q.append("E", "");
        }


        try {
            q.append("S", URLEncoder.encode(symbolCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | UnsupportedEncodingException | ", e);
        }

        q.append("INS", Integer.toString(instrumentType));


        logger.info("<MMDISocket> | getTheoreticalOpenChartData | Theoretical chart Data request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | getTheoreticalOpenChartData | Theoretical chart Data request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Adds SID and UID into the caller's own map, then posts the whole map as a form to API_BASE
     * itself. No RT is added here, so the map's entries plus the session pairs are the entire
     * body. An unmodifiable map makes put throw UnsupportedOperationException.
     */
    @Override
    public OMMMsgContext uploadTheWorkspace(RequestConfig requestConfig, Map<String, String> params) throws MMDIException {
        checkIsAuthorised();
        addMandatoryParams(params);
        String serviceReply = this.submitPostRequest(requestConfig, API_BASE, params);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-704 request; workspace id and share flag go in without URL-encoding, through the
     * config-taking GET.
     */
    @Override
    public OMMMsgContext shareTheWorkspace(RequestConfig requestConfig, String workspaceId, String share) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "704");
        appendMandatoryParams(q);
        q.append("WORKSPACE_ID", workspaceId);
        q.append("SHARE", share);

        logger.info("<MMDISocket> | shareTheWorkspace | Share workspace request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | shareTheWorkspace | Share workspace request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-703 fetch of one workspace by its id, through the config-taking GET.
     */
    @Override
    public OMMMsgContext downloadTheWorkspace(RequestConfig requestConfig, String workspaceId) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "703");
        appendMandatoryParams(q);
        q.append("WORKSPACE_ID", workspaceId);

        logger.info("<MMDISocket> | downloadTheWorkspace | download workspace request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | downloadTheWorkspace | download workspace request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-702 listing. STATUS and WORKSPACE_ID are optional filters, added only when non-blank.
     */
    @Override
    public OMMMsgContext listTheWorkspace(RequestConfig requestConfig, String status, String workspaceId) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "702");
        appendMandatoryParams(q);
        if (status != null && status.trim().length() > 0) {
            q.append("STATUS", status);
        }
        if (workspaceId != null && workspaceId.trim().length() > 0) {
            q.append("WORKSPACE_ID", workspaceId);
        }

        logger.info("<MMDISocket> | listTheWorkspace | get the list of workspace request: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | listTheWorkspace | get the list of workspace request: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Type-705 user search. SK is appended before the session pairs and is not URL-encoded here.
     */
    @Override
    public OMMMsgContext searchUserForWS(RequestConfig requestConfig, String searchKey) throws MMDIException {
        checkIsAuthorised();
        QueryString q = new QueryString();
        if (requestConfig.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.append("RT", "705");
        q.append("SK", searchKey);
        appendMandatoryParams(q);

        logger.info("<MMDISocket> | searchUserForWS | search user for workspace sharing: " +
                "(before encode)" + API_BASE + q.toString());
        String request = API_BASE + q.toString();
        logger.debug("<MMDISocket> | searchUserForWS | search user for workspace sharing: " + request);
        String serviceReply = this.submitGetRequest(requestConfig, request);
        return getOMMContext(serviceReply);
    }


    //Get IPO company list
    @Override
    public OMMMsgContext getIPOCompanyList(RequestConfig config, String exchange) throws MMDIException {

        // No authentication check. Pairs are added with appendIR, starting with IR=IR, and the URL
        // is built on irAPI instead of API_BASE. The item key "EXCHANGE:" plus exchange is
        // URL-encoded, so "X" gives "EXCHANGE%3AX". Optional params and then mandatory params are
        // added last, in that order.
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.appendIR("IR", "IR");

        q.appendIR("RT", "30");
        q.appendIR("SCDT", "IPOCMP");
        String itemKey = "EXCHANGE:" + exchange;
        try {
            q.appendIR("ITK", URLEncoder.encode(itemKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        appendOptionalParams(q, config);
        appendMandatoryParams(q);
        logger.info("<MMDISocket> | getIPOCompanyList | get IPO company list: " +
                "(before encode)" + irAPI + q.toString());
        String request = irAPI + q.toString();
        logger.debug("<MMDISocket> | getIPOCompanyList | get IPO company list: " + request);
        String serviceReply = this.submitGetRequest(config, request);
        return getOMMContext(serviceReply);
    }

    //Get IPO data
    @Override
    public OMMMsgContext getIPOData(RequestConfig config, String StartDate, String EndDate, int companyId, String exchange, String status, int ipoSubscriptionType) throws MMDIException {

        // Like getIPOCompanyList, but with SCDT "IPO,IPOSTAT" and a range query SQ of the form
        // ANNOUNCE_DATE:[start TO end], URL-encoded so its spaces become '+'.
        QueryString q = new QueryString();
        if (config.isEncodingEnabled()) {
            q.enableEncoding();
        }
        q.appendIR("IR", "IR");

        q.appendIR("RT", "30");
        q.appendIR("SCDT", "IPO,IPOSTAT");
        q.appendIR("FC", "1");
        q.appendIR("IFC", "1");
        q.appendIR("SO", "DESC");
        q.appendIR("PI", "IPOSTAT");
        q.appendIR("SF", "ANNOUNCE_DATE");
        try {
            String sq = "ANNOUNCE_DATE:[" + StartDate + " TO " + EndDate + "]";
            q.appendIR("SQ", URLEncoder.encode(sq, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }

        // Example: exchange "X", status "S", subscription type 1 and companyId 0 give
        // "EXCHANGE:X,STATUS:S,IPO_SUBSCRIPTION_TYPE:1". COMPANY_ID is added only for a positive
        // id.
        String itemKey = "EXCHANGE:" + exchange + ",STATUS:" + status + ",IPO_SUBSCRIPTION_TYPE:" + ipoSubscriptionType;

        if (companyId > 0) {
            itemKey = itemKey + ",COMPANY_ID:" + companyId;
        }
        try {
            q.appendIR("ITK", URLEncoder.encode(itemKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("<MMDISocket> | ContentDataConnection | UnsupportedEncodingException.");
        }
        appendOptionalParams(q, config);
        appendMandatoryParams(q);
        logger.info("<MMDISocket> | getIPOData | get IPO Data list: " +
                "(before encode)" + irAPI + q.toString());
        String request = irAPI + q.toString();
        logger.debug("<MMDISocket> | getIPOData | get IPO Data list: " + request);
        String serviceReply = this.submitGetRequest(config, request);
        return getOMMContext(serviceReply);
    }

    /**
     * Posts the body to the scan URL from Settings through the form overload that throws no
     * MMDIException, so a failed post yields a context with a null raw buffer. No authentication
     * check is made.
     */
    @Override
    public OMMMsgContext getTechSrnData(RequestConfig requestConfig, String body) throws MMDIException {
        String url = Settings.getScanURL();

        String serviceReply = this.submitPostRequest(requestConfig, url, body);
        DFNLogger.log(ContentDataConnection.class, "getTechSrnData | url | " + url);
        DFNLogger.log(ContentDataConnection.class, "getTechSrnData | serviceReply | " + serviceReply);

        return getOMMContext(serviceReply);
    }

    /**
     * Posts the JSON object to the renew URL from Settings. getPkgData, getValidateCardData,
     * getRechargeCardData and getRenewAccount do exactly the same against the same URL, so the
     * JSON content alone tells the requests apart. None of these methods checks authentication.
     */
    @Override
    public OMMMsgContext getRenewData(RequestConfig requestConfig, JSONObject jsonObject) throws MMDIException {
        String url = Settings.getRenewUrl();
        return getOMMContext(this.submitPostRequest(requestConfig, url, jsonObject));
    }

    @Override
    public OMMMsgContext getPkgData(RequestConfig requestConfig, JSONObject jsonObject) throws MMDIException {
        String url = Settings.getRenewUrl();
        return getOMMContext(this.submitPostRequest(requestConfig, url, jsonObject));
    }

    @Override
    public OMMMsgContext getValidateCardData(RequestConfig requestConfig, JSONObject jsonObject) throws MMDIException {
        String url = Settings.getRenewUrl();
        return getOMMContext(this.submitPostRequest(requestConfig, url, jsonObject));
    }

    @Override
    public OMMMsgContext getRechargeCardData(RequestConfig requestConfig, JSONObject jsonObject) throws MMDIException {
        String url = Settings.getRenewUrl();
        return getOMMContext(this.submitPostRequest(requestConfig, url, jsonObject));
    }

    @Override
    public OMMMsgContext getRenewAccount(RequestConfig requestConfig, JSONObject jsonObject) throws MMDIException {
        String url = Settings.getRenewUrl();
        return getOMMContext(this.submitPostRequest(requestConfig, url, jsonObject));
    }
}
