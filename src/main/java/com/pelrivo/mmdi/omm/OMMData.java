/*
 * Holds one message's header values (model, type, exchange, symbol and so on) together with its
 * raw text and a formatted frame of any type, and is carried as the payload of OMMMsgContext. It
 * is a plain mutable bean: each field has a getter and a setter with no checks, so nothing keeps
 * these values in step with the matching fields on the enclosing context. Unset numeric fields
 * keep their defaults and unset strings and the frame stay null.
 */
package com.pelrivo.mmdi.omm;

/**
 * OMMData.java
 * 
 * Encapsulates the data specific to a message
 * 
 */
public class OMMData {

	/**
	 * Attribute declarations
	 */
	private short messageModel = -1;
	/**
	 * Here and in the other short and int fields, -1 means the value was never set, and null means
	 * the same for the strings, so callers must test for these before using a value.
	 */
	private short messageType = -1;
	private String exchange = null;
	private String symbol = null;
	private String contributorCode = null;
	private int instrumentType = -1;
	private String marketCode = null;
	private String rawBuffer = null;
	/**
	 * Typed as Object, so a reader must cast it back to whatever type was stored; a cast to the
	 * wrong type fails with ClassCastException at the reader, not here.
	 */
	private Object formatedFrame = null;

	/**
	 * Defaults to false, so a payload counts as non-blank until setBlank(true) is called.
	 */
	private boolean isBlank = false;
	private int topstockType = -1;
	private String newsProvider = null;
	private String investorType = null;
	/**
	 * Unlike the other numeric fields its unset value is 0 rather than -1, so an explicitly stored
	 * 0 cannot be told apart from no value.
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

	public int getTopstockType() {
		return topstockType;
	}

	public void setTopstockType(int topstockType) {
		this.topstockType = topstockType;
	}

	public String getNewsProvider() {
		return newsProvider;
	}

	public void setNewsProvider(String newsProvider) {
		this.newsProvider = newsProvider;
	}

	public String getInvestorType() {
		return investorType;
	}

	public void setInvestorType(String investorType) {
		this.investorType = investorType;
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

	public String getRawBuffer() {
		return rawBuffer;
	}

	public void setRawBuffer(String rawBuffer) {
		this.rawBuffer = rawBuffer;
	}

	public Object getFormatedFrame() {
		return formatedFrame;
	}

	public void setFormatedFrame(Object formatedFrame) {
		this.formatedFrame = formatedFrame;
	}

	/**
	 * Tells whether the payload is blank or not
	 * @return true if the payload is blank
	 */
	public boolean isBlank() {
		return isBlank;
	}

	public void setBlank(boolean isBlank) {
		this.isBlank = isBlank;
	}

	public int getDataQuality() {
		return dataQuality;
	}

	public void setDataQuality(int dataQuality) {
		this.dataQuality = dataQuality;
	}

	
}
