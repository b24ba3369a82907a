/*
 * Declares the two calls a download manager offers: building a Downloader for a URL and target,
 * and retrying one.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import java.net.URL;
import java.util.Observer;

public interface IDownloadManager {
    public Downloader createDownloader(URL url,String saveLocation, boolean needSynchronize,Observer observer,
                                       DownloaderUtilities.FileType fileType, String file);
    public void retryDownload(Downloader downloader);
}
