/*
 * Declares a metadata client that takes either a full URL or a RequestConfig naming the wanted
 * metadata file. It returns the server's reply as a String and lets any failure propagate as an
 * exception, with a setter for the read timeout.
 */
package com.pelrivo.mmdi.webcontent.metadata.service;

import com.pelrivo.mmdi.webcontent.RequestConfig;

public interface IMetaDataService {
    String submitPostRequest(String url) throws Exception;

    String submitGetRequest(String url, boolean retry) throws Exception;

    String requestSystemMetaFile(RequestConfig config) throws Exception;

    String requestSourceMetaFile(RequestConfig config) throws Exception;

    String requestDictionaryMetaFile(RequestConfig config) throws Exception;

    String requestWatchlistMetaFile(RequestConfig config) throws Exception;

    String requestMetaFileVersion(RequestConfig config) throws Exception;

    String requestStructMetaFile(RequestConfig config) throws Exception;

    String getAllMetaFileVersions(RequestConfig config) throws Exception;

    void setReadTimout(int readTimout);
}
