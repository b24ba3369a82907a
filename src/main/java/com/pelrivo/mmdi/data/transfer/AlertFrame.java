package com.pelrivo.mmdi.data.transfer;

import java.util.HashMap;
import java.util.Map;

public class AlertFrame {

	private String command;
	private Map<String,Object> headers;

	public AlertFrame(String command){
		this.command = command;
		this.headers = new HashMap<String,Object>();
	}

	public AlertFrame(String command, Map<String,Object> headers){
		this.command = command;
		this.headers = headers;
	}

	public Object getHeader(String key){
		return headers.get(key);
	}

	public void setHeader(String key, String value){
		headers.put(key, value);
	}

	public String getCommand(){
		return command;
	}

	public void setCommand(String command){
		this.command = command;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append(225);
		result.append("\u0002");
		result.append(this.command);
		result.append("\u0002");
		result.append(this.appendHeaders(headers));
		result.append("\n");
		return result.toString();
	}

	private String appendHeaders(Map<String,Object> headers){
		StringBuffer sb=new StringBuffer();
		for(String key:headers.keySet()){
			sb.append(key+":"+headers.get(key)+"\u0019");
		}
		return sb.toString();
	}
}
