/*
 * Declares the meta-file sync operations: system, dictionary and struct downloads, source and
 * watchlist downloads for one exchange or for all, a combined run of every kind, and seeding a
 * version store for a given mode.
 */
package com.pelrivo.mmdi.webcontent.metadata.downloader;

public interface FileDownloader {
	public void requestSystemMetaFiles() throws Exception;

	public void requestDictionaryMetaFiles() throws Exception;

	public void requestSourceMetaFiles();

	public void requestSourceMetaForExchange(String exchange) throws Exception;

	public void requestWatchlistMetaFiles();

	public void requestWatchlistMetaForExchange(String exchange) throws Exception;

	public void requestStructMetaFiles() throws Exception;

	public void requestAllMetafiles() throws Exception;

	public void initFileMetaStore(String mode) throws Exception;
}
