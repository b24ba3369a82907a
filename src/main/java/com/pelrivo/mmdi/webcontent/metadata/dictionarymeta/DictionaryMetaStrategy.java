/*
 * Brings the dictionary metadata for one language up to date on disk or in an H2 database. The
 * constructor marks the query path as not yet current, and initialize compares the locally stored
 * version with the latest one and checks for a marker file to decide whether a download is needed.
 * requestData must then fill the bean before writeFiles or writeToDB runs, and each writer
 * persists the tables, reloads DictionaryContext, notifies any listener, records the new version
 * and saves the version store. If a writer throws, the version is not recorded, so the next run
 * downloads again.
 */
package com.pelrivo.mmdi.webcontent.metadata.dictionarymeta;

import com.dfn.pro.shared.DFNLogger;
import com.google.gson.Gson;
import com.pelrivo.mmdi.dictionary.DictionaryContext;
import com.pelrivo.mmdi.exception.DefinitionFilesNotFoundException;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;
import com.pelrivo.mmdi.webcontent.metadata.service.MetaDataService;
import com.pelrivo.mmdi.webcontent.metadata.strategy.AbstractMetaStrategy;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;
import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileStrategy;
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStoreImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DictionaryMetaStrategy extends AbstractMetaStrategy implements MetaFileStrategy {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private MetaFileBean fileBean;
    private String dir = "files" + File.separatorChar + FileType.DICTIONARYMETA.getFileDirName();
    private RequestConfig config = null;
    private String queryPath = null;
    private FileMetaStore fileMetaStore = null;
    private String currentVersion = null;
    private String[] dataArray = null;

    /**
     * Stops instances from being built without a RequestConfig, which every method reads.
     */
    private DictionaryMetaStrategy() {

    }

    public DictionaryMetaStrategy(RequestConfig config) {

        // The query path is the status key and the DictionaryContext path, for example directory
        // "dict" and language "EN" give "dict/EN"; the language is not upper-cased here, unlike in
        // initialize.
        this.queryPath = config.getDirectoryName() + ((config.getLanguage() != null) ? File.separatorChar + config.getLanguage() : "");
        // The status stays false until a version match or a successful write sets it true.
        config.getRegister().setFileStatus(this.queryPath, false);

        if (config.getFilePath() != null)
            dir = config.getFilePath();
        else
            logger.warn("<MMDISocket> | <DictionaryMetaStrategy> | File location not specified. will be stored in default location: " + dir);

        this.config = config;
    }

    @Override
    public void requestData() throws Exception {

        String fileData = new MetaDataService().requestDictionaryMetaFile(config);
        fileBean = new Gson().fromJson(fileData, DictionaryMetaBean.class);
    }

    @Override
    public boolean initialize() throws Exception {

        // Appends the upper-cased language, so "files/dict" with language "en" becomes
        // "files/dict/EN"; the writers place their CSV files there.
        dir = (null == config.getLanguage()) ? dir : dir + File.separatorChar + config.getLanguage().toUpperCase();

        boolean downloadRequired = negotiateVersionDiff();

        // The directory is created only when a download will follow, since only the CSV writer
        // uses it.
        if (downloadRequired) new File(dir).mkdirs();

        return downloadRequired;
    }

    private boolean negotiateVersionDiff() throws Exception {

        // Starts as true, so any exception in the block below leaves a download requested.
        boolean doDownload = true;

        fileMetaStore = this.config.getRegister().getFileMetaStore();
        // Reads the store loaded by FileContextRegister.initialize, so that must have run first.
        currentVersion = fileMetaStore.getMetaFileVersion(FileType.DICTIONARYMETA, this.config.getLanguage());

        try {

            MetaDataService metaDataService = new MetaDataService();
            RequestConfig requestConfig = new RequestConfig();

            requestConfig.setLanguage(this.config.getLanguage());
            requestConfig.setMetaDataRequired(true);
            requestConfig.setHeaderRequired(true);
            requestConfig.setMetaDataMode("SYS");
            requestConfig.setProductType(18);

            Properties metaFileProperties = new Properties();
            metaFileProperties.load(getClass().getClassLoader().getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties"));
            String version = MetaFileVersionStoreImpl.getSharedInstance().getMetaFileVersion(FileType.DICTIONARYMETA, this.config.getLanguage());

            logger.info("Dictionary Version latest: " + version + " and available is " + currentVersion);
            // The marker lives under the configured file path, not under the language directory,
            // for example "/data/dict/updated_EN.txt".
            File markerFile = new File(this.config.getFilePath() + File.separatorChar + "updated_" + this.config.getLanguage() + ".txt");


            // For example, latest "12" and local "12" skip the download, set the status to true
            // and report 1 to any listener; latest "13" and local "12" keep the download and set
            // currentVersion to "13" so the writer records it.
            if (version.equalsIgnoreCase(currentVersion)) {
                doDownload = false;
                this.config.getRegister().setFileStatus(this.queryPath, true);

                if (this.config.getListener() != null) {
                    this.notifyDownloadStatus(FileType.DICTIONARYMETA, 1, this.queryPath, this.config);
                }

            } else {
                currentVersion = version;
            }

            // A missing marker forces a download even after a version match, for example after the
            // files were removed; the marker is created now so later runs rely on the version
            // check alone.
            if (!markerFile.exists()) {
                doDownload = true;
                try {
                    markerFile.getParentFile().mkdirs();
                    markerFile.createNewFile();
                } catch (IOException e) {
                    DFNLogger.error(DictionaryMetaStrategy.class, "", e);
                }
                currentVersion = version;
            }

        } catch (Exception e) {
            logger.error("Error in negotiate versions for " + this.config.getDirectoryName() + " > " + e);
            DFNLogger.error(DictionaryMetaStrategy.class, "", e);
        }

        return doDownload;
    }

    @Override
    public void writeFiles() throws Exception {

        logger.debug("<MMDISocket> | <DictionaryMetaStrategy> | Writing DictionaryMeta db for " + config.getSourceExchange());
        // Both maps come from the bean filled by requestData, which must run before this method.
        Map<String, String> headerMap = fileBean.getHeader();
        Map<String, String[]> dataMap = fileBean.getData();

        long timeStampLastModified = System.currentTimeMillis();

        // True only when both the header map and the data map are non-empty.
        config.getRegister().setFileStatus(queryPath, headerMap.size() != 0 && dataMap.size() != 0);


        // Loops over the data tables only, so the header-only VERSION entry is skipped.
        for (Map.Entry<String, String[]> entry : dataMap.entrySet()) {
            String header;
            String fileName = entry.getKey();
            String[] data = entry.getValue();
            header = headerMap.get(fileName);


            File csvFile = new File(dir + File.separatorChar + fileName + ".csv");
            csvFile.setLastModified(timeStampLastModified);
            // Opening the stream creates the file or truncates an existing one, so each table's
            // CSV is fully rewritten.
            FileOutputStream fileOutputStream = new FileOutputStream(csvFile);
            try {
                // The header line comes first, then each row; every line ends in "\n" and is
                // encoded with the platform default charset.
                if (header != null) {
                    fileOutputStream.write(header.getBytes());
                    fileOutputStream.write("\n".getBytes());
                }

                if (data != null) {
                    for (String line : data) {
                        fileOutputStream.write(line.getBytes());
                        fileOutputStream.write("\n".getBytes());
                    }
                }
            } finally {
                // Closes the stream even when a write fails; the exception then propagates, so the
                // version below is not recorded and the next run downloads again.
                fileOutputStream.close();
            }
        }

        // Reloads the dictionary from the query path before the listener is notified, so a reload
        // failure also leaves the stored version unchanged.
        updateDictionary();
        if (config.getListener() != null) {
            if (headerMap.size() != 0 && dataMap.size() != 0) this.notifyDownloadStatus(FileType.DICTIONARYMETA, 1, queryPath, this.config);
            else this.notifyDownloadStatus(FileType.DICTIONARYMETA, 3, queryPath, this.config);
        }
        // Records the version chosen during negotiation and then persists the whole store to
        // metainfo.dat.
        fileMetaStore.setMetaFileVersion(FileType.DICTIONARYMETA, this.config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    private void updateDictionary() throws IOException, DefinitionFilesNotFoundException {
        DictionaryContext.init(queryPath, config);
    }

    /**
     * Trims and upper-cases with the ROOT locale so the result does not depend on the system
     * locale, then doubles embedded quotes, for example " fld_id " becomes "FLD_ID" and a"b
     * becomes "A""B".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.trim().toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
    }

    @Override
    public void deleteFile(File file) throws Exception {

    }

    @Override
    public void writeToDB() throws Exception {

        // Loads the H2 JDBC driver class before a connection is requested.
        Class.forName("org.h2.Driver");
        DBConnectionPool dbConnectionPool = DBConnectionPool.getSharedInstance();

        // Each source exchange gets its own dictionary database path from the pool; the same URL
        // is used to return the connection in the finally block.
        String URL = "jdbc:h2:" + dbConnectionPool.getPath(DBConnectionPool.DBName.DICTIONARYMETA, this.config.getSourceExchange());
        Connection con = dbConnectionPool.getDBConnection(URL, DBConstants.ConnectionType.WRITE);

        logger.debug("<MMDISocket> | <DictionaryMetaStrategy> | Writing DictionaryMeta fto db");

        Map<String, String> headerMap = fileBean.getHeader();
        Map<String, String[]> dataMap = fileBean.getData();

        config.getRegister().setFileStatus(queryPath, headerMap.size() != 0 && dataMap.size() != 0);


        Statement statement = null;
        PreparedStatement preparedStatement = null;
        try {
            for (Map.Entry<String, String[]> entry : dataMap.entrySet()) {
                String fileName = entry.getKey();
                String[] data = entry.getValue();
                String columns = headerMap.get(fileName);
                // a table without a header or without rows is not stored
                if (columns == null || data == null)
                    continue;
                // A header "FLD_ID|NAME|DESC" becomes three column names, so columnCount is 3.
                columns = columns.replace("|", ",");
                String[] columnNames = columns.split(",");
                int columnCount = columnNames.length;

                // Builds the quoted list, for example "FLD_ID","NAME","DESC"; upper-casing lets
                // the unquoted primary key names below resolve to these columns.
                StringBuilder columnList = new StringBuilder();
                for (int i = 0; i < columnCount; i++) {
                    if (i > 0)
                        columnList.append(',');
                    columnList.append(quoteIdentifier(columnNames[i]));
                }
                columns = columnList.toString();

                // Gives ",?,?,?" for three columns; with the leading placeholder for LANGUAGE the
                // MERGE has columnCount + 1 parameters.
                String values = "";
                for (int i = 0; i < columnCount; i++)
                    values = values + ",?";

                statement = con.createStatement();

                // each definition table has its own primary key column

                if (fileName.equalsIgnoreCase("ASSET_CLASS_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,AST_CLS));");

                else if (fileName.equalsIgnoreCase("DATA_TYPE_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,DTP));");


                else if (fileName.equalsIgnoreCase("FIELD_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,FLD_ID));");

                else if (fileName.equalsIgnoreCase("INSTRUMENT_TYPE_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,INSTRUMENT_TYPE));");

                else if (fileName.equalsIgnoreCase("MESSAGE_TYPE_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,MESSAGE_TYPE));");

                else if (fileName.equalsIgnoreCase("NEWS_CATEGORY_DEFINITIONS"))
                    statement.executeUpdate("create table if not exists " + fileName + " (LANGUAGE," + columns + ",primary key(LANGUAGE,ID));");

                // MERGE inserts a row or replaces the row with the same primary key, which is
                // LANGUAGE plus the table's key column, so rerunning a language updates rows
                // instead of duplicating them.
                preparedStatement = con.prepareStatement("MERGE into " + fileName + " values (?" + values + ");");

                for (String line : data) {
                    // Parameter 1 is always the language, which keeps each language's rows apart
                    // under the composite key.
                    preparedStatement.setString(1, this.config.getLanguage());
                    // String.split drops trailing empty strings, so "7|Price||" gives two parts,
                    // and the missing columns are then padded.
                    String[] parts = line.split("\\|");
                    int partCount = parts.length;

                    // pad missing trailing columns with blanks; parts past the header are dropped
                    dataArray = Arrays.copyOf(parts, parts.length + (columnCount - partCount));

                    // For example, with three columns and the row "7|Price", dataArray becomes
                    // "7", "Price" and a single space.
                    for (int i = partCount; i < columnCount; i++) {
                        dataArray[i] = " ";
                    }

                    // Column values are bound to parameters 2 through columnCount + 1, one past
                    // their array index.
                    for (int i = 2; i < dataArray.length + 2; i++)
                        preparedStatement.setString(i, dataArray[i - 2]);
                    preparedStatement.addBatch();
                }

                // The batch runs with auto-commit off, and turning it back on commits it, so each
                // table's rows are stored together in one transaction.
                con.setAutoCommit(false);
                preparedStatement.executeBatch();
                con.setAutoCommit(true);
                preparedStatement.close();
                statement.close();

            }
        } finally {
            // Returned once, after every table is merged or when one fails.
            if (preparedStatement != null)
                preparedStatement.close();
            if (statement != null)
                statement.close();
            DBConnectionPool.getSharedInstance().closeDbConnection(URL, DBConstants.ConnectionType.WRITE);
        }

        // Runs only after every table has been merged; as in writeFiles, the version is recorded
        // after the reload and listener notification, so any earlier failure leaves it unchanged.
        updateDictionary();
        if (config.getListener() != null) {
            if (headerMap.size() != 0 && dataMap.size() != 0) this.notifyDownloadStatus(FileType.DICTIONARYMETA, 1, queryPath, this.config);
            else this.notifyDownloadStatus(FileType.DICTIONARYMETA, 3, queryPath, this.config);
        }
        fileMetaStore.setMetaFileVersion(FileType.DICTIONARYMETA, this.config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();
    }

}
