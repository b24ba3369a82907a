/*
 * Builds a query string by text edits: set replaces every literal occurrence of source with
 * target, append adds to the end, and getQuery returns the result.
 */
package com.pelrivo.mmdi.util;

public class DFNPreparedStatement {
	private String query;

	public DFNPreparedStatement(String query) {
		this.query = query;
	}

	public void set(String source, String target) {
		query = query.replace(source, target);
	}

	public void append(String str) {
		query = query + str;
	}

	public String getQuery() {
		return query;
	}

}
