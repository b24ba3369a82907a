/*
 * Defines a fixed set of database kinds, each constant pairing a symbolic name with a base file
 * name; the outer class holds nothing else.
 */
package com.pelrivo.mmdi.webcontent.historydata;

public abstract class ConnectionPool {

	public static enum DBName {
		SYSTEMMETA("systemmetadata"),
		DICTIONARYMETA("dictionarymetadata"),
	    SOURCEMETA("sourcemetadata"),
	    WATCHLISTMETA("watchlistmetadata"),
	    STRUCTMETA("structmetadata"),
	    HISTORY("archive"),
	    INTRADAY("intraday"),
	    SYMBOLMAPPING("symbolmapping"),
	    DATES("datesLog"),
	    VERSION("localversion"),
	    TNS("dailyTrades")
		;

		private String fileDbName;

		DBName(String s) {
			fileDbName = s;
		}

		public String getFileDbName() {
			return fileDbName;
		}

		/**
		 * Enum constants are single shared instances, so this changes the name for every later
		 * user of the constant.
		 */
		public void setFileDbName(String fileDbName) {
			this.fileDbName = fileDbName;
		}
	}
}
