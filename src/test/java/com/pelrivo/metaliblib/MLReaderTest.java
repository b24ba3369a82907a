/*
 * Tests MLReader against a directory MLWriter builds with ACME, daily with records for days 2 to
 * 4, and BOLT, intraday with a 5-minute interval and no records. One test walks the master list
 * and opens securities by name, file name and symbol. It then reads records after seeking to the
 * end, a date, a nearest date and an index, and reads them as arrays from a start index. The other
 * test checks the HRESULTs for an unknown symbol and an unregistered class.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.pelrivo.metaliblib.impl.IMLReaderImpl;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MLReaderTest {

    @TempDir
    Path dir;

    /**
     * Builds the directory in the test's own temporary folder and returns its path. Each test
     * calls it once.
     */
    private BStr directory() {
        IMLWriter writer = MLWriter.create(ClsCtx.INPROC_SERVER);
        writer.createDirectory(new BStr(dir.toString()));
        writer.appendSecurity(new BStr("Acme Corp"), new BStr("ACME"), new PERIODICITY(PERIODICITY.DAILY));
        for (int day = 2; day <= 4; day++) {
            // Day d gets open 10+d, high 11+d, low 9+d, close 10.5+d and volume 1000·d. Day 2, for
            // example, gives the close 12.5 and volume 2000 asserted below.
            writer.appendDataRec(new Int(20240100 + day), new Int(0), new SingleFloat(10 + day),
                    new SingleFloat(11 + day), new SingleFloat(9 + day), new SingleFloat(10.5f + day),
                    new SingleFloat(1000 * day), new SingleFloat(0));
        }
        // Start and end times as hhmmss integers. The start reads back as the six-digit text
        // "093000", zero-padded.
        writer.appendIntradaySecurity(new BStr("Bolt Ltd"), new BStr("BOLT"), new INTERVAL(5), new Int(93000),
                new Int(160000));
        writer.closeDirectory();
        return new BStr(dir.toString());
    }

    @Test
    void readsTheListAndASecurityByRecordByDateAndAsArrays() {
        IMLReader reader = MLReader.create(ClsCtx.INPROC_SERVER);
        BStr directory = directory();
        assertTrue(reader.getIsMetastockDirectory(directory).getValue());
        reader.openDirectory(directory);
        // Two master records, one per security appended.
        assertEquals(2, reader.getIMaRecords().getValue());
        // Each readMaster moves to the next master entry in the order the securities were
        // appended: ACME first, then BOLT.
        reader.readMaster();
        assertEquals("ACME", reader.getSMaSecSymbol().getValue());
        assertEquals("Acme Corp", reader.getSMaSecName().getValue());
        assertEquals(20240104, reader.getIMaLastDate().getValue());
        // ACME's file name is kept so it can be reopened by file name after the master cursor has
        // moved on to BOLT.
        BStr fileName = reader.getSMaSecFileName();
        reader.readMaster();
        assertEquals(PERIODICITY.INTRADAY, reader.getMaPeriodicity().getValue());
        assertEquals(5, reader.getMaInterval().getValue());
        assertEquals("093000", reader.getSMaStartTime().getValue());
        // BOLT has no records because the writer appended none to it.
        assertEquals(0, reader.getIMaRecordsLeft().getValue());

        reader.openSecurityByName(new BStr("Bolt Ltd"));
        assertEquals("BOLT", reader.getSMaSecSymbol().getValue());
        reader.openSecurityByFilename(fileName);
        assertEquals("ACME", reader.getSMaSecSymbol().getValue());
        reader.openSecurityBySymbol(new BStr("ACME"));
        assertEquals(3, reader.getISeRecords().getValue());
        reader.readDay();
        assertEquals(20240102, reader.getISeDate().getValue());
        assertEquals(12.5f, reader.getDSeClose().getValue());
        assertEquals(2000f, reader.getDSeVolume().getValue());
        // Seeking to the end and reading gives the last record, day 4.
        reader.seekToEnd();
        reader.readDay();
        assertEquals(20240104, reader.getISeDate().getValue());
        reader.seekToDate(new BStr("20240103"));
        reader.readDay();
        assertEquals(14f, reader.getDSeHigh().getValue());
        // After reading day 3, one record (day 4) remains, so the count covers records after the
        // one just read.
        assertEquals(1, reader.getISeRecordsLeft().getValue());
        // A date past the last record lands on day 4, and one before the first lands on day 2, as
        // asserted with the flag values given.
        reader.seekToNearestDate(new BStr("20240109"), new VariantBool(true));
        reader.readDay();
        assertEquals(20240104, reader.getISeDate().getValue());
        reader.seekToNearestDate(new BStr("20240101"), new VariantBool(false));
        reader.readDay();
        assertEquals(20240102, reader.getISeDate().getValue());
        // Index 1 counts from 0, so it is the day-3 record, with open 13.
        reader.seek(new Int(1));
        reader.readDay();
        assertEquals(13f, reader.getDSeOpen().getValue());

        // A start index of 1 skips day 2, so the arrays hold days 3 and 4 with closes 13.5 and
        // 14.5.
        reader.setIStartIndex(new Int16(1));
        reader.readDayArray();
        assertArrayEquals(new int[] {20240103, 20240104}, (int[]) reader.getISeADate().getValue());
        assertArrayEquals(new float[] {13.5f, 14.5f}, (float[]) reader.getDSeAClose().getValue());
        assertTrue(reader.getBDateExists(new Int(20240103)).getValue());
        assertFalse(reader.getBDateExists(new Int(20240105)).getValue());
        assertTrue(reader.getBSymbolExists(new BStr("BOLT")).getValue());
        assertFalse(reader.getBSymbolExists(new BStr("NONE")).getValue());
    }

    @Test
    void aSecurityNotInTheDirectoryAndAnUnregisteredClassFailWithTheirHResult() {
        IMLReader reader = MLReader.create(ClsCtx.INPROC_SERVER);
        reader.openDirectory(directory());
        // An unknown symbol surfaces as a ComException carrying E_FAIL.
        ComException missing = assertThrows(ComException.class, () -> reader.openSecurityBySymbol(new BStr("NONE")));
        assertEquals(HResult.E_FAIL, missing.getHResult());

        // Constructing the implementation directly with a CLSID that has no registration fails
        // with REGDB_E_CLASSNOTREG.
        CLSID unregistered = CLSID.create("{00000000-0000-0000-0000-0000000000AB}");
        ComException notRegistered = assertThrows(ComException.class,
                () -> new IMLReaderImpl(unregistered, ClsCtx.INPROC_SERVER));
        assertEquals(HResult.REGDB_E_CLASSNOTREG, notRegistered.getHResult());
    }
}
