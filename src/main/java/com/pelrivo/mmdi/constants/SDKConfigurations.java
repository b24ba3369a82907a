package com.pelrivo.mmdi.constants;

import com.pelrivo.mmdi.util.Settings;

import java.io.IOException;

/**
 * Class SDKConfigurations holds built-in SDK configuration values and loads them to the system.
 * Should call <code>loadConfigurations</code> method to load the message model constants to the system
 */
public class SDKConfigurations {
	//sdk configurations
	private static SDKConfigurations instance;
	private String messageModelBatecode;
	private String messageModelIndexed;
	private String messageModelOther;
	private String CONTENT_SERVER_URL;
	private String METADATA_SERVICE_URL;
	private String HISTORY_SERVER_URL;
	private String DEFINITION_CONFIG;
	private String irApiUrl;

	/**
	 * Constructor SDKConfigurations initialize the SDKConfigurations class
	 * Throws IllegalArgumentException, IOException
	 */
	private SDKConfigurations() throws IllegalArgumentException, IOException {
		init();
	}

	/**
	 * The instance is created on the first call and reused afterwards, so later calls get the same
	 * object with whatever values it holds.
	 */
	public static SDKConfigurations getSharedInstance() throws IllegalArgumentException, IOException {
		if(instance == null) {
			instance = new SDKConfigurations();
		}
		return instance;
	}

	/**
	 * Sets the built-in default configuration values.
	 */
	public void init() {

		// Only the batecode list gets a default, and the indexed and other lists stay null. With
		// these defaults, loadConfigurations maps only these codes, all to model type 1. Calling
		// init again resets every field to these values.
		this.messageModelBatecode = "3,6,4,115,2,9,7,11,77,112,64,5,155,157,20,22,161,165,166,167,168,10,176,177,164,179,180";
		this.CONTENT_SERVER_URL = "http://data.example/mix2/ClientServiceProvider?";
        this.METADATA_SERVICE_URL = "http://data.example/mix2/ClientServiceProvider?";
        this.HISTORY_SERVER_URL = "http://data.example/LegacyFile/ClientServiceProvider?";
        // This comma-separated list is returned as is, and unlike the URLs it has no Settings
        // override.
        this.DEFINITION_CONFIG = "ADSM,DFM,KSE,TDWL";
		irApiUrl = "http://ir.example/ibe/?";
	}

	/**
	 * Rerunning this method puts the same pairs again, so repeated calls leave the map unchanged
	 * for these codes.
	 */
	public void loadConfigurations() throws NumberFormatException {
			//generate message model constants (1 = batecode, 2 = indexed, 3 = other)
			String BATECODE = messageModelBatecode;
			if(BATECODE != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_BATECODE,BATECODE);
			}
			String INDEXED = messageModelIndexed;
			if(INDEXED != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_INDEXED,INDEXED);
			}
			String OTHER = messageModelOther;
			if(INDEXED != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_OTHER,OTHER);
			}
	}

	/**
	 * Returns URL of the content server
	 * @return String Content Server URL
	 */
	public String getContentServerURL(){

		// Settings takes precedence over the built-in URL, and the history, metadata and IR
		// getters follow the same rule.
		if (Settings.getCONTENT_SERVER_URL() != null) {
			return Settings.getCONTENT_SERVER_URL();
		}else{
			return CONTENT_SERVER_URL;
		}
	}

	/**
	 * Returns URL of the history server
	 * @return String History Server URL
	 */
	public String getHistoryServerURL(){

		if (Settings.getHISTORYDATA_SERVICE_URL() != null) {
			return Settings.getHISTORYDATA_SERVICE_URL();
		}else{
			return HISTORY_SERVER_URL;
		}
	}


	/**
	 * Returns definition config
	 * @return String definition config
	 */
	public String getDefinitionConfig(){
			return DEFINITION_CONFIG;
	}

	/**
	 * Returns URL of the meta data Service
	 * @return String MetaData Service URL
	 */
	public String getMetaDataServiceURL(){
		if (Settings.getMETADATA_SERVICE_URL() != null) {
			return Settings.getMETADATA_SERVICE_URL();
		}else{
			return METADATA_SERVICE_URL;
		}
	}

	/**
	 * Returns HTTP connection time out of the content server
	 * @return int Connection time out
	 */
	public int getContentConnectionTimeout(){
		int connectionTimeout = 3000;
		try {
			connectionTimeout = 30000;
		}catch (NumberFormatException e) {
		}
		return connectionTimeout;
	}

	/**
	 * This method is used to generate message model to message code mapping and save to the system
	 */
	private void generateMessageModelMapping(int modelType,String codeList) throws NumberFormatException{
		// For example, "3,6" maps 3 and 6 to the given model type. A code that is not a bare
		// integer throws NumberFormatException, and codes parsed before it stay mapped.
		String[] codes = codeList.split(",");
		for(String code : codes){
			int messageCode = Integer.parseInt(code);
			IConstants.SDK_CONFIG.messageModel.put(messageCode, modelType);
		}
	}

	public String getIrApiUrl() {

		if (Settings.getIrApiUrl() != null) {
			return Settings.getIrApiUrl();
		} else {
			return irApiUrl;
		}
	}
}
