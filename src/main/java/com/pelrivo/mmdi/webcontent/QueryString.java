package com.pelrivo.mmdi.webcontent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a query string from name value pairs.
 * When url encoding is not enabled, "&" inside values is replaced by "^:".
 */

public class QueryString {

    /**
     * String buffer
     */
    private StringBuffer query = new StringBuffer();

    /**
     * Encoding for url encoding content
     */
    private String encoding = "UTF-8";

    /**
     * Enable url encoding
     */
    private boolean encodeUrl = false;

    /**
     * Construct object with default encoding UTF-8
     */
    public QueryString() {
        this("UTF-8");
    }

    /**
     * Consctruct object with default encoding given
     *
     * @param enc Encoding
     */
    public QueryString(String enc) {
        encoding = enc;
    }

    /**
     * Enable url encoding
     */
    public void enableEncoding() {
        encodeUrl = true;
    }

    /**
     * Add a parameter to the end of the string with &
     *
     * @param name  parameter name
     * @param value parameter value
     */
    public void append(String name, String value) {
        if (query != null) {
            // "RT" is the only name appended without a leading "&". Every other name gets one,
            // even as the first pair, so a query that must not start with "&" has to begin with
            // "RT".
            if (!name.equals("RT")) {
                query.append("&");
            }
            if (encodeUrl) {
                try {
                    query.append(URLEncoder.encode(name, encoding));
                    query.append("=");
                    query.append(URLEncoder.encode(value, encoding));
                } catch (UnsupportedEncodingException uee) {
                    // An unknown charset name passed to the constructor only fails here, on the
                    // first encoded append, as an unchecked exception.
                    throw new RuntimeException("Broken VM does not support UTF-8");
                }
            } else {
                query.append(name);
                query.append("=");
                // Without URL encoding, each "&" in a value becomes "^:" so the value cannot be
                // split into extra pairs. For example, "a&b" is sent as "a^:b". Names are appended
                // unchanged.
                value = value.replace("&", "^:");
                query.append(value);
            }
        }
    }

    /**
     * Add IR parameter to the end of the string with &
     *
     * @param name  parameter name
     * @param value parameter value
     */
    public void appendIR(String name, String value) {
        if (query != null) {
            // Same rules as append, but "IR" is the name written without a leading "&".
            if (!name.equals("IR")) {
                query.append("&");
            }
            if (encodeUrl) {
                try {
                    query.append(URLEncoder.encode(name, encoding));
                    query.append("=");
                    query.append(URLEncoder.encode(value, encoding));
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Broken VM does not support UTF-8");
                }
            } else {
                query.append(name);
                query.append("=");
                value = value.replace("&", "^:");
                query.append(value);
            }
        }
    }

    /**
     * Get the query string created so far.
     *
     * @return query
     */
    public String getQuery() {
        return query.toString();
    }

    /**
     * Returns the query string created so far.
     */
    public String toString() {
        return getQuery();
    }

    /**
     * Edits the live buffer, so the change shows in later getQuery calls. Throws when index is
     * outside the current length.
     */
    public StringBuffer deleteCharAt(int index) throws StringIndexOutOfBoundsException {
        return query.deleteCharAt(index);
    }

}
