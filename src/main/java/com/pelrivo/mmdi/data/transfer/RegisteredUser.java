/*
 * Holds one client's login state and permissions. Plain getters and setters carry authentication,
 * session, compression and server-address values. The add methods build up exchange and
 * window-type permissions: addExchangeWindowTypeList updates exchangeList, exchangeWindowTypeList,
 * allWindowType and the comma-joined userExchangeList together, while addSysWindowTypeList turns
 * window types into DCP access levels that getDCPAccessLevel reads. Apart from getDCPAccessLevel,
 * the collection getters return the live fields, so callers share and can change this object's
 * state.
 */
package com.pelrivo.mmdi.data.transfer;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.DCPUserType;
import com.pelrivo.mmdi.constants.SharedMethods;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a web client data object,is not a thread object.
 * It contains required information about the registered user.
 */
public class RegisteredUser implements Serializable {

	/**
	 * Static, so all users share one logger and it is not part of the serialized state.
	 */
	private static DFNLogger logger = DFNLogger.getSharedInstance();
	/**
	 * This user's exchanges, comma-separated, in the order addExchangeWindowTypeList first saw them.
	 */
	private String userExchangeList="";
	/**
	 * Elements are boxed Integers from addSysWindowTypeList, so contains checks need an Integer,
	 * not a String or Long.
	 */
	HashSet<Object> sysWindowTypeList = new HashSet<Object>(2);
	HashSet<Object> globalWindowTypeList = new HashSet<Object>(2);
	/**
	 * Maps each window type to every exchange reported with it, in call order; repeats and
	 * negative types are kept.
	 */
	Hashtable<Integer, ArrayList<String>> allWindowType = new Hashtable<Integer, ArrayList<String>>();

	/**
	 * Filled only through addDCPUserTypeList; being a set, a level granted by repeated window
	 * types appears once.
	 */
	HashSet<DCPUserType> DCPUserTypeList = new HashSet<DCPUserType>(2);
	List<String> exchangeList = new ArrayList<String>(10);
	/**
	 * Keyed by exchange; each list holds only the non-negative window types, so an exchange
	 * reported only with a negative type maps to an empty list.
	 */
	Hashtable<String,List<Integer>> exchangeWindowTypeList = new Hashtable<String,List<Integer>>(2);

	private boolean isAuthenticated = false;
	/**
	 * Fields set to -1 or null mean the value has not been set yet.
	 */
	private int userType = -1;
	/**
	 * The default 0 is not one of the codes isServerResponseCame treats as no response, so a new
	 * user counts as having a response.
	 */
	private int errorCode = 0;
	private String errorDiscription = null;
	private String serverSupportedAuthenticationVersion = null;
	private short clientSupportedAuthenticationVersion = -1;
	private short authenticationStatus = -1;
	private boolean isUserBlocked = false;
	/**
	 * Starts as an empty string rather than null, so callers can use it before a session is
	 * assigned.
	 */
	private String sessionId = "";
	private String authenticationMessage = null;
	private int userId = -1;
	private int client_protocol = -1;
	private int daysToExpire = -1;
	private String expiryDate = null;
	private boolean isServerSupportsCompression = false;
	private boolean isClientSupportsCompression = false;
	private boolean isCompressedStreamEstablished =  false;
	private String[] inactiveExchangeMessages = null;
	private String globalContentPrividerIP = null;
	private String regionalContentProviderIP = null;
	private InetSocketAddress primaryAuthenticatedHost = null;
	private String userName = null;
	private String language = null;
	private List<String> newsProviders = null;
	private boolean logFrames;
	private String cmID = null;
	private int ssoEnable = 0;
	/**
	 * Held as a string, starting at "0", not as a number.
	 */
	private String decryptType  = "0" ;  

	private String billingCode;
	private boolean isHTML5Authenticated;
	private List<String> defaultExchangeList = new ArrayList<String>(10);
	private String priceUserName;
	private String status;


	/**
	 * Logs each construction through the shared logger; no field is set here beyond the field
	 * initialisers.
	 */
	public RegisteredUser(){
		logger.info("<MMDISocket> | RegisteredUser | Default constructor called.");
	}


	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}


	public boolean isHTML5Authenticated() {
		return isHTML5Authenticated;
	}

	public void setHTML5Authenticated(boolean isHTML5Authenticated) {
		this.isHTML5Authenticated = isHTML5Authenticated;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDiscription() {
		return errorDiscription;
	}

	public void setErrorDiscription(String errorDiscription) {
		this.errorDiscription = errorDiscription;
	}

	public String getServerSupportedAuthenticationVersion() {
		return serverSupportedAuthenticationVersion;
	}

	public void setServerSupportedAuthenticationVersion(
			String serverSupportedAuthenticationVersion) {
		this.serverSupportedAuthenticationVersion = serverSupportedAuthenticationVersion;
	}

	public short getClientSupportedAuthenticationVersion() {
		return clientSupportedAuthenticationVersion;
	}

	public void setClientSupportedAuthenticationVersion(
			short clientSupportedAuthenticationVersion) {
		this.clientSupportedAuthenticationVersion = clientSupportedAuthenticationVersion;
	}

	public short getAuthenticationStatus() {
		return authenticationStatus;
	}

	public void setAuthenticationStatus(short authenticationStatus) {
		this.authenticationStatus = authenticationStatus;
	}

	public boolean isUserBlocked() {
		return isUserBlocked;
	}

	public void setUserBlocked(boolean isUserBlocked) {
		this.isUserBlocked = isUserBlocked;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAuthenticationMessage() {
		return authenticationMessage;
	}

	public void setAuthenticationMessage(String authenticationMessage) {
		this.authenticationMessage = authenticationMessage;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


	public int getClient_protocol() {
		return client_protocol;
	}

	public void setClient_protocol(int client_protocol) {
		this.client_protocol = client_protocol;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getDaysToExpire() {
		return daysToExpire;
	}

	public void setDaysToExpire(int daysToExpire) {
		this.daysToExpire = daysToExpire;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean isServerSupportsCompression() {
		return isServerSupportsCompression;
	}

	public void setServerSupportsCompression(boolean isServerSupportsCompression) {
		this.isServerSupportsCompression = isServerSupportsCompression;
	}

	public List<String> getNewsProviders() {
		return newsProviders;
	}

	public void setNewsProviders(String newsProviders) {
		// The pipe is escaped because split takes a regular expression; each entry keeps only the
		// text before its first comma, so "A,x|B,y|C" gives [A, B, C].
		String[] providers = newsProviders.split("\\|");
		// Replaces any earlier list instead of adding to it. An empty input yields a list holding
		// one empty string, and a null input throws NullPointerException.
		this.newsProviders = new ArrayList<String>();
		for (String provider : providers) {
			this.newsProviders.add(provider.split(",")[0]);
		}


	}

	public boolean isClientSupportsCompression() {
		return isClientSupportsCompression;
	}

	public void setClientSupportsCompression(boolean isClientSupportsCompression) {
		this.isClientSupportsCompression = isClientSupportsCompression;
	}

	public String getGlobalContentPrividerIP() {
		return globalContentPrividerIP;
	}

	public void setGlobalContentPrividerIP(String globalContentPrividerIP) {
		this.globalContentPrividerIP = globalContentPrividerIP;
	}

	public String getRegionalContentProviderIP() {
		return regionalContentProviderIP;
	}

	public void setRegionalContentProviderIP(String regionalContentProviderIP) {
		this.regionalContentProviderIP = regionalContentProviderIP;
	}

	public InetSocketAddress getPrimaryAuthenticatedHost() {
		return primaryAuthenticatedHost;
	}

	public void setPrimaryAuthenticatedHost(
			InetSocketAddress primaryAuthenticatedHost) {
		this.primaryAuthenticatedHost = primaryAuthenticatedHost;
	}

	public boolean isCompressedStreamEstablished() {
		return isCompressedStreamEstablished;
	}

	public void setCompressedStreamEstablished(boolean isCompressedStreamEstablished) {
		this.isCompressedStreamEstablished = isCompressedStreamEstablished;
	}

	public String[] getInactiveExchangeMessages() {
		return inactiveExchangeMessages;
	}

	public void setInactiveExchangeMessages(String[] inactiveExchangeMessages) {
		this.inactiveExchangeMessages = inactiveExchangeMessages;
	}

	public boolean isLogFrames() {
		return logFrames;
	}

	public void setLogFrames(boolean logFrames) {
		this.logFrames = logFrames;
	}

	public String getCmID() {
		return cmID;
	}

	public void setCmID(String cmid) {
		cmID = cmid;
	}



	public String getDecryptType() {
		return decryptType;
	}


	public void setDecryptType(String decryptType) {
		this.decryptType = decryptType;
	}


	public int getSsoEnable() {
		return ssoEnable;
	}

	public void setSsoEnable(int ssoEnable) {
		this.ssoEnable = ssoEnable;
	}




	public String getBillingCode() {
		return billingCode;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	/*
	 * DCP Function starts here.
	 */
	public void addSysWindowTypeList(int windowType){
		// The window type is also passed to addDCPUserTypeList; types with no matching case are
		// still stored here but grant no access level.
		sysWindowTypeList.add(windowType);
		addDCPUserTypeList(windowType);
	}


	public HashSet<Object> getSysWindowTypeList(){
		return sysWindowTypeList;
	}


	public void addGlobalWindowTypeList(String exchange,int windowType){
		// Only globalWindowTypeList and exchangeList change; exchangeWindowTypeList, allWindowType
		// and userExchangeList are left as they are.
		globalWindowTypeList.add(windowType);
		// No duplicate check, so an exchange added here and again through
		// addExchangeWindowTypeList appears twice in exchangeList.
		exchangeList.add(exchange);
	}









	public List<String> getExchangeDetails(){
		return exchangeList;
	}

	public void addExchangeWindowTypeList(String exchange,int windowType){
		// Runs before the first-sighting check, so every call, repeats included, adds the exchange
		// to allWindowType under this type.
		addAllWindowTypeList(windowType, exchange);
		// On the first sighting of an exchange, it is added to exchangeList and given an empty
		// type list, and it is appended to this user's string.
		if (exchangeWindowTypeList.get(exchange) == null) {
			// Hashtable rejects null keys, so a null exchange throws NullPointerException at the
			// get above before reaching here.
			exchangeList.add(exchange);
			exchangeWindowTypeList.put(exchange,new ArrayList<Integer>());
			// Appends to whatever userExchangeList holds, including a value given to
			// setUserExchangeList.
			userExchangeList = userExchangeList+","+exchange;
			if(userExchangeList.indexOf(',') ==0){
				// Only the first exchange added to an empty string gets a leading comma: ""
				// becomes ",NSE" and is trimmed to "NSE"; a later TDWL then gives "NSE,TDWL".
				userExchangeList = userExchangeList.substring(1);
			}
		}

		// A negative window type only registers the exchange; it adds no entry to that exchange's
		// list.
		if (windowType >= 0){
			exchangeWindowTypeList.get(exchange).add(windowType);
		}
	}




	public Hashtable<String, List<Integer>> getExchangeWindowTypeList() {
		return exchangeWindowTypeList;
	}

	public String getUserExchangeList() {
		return userExchangeList;
	}

	public void setUserExchangeList(String userExchangeList) {
		this.userExchangeList = userExchangeList;
	}

	private void addAllWindowTypeList(int windowType , String exchangeName){

		// For example, type 5 reported for NSE and then TDWL gives {5=[NSE, TDWL]}; the first call
		// creates the list and the second appends to it.
		if(allWindowType.containsKey(windowType)){
			ArrayList<String> exchangeNames = allWindowType.get(windowType);
			exchangeNames.add(exchangeName);
		}else{
			ArrayList<String> exchangeNameList = new ArrayList<String>();
			exchangeNameList.add(exchangeName);
			allWindowType.put(windowType, exchangeNameList);
		}

	}
	public Hashtable<Integer, ArrayList<String>> getAllWindowType()
	{
		return allWindowType;
	}

	private void addDCPUserTypeList(int windowType) {
		// Only types 78 to 84 and 96 to 109 grant a level, one level per type. Any other value
		// leaves DCPUserTypeList unchanged, and re-adding a type has no further effect because the
		// target is a set.
		switch (windowType){
		case 78: {
			DCPUserTypeList.add(DCPUserType.VIEW_LOCAL);	break;
		}
		case 79: {
			DCPUserTypeList.add(DCPUserType.CREATE_UPDATE_LOCAL);	break;
		}
		case 80: {
			DCPUserTypeList.add(DCPUserType.CONTRIBUTE_LOCAL);	break;
		}
		case 81: {
			DCPUserTypeList.add(DCPUserType.VIEW_GLOBAL);break;
		}
		case 82: {
			DCPUserTypeList.add(DCPUserType.GLOBAL_SAVE_AS_LOCAL);break;
		}
		case 83: {
			DCPUserTypeList.add(DCPUserType.CREATE_UPDATE_GLOBAL);	break;
		}
		case 84: {
			DCPUserTypeList.add(DCPUserType.CONTRIBUTE_GLOBAL);	break;
		}
		case 96: {
			DCPUserTypeList.add(DCPUserType.VIEW_LOCAL_FUNDAMENTAL);	break;
		}
		case 97: {
			DCPUserTypeList.add(DCPUserType.CREATE_UPDATE_LOCAL_FUNDAMENTAL);	break;
		}
		case 98: {
			DCPUserTypeList.add(DCPUserType.CONTRIBUTE_LOCAL_FUNDAMENTAL);	break;
		}
		case 99: {
			DCPUserTypeList.add(DCPUserType.VIEW_GLOBAL_FUNDAMENTAL); break;
		}
		case 100: {
			DCPUserTypeList.add(DCPUserType.GLOBAL_SAVE_AS_LOCAL_FUNDAMENTAL);	break;
		}
		case 101: {
			DCPUserTypeList.add(DCPUserType.CREATE_GLOBAL_FUNDAMENTAL);	break;
		}
		case 102: {
			DCPUserTypeList.add(DCPUserType.UPDATE_GLOBAL_FUNDAMENTAL);	break;
		}
		case 103: {
			DCPUserTypeList.add(DCPUserType.CONTRIBUTE_GLOBAL_FUNDAMENTAL);	break;
		}
		case 104: {
			DCPUserTypeList.add(DCPUserType.UPLOAD_FILE);	break;
		}
		case 105: {
			DCPUserTypeList.add(DCPUserType.UPDATE_GLOBAL_FILE);	break;
		}
		case 106: {
			DCPUserTypeList.add(DCPUserType.UPLOAD_FILE_TO_GLOBAL_SCH);	break;
		}
		case 107: {
			DCPUserTypeList.add(DCPUserType.CREATE_UPDATE_FILE_SCHEDULE);	break;
		}
		case 108: {
			DCPUserTypeList.add(DCPUserType.DELETE_FILE); break;
		}
		case 109: {
			DCPUserTypeList.add(DCPUserType.SEARCH_FILE); break;
		}
		}
	}

	/**
	 * Copies the set into a new list, so callers can change the result without affecting this
	 * user. The order follows HashSet iteration, not the order the levels were granted.
	 */
	public ArrayList<DCPUserType> getDCPAccessLevel(){

		Iterator<DCPUserType> iter = DCPUserTypeList.iterator();
		ArrayList<DCPUserType> tempDCPList  = new ArrayList<DCPUserType>();

		while(iter.hasNext())
		{
			tempDCPList.add(iter.next());
		}

		return tempDCPList;
	}

	public void addDefaultExchange(String exchange){
		// Skips exchanges already present, so the list keeps first-added order with no repeats.
		if(defaultExchangeList != null && !defaultExchangeList.contains(exchange))
			defaultExchangeList.add(exchange);
	}
	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * @return the defaultExchangeList
	 */
	public List<String> getDefaultExchangeList() {
		return defaultExchangeList;
	}


	public boolean isServerResponseCame(){
		// False only for error codes -1001 and -1002; every other code, including the default 0,
		// counts as a response.
		return (!(getErrorCode() == -1002 || getErrorCode() ==-1001) );
	}
 
	public String getPriceUserName() {
		
		// If SharedMethods.isNullOrEmptyString flags priceUserName, the login userName is returned
		// instead, so setting priceUserName to null makes the getter return userName.
		if(!SharedMethods.isNullOrEmptyString(priceUserName))
		{
			return priceUserName;
		}
		else
		{
			return userName; 
		}
	}


	public void setPriceUserName(String priceUserName) {
		this.priceUserName = priceUserName;
	}
}
