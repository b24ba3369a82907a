package com.pelrivo.mmdi.constants;

import com.pelrivo.mmdi.util.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class ConfigurationReader reads all constants mentioned in <code>sdk_config.properties</code> file and loads them to the system.
 * Should call <code>loadConfigurations</code> method to load all constants to the system
 */
public class ConfigurationReader {
	//sdk configurations
	private Properties sdk_config = null;

	/**
	 * Constructor ConfigurationReader initialize the ConfigurationReader class
	 * Throws IllegalArgumentException, IOException
	 */
	public ConfigurationReader() throws IllegalArgumentException, IOException {
		sdk_config = new Properties();
		// The resource name is relative, so the file is looked up in this class's package, not at
		// the classpath root.
		InputStream resourceAsStream = this.getClass().getResourceAsStream("sdk_config.properties");
		sdk_config.load(resourceAsStream);
	}

	/**
	 * Loads all constants mentioned in <code>sdk_config.properties</code> file.
	 * Message model constants are read from the sdk_config file and loaded to IConstants class.
	 */
	public void loadConfigurations() throws NumberFormatException {
		// Integer.parseInt throws NumberFormatException when SO_TIMEOUT is missing or not numeric,
		// so no message model mapping is loaded in that case.
		IConstants.SDK_CONFIG.SO_TIMEOUT = Integer.parseInt(sdk_config.getProperty("SO_TIMEOUT"));
		if(sdk_config != null){
			//generate message model constants (1 = batecode, 2 = indexed, 3 = other)
			String BATECODE = sdk_config.getProperty("MESSAGE_MODEL_BATECODE");
			// Lists are applied in the order 1, 2, 3, so a code that appears in more than one list
			// keeps the model type of the last list.
			if(BATECODE != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_BATECODE,BATECODE);
			}
			String INDEXED = sdk_config.getProperty("MESSAGE_MODEL_INDEXED");
			if(INDEXED != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_INDEXED,INDEXED);
			}
			String OTHER = sdk_config.getProperty("MESSAGE_MODEL_OTHER");
			if(OTHER != null){
				generateMessageModelMapping(IConstants.META.MESSAGE_MODEL_OTHER,OTHER);
			}
		}
	}

	/**
	 * Returns URL of the content server
	 * @return String Content Server URL
	 */
	public String getContentServerURL(){

		// A value set in Settings takes precedence, and the file value is used only when Settings
		// has none.
		if (Settings.getCONTENT_SERVER_URL() != null) {
			return Settings.getCONTENT_SERVER_URL();
		}else{
			if(sdk_config != null){
				return sdk_config.getProperty("CONTENT_SERVER_URL");
			}
		}
		return null;
	}
	/**
	 * Returns definition config
	 * @return String definition config
	 */
	public String getDefinitionConfig(){
		if(sdk_config != null){
			return sdk_config.getProperty("DEFINITION_CONFIG");
		}
		return null;
	}
	/**
	 * Returns URL of the meta data Service
	 * @return String MetaData Service URL
	 */
	public String getMetaDataServiceURL(){
		if (Settings.getMETADATA_SERVICE_URL() != null) {
			return Settings.getMETADATA_SERVICE_URL();
		}else{
			if(sdk_config != null){
				return sdk_config.getProperty("METADATA_SERVICE_URL");
			}
		}
		return null;
	}
	/**
	 * Returns HTTP connection time out of the content server
	 * @return int Connection time out
	 */
	public int getContentConnectionTimeout(){
		// This default is kept when SO_TIMEOUT is absent or not a number, because parseInt(null)
		// also throws NumberFormatException.
		int connectionTimeout = 30000;
		try {
			connectionTimeout = Integer.parseInt(sdk_config.getProperty("SO_TIMEOUT"));
		}catch (NumberFormatException e) {
		}
		return connectionTimeout;
	}
	/**
	 * This method is used to generate message model to message code mapping and save to the system
	 */
	private void generateMessageModelMapping(int modelType,String codeList) throws NumberFormatException{
		// Entries must be bare integers, so "3, 6" fails on " 6". Codes parsed before a failure
		// stay in the map.
		String[] codes = codeList.split(",");
		for(String code : codes){
			int messageCode = Integer.parseInt(code);
			IConstants.SDK_CONFIG.messageModel.put(messageCode, modelType);
		}
	}

}
