/*
 * Checks that HistoryDataConnection lists the dates held in an exchange's intraday H2 table, and
 * that clearOldData deletes that database. The test builds the table at the path DBConnectionPool
 * gives. That path depends on FileContextRegister.workingDirectory and Settings, so both are set
 * before getPath is called.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class IntradayDatesTest {

    @TempDir
    Path dir;

    /** The dates of the intraday table where DBConnectionPool puts it, then clearOldData; the case of the path is kept. */
    @Test
    void listsIntradayDatesThenClearsThem() throws Exception {
        FileContextRegister.workingDirectory = dir.resolve("Upper").toString();
        Settings.setHISTORYDATA_SERVICE_URL("http://127.0.0.1:9/");
        String path = DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.INTRADAY, "DFM");
        // MV_STORE=false makes H2 use its page store, whose file ends in .h2.db, the name checked
        // after clearing.
        try (Connection c = DriverManager.getConnection("jdbc:h2:" + path + ";MV_STORE=false");
             Statement s = c.createStatement()) {
            s.execute("CREATE TABLE INTRADAY_DFM(SYMBOL VARCHAR, DATE VARCHAR)");
            // The rows hold a duplicate 20240102, an empty date and a NULL date. The expected list
            // therefore shows that duplicates, empty and null dates are dropped, and that the rest
            // come in ascending order.
            s.execute("INSERT INTO INTRADAY_DFM VALUES('1010','20240102'),('2222','20240101'),"
                    + "('1010','20240102'),('3333',''),('4444',NULL)");
        }
        HistoryDataConnection history = new HistoryDataConnection();

        assertEquals(Arrays.asList("20240101", "20240102"), history.getIntradayAvailableDatesForExchange("DFM"));

        history.clearOldData(DBConnectionPool.DBName.INTRADAY, "DFM");
        assertFalse(new File(path + ".h2.db").exists());
        // After the file is gone, asking again gives an empty list rather than an error.
        assertTrue(history.getIntradayAvailableDatesForExchange("DFM").isEmpty());
    }
}
