/*
 * Holds a message as IOMM.getOMM returns it from an OMMMsgContext: header values mirroring the
 * context's, a status part of error code, have-more count and reference code, and the decoded
 * entries as a flat OMMFieldList, a grouped OMMNestedFieldList, or both. It is a mutable bean with
 * unchecked setters. Both list fields start null and a message may carry one, both or neither, so
 * readers must null-check each before use.
 */
package com.pelrivo.mmdi.omm;

/**
 * OMMMsg.java
 * 
 * Encapsulates the common data in the message
 * 
 */

public class OMMMsg {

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
	 * 0 is the default, so a message that never had setErrorCode called reads the same as one
	 * given 0.
	 */
	private int errorCode = 0;
	/**
	 * Kept as an int with default 0 rather than a boolean, so callers compare it against the
	 * values they stored.
	 */
	private int haveMore = 0;
	private String referenceCode = null;
	/**
	 * Null until setOmmFieldList is called.
	 */
	private OMMFieldList ommFieldList = null;
	private OMMNestedFieldList ommNestedFieldList = null;
	private int topStockType = -1;
	private String newsProvider = null;
	/**
	 * Defaults to 1, matching the default divisor OMMEntry applies to encoded doubles, under which
	 * decoded values come out unchanged.
	 */
	private int decimalCorrectionFactor = 1;
	private String investorType = null;

	public short getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(short messageModel) {
		this.messageModel = messageModel;
	}

	public short getMessageType() {
		return messageType;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}
	
	public String getReferenceCode(){
		return referenceCode;
	}
	
	public void setReferenceCode(String referenceCode){
		this.referenceCode = referenceCode;
	}
	
	public int getHaveMore(){
		return haveMore;
	}
	
	public void setHaveMore(int haveMore){
		this.haveMore = haveMore;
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

	/**
	 * Returns the stored list itself, so entries added through it show up in this message.
	 */
	public OMMFieldList getOmmFieldList() {
		return ommFieldList;
	}

	public void setOmmFieldList(OMMFieldList ommFieldList) {
		this.ommFieldList = ommFieldList;
	}
	
	/**
	 * Returns the stored object itself, so groups added through it show up in this message.
	 */
	public OMMNestedFieldList getOmmNestedFieldList() {
		return ommNestedFieldList;
	}
	
	public void setOmmNestedFieldList(OMMNestedFieldList ommNestedFieldList) {
		this.ommNestedFieldList = ommNestedFieldList;
	}
	
	public void setDecimalCorrectionFactor(int decimalCorrectionFactor) {
		this.decimalCorrectionFactor = decimalCorrectionFactor;
	}

	public String getInvestorType() {
		return investorType;
	}

	public void setInvestorType(String investorType) {
		this.investorType = investorType;
	}

	
	
	

}
