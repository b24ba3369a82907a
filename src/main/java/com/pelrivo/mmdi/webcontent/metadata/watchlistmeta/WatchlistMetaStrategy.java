/*
 * Fetches watchlist metadata as JSON, decides by version whether a new download is needed, writes
 * each data entry to a CSV file and loads the database entries into H2 tables. The constructor
 * sets up the status key and target folder. initialize compares the stored version with the latest
 * one and extends the folder. requestData fills fileBean. writeFiles writes the CSV files and
 * then, under a shared lock, fills the database. writeFiles needs fileBean from requestData, and
 * fileMetaStore and currentVersion from initialize, because the version is stored only after the
 * database write succeeds.
 */
package com.pelrivo.mmdi.webcontent.metadata.watchlistmeta;

import com.dfn.pro.shared.DFNLogger;
import com.google.gson.Gson;
import com.pelrivo.mmdi.util.DFNPreparedStatement;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;
import com.pelrivo.mmdi.webcontent.metadata.service.MetaDataService;
import com.pelrivo.mmdi.webcontent.metadata.strategy.AbstractMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileStrategy;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaUtilities;
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStoreImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class WatchlistMetaStrategy extends AbstractMetaStrategy implements MetaFileStrategy{

	/**
	 * Parsed response from requestData. Its file header and data maps feed the CSV files; its DB
	 * header and data maps feed the tables.
	 */
	private MetaFileBean fileBean;
	private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Relative default folder. The constructor replaces it with the configured path, and
     * initialize appends exchange and language when a download is needed.
     */
    private String dir = "files"+File.separatorChar+FileType.WATCHLISTMETA.getFileDirName();
    private RequestConfig config = null;
    /**
     * Key under which the register tracks this download's ready flag. Each write step and the
     * version check set it true or false.
     */
    private String queryPath = null;
    private FileMetaStore fileMetaStore = null;
    /**
     * Reused per row by the database loop to hold that row's fields, padded or cut to the header
     * length.
     */
    private String[] dataArray = null;
    private static int ticker_def_cols = 16;
    private static int wl_def_cols = 6;
    private static int wl_ticker_def_cols = 4;
    /**
     * String literals are interned, so every instance of this class, and any other code locking on
     * the same literal, shares this monitor, and only one database write runs at a time.
     */
    private static String DB_WRITE_LOCK = "LOCK";
    /**
     * Version to record once the database is written. negotiateVersionDiff sets it to the latest
     * version when the versions differ or the local folder is missing or empty.
     */
    private String currentVersion= null;

    @SuppressWarnings("unused")
    private WatchlistMetaStrategy()
    {

    }
	/**
	 * Requires a non-null config; its register is used at once.
	 */
	public WatchlistMetaStrategy(RequestConfig config)
	{ 
		// Builds the status key from the directory name plus optional exchange and language, for
		// example "wl", "TDWL", "EN" gives wl/TDWL/EN; a null part is left out together with its
		// separator.
		this.queryPath = config.getDirectoryName()+
				(config.getSourceExchange()!=null?File.separatorChar+
						config.getSourceExchange():"")+
						(config.getLanguage()!=null?File.separatorChar+
								config.getLanguage():"");
		// Marks the data as not ready until a write or a matching version sets it true.
		config.getRegister().setFileStatus(queryPath, false);
		if(config.getFilePath() !=null)
		{
			dir=config.getFilePath();
		}
		else
		{
			logger.warn("<MMDISocket> | <WatchlistMetaStrategy> | File location not specified. " +
					"will be stored in default location: "+dir);
		}
		this.config = config;
	}
	
	@Override
	public void requestData() throws Exception {
		MetaDataService service = new MetaDataService();
		String response = service.requestWatchlistMetaFile(config);
		fileBean = new Gson().fromJson(response, WatchlistMetaBean.class);
	}
	
	@Override
	public boolean initialize() throws Exception
	{
	    boolean versionNegotiate = negotiateVersionDiff();

        if(versionNegotiate)
        {
            // A null language leaves dir unchanged even when an exchange is set. Otherwise, for
            // dir "files/X", exchange "TDWL" and language "en", it becomes files/X/TDWL/EN; only
            // the language is upper-cased.
            dir=config.getLanguage()==null?dir:dir+File.separatorChar+
                (config.getSourceExchange()!=null? config.getSourceExchange()+File.separatorChar:"")+
                    config.getLanguage().toUpperCase();
            new File(dir).mkdirs();
        }
		return versionNegotiate;
	}
    private void getDBColumns()
    {
        String dbBase = DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        String jdbcPrefix = "jdbc:h2:";
        String strConnection = jdbcPrefix + dbBase;
        Connection conn = null;
        try {
            conn = DBConnectionPool.getSharedInstance().getDBConnection(strConnection, DBConstants.ConnectionType.READ);
        } catch (SQLException e) {
            DFNLogger.error(WatchlistMetaStrategy.class, "", e);
        }
        try {
            ResultSet resultSet = conn.createStatement().executeQuery("SELECT * FROM sys.columns WHERE object_id = OBJECT_ID('dbo.ticker_definitions')");
            ticker_def_cols=resultSet.getInt("sys.columns");
        } catch (SQLException e) {
            DFNLogger.error(WatchlistMetaStrategy.class, "", e);
        }

    }
	/**
	 * Returns false only when the stored and latest versions match and the local folder already
	 * holds files. A matching version also marks the data ready and, with a listener, reports
	 * status 1 before the folder check can turn diff back to true.
	 */
	private boolean negotiateVersionDiff() throws Exception 
    {
        boolean diff = true;
        // Also keeps the register's store in a field, because writeToDB_internalcall later stores
        // the new version through it.
        fileMetaStore = this.config.getRegister().getFileMetaStore();
        currentVersion  = fileMetaStore.getMetaFileVersion(FileType.WATCHLISTMETA,
                this.config.getLanguage(),
                this.config.getSourceExchange());

        try {
            MetaDataService service = new MetaDataService();
            RequestConfig versionConfig = new RequestConfig();
            versionConfig.setLanguage(this.config.getLanguage());
            versionConfig.setMetaDataRequired(true);
            versionConfig.setHeaderRequired(true);
            versionConfig.setSourceExchange(this.config.getSourceExchange());
            versionConfig.setMetaDataMode("SRC");
            versionConfig.setProductType(18);
            Properties metaFileVersions = new Properties();
            metaFileVersions.load(this.getClass().getClassLoader().getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties"));
            String latestVersion = MetaFileVersionStoreImpl.getSharedInstance().getMetaFileVersion(FileType.WATCHLISTMETA,
                    this.config.getLanguage(),
                    this.config.getSourceExchange());
            // Folder checked before initialize extends dir, with both exchange and language
            // upper-cased. A null exchange or language throws here, and the catch below then
            // returns true.
            File file = new File(dir+File.separatorChar+this.config.getSourceExchange().toUpperCase() + File.separatorChar + this.config.getLanguage().toUpperCase());
            logger.info("Watchlist Version latest: " + latestVersion + " and available is " + currentVersion + " Exchange-" +this.config.getSourceExchange());
            if (latestVersion.equalsIgnoreCase(currentVersion)) {
                diff = false;
                this.config.getRegister().setFileStatus(queryPath, true);
                if (this.config.getListener() != null)
                    notifyDownloadStatus(FileType.WATCHLISTMETA, 1, queryPath, this.config);
            } else {
                // Remembered so that writeToDB_internalcall stores the latest version once the
                // data is written.
                currentVersion = latestVersion;
            }
            // A missing folder, or an existing folder with no entries, forces a download even when
            // the versions match. A plain file at that path counts as present.
            if (!file.exists() || (file.isDirectory() && file.list().length <= 0)) {
                diff = true;
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    DFNLogger.error(WatchlistMetaStrategy.class, "", e);
                }
                currentVersion = latestVersion;
            }


        } catch (Exception e) {
            logger.error("Error in negotiate versions for " + this.config.getDirectoryName() + " > " +e);
            DFNLogger.error(WatchlistMetaStrategy.class, "", e);
        }
        return diff;
    }
	@Override
	public void writeFiles() throws Exception {
		logger.debug("<MMDISocket> | <WatchlistMetaStrategy> | Writing WatchlistMeta files");

        MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | Writing WatchlistMeta files for "+config.getSourceExchange());

		Map<String, String> headerMap = fileBean.getHeader();
		Map<String, String[]> dataMap = fileBean.getData();
		Set<Map.Entry<String, String[]>> dataSet = dataMap.entrySet();
		Iterator<Map.Entry<String, String[]>> iterator = dataSet.iterator();
		long currentTime = System.currentTimeMillis();

        // Ready only when both the header map and the data map are non-empty. The database step
        // sets the flag again from its own maps.
        if(headerMap.size()!=0&&dataMap.size()!=0)
            config.getRegister().setFileStatus(queryPath, true);
        else
            config.getRegister().setFileStatus(queryPath, false);

        MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | Writing WatchlistMeta files data size=" + dataMap.size());

		while(iterator.hasNext()){
			Map.Entry<String, String[]> nextEntry = iterator.next();
			String fileName = nextEntry.getKey();
			String[] fileContent = nextEntry.getValue();
			String headerString = headerMap.get(fileName);
			File file = new File(dir+File.separatorChar+fileName+".csv");
			file.setLastModified(currentTime);
			// Opening the stream truncates any earlier file of the same name; the finally block
			// closes it even when a write fails.
			FileOutputStream fileoutputStream = new FileOutputStream(file);
			try {
				if(headerString!=null)
				{
					fileoutputStream.write(headerString.getBytes());
					fileoutputStream.write("\n".getBytes());
				}

				if(fileContent!=null){
				for(String line : fileContent){
					fileoutputStream.write(line.getBytes());
					fileoutputStream.write("\n".getBytes());
				}
				}
			} finally {
				fileoutputStream.close();
			}
		}

        // writeToDB_internalcall reports the status and stores the version once the database is
        // written; a failed write is reported as failed and downloaded again on the next run.
        synchronized (DB_WRITE_LOCK)
        {
            try
            {
                writeToDB_internalcall();
            }
            catch (Exception e)
            {
                logger.error("error",e);
                // The flag goes false and the listener gets status 3. The stored version is
                // untouched, so the next negotiation still sees a difference.
                config.getRegister().setFileStatus(queryPath, false);
                if(config.getListener()!=null)
                    notifyDownloadStatus(FileType.WATCHLISTMETA, 3, queryPath, config);
            }
        }
	}
	/**
	 * Opens a WRITE connection to this exchange's H2 database and deletes its ticker rows. For
	 * each DB entry it creates the table if needed and merges all rows in one batch. It then
	 * reports status, stores currentVersion and persists the register's version data.
	 */
	public void writeToDB_internalcall() throws Exception {
		String dbBase = DBConnectionPool
				.getSharedInstance()
				.getPath(DBConnectionPool.DBName.WATCHLISTMETA, config.getSourceExchange());
		Connection conn = DBConnectionPool.getSharedInstance().getDBConnection("jdbc:h2:"+dbBase, DBConstants.ConnectionType.WRITE);
		// Merge only inserts or updates, so old rows for this exchange and language are removed
		// first; symbols no longer sent do not remain.
		clearSymbolsOfExchangeFromDB(conn);
		logger.debug("<MMDISocket> | <WatchlistMetaStrategy> | Writing WatchlistMeta db for "+config.getSourceExchange());
        MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | Writing WatchlistMeta db for "+config.getSourceExchange());
		Map<String, String> headerMap = fileBean.getDBHeader();
		Map<String, String[]> dataMap = fileBean.getDBData();

        MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | WatchlistMeta data size= " +dataMap.size());

        if(headerMap.size()!=0&&dataMap.size()!=0)
            config.getRegister().setFileStatus(queryPath, true);
        else
            config.getRegister().setFileStatus(queryPath, false);

		Statement stmt1 = null;
		Statement stmt2 = null;
		PreparedStatement ps = null;
		try {
			for (Map.Entry<String, String[]> nextEntry : dataMap.entrySet())
			{
				String fileName = nextEntry.getKey();
                MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | WatchlistMeta fileName= "+fileName);
				String[] fileContent = nextEntry.getValue();
				// An entry with null content gets no table and no rows.
				if (fileContent == null)
					continue;

				String headerString = headerMap.get(fileName);
				// Every entry with content needs a header. The '|' separators become commas so the
				// header can go straight into a column list, for example "WL_ID|NAME" becomes
				// "WL_ID,NAME", two columns.
				headerString = headerString.replace("|", ",");
                List<String> headerList = Arrays.asList(headerString.split(","));
                List<String> bindList = new ArrayList<String>();
                int header_length = headerList.size();
				String bind = "";

                // For ticker and index data, only TickerDefinition columns that also appear in the
                // header are bound, in enum order. bindList keeps that order for the parameter
                // loop. Other tables get one placeholder per header column, so three columns give
                // ",?,?,?".
                if(fileName.equalsIgnoreCase("INDEX_DEFINITIONS")||fileName.equalsIgnoreCase("TICKER_DEFINITIONS")){
                    for(TickerDefinition.TD header:TickerDefinition.TD.values()){
                        if(headerList.contains(header.toString())){
                            bind = bind + ",?";
                            bindList.add(header.toString());
                        }
                    }
                }else{
                    for(int i=0;i<header_length;i++){
                        bind = bind + ",?";
                    }
                }

				// New statements for each table; they are closed at the end of the iteration and
				// again in finally.
				stmt1 = conn.createStatement();
				stmt2 = conn.createStatement();
				ps = null;

				// Table columns are EXCHANGE and LANGUAGE followed by the header columns, so the
				// header must include WL_ID for the key. "( ?,??2)" with bind ",?,?" becomes "(
				// ?,?,?,?)": exchange, language, then the two columns.
				if (fileName.equalsIgnoreCase("WATCH_LIST_DEFINITIONS")) {

					try {
						DFNPreparedStatement dfnStmt = new DFNPreparedStatement("create table if not exists ?1 (EXCHANGE,LANGUAGE,?2, " +
								"primary key (LANGUAGE,EXCHANGE,WL_ID));");
						dfnStmt.set("?1", fileName);
						dfnStmt.set("?2", headerString);
						stmt1.executeUpdate(dfnStmt.getQuery());
						DFNPreparedStatement dfnStmt1 = new DFNPreparedStatement(
								"merge into ?1 values ( ?,??2);");
						dfnStmt1.set("?1", fileName);
						dfnStmt1.set("?2", bind);
						ps = conn.prepareStatement(dfnStmt1.getQuery());
					} catch (SQLException e) {
						DFNPreparedStatement dfnStmt2 = new DFNPreparedStatement(
								"drop table if exists ?1");
						dfnStmt2.set("?1", fileName);
						stmt1.executeUpdate(dfnStmt2.getQuery());
						DFNPreparedStatement dfnStmt3 = new DFNPreparedStatement("create table if not exists ?1 (EXCHANGE,LANGUAGE,?2, " +
								"primary key (LANGUAGE,EXCHANGE,WL_ID));");
						dfnStmt3.set("?1", fileName);
						dfnStmt3.set("?2", headerString);
						stmt1.executeUpdate(dfnStmt3.getQuery());
						DFNPreparedStatement dfnStmt4 = new DFNPreparedStatement(
								"merge into ?1 values ( ?,??2);");
						dfnStmt4.set("?1", fileName);
						dfnStmt4.set("?2", bind);
						ps = conn.prepareStatement(dfnStmt4.getQuery());
					}

				} else if (fileName.equalsIgnoreCase("WL_TICKER_DEFINITIONS")) {
					// Only creates the table, with LANGUAGE plus the header columns, so the header
					// must supply EXCHANGE and WL_ID. The merge is prepared by the general branch
					// below, with the language as parameter 1.
					DFNPreparedStatement createWlTickerDef = new DFNPreparedStatement("create table if not exists ?1 (LANGUAGE,?2, " +
							"primary key (LANGUAGE,EXCHANGE,WL_ID));");
					createWlTickerDef.set("?1", fileName);
					createWlTickerDef.set("?2", headerString);
					stmt1.executeUpdate(createWlTickerDef.getQuery());
				} else if(fileName.equalsIgnoreCase("INDEX_DEFINITIONS")||fileName.equalsIgnoreCase("TICKER_DEFINITIONS")){
                    // Index and ticker entries share the single TICKER_DEFINITIONS table with the
                    // full TickerDefinition column set; a failure here is only logged.
                    try {
                        DFNPreparedStatement dfnStmt5 = new DFNPreparedStatement("create table if not exists TICKER_DEFINITIONS (?1, " +
                                "primary key (LANGUAGE,EXCHANGE,SYMBOL));");
                        dfnStmt5.set("?1", TickerDefinition.getColumnString());
                        stmt1.executeUpdate(dfnStmt5.getQuery());

                    } catch (SQLException e) {
                        DFNLogger.error(WatchlistMetaStrategy.class, "", e);
                    }

                } else {
					// Other tables start with the TickerDefinition column set. The merge below
					// falls back to rebuilding a table from LANGUAGE plus the header when
					// preparing against the current layout fails.
					DFNPreparedStatement dfnStmt6 = new DFNPreparedStatement("create table if not exists ?1 (?2, " +
							"primary key (LANGUAGE,EXCHANGE,SYMBOL));");
					dfnStmt6.set("?1", fileName);
					dfnStmt6.set("?2", TickerDefinition.getColumnString());
					stmt1.executeUpdate(dfnStmt6.getQuery());
				}
                if(fileName.equalsIgnoreCase("INDEX_DEFINITIONS")||fileName.equalsIgnoreCase("TICKER_DEFINITIONS")){
                    try {
                        // Names the bound columns explicitly, and "( ??2)" with bind ",?,?"
                        // becomes "( ?,?,?)". There is one placeholder more than bindList:
                        // parameter 1 takes the language and the rest follow bindList order.
                        DFNPreparedStatement dfnStmt7 = new DFNPreparedStatement("merge into TICKER_DEFINITIONS(?1) values ( ??2);");
						dfnStmt7.set("?1", TickerDefinition.getCustomColumnString(bindList));
						dfnStmt7.set("?2", bind);
						ps = conn.prepareStatement(dfnStmt7.getQuery());
                    } catch (SQLException e) {
                        DFNLogger.error(WatchlistMetaStrategy.class, "Error--", e);
                    }
                }else if (!fileName.equalsIgnoreCase("WATCH_LIST_DEFINITIONS")) {

					try {
                        DFNPreparedStatement dfnStmt8 = new DFNPreparedStatement(
                                "merge into ?1 values ( ??2);");
                        dfnStmt8.set("?1", fileName);
                        dfnStmt8.set("?2", bind);
                        ps = conn.prepareStatement(dfnStmt8.getQuery());
                    } catch (SQLException e) {

						DFNPreparedStatement dfnStmt9 = new DFNPreparedStatement(
								"drop table if exists ?1");
						dfnStmt9.set("?1", fileName);
						stmt1.executeUpdate(dfnStmt9.getQuery());

						DFNPreparedStatement dfnStmt10 = new DFNPreparedStatement("create table if not exists ?1 (LANGUAGE,?2, " +
								"primary key (LANGUAGE,EXCHANGE,SYMBOL));");
						dfnStmt10.set("?1", fileName);
						dfnStmt10.set("?2", headerString);
						stmt1.executeUpdate(dfnStmt10.getQuery());

						DFNPreparedStatement dfnStmt11 = new DFNPreparedStatement(
								"merge into ?1 values ( ??2);");
						dfnStmt11.set("?1", fileName);
						dfnStmt11.set("?2", bind);
						ps = conn.prepareStatement(dfnStmt11.getQuery());
					}
				}

                // Every row is bound and added to this table's batch; how it is bound depends on
                // the table.
                MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | WatchlistMeta fileContent @ writing to db size= " +fileContent.length);
				for (String content : fileContent) {
                    MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | WatchlistMeta fileContent= "+content);
					if (fileName.equalsIgnoreCase("WATCH_LIST_DEFINITIONS")) {

						// Parameters are exchange, language, then the fields from index 3.
						ps.setString(1,config.getSourceExchange());
						ps.setString(2,config.getLanguage());
						// split drops trailing empty fields, so "a|b||" gives two fields. With a
						// four-column header it is padded to ["a","b"," "," "], while a row with
						// six fields is cut to four.
						String[] actualDatArr = content.split("\\|");
						int len = actualDatArr.length;
						dataArray = Arrays.copyOf(actualDatArr,
								actualDatArr.length + (header_length - len));
						int temp = len;
						while (temp < header_length) {
							dataArray[temp] = " ";
							temp++;
						}
						for (int i = 3; i < dataArray.length + 3; i++) {
								ps.setString(i, dataArray[i - 3]);
						}
                    }
					else if(fileName.equalsIgnoreCase("INDEX_DEFINITIONS")||fileName.equalsIgnoreCase("TICKER_DEFINITIONS")){
                        // Maps header names to fields by position, stopping at the shorter of the
                        // two. For example, a header of five and a row of three maps only the
                        // first three columns.
                        Hashtable<String,String> tickerDifinitionsHashtable = new Hashtable<String,String>();
                        ps.setString(1, config.getLanguage());
                        String[] actualDatArr = content.split("\\|");
                        int len = actualDatArr.length;
                        int loopSize = 0;

                        if(len<headerList.size()){
                            loopSize=len;
                        }else{
                            loopSize=headerList.size();
                        }

                        for(int i=0;i<loopSize;i++){
                            tickerDifinitionsHashtable.put(headerList.get(i),actualDatArr[i]);
                        }

                        // An absent or empty DS takes the SYMBOL value.
                        if(tickerDifinitionsHashtable.get("DS") == null || tickerDifinitionsHashtable.get("DS").isEmpty()){
                            tickerDifinitionsHashtable.put("DS", tickerDifinitionsHashtable.get("SYMBOL"));
                        }
                        int parameterIndex =2;

                        // Walks the bound columns in bindList order from parameter 2. Integer
                        // columns that fail to parse bind 0, and columns missing from the row bind
                        // 0 or "".
                        for(String key : bindList){
                            if(tickerDifinitionsHashtable.containsKey(key)){
                                if(TickerDefinition.TD.isInt(key)){
                                    try{
                                        ps.setInt(parameterIndex, Integer.parseInt(new String((tickerDifinitionsHashtable.get(key)).getBytes("UTF-8"), "UTF-8")));
                                    }catch(Exception e){
                                        ps.setInt(parameterIndex, 0);
                                    }
                                }else{
                                    ps.setString(parameterIndex, new String(tickerDifinitionsHashtable.get(key).getBytes("UTF-8"), "UTF-8"));
                                }
                            }else{
                                if(TickerDefinition.TD.isInt(key)){
                                    ps.setInt(parameterIndex, 0);
                                }else{
                                    ps.setString(parameterIndex, "");
                                }
                            }
                            parameterIndex++;
                        }
                    }else {

                        // Parameters are the language, then the padded fields from index 2.
                        ps.setString(1,config.getLanguage());
						String[] actualDatArr = content.split("\\|");
						int len = actualDatArr.length;
						// pads a short row with blanks and drops the fields past the header
						dataArray = Arrays.copyOf(actualDatArr,
								actualDatArr.length + (header_length - len));
						int temp = len;
						while (temp < header_length) {
							dataArray[temp] = " ";
							temp++;
						}
						for (int i = 2; i < dataArray.length + 2; i++) {
							try {
								ps.setString(i, dataArray[i - 2]);
							} catch (Exception e) {
								DFNLogger.error(WatchlistMetaStrategy.class, "",e);
								MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | Exception  "+e);
							}

						}
					}

					ps.addBatch();

				}

                // Each table is committed on its own, so tables finished before a later failure
                // stay written.
                if(ps != null)
                {
                    ps.executeBatch();
                }

                conn.commit();
                ps.close();
                stmt1.close();
                stmt2.close();
            }
		} finally {
			// also when a table fails: the statements are closed and the connection returned
			if (ps != null)
				ps.close();
			if (stmt1 != null)
				stmt1.close();
			if (stmt2 != null)
				stmt2.close();
			// Returns the WRITE connection to the pool under the same URL it was opened with.
			DBConnectionPool.getSharedInstance().closeDbConnection("jdbc:h2:"+dbBase, DBConstants.ConnectionType.WRITE);
		}

        MetaUtilities.writeToDownloadStatusLog("<MMDISocket> | <WatchlistMetaStrategy> | WatchlistMeta writing fileContent is done. ");
		// With a listener, reports status 1 when both DB maps are non-empty and status 3
		// otherwise.
		if(config.getListener()!=null){
		if(headerMap.size()!=0&&dataMap.size()!=0)
			notifyDownloadStatus(FileType.WATCHLISTMETA, 1, queryPath, config);
		else
			notifyDownloadStatus(FileType.WATCHLISTMETA, 3, queryPath, config);
		}

        // Reached only when every table was written. The version is stored and persisted, so the
        // next negotiation finds no difference.
        fileMetaStore.setMetaFileVersion(FileType.WATCHLISTMETA,
                config.getLanguage(), config.getSourceExchange(), currentVersion);

        config.getRegister().serializeVersionData();
	}
	
    @Override
    public void writeToDB() throws Exception {

	}
	
	@Override
	public void deleteFile(File file) throws Exception {
		// A missing file is a no-op, and the result of delete is ignored.
		if(file.exists())
			file.delete();
	}

    /**
     * Removes this exchange and language's rows from TICKER_DEFINITIONS. Any failure, such as the
     * table not existing yet, is logged and ignored, so the load still goes on.
     */
    private void clearSymbolsOfExchangeFromDB(Connection conn)
    {
        try
        {
            PreparedStatement stmt = conn.prepareStatement("delete from TICKER_DEFINITIONS where" +
                    " exchange = ? and language = ?;");
            stmt.setString(1, config.getSourceExchange());
            stmt.setString(2, config.getLanguage());
            stmt.executeUpdate();
            stmt.close();
        }
        catch (Exception e)
        {
            DFNLogger.error(WatchlistMetaStrategy.class, "",e);
        }
    }
}
