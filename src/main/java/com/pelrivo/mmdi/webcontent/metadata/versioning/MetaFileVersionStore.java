package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

/**
 * Same four operations as FileMetaStore: the two-argument methods for system-wide files and the
 * sourceEx overloads for per-exchange files.
 */
public interface MetaFileVersionStore {

	public String getMetaFileVersion(FileType fType, String fileName);

	public String getMetaFileVersion(FileType fType, String fileName,
			String sourceEx);

	public void setMetaFileVersion(FileType fName, String fileName,
			String version);

	public void setMetaFileVersion(FileType fName, String fileName,
			String sourceEx, String version);

}
