/*
 * Collects shared constants and static lock registries for the download code: file names, the
 * integer states stored in Downloader.mState, buffer sizes, and a file type enum. Three maps each
 * hold one read-write lock per exchange, for the intraday, history and INTRADAY_15MIN groups, and
 * a single lock serves WL_META. For each map the set method must run for an exchange before its
 * get method, since get only looks the exchange up and returns null when no lock was registered.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloaderUtilities {
	
	public static final String TXT_FILE_NAME = "files.txt";
	public static final String HISTORY_FILE_NAME = "archive.zip";
	public static final String OHLC_FILE_NAME = "ohlc.zip";
	public static final String SYMBOL_MAP_FILE_NAME = "symbolmapping.csv";
	public static final String HISTORY_CSV_BACKLOG = "30day.zip";
	
	/**
	 * Downloader starts at DOWNLOADING and retry puts it back there; the other values can be set
	 * through setState.
	 */
	public static final int NOT_REQUESTED = -1;
	public static final int IDLE = 0;
	public static final int DOWNLOADING = 1;
	public static final int PENDING = 2;
	public static final int COMPLETED = 3;
	public static final int ERROR = 4;

	public static final int DEFAULT_NUM_CONN_PER_DOWNLOAD = 2;
	public static final String DEFAULT_OUTPUT_FOLDER = "";
	
	protected static final int BLOCK_SIZE = 4096;
	protected static final int BUFFER_SIZE = 4096;

	/**
	 * 10 × 4096 = 40960 bytes.
	 */
	protected static final int MIN_DOWNLOAD_SIZE = 10*BUFFER_SIZE;
	private static int lockCount = 1;

	public enum FileType {
		//dont change the string values
		HISTORY("history"),
		OHLC("ohlc"),
		TRADES("trades"),
		OHLC15("ohlc15"),
		/**
		 * Shares the name history with HISTORY, so getName alone cannot tell these two apart.
		 */
		HISTORY_CSV("history"),
		WL_META("wl_meta"),
		HISTORY_BACKLOG("history_30day_bklg"),
		HISTORY_BACKLOG_BACKUP("history_30day_bklg_backup"),
		HISTORY_BACKLOG_GAP("history_30day_bklg_gap"),
		HISTORY_CORPORATE_ACTIONS("history_adj"),
		TODAY_BKLG("today_backlog");
		;

		private String name;

		FileType(String name){
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Each enum constant is a single shared instance, so a call here changes the name seen by
		 * every user of that constant for the rest of the run.
		 */
		public void setName(String name) {
			this.name = name;
		}
	}

	private static Map<String, ReentrantReadWriteLock> EXCHANGE_INTRADAY_LOCKS = new HashMap<String, ReentrantReadWriteLock>();
	private static Map<String, ReentrantReadWriteLock> EXCHANGE_HISTORY_LOCKS = new HashMap<String, ReentrantReadWriteLock>();
	private static Map<String, ReentrantReadWriteLock> EXCHANGE_INTRADAY_15MIN_LOCKS = new HashMap<String, ReentrantReadWriteLock>();
	public static ReentrantReadWriteLock WL_META_LOCK = new ReentrantReadWriteLock();

	public static ReentrantReadWriteLock getEXCHANGE_INTRADAY_LOCKS(String exchange) {
		return EXCHANGE_INTRADAY_LOCKS.get(exchange);
	}

	public static void setEXCHANGE_INTRADAY_LOCKS(String exchange) {
		// Adds a lock only if none exists, so repeated calls for one exchange keep the first lock
		// and every holder shares it.
		if (!EXCHANGE_INTRADAY_LOCKS.containsKey(exchange)){
			EXCHANGE_INTRADAY_LOCKS.put(exchange, new ReentrantReadWriteLock());
		}
	}

	public static ReentrantReadWriteLock getEXCHANGE_HISTORY_LOCKS(String exchange) {
		return EXCHANGE_HISTORY_LOCKS.get(exchange);
	}

	public static void setEXCHANGE_HISTORY_LOCKS(String exchange) {
		if (!EXCHANGE_HISTORY_LOCKS.containsKey(exchange)){
			EXCHANGE_HISTORY_LOCKS.put(exchange, new ReentrantReadWriteLock());
		}
	}

	public static ReentrantReadWriteLock getEXCHANGE_INTRADAY_15MIN_LOCKS(String exchange) {
		return EXCHANGE_INTRADAY_15MIN_LOCKS.get(exchange);
	}

	public static void setEXCHANGE_INTRADAY_15MIN_LOCKS(String exchange) {
		if (!EXCHANGE_INTRADAY_15MIN_LOCKS.containsKey(exchange)){
			EXCHANGE_INTRADAY_15MIN_LOCKS.put(exchange, new ReentrantReadWriteLock());
		}
	}

	public static ReentrantReadWriteLock getWL_META_LOCK() {
		return WL_META_LOCK;
	}

	public static void readlockFile(FileType type, String exchCode){
	}

	public static void readunlockFile(FileType type, String exchCode){
	}
	public static void  writelockFile(FileType type, String exchCode){
	}
	public static void  writeunlockFile(FileType type, String exchCode){

	}
	public static boolean isWriteLocked(FileType type, String exchCode){
		return false;
	}
	
	public static final String MARKET_FOLDER_NAME = "marketdata_h2";
	public static final int HISTORY_CSV_GAP_PERIOD = 30;
	
}
