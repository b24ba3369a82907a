/*
 * Mutable record of one exchange's settings: delayed and default-market flags, short and country
 * codes, real-time and content server addresses with their host names, a stock master type and two
 * version numbers. EntitlementManager.setExchangeDetails fills most fields from one
 * comma-separated frame entry, and setExchangeParameters later sets the two versions. An instance
 * may therefore be only partly filled between those calls.
 */
package com.pelrivo.mmdi.entitlement;

import java.net.InetSocketAddress;

/**
 * Contains information about exchanges
 */

public final class ExchangeDetails {
    private String exchange = null;
    private boolean isDelayed = false;
    private boolean isDefaultMarket = false;
    private String exchangeShortCode = null;
    private String countryCode = null;
    /**
     * Built from the entry's real-time host name and port; the same object is also stored in
     * Registry.INETADDR_MAP under that host name.
     */
    private InetSocketAddress realTimeIP = null;
    private InetSocketAddress contentServerIP = null;
    private String realTimeServerHostName = null;
    private String contentServerHostName = null;
    /**
     * Stays 0 until setExchangeDetails parses the tenth field of the entry.
     */
    private int stockmasterType = 0;
    /**
     * Negative infinity marks a version never received, and any parsed version compares greater
     * than it. setExchangeParameters leaves the value unchanged when the frame value does not
     * parse as a float.
     */
    private float stockMasterVersion = Float.NEGATIVE_INFINITY;
    private float exchangePropertyVersion = Float.NEGATIVE_INFINITY;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public boolean isDelayed() {
        return isDelayed;
    }

    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public boolean isDefaultMarket() {
        return isDefaultMarket;
    }

    public void setDefaultMarket(boolean defaultMarket) {
        isDefaultMarket = defaultMarket;
    }

    public String getExchangeShortCode() {
        return exchangeShortCode;
    }

    public void setExchangeShortCode(String exchangeShortCode) {
        this.exchangeShortCode = exchangeShortCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public InetSocketAddress getRealTimeIP() {
        return realTimeIP;
    }

    public void setRealTimeIP(InetSocketAddress realTimeIP) {
        this.realTimeIP = realTimeIP;
    }

    public InetSocketAddress getContentServerIP() {
        return contentServerIP;
    }

    public void setContentServerIP(InetSocketAddress contentServerIP) {
        this.contentServerIP = contentServerIP;
    }

    public String getRealTimeServerHostName() {
        return realTimeServerHostName;
    }

    public void setRealTimeServerHostName(String realTimeServerHostName) {
        this.realTimeServerHostName = realTimeServerHostName;
    }

    public String getContentServerHostName() {
        return contentServerHostName;
    }

    public void setContentServerHostName(String contentServerHostName) {
        this.contentServerHostName = contentServerHostName;
    }

    public int getStockmasterType() {
        return stockmasterType;
    }

    public void setStockmasterType(int stockmasterType) {
        this.stockmasterType = stockmasterType;
    }

    public float getStockMasterVersion() {
        return stockMasterVersion;
    }

    public void setStockMasterVersion(float stockMasterVersion) {
        this.stockMasterVersion = stockMasterVersion;
    }

    public float getExchangePropertyVersion() {
        return exchangePropertyVersion;
    }

    public void setExchangePropertyVersion(float exchangePropertyVersion) {
        this.exchangePropertyVersion = exchangePropertyVersion;
    }
}
