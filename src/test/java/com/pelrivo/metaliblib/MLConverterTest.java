/*
 * Writes ACME with daily records for days 2, 3 and 4, then converts it to CSV over a date range
 * and checks the exact CSV text. It then imports that CSV back as a new security, ACMC, and reads
 * it through MLReader.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.types.ClsCtx;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MLConverterTest {

    @TempDir
    Path dir;

    /**
     * Midnight UTC of the given day of the test's month, in epoch seconds, the form in which the
     * converter takes its range ends.
     */
    private static Int32 unix(int day) {
        return new Int32(LocalDate.of(2024, 1, day).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
    }

    @Test
    void writesASecurityWithinTheDatesToCsvAndReadsItBack() throws Exception {
        IMLWriter writer = MLWriter.create(ClsCtx.INPROC_SERVER);
        writer.createDirectory(new BStr(dir.toString()));
        writer.appendSecurity(new BStr("Acme Corp"), new BStr("ACME"), new PERIODICITY(PERIODICITY.DAILY));
        for (int day = 2; day <= 4; day++) {
            // Day d gets open 10+d, high 11+d, low 9+d, close 10.5+d and volume 1000·d. Day 3
            // therefore gives 13, 14, 12, 13.5 and 3000, the first CSV row.
            writer.appendDataRec(new Int(20240100 + day), new Int(0), new SingleFloat(10 + day),
                    new SingleFloat(11 + day), new SingleFloat(9 + day), new SingleFloat(10.5f + day),
                    new SingleFloat(1000 * day), new SingleFloat(0));
        }
        writer.closeDirectory();

        IMLConverter converter = MLConverter.create(ClsCtx.INPROC_SERVER);
        // A range from day 3 to day 4 keeps both end days and drops day 2, so the CSV has two data
        // rows.
        converter.metaStock2CSV(new BStr(dir.toString()), new BStr("ACME"), unix(3), unix(4));
        Path csv = dir.resolve("ACME.csv");
        assertEquals("Date,Open,High,Low,Close,Volume,OpenInterest\n"
                + "20240103,13.0,14.0,12.0,13.5,3000.0,0.0\n"
                + "20240104,14.0,15.0,13.0,14.5,4000.0,0.0\n", Files.readString(csv));

        // The import reads the CSV just written and adds it under a new name and symbol in the
        // same directory.
        converter.AIQ2MetaStock(new BStr(csv.toString()), new BStr("Acme copy"), new BStr("ACMC"));
        IMLReader reader = MLReader.create(ClsCtx.INPROC_SERVER);
        reader.openDirectory(new BStr(dir.toString()));
        reader.openSecurityBySymbol(new BStr("ACMC"));
        // Two records, one per CSV row. The first read is the day-3 record with close 13.5.
        assertEquals(2, reader.getISeRecords().getValue());
        reader.readDay();
        assertEquals(20240103, reader.getISeDate().getValue());
        assertEquals(13.5f, reader.getDSeClose().getValue());
    }
}
