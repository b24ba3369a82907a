/*
 * Downloads meta files into the working directory held by FileContextRegister, for the user's
 * language and the exchanges the user is entitled to. Construction builds a map from each exchange
 * to its expired flag using EntitlementManager. It then seeds the shared MetaFileVersionStore with
 * server versions for mode SYS and mode SRC, on a two-thread pool. Each request method fills a
 * RequestConfig and runs the matching strategy through a FileContext. System, struct and
 * dictionary requests return quietly when the map is empty, while per-exchange requests reject
 * exchanges missing from it.
 */
package com.pelrivo.mmdi.webcontent.metadata.downloader;

import com.dfn.pro.shared.DFNLogger;
import com.google.gson.Gson;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.dictionarymeta.DictionaryMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.service.IMetaDataService;
import com.pelrivo.mmdi.webcontent.metadata.service.MetaDataService;
import com.pelrivo.mmdi.webcontent.metadata.sourcemeta.SourceMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileContext;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;
import com.pelrivo.mmdi.webcontent.metadata.structmeta.StructMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.systemmeta.SystemMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionBean;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStoreImpl;
import com.pelrivo.mmdi.webcontent.metadata.watchlistmeta.WatchlistMetaStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FileDownloaderImpl implements FileDownloader {

	private static DFNLogger logger = DFNLogger.getSharedInstance();
	private String workingDirectory = null;
	private String languageCode = null;
	private MetaFileVersionStore versionStore = null;
	/**
	 * Maps each entitled exchange except SYS to whether EntitlementManager lists it as expired. A
	 * Hashtable, whose methods are synchronized, because the two initialisation threads read it
	 * while the constructor waits. An empty map means there is nothing to download.
	 */
	private Map<String, Boolean> userExchanges = null;

	/**
	 * Same as passing refresh false: uses the full subscription and records the current language
	 * as the one the initial meta download used. Throws MMDIException when the register has no
	 * working directory, so FileContextRegister must be set up before any instance is built.
	 */
	public FileDownloaderImpl() throws Exception {
		if (FileContextRegister.getInstance().getWorkingDirectory() != null) {
			initialize(false);
		} else {
			throw new MMDIException("FileContext Register has to be initialized with appropriate file download path ",
					"working directory null");
		}

	}

	/**
	 * With refresh true, the exchanges from the initial subscription are left out as long as the
	 * language still matches the one recorded by the non-refresh constructor.
	 */
	public FileDownloaderImpl(boolean refresh) throws Exception {
		if (FileContextRegister.getInstance().getWorkingDirectory() != null) {
			initialize(refresh);
		} else {
			throw new MMDIException("FileContext Register has to be initialized with appropriate file download path ",
					"working directory null");
		}

	}

	/**
	 * Instantiate the local vars like working directory, language code , user
	 * exchanges and expired exchanges
	 * 
	 * @param refresh
	 */
	private void initialize(boolean refresh) {

		this.workingDirectory = FileContextRegister.getInstance().getWorkingDirectory();
		this.languageCode = FileContextRegister.getInstance().getUserLanguage();
		userExchanges = new Hashtable<String, Boolean>();
		EntitlementManager manager = EntitlementManager.getInstance();
		List<String> expiredExchanges = manager.getExpiredExchanges();

		List<String> tempExchanges = new ArrayList<String>();// placeholdedr to
																// hold user
																// exchanges
																// between sub
																// exchanges or
																// unexpited
																// exchanges
		if (refresh) {
			// Refresh path: start from every subscribed exchange, and fall back to the initial
			// subscription set when there are none.
			tempExchanges.addAll(manager.getSubscribedExchanges());
			if (tempExchanges == null || tempExchanges.size() == 0) {
				tempExchanges = manager.getInitSubscribedExchanges();
			} else {
				// The initially subscribed exchanges are dropped only when the language equals the
				// one the non-refresh path recorded. After a language change, every subscribed
				// exchange is kept.
				if (languageCode.equals(FileContextRegister.getInitMetaDownloadedLang())) {
					for (int i = 0; i < tempExchanges.size(); i++) {
						if (manager.getInitSubscribedExchanges().contains(tempExchanges.get(i))) {
							// Decrementing i rechecks the slot that the removal shifts the next
							// element into. For example, [A, B, C] with A and B in the initial
							// set: i=0 removes A and i becomes -1, then i=0 removes B, leaving
							// [C].
							tempExchanges.remove(i--);
						}
					}
				}
			}
		} else {
			// Non-refresh path: store this language so a later refresh can compare against it.
			// Then take the subscribed exchanges, or the initial set when none are subscribed.
			FileContextRegister.setInitMetaDownloadedLang(languageCode);
			if (manager.getSubscribedExchanges() == null || manager.getSubscribedExchanges().size() == 0) {
				tempExchanges = manager.getInitSubscribedExchanges();
			} else {
				tempExchanges.addAll(manager.getSubscribedExchanges());
			}

		}

		for (String exchange : tempExchanges) {// loop based on the primary
												// table
			if (!exchange.equalsIgnoreCase("SYS")) {// do not add 'SYS' exchange
													// to the list
				Boolean isExpired = expiredExchanges.contains(exchange);
				// The value is the expired flag; an exchange listed twice ends up as a single key.
				this.userExchanges.put(exchange, isExpired);
			}
		}
		// With no exchanges, the version store is not seeded at all. Later, the global requests do
		// nothing, the per-exchange loops are empty, and a direct per-exchange call throws.
		if (this.userExchanges.size() == 0)
			return;

		/*
		 * Parallel Execution for the System and Source Meta Files
		 */
		ExecutorService exec = Executors.newFixedThreadPool(2);
		// System and source versions are fetched in parallel. Errors inside each task are only
		// logged, so construction still succeeds when seeding fails.
		try {
			Runnable systemmeta = new Runnable() {

				@Override
				public void run() {
					try {
						initFileMetaStore("SYS");
					} catch (Exception e) {
						logger.error("Error occured while initializibg meta file version store. " + e);

					}

				}
			};

			Runnable sourcemeta = new Runnable() {

				@Override
				public void run() {
					if (userExchanges.size() > 0) {
						try {
							initFileMetaStore("SRC");
						} catch (Exception e) {
							logger.error("Error occured while initializibg meta file version store. " + e);
						}
					}

				}
			};
			exec.execute(systemmeta);
			exec.execute(sourcemeta);
			exec.shutdown();
			// Waits at most 10 seconds. If a fetch runs longer, the constructor returns while that
			// task keeps writing to the version store; an interrupt during the wait is caught and
			// logged below.
			exec.awaitTermination(10, TimeUnit.SECONDS);

		} catch (Exception e) {
			logger.error("Error occured while initializibg meta file version store. " + e);

		}
	}

	/**
	 * Synchronize System meta files
	 * 
	 * @throws Exception
	 */
	@Override
	public void requestSystemMetaFiles() throws Exception {

		// An empty exchange map makes this a no-op rather than an error.
		if (!isHasExchangesToDownload()) {
			return;
		}

		logger.info("SYSTEMMETA Requested: " + new Date(System.currentTimeMillis()).toString());
		// create request configuration
		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setDirectoryName(FileType.SYSTEMMETA.getFileDirName());
		requestConfig.setFilePath(workingDirectory);
		requestConfig.setHeaderRequired(true);
		requestConfig.setMetaDataRequired(true);
		requestConfig.setLanguage(languageCode);
		requestConfig.setUnicodeEnabled(true);
		// Every request method builds this same set of settings: directory for the file type,
		// working directory, header and metadata flags, language, unicode, and the register
		// singleton. Source and watchlist requests also add the exchange.
		requestConfig.setRegister(FileContextRegister.getInstance());

		// execute the strategy
		FileContext context = new FileContext(new SystemMetaStrategy(requestConfig));
		try {
			// Failures are logged and rethrown, so when requestAllMetafiles reaches this step and
			// it fails, the steps after it do not run.
			context.executeStrategy();
		} catch (Exception e) {
			logger.error("Error occured while synchronizing the system meta statergy. " + e);
			throw e;
		}
		logger.info("SYSTEMMETA Completed: " + new Date(System.currentTimeMillis()).toString());

	}

	/**
	 * Synchronize Structure meta files
	 * 
	 * @throws Exception
	 */
	@Override
	public void requestStructMetaFiles() throws Exception {

		// Same guard and rethrow behaviour as the system request, with the struct directory and
		// strategy.
		if (!isHasExchangesToDownload()) {
			return;
		}

		logger.info("STRUCTMETA Requested: " + new Date(System.currentTimeMillis()).toString());

		// create request configuration
		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setDirectoryName(FileType.STRUCTMETA.getFileDirName());
		requestConfig.setFilePath(workingDirectory);
		requestConfig.setHeaderRequired(true);
		requestConfig.setMetaDataRequired(true);
		requestConfig.setLanguage(languageCode);
		requestConfig.setUnicodeEnabled(true);
		requestConfig.setRegister(FileContextRegister.getInstance());

		// execute the strategy
		FileContext context = new FileContext(new StructMetaStrategy(requestConfig));
		try {
			context.executeStrategy();
		} catch (Exception e) {
			logger.error("Error occured while synchronizing the struct meta statergy. " + e);
			throw e;

		}
		logger.info("STRUCTMMETA Completed: " + new Date(System.currentTimeMillis()).toString());
	}

	/**
	 * Synchronize Dictionary meta files
	 * 
	 * @throws Exception
	 */
	@Override
	public void requestDictionaryMetaFiles() throws Exception {

		// Same guard and rethrow behaviour as the system request, with the dictionary directory
		// and strategy.
		if (!isHasExchangesToDownload()) {
			return;
		}

		logger.info("DICTIONARYMETA Requested At " + new Date(System.currentTimeMillis()).toString());

		// create request configuration
		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setDirectoryName(FileType.DICTIONARYMETA.getFileDirName());
		requestConfig.setFilePath(workingDirectory);
		requestConfig.setHeaderRequired(true);
		requestConfig.setMetaDataRequired(true);
		requestConfig.setLanguage(languageCode);
		requestConfig.setUnicodeEnabled(true);
		requestConfig.setRegister(FileContextRegister.getInstance());

		// execute the strategy
		FileContext context = new FileContext(new DictionaryMetaStrategy(requestConfig));
		try {
			context.executeStrategy();
		} catch (Exception e) {
			logger.error("Error occured while synchronizing the dictionary meta statergy. " + e);
			throw e;

		}
		logger.info("DICTIONARYMETA Completed at " + new Date(System.currentTimeMillis()).toString());
	}

	/**
	 * Synchronize Source metas for all user exchnages
	 */
	@Override
	public void requestSourceMetaFiles() {
		// Exchanges are tried one at a time; a failure for one is logged and the loop moves on to
		// the next.
		Set<String> exchanges = this.userExchanges.keySet();
		for (String exchange : exchanges) {

			try {
				requestSourceMetaForExchange(exchange);
			} catch (Exception e) {

				logger.error("Error occured while synchronizing the source meta statergy for " + exchange + " Exception: " + e);
			}
		}
	}

	/**
	 * Synchronize Source Metas for Specific Exchange
	 * 
	 * @param exchange
	 * @throws Exception
	 */
	@Override
	public void requestSourceMetaForExchange(final String exchange) throws Exception {

		// Any exchange missing from the map, including SYS, is rejected with MMDIException
		// carrying the exchange name.
		if (this.userExchanges.containsKey(exchange)) {
			logger.info("SOURCEMETA Requested: " + exchange + " At " + new Date(System.currentTimeMillis()).toString());
			// create request configuration
			RequestConfig requestConfig = new RequestConfig();
			requestConfig.setDirectoryName(FileType.SOURCEMETA.getFileDirName());
			requestConfig.setFilePath(workingDirectory);
			requestConfig.setHeaderRequired(true);
			requestConfig.setMetaDataRequired(true);
			requestConfig.setLanguage(languageCode);
			requestConfig.setUnicodeEnabled(true);
			requestConfig.setSourceExchange(exchange);
			requestConfig.setRegister(FileContextRegister.getInstance());

			// execute the strategy
			FileContext context = new FileContext(new SourceMetaStrategy(requestConfig));
			try {
				// Unlike the system, struct and dictionary requests, a strategy failure here is
				// logged but not rethrown. The completion line is still logged, and the caller
				// returns normally.
				context.executeStrategy();
			} catch (Exception e) {
				logger.error(new Exception("Error occured while synchronizing the source meta statergy for " + exchange + " Exception: " + e, e));

			}
			logger.info("SOURCEMETA for " + exchange + " Completed at " + new Date(System.currentTimeMillis()).toString());

		} else {// exchange not present
			throw new MMDIException("Invalid exchange specified or user does not have subscription", exchange);
		}
	}

	/**
	 * Synchronize Watchlist Metas for all user exchanges
	 */
	@Override
	public void requestWatchlistMetaFiles() {
		Set<String> exchanges = this.userExchanges.keySet();
		for (String exchange : exchanges) {
			// The name is also printed to standard output, alongside the logger messages.
			System.out.println("Exchange: " + exchange);
			try {
				requestWatchlistMetaForExchange(exchange);
			} catch (Exception e) {

				logger.error("Error occured while synchronizing the watchlist meta statergy for " + exchange + " Exception: " + e);
			}
		}

	}

	/**
	 * Synchronize Watchlist Meta files for Specific exchange
	 * 
	 * @param exchange
	 * @throws Exception
	 */
	@Override
	public void requestWatchlistMetaForExchange(final String exchange) throws Exception {
		// Same rules as the source variant: unknown exchanges throw, and strategy failures are
		// only logged.
		if (this.userExchanges.containsKey(exchange)) {

			logger.info("WATCHLISTMETA Requested: " + exchange + " At " + new Date(System.currentTimeMillis()).toString());
			// create request configuration
			RequestConfig requestConfig = new RequestConfig();
			requestConfig.setDirectoryName(FileType.WATCHLISTMETA.getFileDirName());
			requestConfig.setFilePath(workingDirectory);
			requestConfig.setHeaderRequired(true);
			requestConfig.setMetaDataRequired(true);
			requestConfig.setLanguage(languageCode);
			requestConfig.setUnicodeEnabled(true);
			requestConfig.setSourceExchange(exchange);
			requestConfig.setRegister(FileContextRegister.getInstance());

			// execute the strategy
			FileContext context = new FileContext(new WatchlistMetaStrategy(requestConfig));
			try {
				context.executeStrategy();
			} catch (Exception e) {
				logger.error(new MMDIException("Error occured while synchronizing the watchlist meta statergy for " + exchange + " Exception: " + e, e));
			}
			logger.info("WATCHLISTMETA for " + exchange + " Completed at " + new Date(System.currentTimeMillis()).toString());
		} else {
			throw new MMDIException("Invalid exchange specified or user does not have subscription", exchange);
		}
	}

	/**
	 * Synchronize all the metas in the following order i.e 1.Dictionary Meta
	 * 2.Struct Meta 3.System Meta 4.Source Meta 5.Watchlist Meta
	 * 
	 * @throws Exception
	 */
	@Override
	public void requestAllMetafiles() throws Exception {
		// Only the first three steps can throw, and an exception from any of them skips the rest.
		// Source and watchlist failures never interrupt the sequence.
		requestDictionaryMetaFiles();
		requestStructMetaFiles();
		requestSystemMetaFiles();
		requestSourceMetaFiles();
		requestWatchlistMetaFiles();
	}

	/**
	 * Inite the file version store with the meta file versions from the server
	 * @param mode
	 * @throws Exception
	 */
	@Override
	public void initFileMetaStore(String mode) throws Exception {
		// Called from the constructor's pool threads with mode SYS or SRC. The mode is sent with
		// the request and also decides how each VERSION_INFO entry is parsed. A service failure is
		// logged and rethrown before the store is touched.
		IMetaDataService service = new MetaDataService();
		RequestConfig config = new RequestConfig();
		config.setLanguage(languageCode);
		config.setMetaDataRequired(true);
		config.setHeaderRequired(true);
		config.setMetaDataMode(mode);
		config.setProductType(18);
		String versionsJson = null;
		try {
			versionsJson = service.getAllMetaFileVersions(config);// fetch versions
																// of meta files
																// from server
		} catch (Exception e) {
			DFNLogger.error(FileDownloaderImpl.class, "", e);
			throw e;
		}

		// Both pool threads write into this shared singleton, each with its own set of file types.
		this.versionStore = MetaFileVersionStoreImpl.getSharedInstance();
		Gson gson = new Gson();
		// The JSON is bound to MetaFileVersionBean and read through its MetaFileBean type. Only
		// the VERSION_INFO array drives the store updates below.
		MetaFileBean metaFileBean = gson.fromJson(versionsJson, MetaFileVersionBean.class);
		String[] versionInfo = metaFileBean.getData().get("VERSION_INFO");
		String[] versionMeta = metaFileBean.getData().get("VERSION_META");

		Properties property = new Properties();
		try (InputStream stream = getClass().getClassLoader()
				.getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties")) {
			property.load(stream);
		} catch (IOException e) {
			DFNLogger.error(FileDownloaderImpl.class, "", e);
		}

		// Mode is compared case-insensitively. Any mode other than SYS or SRC fetches versions but
		// stores nothing.
		if (config.getMetaDataMode().equalsIgnoreCase("SYS")) {
			// SYS entries have the form name|version. For example, DD|42 stores version 42 as the
			// DICTIONARYMETA version for the current language. Names other than SYS, DD and STR
			// are skipped, and an entry with fewer tokens makes nextToken throw
			// NoSuchElementException.
			for (String versionEntry : versionInfo) {
				StringTokenizer tokenizer = new StringTokenizer(versionEntry, "|");
				String metaFileName = tokenizer.nextToken();
				String cVersion = tokenizer.nextToken();
				if (metaFileName.equalsIgnoreCase("SYS")) {
					versionStore.setMetaFileVersion(FileType.SYSTEMMETA, this.languageCode, cVersion);
				} else if (metaFileName.equalsIgnoreCase("DD")) {
					versionStore.setMetaFileVersion(FileType.DICTIONARYMETA, this.languageCode, cVersion);
				} else if (metaFileName.equalsIgnoreCase("STR")) {
					versionStore.setMetaFileVersion(FileType.STRUCTMETA, this.languageCode, cVersion);
				}
			}

		} else if (config.getMetaDataMode().equalsIgnoreCase("SRC")) {
			// SRC entries put the exchange first. For example, EX1|WL|7 stores version 7 as the
			// WATCHLISTMETA version of EX1 for the current language, and SRC names map to
			// SOURCEMETA. Entries are not checked against userExchanges, so every exchange the
			// server lists is stored.
			for (String versionEntry : versionInfo) {
				StringTokenizer tokenizer = new StringTokenizer(versionEntry, "|");
				String exchange = tokenizer.nextToken();
				String metaFileName = tokenizer.nextToken();
				String cVersion = tokenizer.nextToken();
				if (metaFileName.equalsIgnoreCase("SRC")) {
					versionStore.setMetaFileVersion(FileType.SOURCEMETA, this.languageCode, exchange, cVersion);
				} else if (metaFileName.equalsIgnoreCase("WL")) {
					versionStore.setMetaFileVersion(FileType.WATCHLISTMETA, this.languageCode, exchange, cVersion);
				}
			}
		}

	}

	/**
	 * True only when the exchange map exists and holds at least one entry. The system, struct and
	 * dictionary requests use it as their guard.
	 */
	public boolean isHasExchangesToDownload() {
		if (userExchanges != null && userExchanges.size() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
