package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class MetaFileVersionStoreImpl implements MetaFileVersionStore {

	/**
	 * These stores are static, so every instance of this class reads and writes the same versions.
	 */
	private static MetaFileVersionStoreImpl instance;
	private static MetaDataExchangeStore metaDataExchStore;
	private static VersionStore versionStore;
	private static final String NOT_AVAILABLE = "NOT_AVAILABLE";
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * Whichever object this returns, it works on the shared static stores, so callers see the same
	 * versions.
	 */
	public static MetaFileVersionStoreImpl getSharedInstance() {
		if (instance == null) {
			return new MetaFileVersionStoreImpl();
		}
		return instance;
	}

	/**
	 * Only the first construction creates the static stores; later instances reuse them.
	 */
	public MetaFileVersionStoreImpl() {
		
		if (metaDataExchStore == null)
			metaDataExchStore = new MetaDataExchangeStore();
		if (versionStore == null)
			versionStore = new VersionStore();

	}

	/**
	 * Unlike FileMetaStoreImpl, any FileType is accepted, because versions are keyed by type. For
	 * example, after setting (SYSTEMMETA, "f", "1"), a lookup of (DICTIONARYMETA, "f") returns
	 * NOT_AVAILABLE.
	 */
	@Override
	public String getMetaFileVersion(FileType fType, String fileName) {
		try {
			// A stored null version is turned into NOT_AVAILABLE.
			return (versionStore.getVersion(fType, fileName) == null) ? NOT_AVAILABLE
					: versionStore.getVersion(fType, fileName);
		} catch (Exception e) {
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}

	}

	@Override
	public String getMetaFileVersion(FileType fType, String fileName,
			String sourceEx) {
		// Per-exchange versions live in a separate store from system-wide ones. A version set with
		// sourceEx is not visible through the two-argument getter.
		try {
			return (metaDataExchStore.getVersion(fType, fileName, sourceEx) == null) ? NOT_AVAILABLE
					: metaDataExchStore.getVersion(fType, fileName, sourceEx);
		} catch (Exception e) {
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}
	}

	@Override
	public void setMetaFileVersion(FileType fName, String fileName,
			String version) {
		try {
			versionStore.setVersion(fName, fileName, version);
		} catch (Exception e) {
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	@Override
	public void setMetaFileVersion(FileType fName, String fileName,
			String sourceEx, String version) {
		/**
		 * this is used to set source-wise versions
		 */
		try {
			metaDataExchStore.setVersion(fName, fileName, sourceEx, version);
		} catch (Exception e) {
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	private class MetaDataExchangeStore implements Serializable {

		private Map<String, VersionStore> exchangeVersionMap = new HashMap<>();

		private MetaDataExchangeStore() {
		}

		private String getVersion(FileType fType, String fileName,
				String sourceEx) {
			VersionStore versionStore = exchangeVersionMap.get(sourceEx);
			return (versionStore != null && fileName != null) ? versionStore
					.getVersion(fType, fileName) : NOT_AVAILABLE;
		}

		protected void setVersion(FileType fName, String fileName,
				String exchange, String version) {
			// Each exchange gets its own VersionStore, keyed first by file type and then by file
			// name.
			if (exchangeVersionMap.containsKey(exchange)) {
				VersionStore versionStore = exchangeVersionMap.get(exchange);
				versionStore.setVersion(fName, fileName, version);
			} else {
				VersionStore versionStore = new VersionStore();
				versionStore.setVersion(fName, fileName, version);
				exchangeVersionMap.put(exchange, versionStore);
			}

		}
	}

	private class VersionStore implements Serializable {
		/**
		 * Maps file type to file name to version.
		 */
		private Map<FileType, Map<String, String>> versionMap = new HashMap<FileType, Map<String, String>>();

		private VersionStore() {
		}

		protected String getVersion(FileType fType, String fileName) {
			if (versionMap.containsKey(fType)) {
				if (versionMap.get(fType).containsKey(fileName)) {
					return versionMap.get(fType).get(fileName);
				} else {
					return NOT_AVAILABLE;
				}
			} else {
				return NOT_AVAILABLE;
			}
		}

		protected void setVersion(FileType fType, String fileName,
				String version) {
			// keep the versions of other files of the same type
			Map<String, String> valueMap = versionMap.get(fType);
			if (valueMap == null) {
				valueMap = new HashMap<String, String>();
				versionMap.put(fType, valueMap);
			}
			valueMap.put(fileName, version);
		}
	}
}
