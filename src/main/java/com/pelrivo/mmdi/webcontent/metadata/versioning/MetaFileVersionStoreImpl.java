/*
 * Keeps meta-file versions in memory, nested by file type and then language, with a separate store
 * per source exchange. The stores live in static fields, so every instance reads and writes the
 * same data. Lookups turn a missing or null version into NOT_AVAILABLE, and any exception raised
 * inside a store is rethrown as InvalidParameterException. The system-wide and per-exchange stores
 * are independent: a version set with an exchange is never found by the two-argument lookup.
 */
package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class MetaFileVersionStoreImpl implements MetaFileVersionStore {

	private static MetaFileVersionStoreImpl instance;
	private static MetaDataExchangeStore metaDataExchStore;
	private static VersionStore versionStore;
	private static final String NOT_AVAILABLE = "NOT_AVAILABLE";
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * Returns instance when it is set and otherwise a new object. Because the stores are static,
	 * the caller sees the same versions either way.
	 */
	public static MetaFileVersionStoreImpl getSharedInstance() {
		if (instance == null) {
			return new MetaFileVersionStoreImpl();
		}
		return instance;
	}

	public MetaFileVersionStoreImpl() {
		
		// The null checks make later constructions reuse the existing stores, so a new instance
		// does not erase stored versions.
		if (metaDataExchStore == null)
			metaDataExchStore = new MetaDataExchangeStore();
		if (versionStore == null)
			versionStore = new VersionStore();

	}

	/**
	 * Unlike FileMetaStoreImpl, any FileType is accepted, because versions are keyed by type. For
	 * example, after setting (SYSTEMMETA, "EN", "1"), a lookup of (DICTIONARYMETA, "EN") returns
	 * NOT_AVAILABLE.
	 */
	@Override
	public String getMetaFileVersion(FileType fType, String language) {
		try {
			// The inner store already returns NOT_AVAILABLE for an unknown type or language. This
			// null check covers a version stored as null: after setMetaFileVersion(SYSTEMMETA,
			// "EN", null), this returns NOT_AVAILABLE.
			return (versionStore.getVersion(fType, language) == null) ? NOT_AVAILABLE
					: versionStore.getVersion(fType, language);
		} catch (Exception e) {
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}

	}

	@Override
	public String getMetaFileVersion(FileType fType, String language,
			String sourceEx) {
		try {
			// Example: after setting (SOURCEMETA, "EN", "X", "3"), this returns "3" for exchange
			// "X" and NOT_AVAILABLE for "Y", while the two-argument lookup of (SOURCEMETA, "EN")
			// stays NOT_AVAILABLE.
			return (metaDataExchStore.getVersion(fType, language, sourceEx) == null) ? NOT_AVAILABLE
					: metaDataExchStore.getVersion(fType, language, sourceEx);
		} catch (Exception e) {
			logger.error("Only system-wide file version can be requested via this method");
			throw new InvalidParameterException(
					"Only system-wide file version can be requested via this method");
		}
	}

	@Override
	public void setMetaFileVersion(FileType fType, String language,
			String version) {
		try {
			versionStore.setVersion(fType, language, version);
		} catch (Exception e) {
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	@Override
	public void setMetaFileVersion(FileType fType, String language,
			String sourceEx, String version) {
		/**
		 * this is used to set source-wise versions
		 */
		try {
			metaDataExchStore.setVersion(fType, language, sourceEx, version);
		} catch (Exception e) {
			throw new InvalidParameterException(
					"Only system-wide file version can be set via this method");
		}
	}

	private class MetaDataExchangeStore implements Serializable {

		private Map<String, VersionStore> exchangeVersionMap = new HashMap<>();

		private MetaDataExchangeStore() {
		}

		private String getVersion(FileType fType, String language,
				String sourceEx) {
			// Exchanges are HashMap keys matched exactly, so "X" and "x" are different exchanges.
			// A null language returns NOT_AVAILABLE before the type lookup.
			VersionStore versionStore = exchangeVersionMap.get(sourceEx);
			return (versionStore != null && language != null) ? versionStore
					.getVersion(fType, language) : NOT_AVAILABLE;
		}

		protected void setVersion(FileType fType, String language,
				String exchange, String version) {
			// Each exchange gets its own VersionStore, keyed first by file type and then by
			// language.
			if (exchangeVersionMap.containsKey(exchange)) {
				VersionStore versionStore = exchangeVersionMap.get(exchange);
				versionStore.setVersion(fType, language, version);
			} else {
				VersionStore versionStore = new VersionStore();
				versionStore.setVersion(fType, language, version);
				exchangeVersionMap.put(exchange, versionStore);
			}

		}
	}

	private class VersionStore implements Serializable {
		/**
		 * Maps file type to language to version.
		 */
		private Map<FileType, Map<String, String>> versionMap = new HashMap<FileType, Map<String, String>>();

		private VersionStore() {
		}

		/**
		 * A missing type or a missing language gives NOT_AVAILABLE. A language mapped to null
		 * returns null, which the outer getters convert.
		 */
		protected String getVersion(FileType fType, String language) {
			if (versionMap.containsKey(fType)) {
				if (versionMap.get(fType).containsKey(language)) {
					return versionMap.get(fType).get(language);
				} else {
					return NOT_AVAILABLE;
				}
			} else {
				return NOT_AVAILABLE;
			}
		}

		protected void setVersion(FileType fType, String language,
				String version) {
			// keep the versions of other files of the same type
			Map<String, String> valueMap = versionMap.get(fType);
			// The inner map is created with the first version for a type. A repeated language
			// overwrites its earlier version.
			if (valueMap == null) {
				valueMap = new HashMap<String, String>();
				versionMap.put(fType, valueMap);
			}
			valueMap.put(language, version);
		}
	}
}
