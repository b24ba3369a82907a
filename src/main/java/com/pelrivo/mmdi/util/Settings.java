/*
 * Holds process-wide configuration in static fields, so all callers share one copy: service URLs,
 * feature flags, the SDK authentication version and a few more URLs. Each field has a plain getter
 * and setter with no checks, so a setter's value is seen by every later read and the last write
 * wins. Strings start null, flags start false, and the authentication version starts at 6 until
 * something sets them.
 */
package com.pelrivo.mmdi.util;

import com.pelrivo.mmdi.constants.IConstants;

public class Settings {

    /**
     * These URLs stay null until their setters run, so a caller reading one must handle an
     * unconfigured service.
     */
    private static String CONTENT_SERVER_URL = null;
    private static String METADATA_SERVICE_URL = null;
    private static String HISTORYDATA_SERVICE_URL = null;
    private static boolean ALLOW_METAFILE_DOWNLOADING = false;
    private static boolean ALLOW_SYMBOL_SEARCH = false;
    private static boolean ALLOW_HISTORY_REQUEST = false;
    /**
     * ErrorSender.send reads this flag: when it is true, each reported failure is also appended to
     * a local daily log file before the remote report.
     */
    private static boolean ALLOW_READ_WRITE_SOCKET_LOG = false;
    private static boolean ENABLE_READ_WRITE_HTML5_SOCKET_LOG = false;
    /**
     * This field is public as well as having accessors, so direct assignment elsewhere changes it
     * without going through the setter.
     */
    public static short SDK_SUPPORTD_AUTHENTICATION_VERSION = 6;
    /**
     * Public like the authentication version, so it can also be changed without calling the
     * setter.
     */
    public static boolean SSL_PRICE_SOCKET_ENABLE = false;
    public static boolean DETAIL_TRADE_ENABLE = false;
    /**
     * Like the URLs above, these stay null until set.
     */
    private static String irApiUrl =null;
    private static String scanURL =null;
    private static String renewUrl = null;


    public static String getCONTENT_SERVER_URL() {
        return CONTENT_SERVER_URL;
    }

    public static void setCONTENT_SERVER_URL(String contentServer) {
        CONTENT_SERVER_URL = contentServer;
    }

    public static String getHISTORYDATA_SERVICE_URL() {
        return HISTORYDATA_SERVICE_URL;
    }

    public static void setHISTORYDATA_SERVICE_URL(String historyurl) {
        HISTORYDATA_SERVICE_URL = historyurl;
    }

    public static String getMETADATA_SERVICE_URL() {
        return METADATA_SERVICE_URL;
    }

    public static void setMETADATA_SERVICE_URL(String metadataUrl) {
        METADATA_SERVICE_URL = metadataUrl;
    }

    public static boolean isALLOW_METAFILE_DOWNLOADING() {
        return ALLOW_METAFILE_DOWNLOADING;
    }

    public static void setALLOW_METAFILE_DOWNLOADING(boolean status) {
        ALLOW_METAFILE_DOWNLOADING = status;
    }

    public static boolean isALLOW_SYMBOL_SEARCH() {
        return ALLOW_SYMBOL_SEARCH;
    }

    public static void setALLOW_SYMBOL_SEARCH(boolean status) {
        ALLOW_SYMBOL_SEARCH = status;
    }

    public static boolean isALLOW_HISTORY_REQUEST() {
        return ALLOW_HISTORY_REQUEST;
    }

    public static void setALLOW_HISTORY_REQUEST(boolean status) {
        ALLOW_HISTORY_REQUEST = status;
    }

    /**
     * No field in this class backs this setter: it assigns IConstants.USER_TYPES.PRO_NEW, changing
     * that shared value for all code that reads it.
     */
    public static void setUSER_TYPE(int type) {       
            IConstants.USER_TYPES.PRO_NEW = type;        
    }

    public static boolean isALLOW_READ_WRITE_SOCKET_LOG() {
        return ALLOW_READ_WRITE_SOCKET_LOG;
    }

    public static void setALLOW_READ_WRITE_SOCKET_LOG(boolean status) {
        ALLOW_READ_WRITE_SOCKET_LOG = status;
    }

    public static boolean isENABLE_READ_WRITE_HTML5_SOCKET_LOG() {
        return ENABLE_READ_WRITE_HTML5_SOCKET_LOG;
    }

    public static void setENABLE_READ_WRITE_HTML5_SOCKET_LOG(boolean status) {
        ENABLE_READ_WRITE_HTML5_SOCKET_LOG = status;
    }

    public static short getSDK_SUPPORTD_AUTHENTICATION_VERSION() {
        return SDK_SUPPORTD_AUTHENTICATION_VERSION;
    }
    public static void setSDK_SUPPORTD_AUTHENTICATION_VERSION(short authVersion) {
         SDK_SUPPORTD_AUTHENTICATION_VERSION= authVersion;
    }

    public static boolean isSSL_PRICE_SOCKET_ENABLE() {
        return SSL_PRICE_SOCKET_ENABLE;
    }

    public static void setSSL_PRICE_SOCKET_ENABLE(boolean enablePriceSSlSocket) {
        SSL_PRICE_SOCKET_ENABLE = enablePriceSSlSocket;

    }

    public static boolean isDETAIL_TRADE_ENABLE() {
        return DETAIL_TRADE_ENABLE;
    }

    public static void setDETAIL_TRADE_ENABLE(boolean detailTrade) {
        DETAIL_TRADE_ENABLE = detailTrade;
    }

    public static String getIrApiUrl() {
        return irApiUrl;
    }

    public static void setIrApiUrl(String irUrl) {
        irApiUrl = irUrl;
    }

    public static String getScanURL() {
        return scanURL;
    }

    public static void setScanURL(String scannerUrl) {
        scanURL = scannerUrl;
    }

    public static String getRenewUrl() {
        return renewUrl;
    }

    /**
     * The parameter has the same name as the field, so the class name is needed to reach the
     * static field.
     */
    public static void setRenewUrl(String renewUrl) {
        Settings.renewUrl = renewUrl;
    }
    
}
