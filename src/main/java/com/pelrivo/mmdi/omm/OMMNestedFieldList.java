/*
 * Holds entry groups, each a LinkedList of OMMEntry, in the order added; getData returns the live
 * outer list, not a copy.
 */
package com.pelrivo.mmdi.omm;

import java.util.LinkedList;

public class OMMNestedFieldList {
	
	
	private LinkedList<LinkedList<OMMEntry>>  data = null;
		
	public OMMNestedFieldList() {
		data =  new LinkedList<LinkedList<OMMEntry>>();
	}

	
	public LinkedList<LinkedList<OMMEntry>> getData() {
		return data;
	}

	public void setData(LinkedList<OMMEntry> ommFieldList) {
		data.add(ommFieldList);
	}
	
	
	
}
