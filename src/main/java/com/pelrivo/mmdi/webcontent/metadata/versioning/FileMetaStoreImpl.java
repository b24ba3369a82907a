package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * provide implementation of how versions of the meta files are stored, kept
 * in HashMaps.
 * 
 * Key is the language, value is the version retrieved from the file.
 * 
 * For source and watchlist meta files, multiple versions exist for each
 * exchange, so an additional map keyed by exchange is used.
 * 
 */
public class FileMetaStoreImpl implements Serializable, FileMetaStore {

	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * variable is added, as serializable is required
	 */
	private static final long serialVersionUID = -4719961755071298579L;
	/**
	 * Returned instead of null when no version is known: the store for that type is not created
	 * yet, the exchange or language is unknown, or the language is null.
	 */
	private static final String NOT_AVAILABLE = "NOT_AVAILABLE";

	/**
	 * struct file may have multiple sub metadata file
	 */
	private MetaDataStructFile metaDataStructFile;

	/**
	 * from system.meta
	 */
	private MetaDataSystemFile metaDataSystemFile;

	/**
	 * from dictionary.meta
	 */
	private MetaDataDictionaryFile metaDataDictionaryFile;

	/**
	 * from source.meta
	 */
	private MetaDataSourceFile metaDataSourceFile;

	/**
	 * from watchlist.meta
	 */
	private MetaDataWatchlistFile metaDataWatchlistFile;

	/**
	 * Accepts only SYSTEMMETA, DICTIONARYMETA and STRUCTMETA. Per-exchange types throw
	 * InvalidParameterException here and must use the overload that takes sourceEx.
	 */
	@Override
	public String getMetaFileVersion(FileType fType, String language) {
		switch (fType) {
		case SYSTEMMETA:
			return getSystemMetaFileVersion(language);

		case DICTIONARYMETA:
			return getDictionaryMetaFileVersion(language);

		case STRUCTMETA:
			return getStructMetaFileVersion(language);

		default:
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}
	}

	private String getStructMetaFileVersion(String language) {
		
		// Each per-type store is created on its first set, so null means no version of this type
		// has been set yet.
		if (metaDataStructFile == null)
			return NOT_AVAILABLE;
		return metaDataStructFile.getVersion(language);
	}

	private String getDictionaryMetaFileVersion(String language) {
		
		if (metaDataDictionaryFile == null)
			return NOT_AVAILABLE;
		return metaDataDictionaryFile.getVersion(language);
	}

	private String getSystemMetaFileVersion(String language) {
		
		if (metaDataSystemFile == null)
			return NOT_AVAILABLE;
		return metaDataSystemFile.getVersion(language);
	}

	/**
	 * Accepts only SOURCEMETA and WATCHLISTMETA. Any other type is logged and rejected with
	 * InvalidParameterException.
	 */
	@Override
	public String getMetaFileVersion(FileType fType, String language,
			String sourceEx) {
		
		switch (fType) {
		case SOURCEMETA:
			return getSourceMetaFileVersion(language, sourceEx);

		case WATCHLISTMETA:
			return getWatchlistMetaFileVersion(language, sourceEx);

		default:
			logger.error("Only exchange-wise file version can be requested via this method");
			throw new InvalidParameterException(
					"Only exchange-wise file version can be requested via this method");
		}
	}

	private String getWatchlistMetaFileVersion(String language, String sourceEx) {
		
		if (metaDataWatchlistFile == null)
			return NOT_AVAILABLE;
		return metaDataWatchlistFile.getVersion(language, sourceEx);
	}

	private String getSourceMetaFileVersion(String language, String sourceEx) {
		
		if (metaDataSourceFile == null)
			return NOT_AVAILABLE;
		return metaDataSourceFile.getVersion(language, sourceEx);
	}

	/**
	 * Uses the same split of types as the getter. A wrong type throws here too, but nothing is
	 * logged.
	 */
	@Override
	public void setMetaFileVersion(FileType fType, String language,
			String version) {

		switch (fType) {
		case SYSTEMMETA:
			setSystemMetaFileVersion(language, version);
			break;

		case DICTIONARYMETA:
			setDictionaryMetaFileVersion(language, version);
			break;

		case STRUCTMETA:
			setStructMetaFileVersion(language, version);
			break;

		default:
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	/**
	 * The first set creates the store and later sets reuse it. Setting the same language again
	 * replaces its version.
	 */
	private void setStructMetaFileVersion(String language, String version) {
		
		if (metaDataStructFile == null)
			metaDataStructFile = new MetaDataStructFile();
		metaDataStructFile.setVersion(language, version);
	}

	private void setSystemMetaFileVersion(String language, String version) {
		
		if (metaDataSystemFile == null)
			metaDataSystemFile = new MetaDataSystemFile();
		metaDataSystemFile.setVersion(language, version);
	}

	private void setDictionaryMetaFileVersion(String language, String version) {
		
		if (metaDataDictionaryFile == null)
			metaDataDictionaryFile = new MetaDataDictionaryFile();
		metaDataDictionaryFile.setVersion(language, version);
	}

	@Override
	public void setMetaFileVersion(FileType fType, String language,
			String sourceEx, String version) {
		/**
		 * this is used to set source-wise versions
		 */
		switch (fType) {
		case SOURCEMETA:
			setSourceMetaFileVersion(language, sourceEx, version);
			break;

		case WATCHLISTMETA:
			setWatchlistMetaFileVersion(language, sourceEx, version);
			break;

		default:
			throw new InvalidParameterException(
					"Only exchange-wise file version can be set via this method");
		}
	}

	private void setWatchlistMetaFileVersion(String language, String sourceEx,
			String version) {
		
		if (metaDataWatchlistFile == null)
			metaDataWatchlistFile = new MetaDataWatchlistFile();
		metaDataWatchlistFile.setVersion(language, sourceEx, version); 
	}

	private void setSourceMetaFileVersion(String language, String sourceEx,
			String version) {
		
		if (metaDataSourceFile == null)
			metaDataSourceFile = new MetaDataSourceFile();
		metaDataSourceFile.setVersion(language, sourceEx, version); 
	}


	/**
	 * The struct, system and dictionary wrappers each hold one flat map from language to version;
	 * they differ only in which field of the outer store holds them.
	 */
	private class MetaDataStructFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataStructFile() {
			this.versionStore = new VersionStore();
		}

		protected String getVersion(String language) {
			return this.versionStore.getVersion(language);
		}

		protected void setVersion(String language, String version) {
			this.versionStore.setVersion(language, version);
		}
	}

	private class MetaDataSystemFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataSystemFile() {
			this.versionStore = new VersionStore();
		}

		protected String getVersion(String language) {
			return this.versionStore.getVersion(language);
		}

		protected void setVersion(String language, String version) {
			this.versionStore.setVersion(language, version);
		}
	}

	private class MetaDataDictionaryFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataDictionaryFile() {
			this.versionStore = new VersionStore();
		}

		private String getVersion(String language) {
			return this.versionStore.getVersion(language);
		}

		protected void setVersion(String language, String version) {
			this.versionStore.setVersion(language, version);
		}
	}

	/**
	 * for each exchange versioning on file requires this to be used
	 * 
	 */
	private class MetaDataSourceFile implements Serializable {

		private MetaDataExchangeStore metaDataExchangeStore;

		private MetaDataSourceFile() {
			this.metaDataExchangeStore = new MetaDataExchangeStore();
		}

		private String getVersion(String language, String sourceEx) {
			return this.metaDataExchangeStore.getVersion(language, sourceEx);
		}

		protected void setVersion(String language, String exchange,
				String version) {
			this.metaDataExchangeStore.setVersion(language, exchange, version);
		}

	}

	private class MetaDataWatchlistFile implements Serializable {

		private MetaDataExchangeStore metaDataExchangeStore;

		private MetaDataWatchlistFile() {
			this.metaDataExchangeStore = new MetaDataExchangeStore();
		}

		private String getVersion(String language, String sourceEx) {
			return this.metaDataExchangeStore.getVersion(language, sourceEx);
		}

		protected void setVersion(String language, String exchange,
				String version) {
			this.metaDataExchangeStore.setVersion(language, exchange, version);
		}

	}

	/**
	 * Keeps one VersionStore per exchange. For example, after setVersion("EN", "X", "2"),
	 * getVersion("EN", "X") returns "2" and getVersion("EN", "Y") returns NOT_AVAILABLE. Exchange
	 * keys are matched case-sensitively.
	 */
	private class MetaDataExchangeStore implements Serializable {

		private Map<String, VersionStore> exchangeVersionMap = new HashMap<>();

		private MetaDataExchangeStore() {
		}

		private String getVersion(String language, String sourceEx) {
			VersionStore versionStore = this.exchangeVersionMap.get(sourceEx);
			// A null language or an unknown exchange returns NOT_AVAILABLE without looking inside
			// the exchange's map.
			return (versionStore != null && language != null) ? versionStore
					.getVersion(language) : NOT_AVAILABLE;
		}

		protected void setVersion(String language, String exchange,
				String version) {
			// The first version for an exchange creates its store. Later versions add to that
			// store or overwrite an entry in it.
			if (this.exchangeVersionMap.containsKey(exchange)) {
				VersionStore versionStore = this.exchangeVersionMap
						.get(exchange);
				versionStore.setVersion(language, version);
			} else {
				VersionStore versionStore = new VersionStore();
				versionStore.setVersion(language, version);
				this.exchangeVersionMap.put(exchange, versionStore);
			}

		}

	}

	/**
	 * getVersion checks containsKey, so a version stored as null comes back as null, not
	 * NOT_AVAILABLE.
	 */
	private class VersionStore implements Serializable {
		private Map<String, String> versionMap = new HashMap<>();

		private VersionStore() {
		}

		protected String getVersion(String language) {
			if (this.versionMap.containsKey(language)) {
				return this.versionMap.get(language);
			} else {
				return NOT_AVAILABLE;
			}
		}

		protected void setVersion(String language, String version) {
			// The last write for a language wins.
			this.versionMap.put(language, version);
		}
	}
}
