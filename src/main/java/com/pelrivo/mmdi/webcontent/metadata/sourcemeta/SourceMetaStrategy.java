/*
 * Downloads the source metadata for one exchange and language and stores it either as one CSV file
 * per section or as rows in one H2 table per section. initialize must run first. It calls
 * negotiateVersionDiff, which sets fileMetaStore and currentVersion and decides whether a download
 * is needed, and it creates the target directory. requestData then fills fileBean, which
 * writeFiles and writeToDB both read. Each of those writers ends by saving currentVersion in the
 * store and serialising the register. The register's file status for queryPath is set to false in
 * the constructor and set again after each write. The listener is told 1 when the header and data
 * maps both have entries, and 3 when either is empty.
 */
package com.pelrivo.mmdi.webcontent.metadata.sourcemeta;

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
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStoreImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

public class SourceMetaStrategy extends AbstractMetaStrategy implements MetaFileStrategy {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Default target is files/<type dir>. The constructor replaces it with config.getFilePath()
     * when that is set, and initialize adds the exchange and language to it.
     */
    private String dir = new StringBuilder()
            .append("files")
            .append(File.separatorChar)
            .append(FileType.SOURCEMETA.getFileDirName()).toString();
    private RequestConfig config = null;
    /**
     * Key for this request in the register. It is made of the directory name plus an optional
     * exchange and language, for example "meta", "EXA" and "en" give meta/EXA/en.
     */
    private String queryPath = null;
    private MetaFileBean fileBean;
    private FileMetaStore fileMetaStore = null;
    /**
     * Scratch buffer for one row in writeToDB, replaced for every row.
     */
    private String[] dataArray = null;
    /**
     * First holds the version read from the store, then the latest version when a download is due.
     * The writers save it after storing.
     */
    private String currentVersion = null;

    /**
     * Unused no-arg form; every working instance needs a RequestConfig.
     */
    private SourceMetaStrategy() {
    }

    /**
     * Sets the status to false before any download, so a request that never finishes stays marked
     * as not done.
     */
    public SourceMetaStrategy(RequestConfig config) {
        queryPath = new StringBuilder()
                .append(config.getDirectoryName())
                .append((config.getSourceExchange() != null ? File.separatorChar + config.getSourceExchange() : ""))
                .append((config.getLanguage() != null ? File.separatorChar + config.getLanguage() : "")).toString();
        config.getRegister().setFileStatus(queryPath, false);
        if (config.getFilePath() != null) {
            dir = config.getFilePath();
        } else {
            logger.warn("<MMDISocket> | <SourceMetaStrategy> | File location not specified. will be stored in default location: " + dir);
        }
        this.config = config;
    }

    /**
     * Parses the whole response into a SourceMetaBean. It must run before either writer, because
     * both dereference fileBean.
     */
    @Override
    public void requestData() throws Exception {
        String response = new MetaDataService().requestSourceMetaFile(this.config);
        fileBean = new Gson().fromJson(response, SourceMetaBean.class );
    }

    @Override
    public void writeFiles() throws Exception {
        logger.debug("<MMDISocket> | <SourceMetaStrategy> | Writing SourceMeta files");

        Map<String, String> headerMap = fileBean.getHeader();
        Map<String, String[]> dataMap = fileBean.getData();

        long currentTime = System.currentTimeMillis();

        // True only when both maps have entries. A response with DAT but no HED still gets files,
        // which then have rows but no header line.
        config.getRegister().setFileStatus(queryPath, !(headerMap.size() == 0 || dataMap.size() == 0));
        for (Map.Entry<String, String[]> entry : dataMap.entrySet()) {
            String name = entry.getKey();
            String[] content = entry.getValue();
            // The header is found by the data key. A section missing from the header map gets a
            // file without a header line.
            String header = headerMap.get(name);
            File file = new File(dir + File.separatorChar + name + ".csv");
            file.setLastModified(currentTime);
            // The file is named <dir>/<section>.csv, for example SECTOR_DEFINITIONS.csv, and any
            // existing file of that name is overwritten.
            FileOutputStream out = new FileOutputStream(file);
            try {
                if(header!=null){
                    out.write(header.getBytes());
                    out.write("\n".getBytes());
                }
                if(content!=null){
                    for(String line:content){
                        // Each line ends with "\n" and is encoded with the platform default
                        // charset.
                        out.write(line.getBytes());
                        out.write("\n".getBytes());
                    }
                }
            } finally {
                out.close();
            }
        }

        if (config.getListener() != null) {
            if (headerMap.size() == 0 || dataMap.size() == 0) {
                notifyDownloadStatus(FileType.SOURCEMETA, 3, queryPath, config);
            } else {
                notifyDownloadStatus(FileType.SOURCEMETA, 1, queryPath, config);
            }
        }
        // Runs only after every section has been written; an exception in the loop leaves the
        // stored version unchanged.
        fileMetaStore.setMetaFileVersion(FileType.SOURCEMETA, config.getLanguage(), config.getSourceExchange(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    /**
     * There is one H2 database per exchange. The rows of different languages share each table and
     * are told apart by the LANGUAGE column.
     */
    @Override
    public void writeToDB() throws Exception {

        String db = new StringBuilder().append("jdbc:h2:").append(DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.SOURCEMETA, config.getSourceExchange())).toString();
        Connection conn = DBConnectionPool.getSharedInstance().getDBConnection(db, DBConstants.ConnectionType.WRITE);

        logger.debug("<MMDISocket> | <SourceMetaStrategy> | Writing SourceMeta db for " + config.getSourceExchange());

        Map<String, String> headerMap = fileBean.getHeader();
        Map<String, String[]> dataMap = fileBean.getData();

        config.getRegister().setFileStatus(queryPath, !(headerMap.size() == 0 || dataMap.size() == 0));

        Statement stmntCreate = null;
        PreparedStatement pstInsert = null;
        try {
            for (Map.Entry<String, String[]> entry : dataMap.entrySet()) {
                String name = entry.getKey();
                String[] content = entry.getValue();
                String header = headerMap.get(name);
                // a section without a header or without rows is not stored
                if (header == null || content == null) {
                    continue;
                }

                // Takes the column list from the header line. For example "SECTOR|NAME|DESC"
                // becomes "SECTOR,NAME,DESC", which gives noOfColumns 3 and placeholders ",?,?,?".
                header = header.replace("|", ",");
                int noOfColumns = header.split(",").length;
                String placeholders = "";

                // placeholders begins with a comma because it follows an extra "?" in the insert
                // templates. "values ( ??2)" becomes "?,?,?,?" (LANGUAGE plus 3 columns), and
                // "values ( ?, ??2)" becomes "?, ?,?,?,?" (LANGUAGE, EXCHANGE plus 3).
                for(int i=0; i<noOfColumns; i++){
                    placeholders += ",?";
                }

                stmntCreate = conn.createStatement();
                pstInsert = null;

                // Only LANGUAGE is added here, so the header itself must contain EXCHANGE for the
                // primary key. The same holds for INDEX_DEFINITIONS with EXCHANGE and SYMBOL, and
                // for TICK_RULE_DEFINTIONS with SOURCE_ID, MIN and MAX.
                if(name.equalsIgnoreCase("SOURCE_DEFINITIONS")){

                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,?2, primary key (LANGUAGE,EXCHANGE));");
                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    // Removes this exchange's and language's old rows first, so rows dropped from
                    // a new response do not remain. The exchange is bound first and the language
                    // second, matching the order of the conditions.
                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where exchange = ? and language = ?;");
                    strDelete.set("?1", name);
                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());

                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);
                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                } else if(name.equalsIgnoreCase("SECTOR_DEFINITIONS")) {
                    // LANGUAGE and EXCHANGE come from config, and the header must supply the third
                    // key column: SECTOR here, MARKET_ID and EID in the next branches.
                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,EXCHANGE,?2, primary key (LANGUAGE,EXCHANGE,SECTOR));");
                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where exchange = ? and language = ?;");
                    strDelete.set("?1", name);

                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());
                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ?, ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);

                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                } else if(name.equalsIgnoreCase("SUBMARKET_DEFINITIONS")){
                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,EXCHANGE,?2, primary key (LANGUAGE,EXCHANGE,MARKET_ID));");
                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where exchange = ? and language = ?;");
                    strDelete.set("?1", name);

                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());
                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ?, ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);

                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                } else if(name.equalsIgnoreCase("INDEX_DEFINITIONS")){
                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,?2, primary key (LANGUAGE,EXCHANGE,SYMBOL));");

                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where exchange = ? and language = ?;");
                    strDelete.set("?1", name);

                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());
                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);

                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                } else if(name.equalsIgnoreCase("FEATURE_DEFINITIONS")){
                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,EXCHANGE,?2, primary key (LANGUAGE,EXCHANGE,EID));");
                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where exchange = ? and language = ?;");
                    strDelete.set("?1", name);

                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());
                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ?, ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);

                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                } else if(name.equalsIgnoreCase("TICK_RULE_DEFINTIONS")){
                    DFNPreparedStatement str = new DFNPreparedStatement("create table if not exists ?1 (" + "LANGUAGE,?2, primary key (LANGUAGE,SOURCE_ID,MIN,MAX));");
                    str.set("?1", name);
                    str.set("?2", header);
                    stmntCreate.executeUpdate(str.getQuery());

                    // In this table the exchange value is matched against source_id.
                    DFNPreparedStatement strDelete = new DFNPreparedStatement("delete from ?1 where source_id = ? and language = ?;");
                    strDelete.set("?1", name);

                    deleteExisting(conn, strDelete.getQuery(), config.getSourceExchange(), config.getLanguage());
                    DFNPreparedStatement strInsert = new DFNPreparedStatement("insert or replace into ?1 values ( ??2);");
                    strInsert.set("?1", name);
                    strInsert.set("?2", placeholders);

                    pstInsert = conn.prepareStatement(strInsert.getQuery());
                }

                // sections without a table definition are not stored
                if (pstInsert == null) {
                    stmntCreate.close();
                    continue;
                }

                for(String line:content) {

                    // Rows are split on "|" and then fitted to exactly noOfColumns values. Shorter
                    // rows are padded with " ", and extra fields are cut off by copyOf. For
                    // example, with 3 columns, "A|B" becomes A, B, " ". split also drops trailing
                    // empty fields, so "A||" becomes A, " ", " ".
                    if(name.equalsIgnoreCase("SOURCE_DEFINITIONS") || name.equalsIgnoreCase("INDEX_DEFINITIONS")|| name.equalsIgnoreCase("TICK_RULE_DEFINTIONS")){
                        pstInsert.setString(1, config.getLanguage());
                        String[] columns = line.split("\\|");
                        int columnSize = columns.length;
                        dataArray = Arrays.copyOf(columns, columns.length + (noOfColumns - columnSize));
                        for (int i = columnSize; i < noOfColumns; i++) {
                            dataArray[i] = " ";
                        }

                        for (int i = 2; i < (dataArray.length + 2); i++) {
                            pstInsert.setString(i, dataArray[i - 2]);
                        }
                    } else if(name.equalsIgnoreCase("SECTOR_DEFINITIONS") || name.equalsIgnoreCase("SUBMARKET_DEFINITIONS") || name.equalsIgnoreCase("FEATURE_DEFINITIONS")){
                        // Parameters 1 and 2 take language and exchange, and the row's values fill
                        // parameters 3 onward.
                        pstInsert.setString(1, config.getLanguage());
                        pstInsert.setString(2, config.getSourceExchange());
                        String[] columns = line.split("\\|");
                        int columnSize = columns.length;
                        dataArray = Arrays.copyOf(columns, columns.length + (noOfColumns - columnSize));
                        for (int i = columnSize; i < noOfColumns; i++) {
                            dataArray[i] = " ";
                        }
                        for (int i = 3; i < (dataArray.length + 3); i++) {
                            pstInsert.setString(i, dataArray[i - 3]);
                        }
                    }
                    pstInsert.addBatch();
                }
                // Each section is committed on its own, so sections written before a failure stay
                // in the database.
                pstInsert.executeBatch();
                conn.commit();

                // The finally block closes these again; closing an already-closed JDBC statement
                // has no effect.
                pstInsert.close();
                stmntCreate.close();
            }
        } finally {
            // also when a section fails: the statements are closed and the connection returned
            if (pstInsert != null) {
                pstInsert.close();
            }
            if (stmntCreate != null) {
                stmntCreate.close();
            }
            // Returns the write connection to the pool even when a section throws.
            DBConnectionPool.getSharedInstance().closeDbConnection(db, DBConstants.ConnectionType.WRITE);
        }
        if (config.getListener() != null) {
            if (headerMap.size() == 0 || dataMap.size() == 0) {
                notifyDownloadStatus(FileType.SOURCEMETA, 3, queryPath, config);
            } else {
                notifyDownloadStatus(FileType.SOURCEMETA, 1, queryPath, config);
            }
        }
        // write to version store
        fileMetaStore.setMetaFileVersion(FileType.SOURCEMETA, config.getLanguage(), config.getSourceExchange(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    /**
     * On a positive result the directory gains the exchange and the upper-cased language. For
     * example files/src, EXA and en give files/src/EXA/EN. A null language leaves dir unchanged.
     */
    @Override
    public boolean initialize() throws Exception {
        boolean initResult = negotiateVersionDiff();
        if (initResult) {
            dir = config.getLanguage() == null ? dir : dir + File.separatorChar + (config.getSourceExchange() != null ? config.getSourceExchange() + File.separatorChar : "") + config.getLanguage().toUpperCase();
            new File(dir).mkdirs();
        }
        return initResult;
    }

    /**
     * result starts as true and becomes false only when the versions match. Any exception is
     * logged and the value reached so far is returned, so a failure before the comparison leads to
     * a download.
     */
    private boolean negotiateVersionDiff() throws Exception {
        boolean result = true;
        fileMetaStore = config.getRegister().getFileMetaStore();
        currentVersion = fileMetaStore.getMetaFileVersion(FileType.SOURCEMETA, config.getLanguage(), config.getSourceExchange());
        try {
            MetaDataService service = new MetaDataService();
            RequestConfig metaReq = new RequestConfig();
            metaReq.setLanguage(config.getLanguage());
            metaReq.setMetaDataRequired(true);
            metaReq.setHeaderRequired(true);
            metaReq.setSourceExchange(config.getSourceExchange());
            metaReq.setMetaDataMode("SRC");
            metaReq.setProductType(18);
            Properties prop = new Properties();
            InputStream in = this.getClass().getClassLoader().getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties");
            prop.load(in);
            String latestVersion = MetaFileVersionStoreImpl.getSharedInstance().getMetaFileVersion(FileType.SOURCEMETA, config.getLanguage(), config.getSourceExchange());
            // Here both exchange and language are upper-cased. A null value throws inside the try
            // and falls through to the catch.
            File file = new File(dir + File.separatorChar + config.getSourceExchange().toUpperCase() + File.separatorChar + config.getLanguage().toUpperCase());
            logger.info("Sourcemeta Version latest: " + latestVersion + " and available is " + currentVersion + " for " + config.getSourceExchange() + " Exchange-" + config.getSourceExchange());

            // When the versions match, nothing is downloaded and the request is reported as
            // complete with status 1.
            if (latestVersion.equalsIgnoreCase(currentVersion)) {
                result = false;
                config.getRegister().setFileStatus(queryPath, true);
                if (config.getListener() != null) {
                    notifyDownloadStatus(FileType.SOURCEMETA, 1, queryPath, config);
                }
            } else {
                currentVersion = latestVersion;
            }

            // A missing or empty directory forces a download even when the versions match.
            if(!file.exists() || (file.isDirectory() && file.list().length <= 0)){
                result = true;
                currentVersion = latestVersion;
            }
        } catch (Exception e) {
            logger.error("Error in negotiate versions for " + config.getDirectoryName() + " > " + e);
            DFNLogger.error(SourceMetaStrategy.class, "", e);
        }
        return result;
    }

    /**
     * Deletes nothing.
     */
    @Override
    public void deleteFile(File file) throws Exception {
    }

    /**
     * Binds the exchange to parameter 1 and the language to parameter 2. Every delete template in
     * writeToDB puts its exchange-type column first.
     */
    private static void deleteExisting(Connection conn, String query, String exchange, String language) throws SQLException {
        PreparedStatement pstDelete = conn.prepareStatement(query);
        try {
            pstDelete.setString(1, exchange);
            pstDelete.setString(2, language);
            pstDelete.executeUpdate();
        } finally {
            pstDelete.close();
        }
    }
}
