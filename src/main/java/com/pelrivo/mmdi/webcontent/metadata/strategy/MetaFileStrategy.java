/*
 * Steps of one meta file job; FileContext calls initialize, then requestData and writeFiles only
 * when initialize returns true.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

import java.io.File;

public interface MetaFileStrategy {

    public  void requestData() throws Exception;
    public  void writeFiles() throws Exception;
    public  void deleteFile(File file) throws Exception;
    public  boolean initialize() throws Exception;

    public  void writeToDB() throws  Exception;
}
