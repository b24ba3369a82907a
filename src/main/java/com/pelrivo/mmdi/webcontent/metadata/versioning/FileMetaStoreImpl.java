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
 * Key is the file name, value is the version retrieved from the file.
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
	 * yet, the exchange or file is unknown, or the file name is null.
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
	public String getMetaFileVersion(FileType fType, String fileName) {
		switch (fType) {
		case SYSTEMMETA:
			return getSystemMetaFileVersion(fileName);

		case DICTIONARYMETA:
			return getDictionaryMetaFileVersion(fileName);

		case STRUCTMETA:
			return getStructMetaFileVersion(fileName);

		default:
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}
	}

	private String getStructMetaFileVersion(String fileName) {
		
		// Each per-type store is created on its first set, so null means no version of this type
		// has been set yet.
		if (metaDataStructFile == null)
			return NOT_AVAILABLE;
		return metaDataStructFile.getVersion(fileName);
	}

	private String getDictionaryMetaFileVersion(String fileName) {
		
		if (metaDataDictionaryFile == null)
			return NOT_AVAILABLE;
		return metaDataDictionaryFile.getVersion(fileName);
	}

	private String getSystemMetaFileVersion(String fileName) {
		
		if (metaDataSystemFile == null)
			return NOT_AVAILABLE;
		return metaDataSystemFile.getVersion(fileName);
	}

	/**
	 * Accepts only SOURCEMETA and WATCHLISTMETA. Any other type is logged and rejected with
	 * InvalidParameterException.
	 */
	@Override
	public String getMetaFileVersion(FileType fType, String fileName,
			String sourceEx) {
		
		switch (fType) {
		case SOURCEMETA:
			return getSourceMetaFileVersion(fileName, sourceEx);

		case WATCHLISTMETA:
			return getWatchlistMetaFileVersion(fileName, sourceEx);

		default:
			logger.error("Only exchange-wise file version can be requested via this method");
			throw new InvalidParameterException(
					"Only exchange-wise file version can be requested via this method");
		}
	}

	private String getWatchlistMetaFileVersion(String fileName, String sourceEx) {
		
		if (metaDataWatchlistFile == null)
			return NOT_AVAILABLE;
		return metaDataWatchlistFile.getVersion(fileName, sourceEx);
	}

	private String getSourceMetaFileVersion(String fileName, String sourceEx) {
		
		if (metaDataSourceFile == null)
			return NOT_AVAILABLE;
		return metaDataSourceFile.getVersion(fileName, sourceEx);
	}

	/**
	 * Uses the same split of types as the getter. A wrong type throws here too, but nothing is
	 * logged.
	 */
	@Override
	public void setMetaFileVersion(FileType fName, String fileName,
			String version) {

		switch (fName) {
		case SYSTEMMETA:
			setSystemMetaFileVersion(fileName, version);
			break;

		case DICTIONARYMETA:
			setDictionaryMetaFileVersion(fileName, version);
			break;

		case STRUCTMETA:
			setStructMetaFileVersion(fileName, version);
			break;

		default:
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	/**
	 * The first set creates the store and later sets reuse it. Setting the same file name again
	 * replaces its version.
	 */
	private void setStructMetaFileVersion(String fileName, String version) {
		
		if (metaDataStructFile == null)
			metaDataStructFile = new MetaDataStructFile();
		metaDataStructFile.setVersion(fileName, version);
	}

	private void setSystemMetaFileVersion(String fileName, String version) {
		
		if (metaDataSystemFile == null)
			metaDataSystemFile = new MetaDataSystemFile();
		metaDataSystemFile.setVersion(fileName, version);
	}

	private void setDictionaryMetaFileVersion(String fileName, String version) {
		
		if (metaDataDictionaryFile == null)
			metaDataDictionaryFile = new MetaDataDictionaryFile();
		metaDataDictionaryFile.setVersion(fileName, version);
	}

	@Override
	public void setMetaFileVersion(FileType fName, String fileName,
			String sourceEx, String version) {
		/**
		 * this is used to set source-wise versions
		 */
		switch (fName) {
		case SOURCEMETA:
			setSourceMetaFileVersion(fileName, sourceEx, version);
			break;

		case WATCHLISTMETA:
			setWatchlistMetaFileVersion(fileName, sourceEx, version);
			break;

		default:
			throw new InvalidParameterException(
					"Only exchange-wise file version can be set via this method");
		}
	}

	private void setWatchlistMetaFileVersion(String fileName, String sourceEx,
			String version) {
		
		if (metaDataWatchlistFile == null)
			metaDataWatchlistFile = new MetaDataWatchlistFile();
		metaDataWatchlistFile.setVersion(fileName, sourceEx, version); 
	}

	private void setSourceMetaFileVersion(String fileName, String sourceEx,
			String version) {
		
		if (metaDataSourceFile == null)
			metaDataSourceFile = new MetaDataSourceFile();
		metaDataSourceFile.setVersion(fileName, sourceEx, version); 
	}


	/**
	 * The struct, system and dictionary wrappers each hold one flat map from file name to version;
	 * they differ only in which field of the outer store holds them.
	 */
	private class MetaDataStructFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataStructFile() {
			this.versionStore = new VersionStore();
		}

		protected String getVersion(String fileName) {
			return this.versionStore.getVersion(fileName);
		}

		protected void setVersion(String fileName, String version) {
			this.versionStore.setVersion(fileName, version);
		}
	}

	private class MetaDataSystemFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataSystemFile() {
			this.versionStore = new VersionStore();
		}

		protected String getVersion(String fileName) {
			return this.versionStore.getVersion(fileName);
		}

		protected void setVersion(String fileName, String version) {
			this.versionStore.setVersion(fileName, version);
		}
	}

	private class MetaDataDictionaryFile implements Serializable {

		private VersionStore versionStore;

		private MetaDataDictionaryFile() {
			this.versionStore = new VersionStore();
		}

		private String getVersion(String fileName) {
			return this.versionStore.getVersion(fileName);
		}

		protected void setVersion(String fileName, String version) {
			this.versionStore.setVersion(fileName, version);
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

		private String getVersion(String fileName, String sourceEx) {
			return this.metaDataExchangeStore.getVersion(fileName, sourceEx);
		}

		protected void setVersion(String fileName, String exchange,
				String version) {
			this.metaDataExchangeStore.setVersion(fileName, exchange, version);
		}

	}

	private class MetaDataWatchlistFile implements Serializable {

		private MetaDataExchangeStore metaDataExchangeStore;

		private MetaDataWatchlistFile() {
			this.metaDataExchangeStore = new MetaDataExchangeStore();
		}

		private String getVersion(String fileName, String sourceEx) {
			return this.metaDataExchangeStore.getVersion(fileName, sourceEx);
		}

		protected void setVersion(String fileName, String exchange,
				String version) {
			this.metaDataExchangeStore.setVersion(fileName, exchange, version);
		}

	}

	/**
	 * Keeps one VersionStore per exchange. For example, after setVersion("f", "X", "2"),
	 * getVersion("f", "X") returns "2" and getVersion("f", "Y") returns NOT_AVAILABLE. Exchange
	 * keys are matched case-sensitively.
	 */
	private class MetaDataExchangeStore implements Serializable {

		private Map<String, VersionStore> exchangeVersionMap = new HashMap<>();

		private MetaDataExchangeStore() {
		}

		private String getVersion(String fileName, String sourceEx) {
			VersionStore versionStore = this.exchangeVersionMap.get(sourceEx);
			// A null file name or an unknown exchange returns NOT_AVAILABLE without looking inside
			// the exchange's map.
			return (versionStore != null && fileName != null) ? versionStore
					.getVersion(fileName) : NOT_AVAILABLE;
		}

		protected void setVersion(String fileName, String exchange,
				String version) {
			// The first version for an exchange creates its store. Later versions add to that
			// store or overwrite an entry in it.
			if (this.exchangeVersionMap.containsKey(exchange)) {
				VersionStore versionStore = this.exchangeVersionMap
						.get(exchange);
				versionStore.setVersion(fileName, version);
			} else {
				VersionStore versionStore = new VersionStore();
				versionStore.setVersion(fileName, version);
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

		protected String getVersion(String fileName) {
			if (this.versionMap.containsKey(fileName)) {
				return this.versionMap.get(fileName);
			} else {
				return NOT_AVAILABLE;
			}
		}

		protected void setVersion(String fileName, String version) {
			// The last write for a file name wins.
			this.versionMap.put(fileName, version);
		}
	}
}
