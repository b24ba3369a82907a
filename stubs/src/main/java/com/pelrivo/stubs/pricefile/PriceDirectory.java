/*
 * Part of the stand-in for the native COM library that reads and writes price files (see
 * PriceFileLibrary): a directory of securities kept as plain text files in that directory.
 * securities.txt lists one security a line:
 *   file|symbol|name|periodicity|interval|start time|end time|fields|first date|last date
 * (periodicity a letter: D, W, M or I for intraday; interval in minutes; times HHMMSS; dates
 * YYYYMMDD), and each security's file (F1.txt, F2.txt, ...) holds its records, one a line:
 *   date|time|open|high|low|close|volume|open interest
 */
package com.pelrivo.stubs.pricefile;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class PriceDirectory {

    static final String MASTER = "securities.txt";

    final Path path;
    final List<Security> securities = new ArrayList<>();

    private PriceDirectory(Path path) {
        this.path = path;
    }

    static boolean isPriceDirectory(String directory) {
        return directory != null && Files.isRegularFile(Path.of(directory, MASTER));
    }

    static PriceDirectory open(String directory) throws ComException {
        if (!isPriceDirectory(directory)) {
            throw fail("not a price directory: " + directory);
        }
        PriceDirectory result = new PriceDirectory(Path.of(directory));
        for (String line : read(result.path.resolve(MASTER))) {
            result.securities.add(Security.parse(line));
        }
        return result;
    }

    /** Creates the directory and an empty list of securities where there is none yet. */
    static PriceDirectory create(String directory) throws ComException {
        try {
            Files.createDirectories(Path.of(directory));
            if (!isPriceDirectory(directory)) {
                Files.writeString(Path.of(directory, MASTER), "");
            }
        } catch (IOException e) {
            throw fail("can't create " + directory + ": " + e.getMessage());
        }
        return open(directory);
    }

    static ComException fail(String message) {
        return new ComException(HResult.E_FAIL, message);
    }

    /** The security with that symbol (by == 's'), name ('n') or file name ('f'), or null. */
    Security find(char by, String key, int periodicity, int interval) {
        for (Security security : securities) {
            String value = by == 's' ? security.symbol : by == 'n' ? security.name : security.fileName;
            if (value.equalsIgnoreCase(key) && (periodicity == 0 || security.periodicity == periodicity)
                    && (periodicity == 0 || security.interval == interval)) {
                return security;
            }
        }
        return null;
    }

    Security get(char by, String key, int periodicity, int interval) throws ComException {
        Security security = find(by, key, periodicity, interval);
        if (security == null) {
            throw fail("no security " + key + " in " + path);
        }
        return security;
    }

    Security add(String name, String symbol, int periodicity, int interval, int start, int end, int fields)
            throws ComException {
        if (find('s', symbol, periodicity, interval) != null) {
            throw fail(symbol + " is already in " + path);
        }
        Security security = new Security();
        int number = 1;
        while (find('f', "F" + number + ".txt", 0, 0) != null) {
            number++;
        }
        security.fileName = "F" + number + ".txt";
        security.symbol = symbol;
        security.name = name;
        security.periodicity = periodicity;
        security.interval = interval;
        security.startTime = start;
        security.endTime = end;
        security.fields = fields;
        securities.add(security);
        writeRecords(security, new ArrayList<>());
        return security;
    }

    void remove(Security security) throws ComException {
        securities.remove(security);
        try {
            Files.deleteIfExists(path.resolve(security.fileName));
        } catch (IOException e) {
            throw fail("can't delete " + security.fileName + ": " + e.getMessage());
        }
        save();
    }

    List<Record> readRecords(Security security) throws ComException {
        List<Record> records = new ArrayList<>();
        for (String line : read(path.resolve(security.fileName))) {
            records.add(Record.parse(line));
        }
        return records;
    }

    /** Writes the records and the security's first and last date. */
    void writeRecords(Security security, List<Record> records) throws ComException {
        StringBuilder text = new StringBuilder();
        for (Record record : records) {
            text.append(record).append('\n');
        }
        write(path.resolve(security.fileName), text.toString());
        security.firstDate = records.isEmpty() ? 0 : records.get(0).date;
        security.lastDate = records.isEmpty() ? 0 : records.get(records.size() - 1).date;
        save();
    }

    void save() throws ComException {
        StringBuilder text = new StringBuilder();
        for (Security security : securities) {
            text.append(security).append('\n');
        }
        write(path.resolve(MASTER), text.toString());
    }

    private static List<String> read(Path file) throws ComException {
        try {
            List<String> lines = new ArrayList<>(Files.readAllLines(file));
            lines.removeIf(String::isBlank);
            return lines;
        } catch (IOException e) {
            throw fail("can't read " + file + ": " + e.getMessage());
        }
    }

    private static void write(Path file, String text) throws ComException {
        try {
            Files.writeString(file, text);
        } catch (IOException e) {
            throw fail("can't write " + file + ": " + e.getMessage());
        }
    }

    static final class Security {
        String fileName;
        String symbol;
        String name;
        int periodicity;
        int interval;
        int startTime;
        int endTime;
        int fields;
        int firstDate;
        int lastDate;

        static Security parse(String line) {
            String[] f = line.split("\\|", -1);
            Security security = new Security();
            security.fileName = f[0];
            security.symbol = f[1];
            security.name = f[2];
            security.periodicity = f[3].charAt(0);
            security.interval = Integer.parseInt(f[4]);
            security.startTime = Integer.parseInt(f[5]);
            security.endTime = Integer.parseInt(f[6]);
            security.fields = Integer.parseInt(f[7]);
            security.firstDate = Integer.parseInt(f[8]);
            security.lastDate = Integer.parseInt(f[9]);
            return security;
        }

        public String toString() {
            return String.join("|", fileName, symbol, name, String.valueOf((char) periodicity),
                    String.valueOf(interval), String.valueOf(startTime), String.valueOf(endTime),
                    String.valueOf(fields), String.valueOf(firstDate), String.valueOf(lastDate));
        }
    }

    static final class Record {
        int date;
        int time;
        float open;
        float high;
        float low;
        float close;
        float volume;
        float openInterest;

        Record(int date, int time, float open, float high, float low, float close, float volume,
                float openInterest) {
            this.date = date;
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.openInterest = openInterest;
        }

        static Record parse(String line) {
            String[] f = line.split("\\|");
            return new Record(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Float.parseFloat(f[2]),
                    Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5]),
                    Float.parseFloat(f[6]), Float.parseFloat(f[7]));
        }

        /** Date and time as one number, for ordering. */
        long key() {
            return date * 1000000L + time;
        }

        public String toString() {
            return date + "|" + time + "|" + open + "|" + high + "|" + low + "|" + close + "|" + volume + "|"
                    + openInterest;
        }
    }
}
