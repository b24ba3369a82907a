/*
 * Collects a message's entries in the order they are added, with no limit, check or
 * de-duplication, and exposes them only through an iterator; the field id stays -1 until set.
 */
package com.pelrivo.mmdi.omm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * OMMFieldList.java
 * 
 * Encapsulates one or more entries of a message
 * 
 */

public class OMMFieldList {

	/**
	 * Attribute declarations
	 */
	private List<OMMEntry> data = null;
	private short fieldId = -1;
	
	/**
	 * constructor 
	 *
	 */
	public OMMFieldList() {
		data = new ArrayList<OMMEntry>();
	}

	
	public Iterator<OMMEntry> getData() {
		return data.iterator();
	}

	public void setData(OMMEntry entry) {
		data.add(entry);
	}

	public short getFieldId() {
		return fieldId;
	}

	public void setFieldId(short fieldId) {
		this.fieldId = fieldId;
	}
	
	

}
