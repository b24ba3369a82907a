package com.pelrivo.mmdi.data.transfer;

import java.util.Objects;

/**
 * This class describes the information that are inherited by request/service
 * (e.g. fx rate, derivative profile, equity intraday, ... ) that require realtime data. 
 *
 */
public class RealTimeRequest {
	
	/**
	 * A null or -1 marks a field as unset.
	 */
	private String exchange=null;
	private String symbol=null;
	private int instrumentType=-1;
	private int informationType = -1;
	private String language=null;
	
	private String marketCode=null;
	private String contributorCode=null;
	private int chainType=-1;
	private byte viewType=-1;
	private String month=null;
	private byte windowType=-1;
	private int sortingType=-1;//initial value is kept as -1 
	
	/**
	 * Validation is not implemented; always returns 0.
	 * @param value
	 * @return 0
	 */
	public int isValid(int value){
		return 0;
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
	public int getInstrumentType() {
		return instrumentType;
	}
	/**
	 * @return the contributorCode
	 */
	public String getContributorCode() {
		return contributorCode;
	}


	/**
	 * @param contributorCode the contributorCode to set
	 */
	public void setContributorCode(String contributorCode) {
		this.contributorCode = contributorCode;
	}


	public void setInstrumentType(int instrumentType) {
		this.instrumentType = instrumentType;
	}
	public int getInformationType() {
		return informationType;
	}
	public void setInformationType(int informationType) {
		this.informationType = informationType;
	}
	
	
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	
	
	
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	public int getChainType() {
		return chainType;
	}
	public void setChainType(int chainType) {
		this.chainType = chainType;
	}
	
	
	
	
	public byte getViewType() {
		return viewType;
	}


	public void setViewType(byte viewType) {
		this.viewType = viewType;
	}


	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	
	
	
	


	/**
	 * Exchange, symbol, contributorCode and informationType must all match; null matches only null.
	 */
	@Override
	public boolean equals(Object realTimeRequest) {
		if(realTimeRequest instanceof RealTimeRequest){
			RealTimeRequest request = (RealTimeRequest) realTimeRequest;
			// a request without exchange only matches another request without exchange
			return Objects.equals(getExchange(), request.getExchange())
					&& Objects.equals(getSymbol(), request.getSymbol())
					&& Objects.equals(getContributorCode(), request.getContributorCode())
					&& getInformationType() == request.getInformationType();
		}else
			return false;
	}
	
	/**
	 * Folds exchange, symbol and contributorCode with multiplier 7 from seed 3, counting null as
	 * 0. informationType is not included. With all three null the result is 3*7*7*7 = 1029.
	 */
	@Override
	public int hashCode() {
		int hash = 3;
		try{
			hash = 7*hash+ (getExchange()==null?0:getExchange().hashCode());
			hash = 7 * hash + (getSymbol()==null?0:getSymbol().hashCode());
			hash = 7 * hash + (getContributorCode()==null?0:getContributorCode().hashCode());
		}catch(Exception e){
			
		}
		return hash;
	}
	
	public byte getWindowType() {
		return windowType;
	}
	public void setWindowType(byte windowType) {
		this.windowType = windowType;
	}
	
	public int getSortingType() {
		return sortingType;
	}
	public void setSortingType(int sortingType) {
		this.sortingType = sortingType;
	}
	
}
