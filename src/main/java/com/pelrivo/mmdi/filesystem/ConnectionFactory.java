/*
 * Creates and closes pipe-separated CSV-driver JDBC connections, keyed by file name, for a keyed
 * resource pool, and counts each creation and destruction in debug logs. The constructor loads the
 * driver class first, so a missing driver fails construction with ClassNotFoundException. The
 * factory also keeps, per file, the time its pooled connections were last closed.
 */
package com.pelrivo.mmdi.filesystem;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.pool.ResourceFactory;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * implementation of pool operations required to operate a db pool.
 */
public class ConnectionFactory implements ResourceFactory<String, Connection> {

    private static DFNLogger logger = DFNLogger.getSharedInstance();

    /**
     * prefix for the csv driver connection url.
     */
    private static final String PREFIX = "jdbc:relique:csv:";

    /**
     * name of the csv driver.
     */
    private static final String DRIVER_NAME = "org.relique.jdbc.csv.CsvDriver";

    private final AtomicInteger created;

    private final AtomicInteger destroyed;

    private final Map<String, Long> lastClosedTimestamps;

    private Properties props;

    public ConnectionFactory() throws ClassNotFoundException {
        try {
            // Loading the class lets DriverManager find the driver in create, and the exception is
            // rethrown unchanged.
            Class.forName(DRIVER_NAME);
        } catch (ClassNotFoundException cnfe) {
            throw cnfe;
        }

        created = new AtomicInteger(0);
        destroyed = new AtomicInteger(0);

        lastClosedTimestamps = new ConcurrentHashMap<String, Long>();

        props = new Properties();
        props.put("separator", "|");
    }

    public Connection create(String file) throws Exception {
        // The URL joins the shared working directory and the file name with '/'; for example,
        // working directory data and file a.csv give jdbc:relique:csv:data/a.csv.
        Connection conn = DriverManager.getConnection(PREFIX
            + FileContextRegister.workingDirectory + "/" + file,
            props);

        int count = created.incrementAndGet();

        logger.debug("Created connection " + count + " for " + file);

        return conn;
    }

    public void destroy(String file, Connection conn) throws Exception {
        conn.close();
        int count = destroyed.incrementAndGet();
        logger.debug("Destroyed " + count + " connection to " + file);
    }

    /**
     * Accepts every connection, whatever its state.
     */
    public boolean validate(String file, Connection conn) {
        return true;
    }

    public void close() {
    }

    private long getLastClosedTimestamp(String file) {
        Long last = lastClosedTimestamps.get(file);
        return last != null ? last : 0;
    }

    public void setLastClosedTimestamp(String fileName) {
        // System.nanoTime readings can only be compared with other readings from the same JVM.
        lastClosedTimestamps.put(fileName, System.nanoTime());
    }
}
