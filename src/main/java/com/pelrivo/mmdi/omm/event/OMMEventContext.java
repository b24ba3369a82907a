package com.pelrivo.mmdi.omm.event;

import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

/**
 * The event a listener receives for a metadata file: the file's type and what happened to it.
 */
public class OMMEventContext {

    private FileType fileType;
    private OMMEvent ommEvent;

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public OMMEvent getOmmEvent() {
        return ommEvent;
    }

    public void setOmmEvent(OMMEvent ommEvent) {
        this.ommEvent = ommEvent;
    }
}
