/*
 * Immutable settings for one web service call, assembled with the nested Builder and read by
 * submitRequest. The constructor copies every Builder field and the class offers only getters, so
 * a built config does not change when its Builder is reused.
 */
package com.pelrivo.mmdi.contribution;

import java.net.Proxy;

public class DCPConfig {
    private String webServiceURI;
    private DCPRequestType requestType;
    private boolean isGZipEnabled;
    private boolean useCaches;
    private String contentType;
    private int connectTimeout;
    private int readTimeout;
    private Proxy proxy;

    /**
     * The URI and request type are required through the constructor; everything else is optional.
     * Unset values keep their defaults: gzip and caching false, content type null, timeouts 0 and
     * proxy null. submitRequest reads these as form-urlencoded content, the connection's own
     * timeouts and the default proxy handling.
     */
    public static class Builder {
        private String webServiceURI;
        private DCPRequestType requestType;
        private boolean isGZipEnabled = false;
        private boolean useCaches = false;
        private String contentType;
        private int connectTimeout;
        private int readTimeout;
        private Proxy proxy;


        public Builder(String webServiceURI, DCPRequestType requestType) {
            this.webServiceURI = webServiceURI;
            this.requestType = requestType;
        }

        public Builder isGZipEnabled(boolean isGZipEnabled) {
            this.isGZipEnabled = isGZipEnabled;
            return this;
        }

        public Builder useCaches(boolean useCaches) {
            this.useCaches = useCaches;
            return this;
        }

        public Builder useContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Milliseconds, as passed to HttpURLConnection; 0 leaves the connection default untouched.
         */
        public Builder connectionTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder useProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public DCPConfig build() {
            return new DCPConfig(this);
        }
    }

    /**
     * Public, so a config can also be created straight from a Builder, with the same result as
     * build().
     */
    public DCPConfig(Builder builder) {
        this.webServiceURI = builder.webServiceURI;
        this.requestType = builder.requestType;
        this.isGZipEnabled = builder.isGZipEnabled;
        this.useCaches = builder.useCaches;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.proxy = builder.proxy;
        this.contentType = builder.contentType;
    }

    public String getWebServiceURI() {
        return webServiceURI;
    }

    public DCPRequestType getRequestType() {
        return requestType;
    }

    public boolean isGZipEnabled() {
        return isGZipEnabled;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public String getContentType() {
        return contentType;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Proxy getProxy() {
        return proxy;
    }
}
