/*
 * Gathers the inputs from which IOMM.getOMM builds an OMMMsg: header values matching OMMMsg's, the
 * message's OMMData payload, a decimal correction factor and a data quality value. It is a mutable
 * bean with unchecked setters, so a caller fills the fields it needs and hands the object over.
 * Unset numbers keep their defaults (-1 for most, 0 for data quality, 1 for the factor) and unset
 * objects stay null.
 */
package com.pelrivo.mmdi.omm;

/**
 * OMMMsgContext.java
 * 
 * Defines the context from which an OMMMsg is built 
 * 
 */
public class OMMMsgContext {
	
	/**
	 * Attribute declarations
	 */
	private short messageModel = -1;
	private short messageType = -1;
	private String exchange = null;
	private String symbol = null;
	private String contributorCode = null;
	private int instrumentType = -1;
	private String marketCode = null;
	/**
	 * Null until setPayload is called; the payload keeps its own copies of several header fields,
	 * which nothing here keeps equal to the context's.
	 */
	private OMMData payload = null;
	private int topStockType = -1;
	private String newsProvider = null;
	private String investorType = null;
	/**
	 * Defaults to 1, the same as OMMEntry's own divisor default, under which encoded double values
	 * decode unchanged.
	 */
	private int decimalCorrectionFactor = 1;  
	/**
	 * As in OMMData, 0 is both the default and a storable value, so the two cannot be told apart.
	 */
	private int dataQuality = 0;

	public short getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(short messageModel) {
		this.messageModel = messageModel;
	}

	public short getMessageType() {
		return messageType;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getContributorCode() {
		return contributorCode;
	}

	public void setContributorCode(String contributorCode) {
		this.contributorCode = contributorCode;
	}
	
	public int getTopStockType() {
		return topStockType;
	}
	
	public void setTopStockType(int topStockType) {
		this.topStockType = topStockType;
	}
	
	public String getNewsProvider() {
		return newsProvider;
	}
	
	public void setNewsProvider(String newsProvider) {
		this.newsProvider = newsProvider;
	}
	
	public int getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(int instrumentType) {
		this.instrumentType = instrumentType;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public OMMData getPayload() {
		return payload;
	}

	/**
	 * Stores the reference, so later changes to that OMMData are seen through getPayload.
	 */
	public void setPayload(OMMData messageData) {
		this.payload = messageData;
	}
	
	public void setDecimalCorrectionFactor(int decimalCorrectionFactor) {
		this.decimalCorrectionFactor = decimalCorrectionFactor;
	}
	
	public int getDecimalCorrectionFactor() {
		return decimalCorrectionFactor;
	}
	
	public String getInvestorType() {
		return investorType;
	}

	public void setInvestorType(String investorType) {
		this.investorType = investorType;
	}

	public int getDataQuality() {
		return dataQuality;
	}

	public void setDataQuality(int dataQuality) {
		this.dataQuality = dataQuality;
	}
}
