/*
 * Describes a connection change for a ConnectionListener. One constructor records a failure as a
 * Throwable and the other records a host name with a primary flag. The exchange list is filled
 * only through its setter, and every field stays mutable through plain getters and setters.
 */
package com.pelrivo.mmdi.connection;

import java.util.List;

public class ConnectionEvent {
    
    private String host;
    private boolean isPrimary;
    /**
     * Raw List, so the element type is not fixed here.
     */
    private List exchangeList;
    private Throwable exception;

    public ConnectionEvent(Throwable exception) {
        this.exception = exception;
    }

    public ConnectionEvent(String host, boolean isPrimary) {
        this.host = host;
        this.isPrimary = isPrimary;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public List getExchangeList() {
        return exchangeList;
    }

    public void setExchangeList(List exchangeList) {
        this.exchangeList = exchangeList;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
