package com.pelrivo.mmdi.filesystem;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.exception.MMDIException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public final class FileSubSystem {
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    private String workingDirectory = null;

    private Properties props;

    private boolean enablePooling = false;

    private DbPool pool;

    private FileSubSystem() {
        logger.debug("Default constructor called in FileSubSystem.");
    }

    public FileSubSystem(String workingDirectory) {
        //this will by default disable the pooling feature!
        this(workingDirectory, false);
    }

    public FileSubSystem(String workingDirectory, boolean enablePooling) {

        // control character as quote char so ordinary quotes in the data are not treated as quoting
        final char quotechar = '\u0005';

        this.enablePooling = enablePooling;
        this.workingDirectory = workingDirectory;

        props = new Properties();
        props.put("separator", "|");
        props.put("quotechar", ((Character) quotechar).toString());

        if (enablePooling) {
            try {
                pool = new DbPool();
            } catch (Exception e) {
                logger.error(e);
                this.enablePooling = false;
            }
        }

    }

    public ResultSet excecuteQuery(final String fileName, final String sql) throws SQLException {
        Connection conn = null;

        if (enablePooling) {
            try {
                conn = pool.checkout(fileName);
            } catch (MMDIException e) {
                logger.error(e);
                return null;
            }
        } else {
            try {
                Class.forName("org.relique.jdbc.csv.CsvDriver");
            } catch (ClassNotFoundException cnfe) {
                logger.error("class not found exception.");
                return null;
            }
            // not pooled: the caller closes the connection of the ResultSet when it has read it
            conn = DriverManager.getConnection("jdbc:relique:csv:" + workingDirectory + File.separatorChar + fileName, props);

        }

        try {
            return conn.createStatement().executeQuery(sql);
        } finally {
            if (enablePooling) {
                try {
                    pool.checkin(fileName, conn);
                } catch (MMDIException e) {
                    logger.error(e);
                }
            }
        }
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

}
