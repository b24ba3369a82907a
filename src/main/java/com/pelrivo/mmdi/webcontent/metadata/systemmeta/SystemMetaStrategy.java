/*
 * Fetches the system metadata JSON, parses it into a SystemMetaBean, and stores each section
 * either as a CSV file or as an H2 table, keyed by the request's language. initialize compares the
 * version stored in the register's FileMetaStore with the one MetaFileVersionStoreImpl reports and
 * decides whether to write at all. It also sets fileMetaStore and currentVersion, so it must run
 * before writeFiles or writeToDB, and requestData must run before them to set fileBean. Each write
 * path marks the file status in the register and tells any listener the outcome: 1 when both
 * header and data maps are non-empty, 3 otherwise. It then saves currentVersion and serializes the
 * version data.
 */
package com.pelrivo.mmdi.webcontent.metadata.systemmeta;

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
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

public class SystemMetaStrategy extends AbstractMetaStrategy implements MetaFileStrategy {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Default output folder; the constructor replaces it with config.getFilePath() when set, and
     * initialize appends the upper-cased language as a subfolder.
     */
    private String dir = "files" + File.separatorChar + FileType.SYSTEMMETA.getFileDirName();
    private MetaFileBean fileBean;
    private RequestConfig config = null;
    private String queryPath = null;
    /**
     * Reused for every row in writeToDB; holds the current row padded or cut to the header's
     * column count.
     */
    private String[] dataArray = null;
    private FileMetaStore fileMetaStore = null;
    /**
     * Version that writeFiles and writeToDB persist; negotiateVersionDiff sets it to the newly
     * available version when data must be rewritten, otherwise it keeps the stored one.
     */
    private String currentVersion = null;


    public SystemMetaStrategy(RequestConfig config) {
        // Key under which the register tracks this download's status, the directory name plus the
        // language as a subpath when one is given; it starts false and becomes true only when
        // versions match or a write yields data.
        queryPath = config.getDirectoryName() + (config.getLanguage() != null ? File.separatorChar + config.getLanguage() : "");
        config.getRegister().setFileStatus(queryPath, false);

        if (config.getFilePath() != null) {
            dir = config.getFilePath();
        } else {
            logger.warn("<MMDISocket> | <SystemMetaStrategy> | File location not specified. will be stored in default location: " + dir);
        }
        this.config = config;
    }

    private SystemMetaStrategy() {

    }

    @Override
    public void requestData() throws Exception {

        // Gson matches JSON keys to the bean's field names as written, such as DAT, HED and VRS.
        String json = new MetaDataService().requestSystemMetaFile(config);
        fileBean = new Gson().fromJson(json, SystemMetaBean.class);

    }

    @Override
    public boolean initialize() throws Exception {
        boolean isVersionDiffers = negotiateVersionDiff();
        if (isVersionDiffers) {
            // The language folder is upper-cased here, while the marker file and the version
            // lookups use the language as given.
            dir = config.getLanguage() == null ? dir : dir + File.separatorChar + config.getLanguage().toUpperCase();
            new File(dir).mkdirs();
        }
        return isVersionDiffers;
    }

    /**
     * Returns true when the data must be written: the stored version differs from the available
     * one, or the marker file is absent. Any exception inside the try is logged, and the method
     * returns the flag as it stood, which is true unless the versions had already been found
     * equal.
     */
    private boolean negotiateVersionDiff() throws Exception {
        boolean isDataUpdated = true;
        fileMetaStore = config.getRegister().getFileMetaStore();
        currentVersion = fileMetaStore.getMetaFileVersion(FileType.SYSTEMMETA, config.getLanguage());
        try {
            RequestConfig newVerConfig = new RequestConfig();
            newVerConfig.setLanguage(config.getLanguage());
            newVerConfig.setMetaDataRequired(true);
            newVerConfig.setHeaderRequired(true);
            newVerConfig.setMetaDataMode("SYS");
            newVerConfig.setProductType(18);
            Properties properties = new Properties();
            properties.load(getClass().getClassLoader().getResourceAsStream("com/pelrivo/mmdi/webcontent/metadata/versioning/metafileversion.properties"));
            // Compared case-insensitively with the stored version; a null stored version never
            // matches, while a null available version throws and is handled by the outer catch.
            String availableVersion = MetaFileVersionStoreImpl.getSharedInstance().getMetaFileVersion(FileType.SYSTEMMETA, config.getLanguage());
            // Lives under config.getFilePath(), not under dir, and is named per language; with a
            // null language the name becomes updated_null.txt, because string concatenation
            // renders null as "null".
            File markerFile = new File(config.getFilePath() + File.separatorChar + "updated_" + config.getLanguage() + ".txt");
            logger.info("SystemMeta Version latest: " + availableVersion + " and available is " + currentVersion);
            // Check newly number is equal to previous stored one or not
            if (availableVersion.equalsIgnoreCase(currentVersion)) {
                // These contains same data
                // Do not write to dir
                isDataUpdated = false;
                // With equal versions nothing is rewritten, so the status is set true and the
                // listener told of success here rather than by a write method.
                config.getRegister().setFileStatus(queryPath, true);
                if (config.getListener() != null) {
                    notifyDownloadStatus(FileType.SYSTEMMETA, 1, queryPath, config);
                }
            } else {
                // Versions differ, so the data has to be written again
                currentVersion = availableVersion;
                isDataUpdated = true;
            }
            // Create the marker file if missing and force an update.
            if (!markerFile.exists()) {
                // A missing marker forces a rewrite even when the versions matched, after the
                // success notification above has already gone out; the marker is then created so
                // that later runs depend on the version comparison alone.
                isDataUpdated = true;
                try {
                    markerFile.getParentFile().mkdirs();
                    markerFile.createNewFile();
                } catch (IOException e) {
                    // Error creation file. Do nothing
                }
                currentVersion = availableVersion;
            }
        } catch (Exception e) {
            logger.error("Error in negotiate versions for " + config.getDirectoryName() + " > " + e);
        }
        return isDataUpdated;
    }

    @Override
    public void writeFiles() throws Exception {
        logger.debug("<MMDISocket> | <SystemMetaStrategy> | Writing SystemMeta files");
        // With a SystemMetaBean each map is either empty or holds all fifteen sections, so the
        // status below is true only when both the HED and DAT blocks were present.
        Map<String, String> header = fileBean.getHeader();
        Map<String, String[]> data = fileBean.getData();
        String headerString;
        long currentTime = System.currentTimeMillis();
        config.getRegister().setFileStatus(queryPath, (header.size() != 0 && data.size() != 0));
        for (Map.Entry<String, String[]> stringEntry : data.entrySet()) {
            String name = stringEntry.getKey();
            String[] value = stringEntry.getValue();
            // Null when the header lacks this section; the file then holds only the data rows.
            headerString = header.get(name);

            // write to file
            File file = new File(dir + File.separatorChar + name + ".csv");
            file.setLastModified(currentTime);
            FileOutputStream fout = new FileOutputStream(file);
            try {
                if (headerString != null) {
                    // getBytes uses the platform default charset; each line, header included, ends
                    // with a single '\n'.
                    fout.write(headerString.getBytes());
                    fout.write("\n".getBytes());
                }
                if (value != null) {
                    for (String s : value) {
                        fout.write(s.getBytes());
                        fout.write("\n".getBytes());
                    }
                }
            } finally {
                // Closed in finally so an exception mid-section does not leave the file open; the
                // exception still propagates and the version below is not saved, so the next run
                // rewrites.
                fout.close();
            }
        }
        if (config.getListener() != null) {
            if (header.size() != 0 && data.size() != 0) {
                notifyDownloadStatus(FileType.SYSTEMMETA, 1, queryPath, config);
            } else {
                notifyDownloadStatus(FileType.SYSTEMMETA, 3, queryPath, config);
            }
        }
        // Saved only after every section was written, so a failure above leaves the old version in
        // the store.
        fileMetaStore.setMetaFileVersion(FileType.SYSTEMMETA, config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();
    }

    @Override
    public void writeToDB() throws Exception {
        logger.debug("<MMDISocket> | <SystemMetaStrategy> | Writing SystemMeta db for " + config.getSourceExchange());
        Map<String, String> header = fileBean.getHeader();
        Map<String, String[]> data = fileBean.getData();
        String headerString;

        // Per-exchange H2 database; the write connection is returned to the pool in the finally
        // block below.
        String url = "jdbc:h2:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.SYSTEMMETA, config.getSourceExchange());
        Connection connectionWriter = DBConnectionPool.getSharedInstance().getDBConnection(url, DBConstants.ConnectionType.WRITE);
        // Same rule as in writeFiles: true only when both maps are non-empty.
        config.getRegister().setFileStatus(queryPath, (header.size() != 0 && data.size() != 0));
        Statement statement = null, statement1 = null;
        PreparedStatement preparedStatement = null;
        try {
            for (Map.Entry<String, String[]> stringEntry : data.entrySet()) {
                String name = stringEntry.getKey();
                String[] value = stringEntry.getValue();
                headerString = header.get(name);
                // a section without rows is not stored
                if (value == null) {
                    continue;
                }
                // Header columns are '|' separated; each is wrapped in brackets for the column list
                if (headerString != null && headerString.indexOf(']') >= 0) {
                    // Names are quoted in square brackets, so a ']' inside one would close the
                    // quote early; such a header aborts the whole write with this exception, after
                    // the finally block has released the connection.
                    throw new SQLException("Invalid column name in header for " + name);
                }
                // Example: header "TZ_ID|NAME|OFFSET" becomes "[TZ_ID],[NAME],[OFFSET]", so
                // splitLength is 3; a null header gives "[null]", one column.
                String headerQuery = "[" + headerString + "]";
                headerQuery = headerQuery.replace("|", "],[");
                int splitLength = headerQuery.split(",").length;

                // Three columns give ",?,?,?", which follows the leading ? for LANGUAGE in the
                // insert.
                String qmark = "";
                for (int i = 0; i < splitLength; i++) {
                    qmark = qmark + ",?";
                }

                statement = connectionWriter.createStatement();
                statement1 = connectionWriter.createStatement();

                // Each branch creates the section's table with LANGUAGE first, then the header
                // columns, keyed by LANGUAGE plus the section's id column, so the same ids can be
                // stored once per language; that id column must appear in the header or the create
                // fails.
                if (name.equalsIgnoreCase("DESIGNATIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,DESIG_ID));");
                } else if (name.equalsIgnoreCase("TIME_ZONE_DEFINITIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,TZ_ID));");
                } else if (name.equalsIgnoreCase("DAY_LIGHT_SAVING_TIME_ZONE_DEFINITIONS")) {
                    try {
                        // This table is dropped and rebuilt on each write, so daylight saving rows
                        // from earlier writes, for every language, are removed rather than merged;
                        // a failed drop is only logged.
                        statement.executeUpdate("drop table if exists " + name + ";");
                    } catch (Exception e) {
                        logger.error("Error Delete Table " + name + " " + e);
                    }
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,TZ_ID,SDATE,EDATE));");
                } else if (name.equalsIgnoreCase("REGION_DEFINITIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,REG_ID));");
                }

                // Each of the fifteen keys from SystemMetaBean matches exactly one branch across
                // these chains, so every section with rows gets a table before the insert.
                if (name.equalsIgnoreCase("PERIODS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,PERIOD_ID));");
                } else if (name.equalsIgnoreCase("LANGUAGE_DEFINITIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,LN_CODE));");
                } else if (name.equalsIgnoreCase("INDUSTRIES")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,INDUSTRY_CODE));");
                }

                if (name.equalsIgnoreCase("FEATURE_DEFINITIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,FID));");
                } else if (name.equalsIgnoreCase("CURRENCY_DEFINITIONS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,CURRENCY));");
                } else if (name.equalsIgnoreCase("COUNTRY")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,CTRY_CODE));");
                }

                if (name.equalsIgnoreCase("CONTRIBUTION_SUB_CATEGORY_TYPE")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,SCT_ID));");
                } else if (name.equalsIgnoreCase("CONTRIBUTION_MENU")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,MENU_ID));");
                } else if (name.equalsIgnoreCase("CONTRIBUTION_CATEGORY_TYPE")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,CT_ID));");
                } else if (name.equalsIgnoreCase("NEWS_PROVIDERS")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,ID));");
                } else if (name.equalsIgnoreCase("CONTRIBUTION_CT_SCT_MAPPING")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,SCT_SERIAL));");
                } else if (name.equalsIgnoreCase("CONTRIBUTION_MENU_MAPPING")) {
                    statement.executeUpdate("create table if not exists " + name + " (LANGUAGE," + headerQuery + ", primary key (LANGUAGE,SCT_SERIAL));");
                }

                // With the example header the statement has four placeholders: index 1 for the
                // language and 2 to 4 for the columns.
                preparedStatement =
                        connectionWriter.prepareStatement("insert or replace into " + name + " values ( ?" + qmark + ");");

                for (String s : value) {
                    preparedStatement.setString(1, config.getLanguage());
                    // Pad rows that have fewer fields than the header with blanks; fields past the
                    // header are dropped
                    String[] splitData = s.split("\\|");
                    int lenData = splitData.length;
                    // Example with splitLength 3: row "A|B" has length 2, so copyOf extends it to
                    // 3 and the loop sets index 2 to a blank; "A|B|C|D" gives 4 + (3 - 4) = 3,
                    // cutting D. String.split also drops trailing empty fields, so "A||" is padded
                    // the same as "A".
                    dataArray = Arrays.copyOf(splitData, splitData.length + (splitLength - lenData));
                    for (int i = lenData; i < splitLength; i++) {
                        dataArray[i] = " ";
                    }
                    // Binds dataArray[0] to parameter 2 and so on, filling exactly splitLength
                    // column parameters after the language.
                    for (int i = 2; i < dataArray.length + 2; i++) {
                        preparedStatement.setString(i, dataArray[i - 2]);
                    }
                    preparedStatement.addBatch();
                }
                // Auto-commit is turned off around the batch and turned back on after it, which
                // under JDBC commits the pending batch as one transaction per section.
                connectionWriter.setAutoCommit(false);
                preparedStatement.executeBatch();
                connectionWriter.setAutoCommit(true);
                // Closed here per section; the finally block closes them again, which JDBC treats
                // as having no effect on already closed statements.
                preparedStatement.close();
                statement.close();
                statement1.close();
            }
        } finally {
            // also when a section fails: the statements are closed and the connection returned
            if (preparedStatement != null) {
                preparedStatement.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (statement1 != null) {
                statement1.close();
            }
            // Returns the write connection to the pool whether or not a section failed.
            DBConnectionPool.getSharedInstance().closeDbConnection(url, DBConstants.ConnectionType.WRITE);
        }
        if (config.getListener() != null) {
            if (header.size() != 0 && data.size() != 0) {
                notifyDownloadStatus(FileType.SYSTEMMETA, 1, queryPath, config);
            } else {
                notifyDownloadStatus(FileType.SYSTEMMETA, 3, queryPath, config);
            }
        }
        // As in writeFiles, the version is saved only when every section was stored without an
        // exception.
        fileMetaStore.setMetaFileVersion(FileType.SYSTEMMETA, config.getLanguage(), currentVersion);
        config.getRegister().serializeVersionData();

    }

    @Override
    public void deleteFile(File file) throws Exception {

    }
}
