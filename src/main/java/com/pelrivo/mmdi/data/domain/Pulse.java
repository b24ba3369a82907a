package com.pelrivo.mmdi.data.domain;

import com.dfn.pro.shared.DFNLogger;

/**
 * Builds the pulse message to be sent to the server.
 */
public class Pulse {

	private static DFNLogger logger = DFNLogger.getSharedInstance();
	
	
	public Pulse() {
		super();
	}

	public String getPulse() {
		StringBuffer sb = new StringBuffer();
		sb.append(0).append("\u0002").append(0).append("\n");
		
		return sb.toString();
	}
}
