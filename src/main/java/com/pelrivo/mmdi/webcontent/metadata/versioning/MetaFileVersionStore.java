/*
 * Contract for storing meta-file versions by file type and language, with overloads that add a
 * source exchange for versions kept per exchange.
 */
package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

public interface MetaFileVersionStore {

	public String getMetaFileVersion(FileType fType, String language);

	public String getMetaFileVersion(FileType fType, String language,
			String sourceEx);

	public void setMetaFileVersion(FileType fType, String language,
			String version);

	public void setMetaFileVersion(FileType fType, String language,
			String sourceEx, String version);

}
