/*
 * Stores intraday rows for one exchange in an H2 database file named after it under the working
 * directory, and runs queries against that file. Each list entry pairs comma-separated values (its
 * key) with a comma-separated column definition (its value). The table named by type is created on
 * demand, and all entries go into one transaction committed at the end. Both public methods
 * synchronize on the instance.
 */
package com.pelrivo.mmdi.dbwriter;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DbWriter extends Thread {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Names the database file: dir /work and exchange ABC give the URL jdbc:h2:/work/ABC.
     */
    String exchange;
    String type;
    private String dir = FileContextRegister.getInstance().getWorkingDirectory();

    private DbWriter() {
    }

    public DbWriter(String exchange, String type) {
        this.exchange = exchange;
        this.type = type;
    }


    public synchronized void writeIntradayToDB(ArrayList<KeyValue<String>> list) throws Exception {

        Class.forName("org.h2.Driver");
        logger.debug("<MMDISocket> | <DbWriter> | Writing " + type + " to local db exchange=" + exchange);

        // Holds the list's monitor for the whole write, so code that also locks the list cannot
        // change it mid-iteration.
        synchronized (list) {
            try (Connection conn = DriverManager.getConnection("jdbc:h2:" + dir + File.separatorChar + exchange);
                 Statement stat = conn.createStatement()) {
                conn.setAutoCommit(false);
                String placeholders = "";
                PreparedStatement sql = null;

                for (KeyValue<String> keyValue : list) {
                    String columnNames = keyValue.getValue();
                    String colVals = "";

                    // The placeholder count equals the number of comma-separated column
                    // definitions: "symbol varchar, ohlc_minute int, price double" gives three, so
                    // placeholders becomes "?,?,?" once the trailing comma is cut.
                    String[] cols = columnNames.split(",");
                    for (int i = 0; i < cols.length; i++) {
                        colVals += ("?,");
                    }

                    logger.debug("<MMDISocket> | <DbWriter> | Writing values to local db =" + keyValue.getKey());
                    placeholders = colVals.substring(0, colVals.length() - 1);

                    try {
                        // Attempted for every entry; the definition must include symbol and
                        // ohlc_minute for the appended primary key to be valid.
                        stat.executeUpdate("create table " + type + " (" + keyValue.getValue() + ", "
                                + "primary key(symbol,ohlc_minute)) ;");
                        logger.debug("<MMDISocket> | <DbWriter> | Writing cloumns to local db =" + keyValue.getValue());

                    } catch (SQLException sqlExce) {
                        // table already exists
                    } finally {
                        try {
                            sql = conn.prepareStatement("insert or replace into " + type + " values (" + placeholders + ");");

                        } catch (NullPointerException ex) {
                        }
                        // Values bind by position as trimmed strings: key "ABC, 930, 10.5" binds
                        // "ABC", "930" and "10.5" to parameters 1 to 3.
                        String[] values = keyValue.getKey().split(",");
                        for (int i = 0; i < values.length; i++) {
                            sql.setString(i + 1, values[i].trim());
                        }

                        sql.execute();

                    }

                }
                conn.commit();
            }

        }

    }

    /**
     * The connection and statement are left open so the returned ResultSet stays readable; the
     * caller must close them.
     */
    public synchronized ResultSet selectFromDB(String q) throws Exception {

        Class.forName("org.h2.Driver");

        logger.debug("<MMDISocket> | <DbWriter> | Writing " + type + " to local db exchange= " + exchange);
        Connection conn = DriverManager.getConnection("jdbc:h2:" + dir + File.separatorChar + exchange);
        Statement stat = conn.createStatement();

        PreparedStatement sql = null;
        ResultSet rs = null;
        try {
            sql = conn.prepareStatement(q);
            rs = stat.executeQuery(q);
        } catch (NullPointerException ex) {
        }
        sql.execute();

        return rs;
    }


}
