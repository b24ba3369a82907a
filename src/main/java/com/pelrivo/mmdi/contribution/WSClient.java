/*
 * Sends HTTP requests to a web service and wraps each response body, as raw text, in an OMMData
 * payload inside an OMMMsgContext marked as a contribution web service response. submitRequest
 * configures the connection entirely from a DCPConfig, encodes the parameter map through
 * processParameters, optionally gzips the body or reads a gzipped reply, and reports failures to
 * ErrorSender before rethrowing. postToWS and getToWS instead use the url field and the static
 * readTimeout, so overrideURL and setReadTimout must be called first. submitRequest also
 * overwrites url, and those two then reuse it. Each call opens and disconnects its own connection.
 */
package com.pelrivo.mmdi.contribution;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.omm.OMMData;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.webcontent.ErrorSender;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WSClient implements IWSClient {

    /**
     * Last URL set by submitRequest or overrideURL; postToWS and getToWS send to whatever is
     * stored here.
     */
    private String url;
    /**
     * Static, so setReadTimout on any instance changes every WSClient. A value of -1 means unset
     * and leaves the connection default. submitRequest ignores this field and uses the config
     * timeout instead.
     */
    private static int readTimeout = -1;
    private static String USER_AGENT = "Mozilla/5.0";
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    /**
     * The whole body is read into one string before finally closes the connection. On failure
     * nothing is returned and the exception is rethrown after logging. IOException and other
     * exceptions are also sent to ErrorSender with the status code and elapsed seconds.
     */
    @Override
    public OMMMsgContext submitRequest(DCPConfig requestConfig, Map<String, String> parameterMap, boolean compressRequest ) throws Exception {
        this.url = requestConfig.getWebServiceURI();

        HttpURLConnection urlConnection = null;
        String customerResponse = null;
        // Stays -1 when the failure happens before a response code is received.
        int statusCode = -1;
        StringBuilder response = new StringBuilder();

        String paramString = processParameters(parameterMap);
        // Start time for the response time, in whole seconds, that is reported to ErrorSender on
        // failure.
        long start = new Date().getTime();
        boolean isGet = requestConfig.getRequestType() == DCPRequestType.GET;
        try {
            // For GET, the encoded parameters are appended to the URI with no separator, so the
            // configured URI must already end with one. Other methods send the parameters as the
            // body.
            final URL urlObj = new URL(isGet ? this.url + paramString : this.url);

            logger.info("<MMDISocket> | postToWS | URL Creation , format: " + this.url.toString() + paramString);
            if (requestConfig.getProxy() == null)
                urlConnection = (HttpURLConnection) urlObj.openConnection();
            else
                urlConnection = (HttpURLConnection) urlObj.openConnection(requestConfig.getProxy());

            // A zero timeout in the config means unset, so the connection keeps its own default.
            if (requestConfig.getReadTimeout() != 0)
                urlConnection.setReadTimeout(requestConfig.getReadTimeout());

            if (requestConfig.getConnectTimeout() != 0)
                urlConnection.setConnectTimeout(requestConfig.getConnectTimeout());

            urlConnection.setUseCaches(requestConfig.isUseCaches());
            urlConnection.setRequestMethod(requestConfig.getRequestType().getRequestType());

            // Without a configured type, form-urlencoded is used, which matches the key=value
            // pairs joined by '&' that processParameters builds.
            if (requestConfig.getContentType() != null)
                urlConnection.setRequestProperty("Content-Type", requestConfig.getContentType());
            else
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            urlConnection.setRequestProperty("User-Agent", USER_AGENT);
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Language", "en-US");

            if (requestConfig.isGZipEnabled())
                urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

            // This header is set whenever compressRequest is true, but the body is compressed only
            // for non-GET requests, since a GET has no body.
            if (compressRequest) {
                urlConnection.setRequestProperty("Content-Encoding", "gzip");
            }

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(!isGet);
            urlConnection.connect();

            /*Write parameters to stream; a GET carries them in the URL*/
            if (!isGet && compressRequest) {
                GZIPOutputStream gzip = new GZIPOutputStream(urlConnection.getOutputStream());
                gzip.write(paramString.getBytes());
                gzip.flush();
                // Closing the gzip stream writes the gzip trailer; flush alone would leave the
                // body incomplete.
                gzip.close();
            } else if (!isGet) {
                DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
                writer.write(paramString.getBytes());
                writer.flush();
                writer.close();
            }

            /*Check Content encoding type is GZIP or not*/
            String contentEncoding = urlConnection.getContentEncoding();
            logger.debug("<WSClient> Content Encoding: " + contentEncoding);

            // The status code is read before the body, so that when getInputStream throws on an
            // error status the IOException handler can still report the code.
            statusCode = urlConnection.getResponseCode();
            // Only a gzip Content-Encoding is decompressed here; anything else goes to the
            // plain-text branch.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                /*Receive response as gzip*/
                GZIPInputStream in = new GZIPInputStream(new BufferedInputStream(urlConnection.getInputStream(), 1024));
                StringBuffer decompressed = new StringBuffer();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                char[] buffer = new char[1024];
                int n = 0;
                // Reads in chunks of 1024 chars, keeping line breaks as sent.
                while (-1 != (n = bf.read(buffer, 0, buffer.length))) {
                    decompressed.append(buffer, 0, n);
                }
                response.append(decompressed);
                in.close();
                bf.close();
            } else {
                /*Receive response as string*/
                DataInputStream reader = new DataInputStream(urlConnection.getInputStream());
                BufferedReader reader2 = new BufferedReader(new InputStreamReader(reader));
                String lines = "";
                // readLine drops each line terminator and '\r' is appended in its place, so a body
                // of a, newline, b, newline becomes a\rb\r.
                while ((lines = reader2.readLine()) != null) {
                    response.append(lines);
                    response.append('\r');
                }
                reader2.close();
            }
            customerResponse = response.toString();
        } catch (MalformedURLException e) {
            logger.error("<MMDISocket> | postToWS | URL Creation failed, format error: " + e);
            throw e;
        } catch (IOException e) {
            logger.error("<MMDISocket> | postToWS | IOException occurred while reading or writing data: " + e);
            int serviceResponseTime = (int) ((new Date().getTime() - start) / 1000);
            // customerResponse is still null here, since it is set only after the whole body has
            // been read.
            ErrorSender.sendError(url, statusCode, e.toString(), serviceResponseTime, customerResponse, e);
            throw e;
        } catch (Exception e) {
            logger.error("<MMDISocket> | postToWS | Exception in requesting webservice: " + e);
            int serviceResponseTime = (int) ((new Date().getTime() - start) / 1000);
            ErrorSender.sendError(url, statusCode, e.toString(), serviceResponseTime, customerResponse, e);
            throw e;
        } finally {
            // Disconnect runs on success and on failure alike.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        // The context and its payload both get the same message model and message type, and the
        // body text goes in as the raw buffer.
        OMMMsgContext context = new OMMMsgContext();
        OMMData data = null;
        context.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        context.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        data = new OMMData();
        data.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        data.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        data.setRawBuffer(customerResponse);

        context.setPayload(data);
        return context;
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order. Values are
     * URL-encoded as UTF-8 but keys are not, and a null value leaves just key=. A map of a to "x
     * y" and b to null gives a=x+y&b=, and an empty map gives an empty string.
     */
    private String processParameters(Map<String, String> parameterMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            sb.append("&");

        }
        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Sends the whole msgData, URL-encoded, as a POST body to the stored url and returns the
     * response read line by line as in submitRequest. Failures are logged and rethrown without
     * reaching ErrorSender.
     */
    @Override
    public OMMMsgContext postToWS(String msgData) throws Exception {

        HttpURLConnection urlConnection = null;
        try {
            final URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // -1 means setReadTimout was never called.
            if (readTimeout != -1)
                urlConnection.setReadTimeout(readTimeout);

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "content/JSON");
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(msgData.getBytes().length));
            urlConnection.setRequestProperty("Content-Language", "en-US");
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
            writer.writeBytes(URLEncoder.encode(msgData, "UTF-8"));
            writer.flush();
            writer.close();

            //Receive response as string
            DataInputStream reader = new DataInputStream(urlConnection.getInputStream());
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(reader));

            String lines = "";
            StringBuffer response = new StringBuffer();
            while ((lines = reader2.readLine()) != null) {
                response.append(lines);
                response.append('\r');
            }
            reader2.close();
            // msgData is reused to hold the response, which becomes the raw buffer below.
            msgData = response.toString();

        } catch (MalformedURLException e) {
            logger.error("<MMDISocket> | postToWS | URL Creation failed, format error: " + e);
            throw e;
        } catch (IOException e) {
            logger.error("<MMDISocket> | postToWS | IOException occurred while reading or writing data: " + e);
            throw e;
        } catch (Exception e) {
            logger.error("<MMDISocket> | postToWS | Exception in requesting webservice: " + e);
            throw e;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        OMMMsgContext context = new OMMMsgContext();
        OMMData data = null;

        context.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        context.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);

        data = new OMMData();
        data.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        data.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        data.setRawBuffer(msgData);

        context.setPayload(data);

        return context;
    }

    /**
     * Appends msgData, URL-encoded, directly onto the stored url and issues a GET with no body.
     * getInputStream opens the connection, since connect() is not called first. The response is
     * collected and wrapped the same way as in postToWS.
     */
    @Override
    public OMMMsgContext getToWS(String msgData) throws Exception {

        HttpURLConnection urlConnection = null;
        try {
            final URL urlObj = new URL(url + URLEncoder.encode(msgData, "UTF-8"));
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            if (readTimeout != -1)
                urlConnection.setReadTimeout(readTimeout);

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "content/JSON");
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(msgData.getBytes().length));
            urlConnection.setRequestProperty("Content-Language", "en-US");
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);

            //Receive response as string
            DataInputStream reader = new DataInputStream(urlConnection.getInputStream());
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(reader));

            String lines = "";
            StringBuffer response = new StringBuffer();
            while ((lines = reader2.readLine()) != null) {
                response.append(lines);
                response.append('\r');
            }
            reader2.close();
            msgData = response.toString();

        } catch (MalformedURLException e) {
            logger.error("<MMDISocket> | getToWS | URL Creation failed, format error: " + e);
            throw e;
        } catch (IOException e) {
            logger.error("<MMDISocket> | getToWS | IOException occurred while reading or writing data: " + e);
            throw e;
        } catch (Exception e) {
            logger.error("<MMDISocket> | getToWS | Exception in requesting webservice: " + e);
            throw e;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        OMMMsgContext context = new OMMMsgContext();
        OMMData data = null;

        context.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        context.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);

        data = new OMMData();
        data.setMessageModel((short) IConstants.RESPONSE_OMM_MODEL.RESPONSE_CONTRIBUTION_MESSAGE_MODEL);
        data.setMessageType(IConstants.OMM_MESSAGE_TYPE.RESPONSE_TYPE_WEBSERVICE);
        data.setRawBuffer(msgData);

        context.setPayload(data);

        return context;
    }

    /**
     * Replaces the URL used by postToWS and getToWS until the next call here or to submitRequest.
     */
    @Override
    public void overrideURL(String URL) {
        url = URL;
    }

    /**
     * Writes the static field, so the timeout applies to every instance.
     */
    @Override
    public void setReadTimout(int timout) {
        readTimeout = timout;
    }
}
