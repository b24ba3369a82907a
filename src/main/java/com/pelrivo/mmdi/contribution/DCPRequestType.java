/*
 * Lists the two HTTP methods a request may use; getRequestType supplies the exact name passed to
 * setRequestMethod.
 */
package com.pelrivo.mmdi.contribution;

public enum DCPRequestType {
    GET("GET"),
    POST("POST");

    private String requestType;

    DCPRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }
}
