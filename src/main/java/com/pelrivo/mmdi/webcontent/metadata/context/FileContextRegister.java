/*
 * Keeps the shared state for metadata downloads: the working directory, the user language, the
 * per-directory download status map and the file version store that is persisted to metainfo.dat.
 * Most of this state is static, so every instance returned by getInstance reads and writes the
 * same values. initialize must run first, because it sets the working directory and loads the
 * version store that download strategies read and update. The download methods then fetch the
 * metadata categories, and strategies call serializeVersionData after each successful write so the
 * saved versions stay current.
 */
package com.pelrivo.mmdi.webcontent.metadata.context;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.log.Log4JConfigurator;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.metadata.downloader.FileDownloader;
import com.pelrivo.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaUtilities;
import com.pelrivo.mmdi.webcontent.metadata.threadpool.DownloadExecutor;
import com.pelrivo.mmdi.webcontent.metadata.threadpool.MetaFileListener;
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStoreImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileContextRegister {

	private String fileRoot = null;
	/**
	 * Static map shared by all instances: each key is a strategy's query path (directory plus
	 * optional language) and each value is whether that directory's data is current; strategies
	 * put false when built and true once a version matches or a write succeeds.
	 */
	private static Map metaFileContext = new ConcurrentHashMap();
	public static String workingDirectory = null;
	public static String userLanguage = "EN";
	
	/**
	 * Read only by deserializeVersionData, so it must be set through resetAllMetaFiles before
	 * initialize to have any effect.
	 */
	public boolean isResetFiles = false; 
	private static DFNLogger logger = DFNLogger.getSharedInstance();
	
	private static FileContextRegister fileContextRegister = null;
	private static FileMetaStore fileMetaStore = null;

	public static final String log4jFileName = "com/pelrivo/mmdi/log/log4j.xml";
	
	static {
		// Runs once when the class is loaded, so logging is set up before any instance method can
		// log.
		Log4JConfigurator.basicConfigurator(log4jFileName, true);
	}
	
	/**
	 * Returns the held instance when one is set and otherwise builds a new register; since most
	 * fields are static, a new register still sees the directory, language, status map and store
	 * set through any other instance.
	 */
	public static FileContextRegister getInstance() {
		 
		if (fileContextRegister == null) {
			return new FileContextRegister();
		} else {
			return fileContextRegister;
		}
	}
	
	public static String getInitMetaDownloadedLang() {
		return initMetaDownloadedLang;
	}

	public static void setInitMetaDownloadedLang(String initMetaDownloadedLang) {
		FileContextRegister.initMetaDownloadedLang = initMetaDownloadedLang;
	}

	//Default downloaded Language
	private static String initMetaDownloadedLang = "EN";
	
	@Deprecated
	public void SDKFileSystemInit(File fileRoot, String userLanguage) throws Exception {
		initialize(fileRoot, userLanguage);
	}
	
	public void initialize(File fileRoot, String userLanguage) throws Exception {
		
		// Both static values are assigned before the access check, so they change even when the
		// check below throws.
		workingDirectory = fileRoot.getAbsolutePath();
		FileContextRegister.userLanguage = userLanguage;
		// Access is granted when the EXCHANGES system property is non-empty, when settings allow
		// metafile downloading, or when a registered user is authenticated; if none holds, an
		// MMDIException with code -2003 is thrown and the version store is not loaded.
		if (!SharedMethods.isNullOrEmptyString(System.getProperty("EXCHANGES")) ||
				Settings.isALLOW_METAFILE_DOWNLOADING() || (EntitlementManager.getInstance().getRegisteredUser() != null && EntitlementManager.getInstance().getRegisteredUser().isAuthenticated())) {
			if (System.getProperty("devmode.enabled") != null && System.getProperty("devmode.enabled").equals("true")){
				MetaUtilities.createDownloadStatusLogFile();
			}
			// Loads the store that getFileMetaStore returns; strategies read it during version
			// negotiation, so downloads must not start before this call.
			deserializeVersionData();
		} else {
			throw new MMDIException("Authentication required prior to initialize the file system.", -2003);
		}

	}
	
	public void downloadAllFiles() throws Exception {
		// Each category has its own try block, so a failure in one category is logged and the
		// later categories are still requested, in the order system, dictionary, source,
		// watchlist, struct.
		FileDownloader fileDownloader = new FileDownloaderImpl();
		
		try {
			fileDownloader.requestSystemMetaFiles();
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFiles | Error in System Meta download " + e );
		}
		
		try {
			fileDownloader.requestDictionaryMetaFiles();
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFiles | Error in Dictionary Meta download " + e );
		}
		
		try {
			fileDownloader.requestSourceMetaFiles();
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFiles | Error in Source Meta download " + e );
		}
		
		
		try {
			fileDownloader.requestWatchlistMetaFiles();
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFiles | Error in Watchlist Meta download " + e );
		}
		
		
		try {
			fileDownloader.requestStructMetaFiles();
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFiles | Error in Watchlist Meta download " + e );
		}
	}
	
	public void downloadAllFilesAsynchronously(MetaFileListener listener) {
		try {
			new FileDownloaderImpl(); // loads the server's versions, as in downloadAllFiles
		} catch (Exception e) {
			logger.error("<FileContextRegister> | downloadAllFilesAsynchronously | Error in loading the versions " + e );
		}
		// Builds the executor from the static working directory and language, so initialize must
		// have run earlier on some instance.
		new DownloadExecutor(new File(workingDirectory), userLanguage, listener, this).executeDownloads();
	}

	/**
	 * Never throws. A reset flag, missing file, class mismatch, unknown class or read error each
	 * yields an empty store, which forces fresh downloads.
	 */
	private void deserializeVersionData() {

		ObjectInputStream ois = null;

		if (isResetFiles) {
			fileMetaStore = new FileMetaStoreImpl();
			logger.info("Resetting All Files !!!!");
			return;
		}
		// Reads the same path that serializeVersionData writes; try-with-resources closes the file
		// stream whether or not reading succeeds.
		try (FileInputStream in = new FileInputStream(workingDirectory + File.separatorChar + "metainfo.dat")) {
			ois = new ObjectInputStream(in);
			fileMetaStore = (FileMetaStore) ois.readObject();
		} catch (FileNotFoundException e) {
			fileMetaStore = new FileMetaStoreImpl();
			logger.info("Version not found serialized in the file system. Initialize fresh downloads");
		} catch(InvalidClassException e) {
			fileMetaStore = new FileMetaStoreImpl();
			logger.info("serialVersionUID not matching, reinitialize all files " + e);
		} catch (ClassNotFoundException e) {
			logger.error("ClasscastException in deserializing the version dump" + e);
			DFNLogger.error(FileContextRegister.class, "", e);
			fileMetaStore = new FileMetaStoreImpl();
		} catch(IOException e) {
			logger.error("IOException in deserializing the version dump" + e);
			DFNLogger.error(FileContextRegister.class, "", e);
			
			logger.info("Version not found/ info file corrupted in the file system. Initialize fresh downloads");
			fileMetaStore = new FileMetaStoreImpl();
		}
		
		
	}
	
	
	/**
	 * Synchronized so that two strategies finishing at the same time on this instance do not write
	 * metainfo.dat at once; write errors are logged and not rethrown, so the caller goes on with
	 * the old file left in place.
	 */
	public synchronized void serializeVersionData() {
		try (FileOutputStream out = new FileOutputStream(workingDirectory + File.separatorChar + "metainfo.dat")) {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(fileMetaStore);
			oos.close();
		} catch(IOException e) {
			DFNLogger.error(FileContextRegister.class, "", e);
			logger.error("Error in serializing version data " + e);
		}
		
	}
	
	
	

	public FileMetaStore getFileMetaStore() {
		return fileMetaStore;
	}

	public void resetAllMetaFiles() {
		isResetFiles = true;
	}
	
	public void setFileStatus(String dirKey, boolean status) {
		metaFileContext.put(dirKey, status);
	}
	
	public Map getFileContext() {
		return metaFileContext;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public String getUserLanguage() {
		return userLanguage;
	}
	
	/**
	 * Builds the path with the file.separator system property, for example "/data/mmdi" becomes
	 * "/data/mmdi/marketdata_h2".
	 */
	public String getHistoryEODFileDirectory() {
		return workingDirectory + System.getProperty("file.separator") + "marketdata_h2";
	}

}
