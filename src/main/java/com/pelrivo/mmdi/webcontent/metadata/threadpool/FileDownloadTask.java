/*
 * Runs the request and processing for one meta-file type on a pool thread. run reads the type from
 * its FileConfig and picks a request method. Each method copies the config into a fresh
 * RequestConfig, wraps it in that type's strategy inside a FileContext and calls executeStrategy.
 * System and dictionary meta are requested once. Source and watchlist meta are requested once per
 * subscribed exchange, one after another on the same thread. Exceptions from executeStrategy are
 * logged and swallowed, so they do not escape run.
 */
package com.pelrivo.mmdi.webcontent.metadata.threadpool;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.metadata.dictionarymeta.DictionaryMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.sourcemeta.SourceMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileConfig;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileContext;
import com.pelrivo.mmdi.webcontent.metadata.systemmeta.SystemMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.watchlistmeta.WatchlistMetaStrategy;

/**
 * 
 * individual task for each meta file, used to request and process files for
 * each file type asynchronously
 * 
 */
public class FileDownloadTask implements Runnable {

	private FileConfig config = null;
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * Constructor initializes the config into the task
	 * 
	 * @param config
	 *            - configuration necessary for file download requesters
	 */
	public FileDownloadTask(FileConfig config) {
		this.config = config;
	}

	/**
	 * calls may be made for each file type and based on that meta-file
	 * processing will be done
	 */
	@Override
	public void run() {
		// The config and its file type must be non-null: a switch on a null enum throws
		// NullPointerException before any case is reached.
		switch (config.getFileType()) {
		case SYSTEMMETA:
			requestSystemMetaFiles();
			break;
		case DICTIONARYMETA:
			requestDictionaryMetaFiles();
			break;
		case SOURCEMETA:
			requestSourceMetaFiles();
			break;
		case WATCHLISTMETA:
			requestWatchlistMetaFiles();
			break;
		// Any other FileType value only logs this error, and the task ends without requesting
		// anything.
		default:
			logger.error("<FileDownloadTask> Wrong File type requested, Enum wrong");
			break;
		}
	}

	private void requestSystemMetaFiles() {
		logger.info("Requesting system meta files >> "
				+ System.currentTimeMillis());

		// Each request builds a new RequestConfig, so concurrent tasks never share one. It carries
		// the type's directory name, the absolute working-directory path, the language, and the
		// register and listener passed in through FileConfig.
		RequestConfig rc = new RequestConfig();
		rc.setDirectoryName(config.getFileType().getFileDirName());
		rc.setFilePath(config.getWorkingDirectory().getAbsolutePath());
		// Every request method here asks for header and metadata and enables Unicode. Only the
		// source and watchlist requests also set a source exchange.
		rc.setHeaderRequired(true);
		rc.setMetaDataRequired(true);
		rc.setLanguage(config.getLanguageCode());
		rc.setUnicodeEnabled(true);
		rc.setRegister(config.getRegister());
		rc.setListener(config.getListener());

		FileContext systemMetaContext = new FileContext(new SystemMetaStrategy(
				rc));
		// The completion line below is logged even after a caught exception, so it marks the end
		// of the attempt, not success.
		try {
			systemMetaContext.executeStrategy();
		} catch (Exception e) {
			logger.error("Error occured while synronizing the system meta statergy. "
					+ e);
		}
		logger.info("SYSTEMMETA Completed: >> " + System.currentTimeMillis());
	}

	private void requestDictionaryMetaFiles() {
		logger.info("Requesting dictionary meta files >> "
				+ System.currentTimeMillis());

		RequestConfig rc = new RequestConfig();
		rc.setDirectoryName(config.getFileType().getFileDirName());
		rc.setFilePath(config.getWorkingDirectory().getAbsolutePath());
		rc.setHeaderRequired(true);
		rc.setMetaDataRequired(true);
		rc.setLanguage(config.getLanguageCode());
		rc.setUnicodeEnabled(true);
		rc.setRegister(config.getRegister());
		rc.setListener(config.getListener());

		FileContext dictionaryMetaContext = new FileContext(
				new DictionaryMetaStrategy(rc));
		try {
			dictionaryMetaContext.executeStrategy();
		} catch (Exception e) {
			logger.error("Error occured while synronizing the dictionary meta statergy. "
					+ e);
		}
		logger.info("DICTIONARYMETA Completed: >> "
				+ System.currentTimeMillis());
	}

	/**
	 * For each exchange, request the sourcemeta file
	 */
	private void requestSourceMetaFiles() {
		// The exchange list is fetched from EntitlementManager each time the task runs; an empty
		// list means no source meta request is made. The loop body is the single if statement
		// below, and the comment inside it does not change that.
		for (String source : EntitlementManager.getInstance()
				.getSubscribedExchanges())

			/** exclude SYS exchange from where system meta is requested */
			if (!source.equalsIgnoreCase("SYS")) {
				// The check ignores case, so "sys" or "Sys" is skipped as well.
				logger.info("Requesting source meta files for: " + source
						+ " >> " + System.currentTimeMillis());

				RequestConfig rc = new RequestConfig();
				rc.setDirectoryName(config.getFileType().getFileDirName());
				rc.setFilePath(config.getWorkingDirectory().getAbsolutePath());
				rc.setHeaderRequired(true);
				rc.setMetaDataRequired(true);
				rc.setLanguage(config.getLanguageCode());
				rc.setUnicodeEnabled(true);
				// The source exchange is the only field that differs between iterations, so it is
				// what sets one exchange's request apart from the next.
				rc.setSourceExchange(source);
				rc.setRegister(config.getRegister());
				rc.setListener(config.getListener());

				FileContext sourceMetaContext = new FileContext(
						new SourceMetaStrategy(rc));
				// The try block sits inside the loop, so an exception for one exchange is logged
				// and the loop continues with the next exchange.
				try {
					sourceMetaContext.executeStrategy();
				} catch (Exception e) {
					logger.error("Error occured while synronizing the source meta statergy. "
							+ e);
				}
				logger.info("SOURCEMETA for " + source + " Completed: >> "
						+ System.currentTimeMillis());
			}
	}

	/**
	 * For each exchange, request the watchlistmeta file
	 */
	private void requestWatchlistMetaFiles() {
		// This method fetches its own exchange list, so the source and watchlist tasks iterate the
		// subscriptions independently and may handle the same exchange at the same time.
		for (String source : EntitlementManager.getInstance()
				.getSubscribedExchanges())

			/** exclude SYS exchange from where system meta is requested */
			if (!source.equalsIgnoreCase("SYS")) {
				logger.info("Requesting watchlist meta files for: " + source
						+ " >> " + System.currentTimeMillis());

				RequestConfig rc = new RequestConfig();
				rc.setDirectoryName(config.getFileType().getFileDirName());
				rc.setFilePath(config.getWorkingDirectory().getAbsolutePath());
				rc.setHeaderRequired(true);
				rc.setMetaDataRequired(true);
				rc.setLanguage(config.getLanguageCode());
				rc.setUnicodeEnabled(true);
				rc.setSourceExchange(source);
				rc.setRegister(config.getRegister());
				rc.setListener(config.getListener());

				FileContext watchListMetaContext = new FileContext(
						new WatchlistMetaStrategy(rc));
				try {
					watchListMetaContext.executeStrategy();
				} catch (Exception e) {
					logger.error("Error occured while synronizing the watchlist meta statergy. "
							+ e);
				}
				logger.info("WATCHLISTMETA for " + source + " Completed: >> "
						+ System.currentTimeMillis());
			}
	}

}
