/*
 * Hands out shared H2 JDBC connections and builds the file-system paths their databases live in.
 * getDBConnection keeps one open connection per lowercased database URL and connection-type name,
 * counting holders through DBConnection. closeDbConnection releases one hold and forgets the
 * connection once the count falls below 1, so each get must be matched by one close with the same
 * name and type. The static helpers derive directories under the FileContextRegister working
 * directory and create them on demand; getDBPath prefixes them with the H2 URL scheme.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DBConnectionPool {

    /**
     * Outer key is the lowercased database URL, inner key the connection type name; each value is
     * the shared, counted connection for that pair.
     */
    private Hashtable<String, Map<String, DBConnection>> connectionPool = new Hashtable <String, Map<String, DBConnection>>();
    private static DBConnectionPool self;


    private Hashtable<Connection, Hashtable<String, PreparedStatement>> preparedStatements = new Hashtable<Connection, Hashtable<String, PreparedStatement>>();
    /**
     * Maps a getPath location key, such as a db file name or "archive,SYM", to the path first
     * computed for it.
     */
    private Hashtable<String, String> pathList = new Hashtable<String, String>();

    private static String DB_USER;
    private static String DB_PASSWORD;
    private static String Connection_PREFIX;
    public static String LOKC = "LOKC";

    private static DFNLogger logger = DFNLogger.getSharedInstance();

    static {
        // Registers the H2 driver; credentials and URL prefix are assigned only when the driver
        // class is found and stay null otherwise.
        try {
            Class.forName("org.h2.Driver");
            DB_USER = "";
            DB_PASSWORD = "";
            Connection_PREFIX = "jdbc:h2:";
        } catch (ClassNotFoundException ex) {
            logger.error("<MMDISocket> | <Hostory Processor> | Exception in DBConnectionPool contructor " , ex);
        }
    }

    /**
     * Creates the single instance on first call; the private constructor leaves this as the only
     * way to get one.
     */
    public static DBConnectionPool getSharedInstance() {
        if (self == null) {
            self = new DBConnectionPool();
        }
        return self;
    }


    private DBConnectionPool() {

    }

    /**
     * Returns the pooled connection for this URL and type, opening one if none is held; either way
     * the holder count rises by one, to be released through closeDbConnection.
     */
    public synchronized Connection getDBConnection(String dbName, DBConstants.ConnectionType connectionType) throws SQLException {

        Connection localConnection = null;
        // Only the pool key is lowercased; the database is opened at the path as given.
        String key = dbName.toLowerCase();

        // Two URLs differing only in letter case hit the same entry here and share whichever
        // connection was opened first.
        if (!connectionPool.containsKey(key)) {
            Map<String, DBConnection> conTypeMap = new HashMap<String, DBConnection>();
            // H2 settings are appended directly, so dbName must already be a full H2 URL, such as
            // getDBPath returns, with no settings of its own.
            localConnection = DriverManager.getConnection(dbName + ";MVCC=true;CACHE_SIZE=5120;MV_STORE=false", DB_USER, DB_PASSWORD);
	        // Auto-commit is off and the connection is shared by every holder of this pair, so
	        // callers must commit their own work.
	        localConnection.setAutoCommit(false);
            DBConnection newDBcon = new DBConnection();
            newDBcon.setConnection(localConnection);
            newDBcon.increaseConnettionCount();
            conTypeMap.put(connectionType.getConnectionTypeName(), newDBcon);
            connectionPool.put(key, conTypeMap);
        }
        else {
            Map<String, DBConnection> conTypeMap = connectionPool.get(key);
            if (!conTypeMap.containsKey(connectionType.getConnectionTypeName())) {
                localConnection = DriverManager.getConnection(dbName + ";MVCC=true;CACHE_SIZE=5120;MV_STORE=false", DB_USER, DB_PASSWORD);
	            localConnection.setAutoCommit(false);
	            DBConnection newDBcon = new DBConnection();
                newDBcon.setConnection(localConnection);
                newDBcon.increaseConnettionCount();
                conTypeMap.put(connectionType.getConnectionTypeName(), newDBcon);
            }
            else {
                // Reuse returns the same Connection object; a third get for one pair leaves its
                // count at 3.
                DBConnection dBConnection = connectionPool.get(key).get(connectionType.getConnectionTypeName());
                localConnection = dBConnection.getConnection();
                dBConnection.increaseConnettionCount();
            }
        }
        return localConnection;
    }

    /**
     * Releases one hold on the pair; an entry for this type must exist from an earlier
     * getDBConnection, while an unknown database name is ignored.
     */
    public synchronized void closeDbConnection(String dbName, DBConstants.ConnectionType connectionType) {
        String key = dbName.toLowerCase();
        if (connectionPool.containsKey(key)) {
            Map<String, DBConnection> dbConConectionTypeMap = connectionPool.get(key);
            DBConnection dBConnection = dbConConectionTypeMap.get(connectionType.getConnectionTypeName());
            try {
                // Decrements the count and closes the real connection once it falls below 1; after
                // two gets, the first close leaves 1 and the second closes it.
                dBConnection.close();
            } catch (Exception ex) {
                logger.error(ex);
            }
            // Dropping the finished entry makes the next get for this type open a new connection
            // instead of returning a closed one.
            if (dBConnection.getConnectionCount() < 1) {
                dbConConectionTypeMap.remove(connectionType.getConnectionTypeName());
            }
            if(dbConConectionTypeMap.isEmpty()){
            	connectionPool.remove(key);
			}
        }
    }


    /**
     * Returns <working dir>/marketdata_h2/<companyName> with the name's case unchanged, creating
     * missing directories.
     */
    public static File getFileLocation(String companyName) {
        File filedirectory = new File(FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar + "marketdata_h2"
                + File.separatorChar + companyName);
        if (!filedirectory.exists()) {
            filedirectory.mkdirs();
        }
        return filedirectory;
    }

    public static File getFileLocation(String companyName,String type) {
        File filedirectory = new File(FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar + "marketdata_h2"
                + File.separatorChar + type+ File.separatorChar+companyName);
        if (!filedirectory.exists()) {
            filedirectory.mkdirs();
        }
        return filedirectory;
    }

    public static File getSymbolMappingDBFileLocation() {
        File filedirectory = new File(FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar + "symbolmapping");
        if (!filedirectory.exists()) {
            filedirectory.mkdirs();
        }
        return filedirectory;
    }

    public static File getArchiveLocation(String keycode ,String folderName) {
        File filedirectory = new File(FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar + "marketdata_h2"
                + File.separatorChar + folderName+ File.separatorChar+keycode.toLowerCase());
        if (!filedirectory.exists()) {
            filedirectory.mkdirs();
        }
        return filedirectory;
    }

    /**
     * Returns <working dir>/<filename in upper case>; getPath passes the enum constant name,
     * giving e.g. <wd>/SYSTEMMETA/systemmetadata.
     */
    public static File getMetaFileLocation(String filename) {
        File filedirectory = new File(FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar + filename.toUpperCase());
        if (!filedirectory.exists()) {
            filedirectory.mkdirs();
        }
        return filedirectory;
    }

    /**
     * Builds a database path from its kind and symbol; the switch, with its directory creation,
     * runs on every call, but only the first path per key is kept. HISTORY with "TDWL" gives key
     * "archive,TDWL" and path <wd>/marketdata_h2/history/TDWL/archive, the symbol's case kept.
     */
    public String getPath(DBName names, String exchange_symbol) {
        String calledLocation = "";
        String path = FileContextRegister.getInstance().getWorkingDirectory() + File.separatorChar;
        switch (names) {
            case SYSTEMMETA:
            case DICTIONARYMETA:
            case SOURCEMETA:
            case WATCHLISTMETA:
            case STRUCTMETA:
                path = getMetaFileLocation( names.toString()).toString() + File.separatorChar + names.getFileDbName();
                calledLocation = names.getFileDbName();
                break;
            case HISTORY:
                path = getFileLocation(exchange_symbol,"history").toString() + File.separatorChar + names.getFileDbName();
                calledLocation = names.getFileDbName() + "," + exchange_symbol;
                break;
            case INTRADAY:
            case TNS :
                path = getFileLocation(exchange_symbol).toString() + File.separatorChar + names.getFileDbName();
                calledLocation = names.getFileDbName() + "," + exchange_symbol;
                break;
            case DATES:
            case VERSION:
            	 // These two sit directly in the working directory, and no directory is created
            	 // for them.
            	 path = path + names.getFileDbName();
                calledLocation = names.getFileDbName();
                break;
            case SYMBOLMAPPING:
                path = getSymbolMappingDBFileLocation().toString() + File.separatorChar + names.getFileDbName();
                calledLocation = names.getFileDbName() ;
                break;
        }
        // Later calls with the same key get the cached path even if the working directory has
        // changed since.
        if (!pathList.containsKey(calledLocation)) {
            pathList.put(calledLocation, path);
        }
        return pathList.get(calledLocation);
    }

    /**
     * Returns the H2 URL for a symbol's file, appending camFileName when it is non-blank; all
     * other branches return the same prefixed path. TRADES, "TDWL", "x" gives
     * jdbc:h2:<wd>/marketdata_h2/trades/tdwl/x.
     */
    public static String getDBPath(String exchange_symbol,DownloaderUtilities.FileType fileType,String camFileName) {
        String connectionStr = Connection_PREFIX;
        if(camFileName != null && !camFileName.trim().isEmpty()) {
            return connectionStr + getFilePath(exchange_symbol, fileType) + camFileName;
        }
        else if(fileType == DownloaderUtilities.FileType.OHLC) {
            return connectionStr + getFilePath(exchange_symbol, fileType);
        }else if(fileType == DownloaderUtilities.FileType.OHLC15) {
            return connectionStr + getFilePath(exchange_symbol, fileType);
        }else{
            return connectionStr + getFilePath(exchange_symbol, fileType);
        }
    }

    /**
     * Lowercases the symbol; TRADES yields only a directory with a trailing separator, HISTORY and
     * HISTORY_CSV share .../history/<sym>/archive, OHLC and OHLC15 end in a file named after their
     * folder, and other types yield an empty string.
     */
    public static String getFilePath(String exchange_symbol,DownloaderUtilities.FileType fileType) {
        String     connectionStr ="";
        String     filePath = exchange_symbol.toLowerCase();
        switch(fileType) {
            case TRADES:
                connectionStr += getArchiveLocation(filePath,"trades") +File.separator;
                break;

            case HISTORY:
                connectionStr += getArchiveLocation(filePath,"history") +File.separator+"archive";
                break;

            case HISTORY_CSV:
                connectionStr += getArchiveLocation(filePath,"history") +File.separator+"archive";
                break;
            case OHLC:

                connectionStr += getArchiveLocation(filePath,"ohlc") +File.separator+"ohlc";

                break;
            case OHLC15:

                connectionStr += getArchiveLocation(filePath,"ohlc15") +File.separator+"ohlc15";

                break;

            default :
                return "";
        }

        return connectionStr;
    }

    /**
     * Locks the map itself rather than the pool and drops statements for all connections at once.
     */
    protected void clearPreparedStatements() {
        synchronized (preparedStatements) {
            preparedStatements.clear();
        }
    }

    /**
     * Clears the cached prepared statements once, after two minutes, on a background thread.
     */
    private void startRefreshStatementsThread() {
        // An interrupt during the sleep is logged, and the clear then runs at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(120000);
                } catch (InterruptedException e) {
                    DFNLogger.error(DBConnectionPool.class, "", e);
                }
                clearPreparedStatements();

            }
        }, "DBConnectionPool - RefreshStatementsThread").start();
    }


	/**
	 * Separate type from ConnectionPool.DBName with the same constants and file names in a
	 * different order, so their ordinals differ; getPath takes this one.
	 */
	public static enum DBName {
		SYSTEMMETA("systemmetadata"),
		DICTIONARYMETA("dictionarymetadata"),
	    SOURCEMETA("sourcemetadata"),
	    WATCHLISTMETA("watchlistmetadata"),
	    STRUCTMETA("structmetadata"),
	    HISTORY("archive"),
	    INTRADAY("intraday"),
        DATES("datesLog"),
        VERSION("localversion"),
	    SYMBOLMAPPING("symbolmapping"),
        TNS("dailyTrades")
		;

		private String fileDbName;

		DBName(String s) {
			fileDbName = s;
		}

		public String getFileDbName() {
			return fileDbName;
		}

		/**
		 * Changes the name for every later user of this constant, including paths getPath builds
		 * and caches.
		 */
		public void setFileDbName(String fileDbName) {
			this.fileDbName = fileDbName;
		}
	}
}
