/*
 * Lists five meta file kinds, each carrying a directory name equal to its constant name.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

public enum FileType {
    SYSTEMMETA("SYSTEMMETA"), DICTIONARYMETA("DICTIONARYMETA"), SOURCEMETA("SOURCEMETA"), WATCHLISTMETA("WATCHLISTMETA"), STRUCTMETA("STRUCTMETA");

    /**
     * StructMetaStrategy appends this to files to form its default folder.
     */
    private String fileDirName = null;

    FileType(String fileDirName) {
        this.fileDirName = fileDirName;
    }

    public String getFileDirName() {
        return fileDirName;
    }
}
