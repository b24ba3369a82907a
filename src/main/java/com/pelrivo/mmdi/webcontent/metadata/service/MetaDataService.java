/*
 * Fetches metadata files from a configured base URL. Each request method starts a query with its
 * own RT value, adds the session, user and exchange identity from EntitlementManager, adds the
 * options from RequestConfig, and then sends the whole URL through submitGetRequest. Connections
 * go directly or, when a proxy host and a positive port were given, through an HTTP proxy that can
 * answer authentication challenges. GET replies are decoded from gzip when the server says so.
 * Failed GETs are reported through ErrorSender before the exception is rethrown. The read timeout
 * is a static field, so every instance shares it.
 */
package com.pelrivo.mmdi.webcontent.metadata.service;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SDKConfigurations;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.ErrorSender;
import com.pelrivo.mmdi.webcontent.QueryString;
import com.pelrivo.mmdi.webcontent.RequestConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class MetaDataService implements IMetaDataService {
    /**
     * Prefix for every request URL. Each request method appends the query string directly to it.
     */
    private String API_BASE = "";
    /**
     * Static, but written by the instance setter, so building any instance resets the timeout for
     * all instances. -1 means no timeout is set on connections.
     */
    private static int readTimeout = -1;
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private static String USER_AGENT = "Mozilla/5.0";
    private String proxyHost, proxyUser, proxyPassword;
    private int proxyPort;
    /**
     * Written only in submitGetRequest, and only while the httpSSLTradeCertificate system property
     * is present, so it keeps the last value read from that property.
     */
    private boolean httpSSLTradeCertificate;

    public MetaDataService() {
        try {
            SDKConfigurations sdkConfigurations = SDKConfigurations.getSharedInstance();
            // IllegalArgumentException is not caught by the IOException handler below, so a
            // missing content server URL makes construction fail.
            if (sdkConfigurations.getContentServerURL() == null) {
                throw new IllegalArgumentException("<MMDISocket> | <MetaDataService> | Content server URL not found. Halting operations...");
            }
            // The metadata service URL is preferred, and the content server URL is the fallback.
            API_BASE = sdkConfigurations.getMetaDataServiceURL() == null ? sdkConfigurations.getContentServerURL() : sdkConfigurations.getMetaDataServiceURL();
        } catch (IOException e) {
            logger.error("<MMDISocket> | <MetaDataService> | Content server URL not found. Halting operations...");
        }
        setReadTimout(IConstants.SDK_CONFIG.URL_SO_TIMEOUT);
    }

    public MetaDataService(String proxyHost, int proxyPort) {
        this();
        // A port of 0 passes this check, but both submit methods use the proxy only when the port
        // is greater than 0, so port 0 leads to direct connections.
        if (proxyHost != null && !proxyHost.trim().isEmpty() && proxyPort >= 0) {
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
        } else {
            logger.error("<MMDISocket> | MetaDataService | Proxy host or port is invalid.");
            throw new IllegalArgumentException("<MMDISocket> | MetaDataService | Proxy host or port is invalid.");
        }
    }

    public MetaDataService(String proxyHost, int proxyPort, String proxyUserName, String proxyPassword) {
        this(proxyHost, proxyPort);
        // Credentials are stored when either the user name or the password is non-blank; otherwise
        // both stay null. Stored ones answer the proxy's authentication requests.
        if ((proxyUserName != null && !proxyUserName.trim().equalsIgnoreCase("")) || (proxyPassword != null && !proxyPassword.trim().equalsIgnoreCase(""))) {
            proxyUser = proxyUserName;
            this.proxyPassword = proxyPassword;
        }
    }

    /**
     * Installs a per-connection authenticator only when a credential was stored. The authenticator
     * replies only to proxy challenges and returns null for challenges from the target server. A
     * missing user name or password is sent as empty.
     */
    private void setProxyAuthenticator(HttpURLConnection cn) {
        if (proxyUser != null || proxyPassword != null) {
            cn.setAuthenticator(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return getRequestorType() != RequestorType.PROXY ? null
                            : new PasswordAuthentication(proxyUser == null ? "" : proxyUser, proxyPassword == null ? new char[0] : proxyPassword.toCharArray());
                }
            });
        }
    }

    /**
     * Passing true to both helpers leaves out UE and SRC for this request type. MOD lists the
     * several sections wanted from the single reply.
     */
    @Override
    public String requestSystemMetaFile(RequestConfig requestConfig) throws Exception {
        QueryString queryStr = new QueryString();
        queryStr.append("RT", "301");
        appendMandatoryParams(queryStr, true);
        appendOptionalParams(queryStr, requestConfig, true);
        queryStr.append("MOD", "VRS,RD,CD,TZD,DLS_TZ,CCT,CSCT,MENU,NCSCT,CSCM,CNT,IND,PD,FTM,LN,NWSP,DCON");

        logger.debug("<MMDISocket> | requestSystemMetaFile | systemMetaFileRequest: (before encode)" + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();

        logger.debug("<MMDISocket> | requestSystemMetaFile | systemMetaFileRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    /**
     * Uses the default helpers, so UE and SRC are included, and adds OPTF through appendTSParams.
     */
    @Override
    public String requestSourceMetaFile(RequestConfig requestConfig) throws Exception {

        QueryString queryStr = new QueryString();
        queryStr.append("RT", "302");
        appendMandatoryParams(queryStr);
        appendOptionalParams(queryStr, requestConfig);

        appendTSParams(queryStr);

        logger.debug("<MMDISocket> | requestSourceMetaFile | sourceMetaFileRequest: (before encode)" + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();
        logger.debug("<MMDISocket> | requestSourceMetaFile | sourceMetaFileRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    /**
     * Like requestSystemMetaFile, this leaves out UE and SRC by passing true to both helpers, but
     * it sends no MOD list.
     */
    @Override
    public String requestDictionaryMetaFile(RequestConfig requestConfig) throws Exception {

        QueryString queryStr = new QueryString();
        queryStr.append("RT", "300");
        appendMandatoryParams(queryStr, true);
        appendOptionalParams(queryStr, requestConfig, true);
        logger.debug("<MMDISocket> | requestDictionaryMetaFile | dictionaryMetaFileRequest: (before encode)" + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();

        logger.debug("<MMDISocket> | requestDictionaryMetaFile | dictionaryMetaFileRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    @Override
    public String requestWatchlistMetaFile(RequestConfig requestConfig) throws Exception {

        QueryString queryStr = new QueryString();
        queryStr.append("RT", "303");
        appendMandatoryParams(queryStr);
        appendOptionalParams(queryStr, requestConfig);

        logger.debug("<MMDISocket> | requestWatchlistMetaFile | watchlistMetaFileRequest: (before encode)" + API_BASE + queryStr.toString());

        // AS is appended after the first debug log, so only the second log line shows it.
        queryStr.append("AS", "1");
        String URL = API_BASE + queryStr.toString();
        logger.debug("<MMDISocket> | requestWatchlistMetaFile | watchlistMetaFileRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    /**
     * Uses the same RT value as getAllMetaFileVersions but adds no exchange list that depends on
     * the mode.
     */
    @Override
    public String requestMetaFileVersion(RequestConfig requestConfig) throws Exception {

        QueryString queryStr = new QueryString();
        queryStr.append("RT", "304");
        appendMandatoryParams(queryStr);
        appendOptionalParams(queryStr, requestConfig);

        logger.debug("<MMDISocket> | requestMetaFileVersion | versionRequest: (before encode)" + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();

        logger.debug("<MMDISocket> | requestMetaFileVersion | versionRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    @Override
    public String requestStructMetaFile(RequestConfig requestConfig) throws Exception {

        QueryString queryStr = new QueryString();
        queryStr.append("RT", "305");
        appendMandatoryParams(queryStr);
        appendOptionalParams(queryStr, requestConfig);

        logger.debug("<MMDISocket> | requestStructMetaFile | structMetaFileRequest: (before encode) " + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();

        logger.debug("<MMDISocket> | requestStructMetaFile | structMetaFileRequest: " + URL);
        return submitGetRequest(URL, true);
    }

    /**
     * requestConfig and its metadata mode must both be non-null here; otherwise the mode
     * comparison throws NullPointerException.
     */
    @Override
    public String getAllMetaFileVersions(RequestConfig requestConfig) throws Exception {
        QueryString queryStr = new QueryString();
        queryStr.append("RT", "304");
        appendMandatoryParams(queryStr);
        appendOptionalParams(queryStr, requestConfig);

        if (requestConfig.getMetaDataMode().equalsIgnoreCase("SRC")) {
            // The parameter name is the mode value itself. It can sit alongside the SRC that
            // appendOptionalParams adds when a source exchange is set.
            queryStr.append(requestConfig.getMetaDataMode(), getUserExchanges());
        }

        logger.debug("<MMDISocket> | getAllMetaFileVersions | MetaFileVersionsRequest:(before encode) " + API_BASE + queryStr.toString());

        String URL = API_BASE + queryStr.toString();
        logger.debug("<MMDISocket> | getAllMetaFileVersions | MetaFileVersionsRequest: " + URL);
        return submitGetRequest(URL, true);
    }


    private void appendMandatoryParams(QueryString queryStr) {
        appendMandatoryParams(queryStr, false);
    }

    /**
     * Appends SID and UID, then UE unless skipUE is true. When a lookup fails, a warning is logged
     * and a fixed value is used, so request building goes on without entitlement data.
     */
    private void appendMandatoryParams(QueryString queryStr, boolean skipUE) {
        String sID = null;
        try {
            sID = EntitlementManager.getInstance().getRegisteredUser().getSessionId();
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: SessionID retrival failed: " + e);
            sID = "aa";
        }
        // A null session id becomes "*" only when Settings allows metafile downloading; otherwise
        // null is passed to the query.
        if (sID == null && Settings.isALLOW_METAFILE_DOWNLOADING()) {
            sID = "*";
        }
        queryStr.append("SID", sID);

        String uID = null;
        try {
            uID = String.valueOf(EntitlementManager.getInstance().getRegisteredUser().getUserId());
        } catch (Exception e) {
            logger.warn("EntitlementManager is not populated with required data: userID retrival failed: " + e);
            uID = "123";
        }
        queryStr.append("UID", uID);

        if (!skipUE) {
            try {
                String ue = getUserExchanges();
                queryStr.append("UE", ue);
            } catch (Exception e) {
                logger.warn("EntitlementManager is not populated with required data: UserExchanges (UE) retrival failed: " + e);
                queryStr.append("UE", "");
            }
        }
    }

    private void appendOptionalParams(QueryString queryStr, RequestConfig requestConfig) {
        appendOptionalParams(queryStr, requestConfig, false);
    }

    /**
     * A null requestConfig appends nothing. H, UNC and M are each sent as 1 or 0 from the matching
     * flag. MODE and PD are added only when the mode is non-null and the product type is not -1.
     */
    private void appendOptionalParams(QueryString queryStr, RequestConfig requestConfig, boolean skipSRC) {
        if (requestConfig != null) {
            queryStr.append("PGI", String.valueOf(requestConfig.getPageIndex()));
            queryStr.append("PGS", String.valueOf(requestConfig.getPageSize()));

            queryStr.append("L", requestConfig.getLanguage());

            if (requestConfig.isHeaderRequired()) {
                queryStr.append("H", "1");
            } else {
                queryStr.append("H", "0");
            }

            if (requestConfig.isUnicodeEnabled()) {
                queryStr.append("UNC", "1");
            } else {
                queryStr.append("UNC", "0");
            }

            if (requestConfig.isMetaDataRequired()) {
                queryStr.append("M", "1");
            } else {
                queryStr.append("M", "0");
            }

            // The source exchange is URL-encoded before it is appended. If UTF-8 encoding fails,
            // SRC is silently left out.
            String src = requestConfig.getSourceExchange();
            if (src != null && !skipSRC) {
                try {
                    src = URLEncoder.encode(requestConfig.getSourceExchange(), "UTF-8");
                    queryStr.append("SRC", src);
                } catch (UnsupportedEncodingException e) {
                }
            }

            if (requestConfig.getMetaDataMode() != null) {
                queryStr.append("MODE", requestConfig.getMetaDataMode());
            }

            if (requestConfig.getProductType() != -1) {
                queryStr.append("PD", String.valueOf(requestConfig.getProductType()));
            }
        }
    }

    /**
     * Builds a comma-joined, URL-encoded list of the subscribed exchanges, leaving out SYS in any
     * letter case. For example, [TDWL, SYS, DFM] becomes "TDWL,DFM". If the subscription list is
     * null, the EXCHANGE system property is used as it is, without encoding. If that property is
     * also empty, the error is logged and an empty string is returned.
     */
    private String getUserExchanges() {
        StringBuffer exchanges = new StringBuffer();
        List<String> subscribedExchanges = EntitlementManager.getInstance().getSubscribedExchanges();

        if (subscribedExchanges != null) {
            for (String exchange : subscribedExchanges) {
                if (!exchange.equalsIgnoreCase("SYS")) {
                    try {
                        exchanges.append(URLEncoder.encode(exchange, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        DFNLogger.error(MetaDataService.class, "", e);
                    }
                    exchanges.append(",");
                }
            }

            // Every exchange is followed by a comma, so only the final comma is removed. An empty
            // or SYS-only list stays empty.
            if (exchanges.length() > 0) {
                exchanges.deleteCharAt(exchanges.length() - 1);
            }
        } else if (!SharedMethods.isNullOrEmptyString(System.getProperty("EXCHANGE"))) {
            exchanges.append(System.getProperty("EXCHANGE"));
        } else {
            String userName = EntitlementManager.getInstance().getRegisteredUser().getUserName();
            logger.error(String.format("<MMDISocket> | getUserExchanges | No exchange subscriptions found for the user '%s'", userName));
        }

        return exchanges.toString();
    }

    /**
     * Sends the URL string itself as the POST body and returns the response lines joined with
     * '\r'. Exceptions are logged and rethrown, and the connection is always disconnected in
     * finally.
     */
    @Override
    public String submitPostRequest(String urlCall) throws Exception {
        HttpURLConnection cn = null;
        DataInputStream dis = null;
        try {
            URL url = new URL(urlCall);
            if (proxyHost != null && proxyPort > 0) {
                cn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
                setProxyAuthenticator(cn);
            } else {
                cn = (HttpURLConnection) url.openConnection();
            }
            // Here 0 is passed through. For HttpURLConnection, 0 means an infinite read timeout.
            if (readTimeout != -1) {
                cn.setReadTimeout(readTimeout);
            }
            cn.setRequestMethod("POST");
            cn.setRequestProperty("Content-Type", "content/JSON");
            // The length is counted in bytes of the platform default charset, which is the same
            // encoding writeBytes sends only for ASCII text.
            cn.setRequestProperty("Content-Length", "" + Integer.toString(urlCall.getBytes().length));
            cn.setRequestProperty("Content-Language", "en-US");
            cn.setUseCaches(false);
            cn.setDoInput(true);
            cn.setDoOutput(true);
            // Send request
            DataOutputStream wr = new DataOutputStream(cn.getOutputStream());
            wr.writeBytes(urlCall);
            wr.flush();
            wr.close();

            // Read the response
            dis = new DataInputStream(cn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(dis));
            StringBuffer response = new StringBuffer();

            String input;
            while ((input = br.readLine()) != null) {
                response.append(input);
                response.append('\r');
            }
            br.close();
            return response.toString();
        } catch (MalformedURLException mue) {
            logger.error("<MMDISocket> | submitPostRequest | URL Creation failed, format error: " + mue);
            throw mue;
        } catch (IOException ioe) {
            logger.error("<MMDISocket> | submitPostRequest | IOException occurred while reading or writing data: " + ioe);
            throw ioe;
        } catch (Exception ex) {
            logger.error("<MMDISocket> | submitPostRequest | Exception in requesting webservice: " + ex);
            throw ex;
        } finally {
            if (cn != null) {
                cn.disconnect();
                cn = null;
            }
        }
    }

    @Override
    public String submitGetRequest(String urlCall, boolean retry) throws Exception {
        HttpURLConnection cn = null;
        DataInputStream dis = null;
        int statusCode = -1;
        String statusMessage = null;
        long apiStartTimeStamp = new Date().getTime();
        try {
            // Re-read on each call, so changing the property takes effect on the next request.
            if (System.getProperty("httpSSLTradeCertificate") != null) {
                httpSSLTradeCertificate = Boolean.valueOf(System.getProperty("httpSSLTradeCertificate"));
            }
            if (httpSSLTradeCertificate) {
                SharedMethods.trustOnlyCertifiedHost();
            }

            URL url = new URL(urlCall);
            if (proxyHost != null && proxyPort > 0) {
                cn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
                setProxyAuthenticator(cn);
            } else {
                cn = (HttpURLConnection) url.openConnection();
            }
            // Both -1 and 0 leave the connection's default timeout untouched.
            if (readTimeout != -1 && readTimeout != 0) {
                cn.setReadTimeout(readTimeout);
            }
            cn.setRequestMethod("GET");
            cn.setRequestProperty("User-Agent", USER_AGENT);
            cn.setRequestProperty("Content-Type", "application/json");
            cn.setRequestProperty("Content-Length", "0");
            cn.setRequestProperty("Content-Language", "en-US");
            cn.setRequestProperty("Accept-Encoding", "gzip");
            cn.setRequestProperty("HTTP-Version", "HTTP/1.1");
            // This is a JVM-wide property, so it also turns off keep-alive for other HTTP code in
            // the same process.
            System.setProperty("http.keepAlive", "false");
            cn.setRequestProperty("Connection", "close");
            cn.setUseCaches(false);

            cn.setDoInput(true);
            cn.setDoOutput(true);

            // getContentEncoding connects and sends the request, so the reply headers are known
            // before getResponseCode is read.
            String contentEncoding = cn.getContentEncoding();
            logger.debug("<WSClient> Content Encoding: " + contentEncoding);
            StringBuffer response = new StringBuffer();
            statusCode = cn.getResponseCode();
            // Only gzip is asked for and decoded. The gzip branch keeps line breaks as received, while
            // the plain branch replaces each line terminator with '\r'.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                // Reads in blocks of up to 1024 chars until read returns -1. The decoded text
                // keeps its original line breaks.
                GZIPInputStream gstream = new GZIPInputStream(new BufferedInputStream(cn.getInputStream(), 1024));
                char[] buffer = new char[1024];
                StringBuffer responseBuffer = new StringBuffer();
                int count = 0;
                BufferedReader br = new BufferedReader(new InputStreamReader(gstream));
                while ((count = br.read(buffer, 0, buffer.length)) >= 0)
                    responseBuffer.append(buffer, 0, count);

                response.append(responseBuffer);
                responseBuffer = null;
                gstream.close();
                gstream = null;
                br.close();
                br = null;
            } else {
                dis = null;
                try {
                    dis = new DataInputStream(cn.getInputStream());
                } catch (SocketTimeoutException ste) {
                    // The first read timeout triggers exactly one repeat with retry set to false.
                    // On that repeat, dis stays null and building the reader fails with a
                    // NullPointerException, which the general handler reports. Only the non-gzip
                    // branch retries.
                    if (retry) {
                        return submitGetRequest(urlCall, false);
                    }
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(dis));

                String input;
                while ((input = br.readLine()) != null) {
                    response.append(input);
                    response.append('\r');
                }
                br.close();
            }


            return response.toString();
        } catch (MalformedURLException mue) {
            logger.error("<MMDISocket> | submitGetRequest | URL Creation failed, format error: " + mue);
            throw mue;
        } catch (IOException ioe) {
            logger.error("<MMDISocket> | submitGetRequest | IOException occurred while reading or writing data: " + ioe);
            // Elapsed time is truncated to whole seconds. For example, 2500 ms is sent as 2.
            // statusCode stays -1 if the failure came before a response code was read.
            long currentTimeStamp = new Date().getTime();
            int requestResponseTime = (int) ((currentTimeStamp - apiStartTimeStamp) / 1000);

            ErrorSender.sendError(urlCall, statusCode, ioe.toString(), requestResponseTime, statusMessage, ioe);
            throw ioe;
        } catch (Exception ex) {
            logger.error("<MMDISocket> | submitGetRequest | Exception in requesting webservice: " + ex);
            long currentTimeStamp = new Date().getTime();
            int requestResponseTime = (int) ((currentTimeStamp - apiStartTimeStamp) / 1000);
            ErrorSender.sendError(urlCall, statusCode, ex.toString(), requestResponseTime, statusMessage, ex);
            throw ex;
        } finally {
            if (cn != null) {
                cn.disconnect();
                cn = null;
            }
        }
    }

    @Override
    public void setReadTimout(int readTimout) {
        // Writes the static field, so the new timeout applies to every instance.
        this.readTimeout = readTimout;
    }

    /**
     * Appends only OPTF=1, and only requestSourceMetaFile calls it.
     */
    private void appendTSParams(QueryString queryStr) {
        queryStr.append("OPTF", "1");
    }
}
