/*
 * Writes one daily security, ACME, with two records into a fresh temporary directory through
 * MLWriter and closes that directory. It then reopens the directory with MLReader and prints the
 * security's symbol, name and record count, followed by every record in turn.
 */
package com.pelrivo.examples;

import com.jniwrapper.Int;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.pelrivo.metaliblib.IMLReader;
import com.pelrivo.metaliblib.IMLWriter;
import com.pelrivo.metaliblib.MLReader;
import com.pelrivo.metaliblib.MLWriter;
import com.pelrivo.metaliblib.PERIODICITY;
import java.nio.file.Files;

/**
 * Writes a security with two daily records through MLWriter into a new directory, then reads it
 * back through MLReader and prints it.
 */
public class PriceFileExample {

    public static void main(String[] args) throws Exception {
        // A new temporary directory per run keeps files from earlier runs out of the read-back.
        String directory = Files.createTempDirectory("prices").toString();

        IMLWriter writer = MLWriter.create(ClsCtx.INPROC_SERVER);
        writer.createDirectory(new BStr(directory));
        writer.appendSecurity(new BStr("Acme Corp"), new BStr("ACME"), new PERIODICITY(PERIODICITY.DAILY));
        // Arguments are date as a yyyymmdd integer, time, open, high, low, close, volume and a
        // final value left at 0, the order the converter test's CSV columns confirm.
        writer.appendDataRec(new Int(20240102), new Int(0), new SingleFloat(10.5f), new SingleFloat(11.25f),
                new SingleFloat(10.25f), new SingleFloat(11f), new SingleFloat(12000f), new SingleFloat(0f));
        writer.appendDataRec(new Int(20240103), new Int(0), new SingleFloat(11f), new SingleFloat(11.5f),
                new SingleFloat(10.75f), new SingleFloat(11.25f), new SingleFloat(9500f), new SingleFloat(0f));
        writer.closeDirectory();

        IMLReader reader = MLReader.create(ClsCtx.INPROC_SERVER);
        reader.openDirectory(new BStr(directory));
        reader.openSecurityBySymbol(new BStr("ACME"));
        System.out.println(reader.getSMaSecSymbol() + " " + reader.getSMaSecName() + ", "
                + reader.getISeRecords() + " records");
        // Each readDay consumes one record and lowers the records-left count, so the loop prints
        // both records and stops at 0.
        while (reader.getISeRecordsLeft().getValue() > 0) {
            reader.readDay();
            System.out.println(reader.getISeDate() + " open " + reader.getDSeOpen() + " high " + reader.getDSeHigh()
                    + " low " + reader.getDSeLow() + " close " + reader.getDSeClose() + " volume "
                    + reader.getDSeVolume());
        }
        reader.closeDirectory();
    }
}
