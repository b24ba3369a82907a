/*
 * Holds the options for one content request as plain mutable state: paging, field filters,
 * language, financial period fields, output path, flags for headers, metadata, encoding and
 * compression, and the listener and register objects handed on to later processing. The
 * constructor gives nearly every field a default, and most setters store their argument unchanged.
 * Three members add logic. setLanguage rejects an empty string. setFilePath joins its argument
 * with the directory name stored at that moment. getSourceExchange falls back to the EXCHANGES
 * system property when no exchange was set.
 */
package com.pelrivo.mmdi.webcontent;

import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.threadpool.MetaFileListener;

import java.io.File;
import java.security.InvalidParameterException;

public class RequestConfig
	{
		private int pageIndex;

		private int pageSize;

		private int pageLimit;

		private String indexSymbol;

		private String signal;

		private String language;

		private String includedFields;

		private String excludedFields;

		private String searchFields;

		private boolean unicodeEnabled;
		
		private boolean isMetaDataRequired;
		
		private boolean isHeaderRequired;
		
		private boolean isEncodeRequired;
		
		private boolean isResultCountRequired;
		
		private String companyFinancialType;
		
		private String quarter;
		
		private String fromYear;
		
		private String toYear;
		
		private String versionType;

		private int sectorCode;

		private String directory;

		private String sourceExchange;
		
		private String directoryName;
		
		/**
		 * Not set by the constructor, so it stays null until setListener is called; the same holds
		 * for register below.
		 */
		private MetaFileListener listener;
		
		private FileContextRegister register;
		
		private int productType;
		
		private String metaDataMode;
		
		/**
		 * Kept apart from isEncodeRequired: this flag is read through isEncodingEnabled and can
		 * only be switched on, through enableUrlEncoding, with no setter to turn it back off.
		 */
		private boolean encodeUrl;
		
		private boolean isGZipEnabled;
		
		/**
		 * Like encodeUrl, this can only be turned on, by enableAllSymbols, and is read through
		 * forAllSymbols.
		 */
		private boolean allSymbols;
		
		private boolean sortOrderDescending;
		
		private String groupId;

		private String category;

		private boolean isDetailTradeEnabled;

		/**
		 * Defaults are page index 0, 10 items per page, a limit of 100, and language EN. Filters,
		 * period fields, groupId and category start as empty strings, and sectorCode and
		 * productType start at -1. directory, sourceExchange, directoryName and metaDataMode start
		 * as null, so getFilePath returns null until setFilePath has run.
		 */
		public RequestConfig()
			{
				this.pageIndex = 0;
				this.pageSize = 10;
				this.pageLimit = 100;
				this.indexSymbol = "";
				this.signal = "";
				this.language = "EN";
				this.includedFields = "";
				this.excludedFields = "";
				this.searchFields = "";
				this.unicodeEnabled = false;
				this.isMetaDataRequired = false;
				this.isHeaderRequired = false;
				this.isEncodeRequired = false;
				this.isResultCountRequired = false;
				this.companyFinancialType = "";
				this.quarter = "";
				this.fromYear = "";
				this.toYear = "";
				this.versionType = "";
				this.sectorCode = -1;
				this.directory = null;
				this.sourceExchange = null;
				this.directoryName = null;
				this.productType = -1;
				this.metaDataMode = null;
				this.encodeUrl = false;
				this.isGZipEnabled = false;
				this.allSymbols = false;
				this.sortOrderDescending = false;
				this.groupId = "";
				this.category = "";
				this.isDetailTradeEnabled = false;
			}

		public boolean isHeaderRequired()
			{
				return isHeaderRequired;
			}
		
		public void setHeaderRequired(boolean isHeaderRequired)
			{
				this.isHeaderRequired = isHeaderRequired;
			}

		public boolean isMetaDataRequired()
			{
				return isMetaDataRequired;
			}
		
		public void setMetaDataRequired(boolean isMetaDataRequired)
			{
				this.isMetaDataRequired = isMetaDataRequired;
			}
		
		public boolean isEncodeRequired()
			{
				return isEncodeRequired;
			}
		
		public void setEncodeRequired (boolean isEncodeRequired)
			{
				this.isEncodeRequired = isEncodeRequired;
			}

		public String getLanguage()
			{
				return language;
			}

		public void setLanguage(String language)
			{
				// Only the empty string is rejected: null passes the check and is stored. A
				// rejected call leaves the previous language, EN by default, in place.
				if (!"".equals(language))
					this.language = language;
				else
					throw new InvalidParameterException("Language parameter should not be blank");
			}

		public int getPageIndex()
			{
				return pageIndex;
			}

		public void setPageIndex(int pageIndex)
			{
				this.pageIndex = pageIndex;
			}

		public String getIndexSymbol()
			{
				return indexSymbol;
			}

		public void setIndexSymbol(String indexSymbol)
			{
				this.indexSymbol = indexSymbol;
			}

		public String getSignal()
			{
				return signal;
			}

		public void setSignal(String signal)
			{
				this.signal = signal;
			}

		public int getPageSize()
			{
				return pageSize;
			}

		public void setPageSize(int pageSize)
			{
				this.pageSize = pageSize;	
			}

		public int getPageLimit()
			{
				return pageLimit;
			}

		public void setPageLimit(int pageLimit)
			{
				this.pageLimit = pageLimit;	
			}

		public boolean isUnicodeEnabled()
			{
				return unicodeEnabled;
			}

		public void setUnicodeEnabled(boolean unicodeEnabled)
			{
				this.unicodeEnabled = unicodeEnabled;
			}

		public String getExcludedFields()
			{
				return excludedFields;
			}

		public void setExcludedFields(String excludedFields)
			{
				this.excludedFields = excludedFields;
			}

		public String getIncludedFields()
			{
				return includedFields;
			}

		public void setIncludedFields(String includedFields)
			{
				this.includedFields = includedFields;
			}

		public int getSectorCode()
			{
				return sectorCode;
			}

		public void setSectorCode(int sectorCode)
			{
				this.sectorCode = sectorCode;
			}

		public String getSearchFields()
			{
				return searchFields;
			}

		public void setSearchFields(String searchFields)
			{
				this.searchFields = searchFields;
			}

		/**
		 * Returns the joined path built by setFilePath, not the bare argument it was given.
		 */
		public String getFilePath()
			{
				return directory;
			}

		public boolean isResultCountRequired()
			{
				return isResultCountRequired;
			}

		public void setResultCountRequired(boolean isResultCountRequired)
			{
				this.isResultCountRequired = isResultCountRequired;
			}

		public void setFilePath(String filepath)
			{
				// The directory name is read at call time, so setDirectoryName must come first;
				// changing it later does not touch directory. Example: with directoryName "hist",
				// setFilePath("/data") gives "/data/hist" where the separator is '/'. With
				// directoryName null it gives "/data" unchanged.
				directory = filepath + (directoryName != null ? File.separatorChar + directoryName : "");
			}
		
		public void setSourceExchange(String sourceExchange)
			{
				this.sourceExchange = sourceExchange;
			}
		
		public String getSourceExchange()
			{
				// An own value wins when it is neither null nor empty; otherwise the EXCHANGES
				// system property is used if set. When both are missing, the own null or empty
				// value is returned, so callers can still get null.
				if(SharedMethods.isNullOrEmptyString(sourceExchange))
					{
						if(!SharedMethods.isNullOrEmptyString(System.getProperty("EXCHANGES")))
							{
								return System.getProperty("EXCHANGES");
							}
						else
							{
						        return sourceExchange;
							}
					}
				else
					{
				        return sourceExchange;
					}
			}
		
		public void setDirectoryName(String directoryName)
			{
				// Only affects paths built by later setFilePath calls; an existing directory value
				// is not rebuilt.
				this.directoryName = directoryName;
			}

		public String getDirectoryName()
			{
				return directoryName;
			}
		
		public MetaFileListener getListener()
			{
				return listener;
			}
		
		public void setListener(MetaFileListener listener)
			{
				this.listener = listener;
			}
		
		public FileContextRegister getRegister()
			{
				return register;
			}
		
		public void setRegister(FileContextRegister register)
			{
				this.register = register;
			}
		
		public int getProductType()
			{
				return productType;
			}
		
		public void setProductType(int productType)
			{
				this.productType = productType;
			}

		public String getMetaDataMode()
			{
				return metaDataMode;
			}

		public void setMetaDataMode(String metaDataMode)
			{
				this.metaDataMode = metaDataMode;
			}

		public boolean isEncodingEnabled()
			{
				return encodeUrl;
			}
		
		public void enableUrlEncoding()
			{
		        encodeUrl = true;
			}
		
		public boolean isGZipEnabled()
			{
				return isGZipEnabled;
			}
		
		public void setGZipEnabled(boolean isGZipEnabled)
			{
				this.isGZipEnabled = isGZipEnabled;
			}
		
		public boolean forAllSymbols()
		{
			return allSymbols;
		}
		
		public void enableAllSymbols()
		{
			allSymbols = true;;
		}

		public boolean isSortOrderDescending()
			{
				return sortOrderDescending;
			}
		public void setSortOrderDescending(boolean sortOrderDescending)
			{
				this.sortOrderDescending = sortOrderDescending;
			}
		
		public String getCompanyFinancialType()
			{
				return companyFinancialType;
			}
		
		public void setCompanyFinancialType(String companyFinancialType)
			{
				this.companyFinancialType = companyFinancialType;
			}
		
		public String getQuarter()
			{
				return quarter;
			}
		
		public void setQuarter(String quarter)
			{
				this.quarter = quarter;
			}
		
		public String getFromYear()
			{
				return fromYear;
			}
		
		public void setFromYear(String fromYear)
			{
				this.fromYear = fromYear;
			}
		
		public String getToYear()
			{
				return toYear;
			}
		
		public void setToYear(String toYear)
			{
				this.toYear = toYear;
			}
		
		public String getVersionType()
			{
				return versionType;
			}
		
		public void setVersionType(String versionType)
			{
				this.versionType = versionType;
			}
		

		public String getGroupId()
			{
				return groupId;
			}
	
		public void setGroupId(String groupId)
			{
				this.groupId = groupId;
			}
		

		public String getCategory()
			{
				return category;
			}
	

		public void setCategory(String category)
			{
				this.category = category;
			}

		public boolean isDetailTradeEnabled()
			{
				return isDetailTradeEnabled;
			}
		
		public void setDetailTradeEnabled(boolean isDetailTradeEnabled)
			{
				this.isDetailTradeEnabled = isDetailTradeEnabled;	
			}

		
	}
