/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLConverter's class, reached through the project's IMLConverterVTBL.
 * metaStock2CSV writes a security's records dated within [unixStartDate, unixEndDate] (seconds
 * since 1970-01-01 UTC) to <directory>/<symbol>.csv, the Ex form with a Time column;
 * AIQ2MetaStock reads such a CSV file back into a new daily security of the directory that holds
 * the file.
 */
package com.pelrivo.stubs.pricefile;

import com.pelrivo.metaliblib.PERIODICITY;
import com.pelrivo.stubs.pricefile.PriceDirectory.Record;
import com.pelrivo.stubs.pricefile.PriceDirectory.Security;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PriceFileConverter {

    public void metaStock2CSV(String MsDirectory, String sSymbol, int unixStartDate, int unixEndDate) {
        toCsv(MsDirectory, sSymbol, unixStartDate, unixEndDate, false);
    }

    public void metaStock2CSVEx(String MsDirectory, String sSymbol, int unixStartDate, int unixEndDate) {
        toCsv(MsDirectory, sSymbol, unixStartDate, unixEndDate, true);
    }

    private static void toCsv(String directory, String symbol, int start, int end, boolean withTime) {
        PriceDirectory prices = PriceDirectory.open(directory);
        Security security = prices.get('s', symbol, 0, 0);
        StringBuilder csv = new StringBuilder(withTime ? "Date,Time," : "Date,");
        csv.append("Open,High,Low,Close,Volume,OpenInterest\n");
        for (Record r : prices.readRecords(security)) {
            if (r.date >= date(start) && r.date <= date(end)) {
                csv.append(r.date).append(',').append(withTime ? r.time + "," : "").append(r.open).append(',')
                        .append(r.high).append(',').append(r.low).append(',').append(r.close).append(',')
                        .append(r.volume).append(',').append(r.openInterest).append('\n');
            }
        }
        try {
            Files.writeString(prices.path.resolve(symbol + ".csv"), csv);
        } catch (IOException e) {
            throw PriceDirectory.fail("can't write " + symbol + ".csv: " + e.getMessage());
        }
    }

    private static int date(int unixSeconds) {
        LocalDate date = Instant.ofEpochSecond(unixSeconds & 0xFFFFFFFFL).atZone(ZoneOffset.UTC).toLocalDate();
        return date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
    }

    public void AIQ2MetaStock(String CSVFileName, String MetaStockName, String MetaStockSymbol) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of(CSVFileName));
        } catch (IOException e) {
            throw PriceDirectory.fail("can't read " + CSVFileName + ": " + e.getMessage());
        }
        List<String> header = Arrays.asList(lines.get(0).split(","));
        List<Record> records = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) {
                String[] f = line.split(",");
                records.add(new Record(Integer.parseInt(f[header.indexOf("Date")]),
                        header.contains("Time") ? Integer.parseInt(f[header.indexOf("Time")]) : 0,
                        value(f, header, "Open"), value(f, header, "High"), value(f, header, "Low"),
                        value(f, header, "Close"), value(f, header, "Volume"), value(f, header, "OpenInterest")));
            }
        }
        PriceDirectory prices = PriceDirectory.create(Path.of(CSVFileName).toAbsolutePath().getParent().toString());
        Security security = prices.add(MetaStockName, MetaStockSymbol, PERIODICITY.DAILY, 0, 0, 0, 7);
        prices.writeRecords(security, records);
    }

    private static float value(String[] fields, List<String> header, String column) {
        int index = header.indexOf(column);
        return index < 0 ? 0 : Float.parseFloat(fields[index]);
    }
}
