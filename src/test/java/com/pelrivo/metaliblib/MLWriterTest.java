/*
 * Exercises MLWriter's edits in one sequence where each step works on the previous result. ACME
 * gets three unsorted daily records, then is sorted, edited, shortened and split. BOLT gets two
 * intraday records and loses one. BOLT is then moved and ACME copied to another directory, ACME is
 * deleted from the main one, and a reader checks what arrived.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jniwrapper.Int;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.ClsCtx;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MLWriterTest {

    @TempDir
    Path dir;

    /**
     * Writes one intraday record whose open, high, low and close are all the same price.
     */
    private static void append(IMLWriter writer, int date, int time, float price, float volume) {
        SingleFloat p = new SingleFloat(price);
        writer.appendIntradayDataRec(new Int(date), new Int(time), p, p, p, p, new SingleFloat(volume),
                new SingleFloat(0));
    }

    @Test
    void appendsChangesSortsSplitsDeletesMovesAndCopiesSecurities() {
        BStr other = new BStr(dir.resolve("other").toString());
        IMLWriter writer = MLWriter.create(ClsCtx.INPROC_SERVER);
        writer.createDirectory(other);
        // Created second, so "main" is the directory the following appends go to.
        writer.createDirectory(new BStr(dir.resolve("main").toString()));
        writer.appendSecurity(new BStr("Acme Corp"), new BStr("ACME"), new PERIODICITY(PERIODICITY.DAILY));
        // Days 3, 2 and 4 get prices 6, 4 and 8. After sorting, day 2 has 4, day 3 has 6 and day 4
        // has 8.
        SafeArray prices = new SafeArray(new float[] {6, 4, 8});
        writer.appendDataRecArray(new SafeArray(new int[] {20240103, 20240102, 20240104}), new SafeArray(new int[3]),
                prices, prices, prices, prices, new SafeArray(new float[] {100, 100, 100}), new SafeArray(new float[3]));
        writer.sort();
        // Edits record 0, day 2, leaving it with close 9 and volume 300 while its open stays 4.
        // The reader later sees these halved and doubled by the split.
        writer.changePriceFields(new Int(0), new Int(8), new Int(1), new SingleFloat(0), new SingleFloat(0),
                new SingleFloat(0), new SingleFloat(9), new SingleFloat(300), new SingleFloat(0));
        // Index 1 after the sort is day 3, leaving days 2 and 4.
        writer.deleteSecRecord(new Int(1));
        writer.split(new SingleFloat(2), new SingleFloat(1), new VariantBool(false), new VariantBool(true));
        // After the 2-for-1 split, day 2 has high and low 2 and volume 600, and day 4 has high and
        // low 4 and volume 200. The values match the highest high 4, the lowest low 2 and the
        // summed volume 800.
        assertEquals(20240104, writer.getILastDate().getValue());
        assertEquals(4f, writer.getFHigh().getValue());
        assertEquals(2f, writer.getFLow().getValue());
        assertEquals(800f, writer.getFVolume().getValue());

        writer.appendIntradaySecurity(new BStr("Bolt Ltd"), new BStr("BOLT"), new INTERVAL(5), new Int(93000),
                new Int(160000));
        append(writer, 20240102, 93500, 5, 10);
        append(writer, 20240102, 94000, 6, 20);
        // Removing the 93500 record leaves only 94000, so that becomes the last time.
        writer.deleteIntradaySecRecord(new Int(20240102), new Int(93500));
        assertFalse(writer.getBRecordExists(new Int(20240102), new Int(93500)).getValue());
        assertEquals(94000, writer.getILastTime().getValue());
        assertEquals("I", writer.getSPeriodicity().getValue());
        assertTrue(writer.getBSymbolExistsEx2(new BStr("BOLT"), new INTERVAL(5)).getValue());

        // Moves the current security, BOLT, the last one appended. ACME must be reopened before it
        // can be copied.
        writer.moveSecurity(other);
        writer.openSecurityBySymbol(new BStr("ACME"));
        writer.copySecurity(other);
        writer.deleteSecurity(new BStr("ACME"));
        assertFalse(writer.getBSymbolExists(new BStr("ACME")).getValue());
        // BOLT is gone from "main" because it was moved, not copied.
        assertFalse(writer.getBSymbolExists(new BStr("BOLT")).getValue());

        IMLReader reader = MLReader.create(ClsCtx.INPROC_SERVER);
        reader.openDirectory(other);
        reader.openSecurityBySymbol(new BStr("BOLT"));
        assertEquals(1, reader.getISeRecords().getValue());
        reader.openSecurityBySymbol(new BStr("ACME"));
        reader.readDay();
        assertEquals(20240102, reader.getISeDate().getValue());
        // ACME's first record in "other" is day 2: open 4 and close 9 split to 2 and 4.5, and
        // volume 300 doubled to 600.
        assertEquals(2f, reader.getDSeOpen().getValue());
        assertEquals(4.5f, reader.getDSeClose().getValue());
        assertEquals(600f, reader.getDSeVolume().getValue());
    }
}
