/*
 * Wraps a header map supplied by the caller; getHeader and setHeader read and write that same map
 * object.
 */
package com.pelrivo.mmdi.data.transfer;

import java.util.Map;

public class BroadcastMessageFrame{
	
	private Map<String,Object> headers;

	public BroadcastMessageFrame(Map<String,Object> headers){
		this.headers = headers;
	}

	public Object getHeader(String key){
		return headers.get(key);
	}

	public void setHeader(String key, String value){
		headers.put(key, value);
	}
}
