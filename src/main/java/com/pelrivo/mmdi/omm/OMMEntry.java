package com.pelrivo.mmdi.omm;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.dictionary.DictionaryContext;
import com.pelrivo.mmdi.exception.MalformatedDICException;

/**
 * OMMEntry.java
 * 
 * Decodes the data in an entry 
 * 
 */


public class OMMEntry {

	/**
	 * Attribute declarations
	 */
	private short type = -1;
	/**
	 * Must be set before any decode call, because the field definition is looked up by this id;
	 * the default -1 is not a real id.
	 */
	private int id = -1;
	private String encodeValue = null;
	/**
	 * These MAX_VALUE and null defaults remain until the matching decode method runs; each decode
	 * overwrites and caches its own field.
	 */
	private int integer32Data = Integer.MAX_VALUE;
	private double doubleValue = Double.MAX_VALUE;
	private long longValue = Long.MAX_VALUE;
	private String stringValue = null;
	private static DictionaryContext dictionaryContext = null;
	private static DFNLogger logger = null;
	/**
	 * The default of 1 leaves encoded doubles unscaled.
	 */
	private int decimalCorrectionFactor = 1;
	
	static{
		logger = DFNLogger.getSharedInstance();
		try{
			dictionaryContext = DictionaryContext.getInstance();
		}catch(Exception ex){
			logger.error("Error loading dictionary in the OMMEntry : "+ex);
		}
	}

	/**
	 * The dictionary loaded with this class, or, where that failed, loaded now.
	 */
	private static synchronized DictionaryContext dictionaryContext() throws MalformatedDICException {
		if(dictionaryContext == null){
			try{
				dictionaryContext = DictionaryContext.getInstance();
			}catch(Exception ex){
				throw(new MalformatedDICException("Error loading dictionary in the OMMEntry : "+ex));
			}
		}
		return dictionaryContext;
	}

	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setEncodeValue(String encodeValue) {
		this.encodeValue = encodeValue;
	}
	
	/**
	 * This method decodes the value within an entry as an int
	 * @return	int the decoded integer value
	 * @throws	MalformatedDICException
	 */
	public int decodeInteger32Data() throws MalformatedDICException{
		// Encoded fields go through SharedMethods, and plain fields are parsed as decimal text
		// whose failures become MalformatedDICException.
		if(dictionaryContext().getFieldDefinitionById(this.id).isEncoded()){
			integer32Data = (int) SharedMethods.getLong(encodeValue);
		}else{
			try{
				integer32Data = Integer.parseInt(encodeValue);
			}catch(NumberFormatException ex){
				throw(new MalformatedDICException());
			}
		}
		return integer32Data;
	}
	
	/**
	 * This method decodes the value within an entry as a double
	 * @return	double the decoded double value
	 * @throws	MalformatedDICException
	 */
	public double decodeDoubleValue() throws MalformatedDICException {
		if(dictionaryContext().getFieldDefinitionById(this.id).isEncoded()){
			// Only the encoded path is scaled; for example, if getDouble yields 12345 and the
			// factor is 100, the result is 123.45. A factor of 0 gives Infinity or NaN, not an
			// exception.
			doubleValue = SharedMethods.getDouble(encodeValue)/decimalCorrectionFactor;
		}else{
			try{
				// Plain text is never divided by the correction factor.
				doubleValue = Double.parseDouble(encodeValue);
			}catch(NumberFormatException ex){
				throw(new MalformatedDICException());
			}
		}
		return doubleValue;
	}

	/**
	 * This method decodes the value within an entry as a long
	 * @return the decoded long value
	 * @throws MalformatedDICException
	 */
	
	public long decodeLongValue() throws MalformatedDICException {
		if(dictionaryContext().getFieldDefinitionById(this.id).isEncoded()){
			longValue = SharedMethods.getLong(encodeValue);
		}else{
			try{
				longValue = Long.parseLong(encodeValue);
			}catch(NumberFormatException ex){
				throw(new MalformatedDICException());
			}
		}	
		return longValue;
	}
	
	public String decodeStringValue(){
		// No dictionary lookup here, so the raw value is returned whatever the field type.
		stringValue = encodeValue;
		return stringValue;
	}
	
	public String getEncodeValue() {
		return encodeValue;
	}
	
	public void setDecimalCorrectionFactor(int decimalCorrectionFactor) {
		this.decimalCorrectionFactor = decimalCorrectionFactor;
	}
	
	public int getDecimalCorrectionFactor() {
		return decimalCorrectionFactor;
	}
}
