/*
 * Runs SQL over a folder of pipe-separated CSV files through FileSubSystem. The folder is named
 * relative to the root given to the constructor, and each CSV serves as a table named after its
 * file. One test compares a direct query with pooled ones over the same data. The other shows that
 * two pooled queries of one folder share a single JDBC connection, so the first was checked back
 * in before the second took it.
 */
package com.pelrivo.mmdi.filesystem;

import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.*;

class FileSubSystemTest {

    @TempDir
    Path dir;

    /** A query over a pipe-separated CSV folder, opened directly and through the pool. */
    @Test
    void queriesCsvFolderWithAndWithoutPooling() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("DICTIONARYMETA/EN"));
        Files.writeString(folder.resolve("FIELD_DEFINITIONS.csv"),
                "FLD_ID|FLD_NM|FLD_DSC\n3|LTP|Last \"traded\" price\n4|VOL|Volume\n");
        FileContextRegister.workingDirectory = dir.toString();

        // FLD_ID is matched against the quoted text '3'.
        ResultSet direct = new FileSubSystem(dir.toString())
                .excecuteQuery("DICTIONARYMETA/EN", "SELECT FLD_NM, FLD_DSC FROM FIELD_DEFINITIONS WHERE FLD_ID = '3'");
        assertTrue(direct.next());
        assertEquals("LTP", direct.getString("FLD_NM"));
        assertEquals("Last \"traded\" price", direct.getString("FLD_DSC"));
        assertFalse(direct.next());

        // The second constructor argument turns pooling on.
        FileSubSystem pooled = new FileSubSystem(dir.toString(), true);
        for (String name : new String[]{"LTP", "VOL"}) {
            ResultSet rs = pooled.excecuteQuery("DICTIONARYMETA/EN",
                    "SELECT FLD_ID FROM FIELD_DEFINITIONS WHERE FLD_NM = '" + name + "'");
            assertTrue(rs.next());
            // The LTP row holds id 3 and the VOL row id 4.
            assertEquals(name.equals("LTP") ? "3" : "4", rs.getString(1));
        }
    }

    /** A pooled query checks its connection back in, so the next query of the folder takes it again. */
    @Test
    void pooledQueryChecksItsConnectionBackIn() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("DICTIONARYMETA/EN"));
        Files.writeString(folder.resolve("FIELD_DEFINITIONS.csv"), "FLD_ID|FLD_NM\n3|LTP\n");
        FileContextRegister.workingDirectory = dir.toString();
        FileSubSystem pooled = new FileSubSystem(dir.toString(), true);

        ResultSet first = pooled.excecuteQuery("DICTIONARYMETA/EN", "SELECT FLD_NM FROM FIELD_DEFINITIONS");
        ResultSet second = pooled.excecuteQuery("DICTIONARYMETA/EN", "SELECT FLD_NM FROM FIELD_DEFINITIONS");
        // Both result sets come from the same connection object, which shows the first query
        // returned it to the pool. The first result set stays readable after the second query.
        assertSame(first.getStatement().getConnection(), second.getStatement().getConnection());
        assertTrue(first.next());
        assertEquals("LTP", first.getString(1));
    }
}
