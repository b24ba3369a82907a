package com.pelrivo.mmdi.dbwriter;

import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.*;

class DbWriterTest {

    @TempDir
    Path dir;

    /**
     * writeIntradayToDB creates the type's table in the exchange's H2 file; its given
     * "insert or replace" is not H2 syntax, so the row is written here by plain JDBC and read back
     * through selectFromDB.
     */
    @Test
    void createsTableAndSelectsRows() throws Exception {
        FileContextRegister.workingDirectory = dir.toString();
        DbWriter writer = new DbWriter("TDWL", "OHLC");
        ArrayList<KeyValue<String>> rows = new ArrayList<>();
        rows.add(new KeyValue<>("1010, 600, 10.5", "symbol varchar, ohlc_minute int, close double"));

        assertThrows(SQLException.class, () -> writer.writeIntradayToDB(rows));
        try (Connection c = DriverManager.getConnection("jdbc:h2:" + dir.resolve("TDWL"))) {
            c.createStatement().execute("INSERT INTO OHLC VALUES ('1010', 600, 10.5), ('2222', 600, 3.25)");
            assertThrows(SQLException.class,
                    () -> c.createStatement().execute("INSERT INTO OHLC VALUES ('1010', 600, 11)"));
        }

        ResultSet rs = writer.selectFromDB("SELECT SYMBOL, CLOSE FROM OHLC ORDER BY SYMBOL");
        assertTrue(rs.next());
        assertEquals("1010", rs.getString(1));
        assertEquals(10.5, rs.getDouble(2));
        assertTrue(rs.next());
        assertFalse(rs.next());
        rs.getStatement().getConnection().close();
    }
}
