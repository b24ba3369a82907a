/*
 * Fetches the struct meta tables for one language and stores them as CSV files or in a database,
 * skipping the work when the stored version is current. initialize compares the version in the
 * register's file meta store with the latest known version. When a rewrite is due, it extends the
 * output folder with the upper-cased language. requestData parses the service's JSON into a
 * StructMetaBean, and writeFiles or writeToDB store each table. Those two need the bean and the
 * meta store, so both initialize and requestData must run first. The register's status for the
 * query path is false from construction until data is stored or found current, and the new version
 * is recorded only after storing finishes.
 */
package com.pelrivo.mmdi.webcontent.metadata.structmeta;

import com.dfn.pro.shared.DFNLogger;
import com.google.gson.Gson;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class StructMetaStrategy extends AbstractMetaStrategy implements MetaFileStrategy{
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Null until requestData runs; both writers read it.
     */
    private MetaFileBean fileBean=null;
    private RequestConfig config=null;
    private FileMetaStore fileMetaStore=null;
    /**
     * Reused for every row in writeToDB; holds the current row padded or cut to the header's
     * column count.
     */
    private String[] dataArray=null;
    /**
     * The default is relative, so it resolves against the process's current directory; the
     * constructor replaces it with the request's file path when given, and initialize may append
     * the language.
     */
    private String dir= "files"+ File.separatorChar + FileType.STRUCTMETA.getFileDirName();
    /**
     * The register tracks this job's status under this key, and every listener event reports it as
     * the file path.
     */
    private String queryPath=null;
    /**
     * Starts as the stored version and becomes the latest one when a rewrite is due; the writers
     * record this value.
     */
    private String currentVersion = null;

    private StructMetaStrategy() {}
    public StructMetaStrategy(RequestConfig requestConfig) {
        // For directory name d and language ar, on a system whose separator is '/', the key is
        // d/ar; with no language it is just d.
        queryPath = requestConfig.getDirectoryName() + (requestConfig.getLanguage() != null ? File.separatorChar + requestConfig.getLanguage() : "");
        // Marked not ready before any work, so the register shows the path pending until a write
        // or a current version sets it true.
        requestConfig.getRegister().setFileStatus(queryPath, false);
        if(requestConfig.getFilePath()!=null){
            dir = requestConfig.getFilePath();
        } else {
            logger.warn("<MMDISocket> | <StructMetaStrategy> | File location not specified. will be stored in default location: " + dir);
        }
        config = requestConfig;
    }

    /**
     * Gson matches the JSON keys HED, DAT and RT to StructMetaBean's same-named fields and ignores
     * other keys.
     */
    public void requestData()throws Exception{
        MetaDataService metaDataService=new MetaDataService();
        String responseString=metaDataService.requestStructMetaFile(config);
        fileBean=new Gson().fromJson(responseString, StructMetaBean.class);
    }
    @Override
    public boolean initialize() throws Exception {
        // Adds the upper-cased language to dir, e.g. files/STRUCTMETA becomes files/STRUCTMETA/AR
        // for ar, the same folder negotiateVersionDiff checked; each call appends again, so run it
        // once per instance.
        boolean isVersionModified =  negotiateVersionDiff();
        if(isVersionModified) {
            dir = (config.getLanguage() == null ? dir : dir + File.separatorChar + config.getLanguage().toUpperCase());
            File fileDir = new File(dir);
            fileDir.mkdirs();
        }
        return isVersionModified;
    }

    /**
     *  Method to negotiate version details
     *  gets the current version from filemetastore
     * and version from versionstore
     * @return true if the files have to be written again
     */
    private boolean negotiateVersionDiff() throws Exception {
        // Starts true, so an exception thrown before the comparison below still leads to a
        // rewrite.
        boolean modify = true;
        // Kept in a field because both writers record the new version through this store.
        fileMetaStore = config.getRegister().getFileMetaStore();
        currentVersion = fileMetaStore.getMetaFileVersion(FileType.STRUCTMETA,config.getLanguage());
        try {
            MetaDataService metaDataService = new MetaDataService();
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setLanguage(config.getLanguage());
            requestConfig.setMetaDataRequired(true);
            requestConfig.setHeaderRequired(true);
            requestConfig.setMetaDataMode("SYS");
            requestConfig.setProductType(18);

            Properties versionProp = new Properties();
            versionProp.load(getClass().getClassLoader().getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties"));
            String latestVersion = MetaFileVersionStoreImpl.getSharedInstance().getMetaFileVersion(FileType.STRUCTMETA, config.getLanguage());
            logger.info("Structmeta Version latest: " + latestVersion + " and available is " + currentVersion);
            // Built from dir before initialize appends the language, so it names the folder the
            // files will go to.
            File destLang = new File(dir+File.separatorChar+config.getLanguage().toUpperCase());
            // The comparison ignores case, and a null stored version never matches, so a first run
            // always rewrites; stored 5 and latest 5 means no rewrite unless the folder check
            // below says otherwise.
            if(latestVersion.equalsIgnoreCase(currentVersion)) {
                modify = false;
                // Current files count as ready, and listeners get status 1, the same code sent
                // after a successful write.
                config.getRegister().setFileStatus(queryPath, true);
                if(config.getListener()!=null){
                    notifyDownloadStatus(FileType.STRUCTMETA, 1, queryPath, config);
                }
            } else {
                currentVersion = latestVersion;
            }
            // A missing or empty language folder under dir (the request's file path, or the
            // default) forces a rewrite even when versions match, so deleted files are restored.
            if (!destLang.exists() || (destLang.isDirectory() && destLang.list().length<=0)){
                modify = true;
                try {
                    destLang.mkdirs();
                } catch (Exception  e){
                    DFNLogger.error( StructMetaStrategy.class,"", e);
                }
                currentVersion = latestVersion;
            }
        } catch (Exception e) {
            // The exception is logged, not rethrown, so initialize goes on with modify as it stood
            // when the error occurred.
            logger.error("Error in negotiate versions for " + config.getDirectoryName() + " > " + e);
            DFNLogger.error( StructMetaStrategy.class,"", e);
        }
        return modify;
    }

    @Override
    public void writeFiles()throws Exception{

        logger.debug("<MMDISocket> | <StructMetaStrategy> | Writing StructMeta files");

        Map<String,String> headerMap=fileBean.getHeader();
        Map<String,String[]> dataMap = fileBean.getData();


        // Only data keys are walked, so each of the five tables gets a file even when its rows are
        // null, and a header with no data entry is skipped.
        Set<Map.Entry<String, String[]>> set=dataMap.entrySet();

        long timeMillis = System.currentTimeMillis();
        File metaFile;
        FileOutputStream fileOutputStream;
        // Ready only when both maps have entries; a response without a DAT object writes no files
        // and leaves the status false.
        config.getRegister().setFileStatus(queryPath,headerMap.size()!=0 && dataMap.size()!=0);
        for(Map.Entry<String, String[]> entry:set){
            String key=entry.getKey();
            String[] dataValues = entry.getValue();
            String header=headerMap.get(key);

            // For example files/STRUCTMETA/AR/FUNDAMENTAL_DATA_DISPLAY_GROUPS.csv;
            // FileOutputStream truncates any existing file and rewrites it.
            metaFile=new File(dir+File.separatorChar+key+".csv");
            metaFile.setLastModified(timeMillis);
            fileOutputStream = new FileOutputStream(metaFile);
            try {
                if(header!=null){
                    // getBytes uses the platform's default charset, and every line ends with \n on
                    // all platforms.
                    fileOutputStream.write(header.getBytes());
                    fileOutputStream.write("\n".getBytes());
                }
                if(dataValues!=null){
                   for(String data:dataValues){
                       fileOutputStream.write(data.getBytes());
                       fileOutputStream.write("\n".getBytes());
                   }
               }
            } finally {
                // Closed in finally so that a failed write still releases the file; the exception
                // then skips the status event and the version update below.
                fileOutputStream.close();
            }
        }
        // Listeners get 1 when both maps had entries and 3 otherwise, the same rule as the
        // register status above.
        if(config.getListener()!=null){
            if(headerMap.size()!=0&& dataMap.size()!=0){
                notifyDownloadStatus(FileType.STRUCTMETA,1,queryPath,config);
            }else{
                notifyDownloadStatus(FileType.STRUCTMETA,3,queryPath,config);
            }

        }

        // Recorded only after every file is written, so a failure in the loop keeps the old
        // version and a later run with a newer version rewrites; the register is then asked to
        // serialize its version data.
        fileMetaStore.setMetaFileVersion(FileType.STRUCTMETA, config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    public  void writeToDB()throws  Exception{
        logger.debug("<MMDISocket> | <StructMetaStrategy> | Writing StructMeta db for " + config.getSourceExchange());

        Map<String,String> headerMap=fileBean.getHeader();
        Map<String,String[]> dataMap = fileBean.getData();
        // The same URL string is used to get the write connection and to release it in finally.
        String dbUrl = "jdbc:h2:"+DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.STRUCTMETA, config.getSourceExchange());
        Connection con = DBConnectionPool.getSharedInstance().getDBConnection(dbUrl, DBConstants.ConnectionType.WRITE);
        // Same readiness rule as in writeFiles: both maps must have entries.
        config.getRegister().setFileStatus(queryPath,headerMap.size()!=0 && dataMap.size()!=0);
        Statement stmt = null;
        Statement stmt1 = null;
        PreparedStatement insrtStmnt = null;
        try {
            for(Map.Entry<String, String[]> entry:dataMap.entrySet()){
                String key=entry.getKey();
                String[] dataValues = entry.getValue();
                String rawHeader = headerMap.get(key);
                // a table without rows is not stored
                if(dataValues == null) {
                    continue;
                }
                // Brackets delimit each column name below, so a name containing ']' is rejected
                // before any SQL is built; the exception leaves through finally, which releases
                // the connection.
                if(rawHeader != null && rawHeader.indexOf(']') >= 0) {
                    throw new SQLException("Invalid column name in header for " + key);
                }
                // For GRP_ID|FLD_ID|X the header becomes [GRP_ID],[FLD_ID],[X] and headerLength is
                // 3; a comma inside a name would raise that count.
                String header= "["+rawHeader+"]";
                header = header.replace("|","],[");
                int headerLength = header.split(",").length;
                // Adds ",?" once per column, e.g. ,?,?,? for three columns; the extra leading ? in
                // the insert is for the language.
                StringBuilder sb=new StringBuilder("");
                for(int i=0;i<headerLength;i++){
                    sb.append(",?");
                }
                String values=sb.toString();

                stmt = con.createStatement();
                stmt1 = con.createStatement();
                insrtStmnt = null;
                // Each primary key starts with LANGUAGE, so rows for different languages can share
                // a table; table names come straight from the map key, and a key matching none of
                // these five gets no table created.
                if(key.equalsIgnoreCase("FUNDAMENTAL_DATA_DISPLAY_GROUP_STRUCTURES")) {
                    stmt.executeUpdate("create table if not exists " + key + " (LANGUAGE," + header + ", primary key (LANGUAGE,GRP_ID,FLD_ID));");
                } else if(key.equalsIgnoreCase("FUNDAMENTAL_DATA_DISPLAY_GROUPS")) {
                    stmt.executeUpdate("create table if not exists " + key + " (LANGUAGE," + header + ", primary key (LANGUAGE,GRP_ID));");
                } else if(key.equalsIgnoreCase("FUNDAMENTAL_DATA_INFORMATION_TYPE_STRUCTURES")) {
                    stmt.executeUpdate("create table if not exists " + key + " (LANGUAGE," + header + ", primary key (LANGUAGE,INF_TYPE,FLD_ID));");
                } else if(key.equalsIgnoreCase("FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES")) {
                    stmt.executeUpdate("create table if not exists " + key + " (LANGUAGE," + header + ", primary key (LANGUAGE,INF_TYPE,FLD_ID));");
                } else if(key.equalsIgnoreCase("FUNDAMENTAL_DATA_INFORMATION_TYPES")) {
                    stmt.executeUpdate("create table if not exists " + key + " (LANGUAGE," + header + ", primary key (LANGUAGE,INF_TYPE));");            }

                // There are headerLength + 1 placeholders, so with three columns the statement
                // ends in values ( ?,?,?,?).
                insrtStmnt = con.prepareStatement("insert or replace into "+key+" values ( ?"+values+");");
                for(String data : dataValues) {
                    // Parameter 1 is the request's language on every row.
                    insrtStmnt.setString(1, config.getLanguage());
                    // split drops trailing empty strings, so a row A|B| gives two fields and the
                    // padding below fills the rest.
                    String[] eachRow = data.split("\\|");
                    //to fill empty column values
                    int eachRowLength = eachRow.length;
                    // fields past the header are dropped
                    dataArray = Arrays.copyOf(eachRow, eachRow.length + (headerLength - eachRowLength));
                    for(int i=eachRowLength;i<headerLength;i++) {
                        // Missing trailing columns get a single space, not null or an empty
                        // string; two fields against three columns give A, B and " ".
                        dataArray[i] = " ";
                    }
                    // Parameters 2 through headerLength + 1 take the row's fields in header order.
                    for(int i=2;i<dataArray.length+2;i++) {
                        insrtStmnt.setString(i,dataArray[i-2]);
                    }
                    insrtStmnt.addBatch();
                }
                // The batch runs with auto-commit off, and JDBC commits the open transaction when
                // auto-commit is switched back on, so each table's rows are committed together.
                con.setAutoCommit(false);
                insrtStmnt.executeBatch();
                con.setAutoCommit(true);

                // Closing these again in finally has no effect, since JDBC close on an already
                // closed statement does nothing.
                insrtStmnt.close();
                stmt.close();
                stmt1.close();
            }
        } finally {
            // also when a table fails, so the statements and the connection are not left open
            if(insrtStmnt != null) insrtStmnt.close();
            if(stmt != null) stmt.close();
            if(stmt1 != null) stmt1.close();
            DBConnectionPool.getSharedInstance().closeDbConnection(dbUrl, DBConstants.ConnectionType.WRITE);
        }
        // Reached only when every table was stored, because an exception above skips the event and
        // the version update.
        if(config.getListener()!=null){
            if(headerMap.size()!=0&& dataMap.size()!=0){
                notifyDownloadStatus(FileType.STRUCTMETA,1,queryPath,config);
            }else{
                notifyDownloadStatus(FileType.STRUCTMETA,3,queryPath,config);
            }

        }
        fileMetaStore.setMetaFileVersion(FileType.STRUCTMETA, config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    @Override
    public  void deleteFile(File file)throws Exception{

    }
}
