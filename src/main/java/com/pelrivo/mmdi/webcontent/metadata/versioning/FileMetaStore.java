package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

/**
 * 
 * collects versions of all meta-file headers into one place, with
 * file\exchange specific versioning.
 * 
 */
public interface FileMetaStore {
	/**
	 * Use the two-argument methods for system-wide files. Use the sourceEx overloads for files
	 * versioned per exchange.
	 */
	public String getMetaFileVersion(FileType fType, String language);

	public String getMetaFileVersion(FileType fType, String language,
			String sourceEx);

	public void setMetaFileVersion(FileType fType, String language,
			String version);

	public void setMetaFileVersion(FileType fType, String language,
			String sourceEx, String version);
}
