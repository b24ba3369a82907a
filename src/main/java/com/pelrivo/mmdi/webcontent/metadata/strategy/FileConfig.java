/*
 * Holds the settings for producing one meta file: a working directory, a language code, a file
 * type, a listener and a context register. The four-argument constructor assigns its values
 * without checks. setWorkingDirectory and setFileType reject null with
 * InvalidConfigurationException, while the language, listener and register setters accept any
 * value. No constructor sets fileType, so it stays null until setFileType succeeds.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

import com.pelrivo.mmdi.exception.InvalidConfigurationException;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.threadpool.MetaFileListener;

import java.io.File;

public class FileConfig {

    private File workingDirectory = null;
    /**
     * The EN default survives only with the no-argument constructor, because the four-argument
     * constructor overwrites it, even with null.
     */
    private String languageCode = "EN";
    private FileType fileType = null;
    private MetaFileListener metaFileListener;
    private FileContextRegister register;

    public FileConfig(File workingDirectory, String languageCode, MetaFileListener metaFileListener, FileContextRegister register) {
        this.workingDirectory = workingDirectory;
        this.languageCode = languageCode;
        this.metaFileListener = metaFileListener;
        this.register = register;
    }

    public FileConfig() {

    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }

    /**
     * A rejected null throws before assignment, so the previously set directory stays in place.
     */
    public void setWorkingDirectory(File workingDirectory) throws InvalidConfigurationException {
        if(workingDirectory != null) {
            this.workingDirectory = workingDirectory;
        } else {
            throw new InvalidConfigurationException("Working directory should be set! Can't be null");
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public FileType getFileType() {
        return fileType;
    }

    /**
     * As with the directory, a null argument leaves the earlier file type unchanged.
     */
    public void setFileType(FileType fileType) throws InvalidConfigurationException {
        if(fileType != null) {
            this.fileType = fileType;
        } else {
            throw new InvalidConfigurationException("File directory Name should be set! Can't be null");
        }
    }

    public MetaFileListener getListener() {
        return metaFileListener;
    }

    public void setListener(MetaFileListener metaFileListener) {
        this.metaFileListener = metaFileListener;
    }

    public FileContextRegister getRegister() {
        return register;
    }

    public void setRegister(FileContextRegister register) {
        this.register = register;
    }
}
