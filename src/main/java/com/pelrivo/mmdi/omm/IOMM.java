package com.pelrivo.mmdi.omm;

/**
 * IOMM.java
 * 
 * Defines the interface for the messages that are in OMM frames 
 * 
 */
public interface IOMM {

	/**
	 * This method returns the OMMMsg object according to the OMMMsgContext passed into it
	 * @param context - The OMMMsgContext object 
	 * @return	OMMMsg
	 */
	public OMMMsg getOMM(OMMMsgContext context);

}
