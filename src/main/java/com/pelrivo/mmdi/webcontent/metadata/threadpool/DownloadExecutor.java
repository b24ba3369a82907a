/*
 * Starts the download of the four meta-file types in parallel. executeDownloads builds one
 * FileConfig per type from the same working directory, language code, listener and register, wraps
 * each in a FileDownloadTask and submits all four to a fixed pool of four threads. The fields are
 * set once in the constructor and only copied into each FileConfig, so every task shares the same
 * listener and register. The method returns once the tasks are queued and gives the caller no
 * handle to wait on them.
 */
package com.pelrivo.mmdi.webcontent.metadata.threadpool;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.exception.InvalidConfigurationException;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileConfig;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is responsible for initiating the download of meta data files
 * using configuration, submit tasks to execution queue and start them
 * 
 */
public class DownloadExecutor {
	/**
	 * local configuration setup used for tasks to start async downloads
	 */
	private File workingDirectory;
	private String languageCode;
	private MetaFileListener listener;
	private FileContextRegister register;

	public DownloadExecutor(File workingDirectory, String languageCode,
			MetaFileListener listener, FileContextRegister register) {
		this.workingDirectory = workingDirectory;
		this.languageCode = languageCode;
		this.listener = listener;
		this.register = register;
	}

	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * method will create one task per meta file type and let them execute in
	 * a thread pool
	 */
	public void executeDownloads() {
		logger.info("<DownloadExecutor> Starting the DownloadExecutor");
		logger.info("<DownloadExecutor> Creating Runnable Tasks");

		FileDownloadTask fileDownloadTaskSYS = null;
		FileDownloadTask fileDownloadTaskDM = null;
		FileDownloadTask fileDownloadTaskSM = null;
		FileDownloadTask fileDownloadTaskWL = null;
		try {
			/**
			 * create a executor object for each meta file
			 */
			FileConfig configSystem = new FileConfig(workingDirectory,
					languageCode, listener, register);
			// Each type needs its own FileConfig because the type is set after construction and
			// tasks read it only when they run. One shared config would leave every task with the
			// last type set.
			configSystem.setFileType(FileType.SYSTEMMETA);
			fileDownloadTaskSYS = new FileDownloadTask(configSystem);
			FileConfig configDictionary = new FileConfig(workingDirectory,
					languageCode, listener, register);
			configDictionary.setFileType(FileType.DICTIONARYMETA);
			fileDownloadTaskDM = new FileDownloadTask(configDictionary);
			FileConfig configSourceMeta = new FileConfig(workingDirectory,
					languageCode, listener, register);
			configSourceMeta.setFileType(FileType.SOURCEMETA);
			fileDownloadTaskSM = new FileDownloadTask(configSourceMeta);
			FileConfig configWatchlistMeta = new FileConfig(workingDirectory,
					languageCode, listener, register);
			configWatchlistMeta.setFileType(FileType.WATCHLISTMETA);
			fileDownloadTaskWL = new FileDownloadTask(configWatchlistMeta);
		} catch (InvalidConfigurationException e) {
			logger.error("<DownloadExecutor> FileConfig parameters are wrong or not set "
					+ e);
			e.printStackTrace();
		}

		logger.info("<DownloadExecutor> Starting threads");
		// Four threads match the four tasks, so system, dictionary, source and watchlist downloads
		// run at the same time instead of queueing.
		ExecutorService executor = Executors.newFixedThreadPool(4);
		executor.execute(fileDownloadTaskSYS);
		executor.execute(fileDownloadTaskDM);
		executor.execute(fileDownloadTaskSM);
		executor.execute(fileDownloadTaskWL);
		// shutdown refuses new work but lets the queued tasks finish, and it does not block. The
		// log line below can therefore be written while downloads are still running.
		executor.shutdown();
		logger.info("<DownloadExecutor> Threads started, method ends\n");
	}
}
