/*
 * Carries what happened to one metadata file in four mutable fields, each set separately through
 * its setter: language, download status, file path and the FileContextRegister the file belongs
 * to. Nothing here checks them, so a field not yet set reads as null, or 0 for the status.
 * Listeners receive it wrapped in an OMMEventContext next to the file type.
 */
package com.pelrivo.mmdi.omm.event;

import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

/**
 * What happened to one metadata file: its language, download status, path and the register it
 * belongs to.
 */
public class OMMEvent {

    private String fileLanguage;
    private int downloadStatus;
    private String filePath;
    private FileContextRegister register;

    public String getFileLanguage() {
        return fileLanguage;
    }

    public void setFileLanguage(String fileLanguage) {
        this.fileLanguage = fileLanguage;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileContextRegister getRegister() {
        return register;
    }

    public void setRegister(FileContextRegister register) {
        this.register = register;
    }
}
