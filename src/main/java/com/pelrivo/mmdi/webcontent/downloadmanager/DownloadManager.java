/*
 * Keeps one download manager per file type and uses it to create HTTP downloaders. getInstance
 * looks the type up in a shared static table and creates and stores a manager on first use. Later
 * calls with the same type return that same object and share its settings. createDownloader builds
 * each downloader with the manager's current exchange and connections-per-download count, records
 * it in the manager's list, and returns it. retryDownload just asks the given downloader to retry.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observer;

public 		class DownloadManager implements IDownloadManager{
		private String exchange;
		/**
		 * Starts at DEFAULT_NUM_CONN_PER_DOWNLOAD, which is 2, and is passed to each downloader
		 * created afterwards; changing it does not affect downloaders already built.
		 */
		private int mNumConnPerDownload;
		private ArrayList<Downloader> mDownloadList;
		private DownloaderUtilities.FileType fileType;
		private static Hashtable<DownloaderUtilities.FileType, DownloadManager> listOfInstances = new Hashtable<DownloaderUtilities.FileType, DownloadManager>();
		public static DownloadManager getInstance(DownloaderUtilities.FileType fileType)
		{
			DownloadManager downloadManager ;
			if(listOfInstances.containsKey(fileType))
				downloadManager = listOfInstances.get(fileType);
			else{
				downloadManager = new DownloadManager(fileType);
				listOfInstances.put(fileType, downloadManager);
			}
			return downloadManager;
		}
		private DownloadManager(DownloaderUtilities.FileType fileType)
		{
			mNumConnPerDownload = DownloaderUtilities.DEFAULT_NUM_CONN_PER_DOWNLOAD;
			this.fileType = fileType;
			mDownloadList = new ArrayList<Downloader>();
		}

		public int getmNumConnPerDownload() {
			return mNumConnPerDownload;
		}

		public void setmNumConnPerDownload(int mNumConnPerDownload) {
			this.mNumConnPerDownload = mNumConnPerDownload;
		}
		/**
		 * Returns the live list, not a copy, so callers see later additions and can change it.
		 */
		public ArrayList<Downloader> getmDownloadList() {
			return mDownloadList;
		}
		/* (non-Javadoc)
		 * @see com.pelrivo.mmdi.webcontent.downloadmanager.IDownloadManager#createDownloader(java.net.URL, java.lang.String, boolean, java.util.Observer, com.pelrivo.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType, java.lang.String)
		 */
		public Downloader createDownloader(URL aURL, String aOutputFolder, boolean needSynchronize, Observer bObserver, DownloaderUtilities.FileType type, String lastdate){
			// exchange is null here unless setExchange was called on this manager first.
			Downloader d = new HttpDownloader(aURL,
					aOutputFolder, exchange, mNumConnPerDownload,
					needSynchronize, bObserver, type, lastdate);
			mDownloadList.add(d);
			return d;
		}

		/* (non-Javadoc)
		 * @see com.pelrivo.mmdi.webcontent.downloadmanager.IDownloadManager#retryDownload(com.pelrivo.mmdi.webcontent.downloadmanager.Downloader)
		 */
		public void retryDownload(Downloader d){
			d.retry();
		}

		public void setExchange(String exchange) {
			this.exchange = exchange;
		}

		public String getExchange() {
			return exchange;
		}

	}
