/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLReader's class, reached through the project's IMLReaderVTBL. It reads a
 * PriceDirectory: readMaster steps through the list of securities, opening a security makes it
 * the current one, readDay reads its next record, readDayArray its records from the start index
 * on into arrays. A record position p means the next readDay reads record p (0 is the first);
 * seekToEnd goes to the last record. Prices read are rounded to iRound decimals (none when
 * negative). There is no older list format here: bReadOldMasterFile is kept and changes nothing.
 * The directory browser shows no window: it keeps what it was given.
 */
package com.pelrivo.stubs.pricefile;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.pelrivo.stubs.pricefile.PriceDirectory.Record;
import com.pelrivo.stubs.pricefile.PriceDirectory.Security;
import java.util.List;

public class PriceFileReader {

    private PriceDirectory directory;
    private Security master;
    private Security security;
    private List<Record> records;
    private int position;
    private Record record;
    private List<Record> array;
    private int startIndex;
    private int round = -1;
    private boolean readOldMasterFile;
    private String[] browser;

    public void openDirectory(String sDirectory) {
        closeDirectory();
        directory = PriceDirectory.open(sDirectory);
    }

    public void closeDirectory() {
        closeSecurity();
        directory = null;
        master = null;
    }

    public String getSDirectory() {
        return directory().path.toString();
    }

    public boolean getIsMetastockDirectory(String sDirectory) {
        return PriceDirectory.isPriceDirectory(sDirectory);
    }

    public void readMaster() {
        int next = master == null ? 0 : directory().securities.indexOf(master) + 1;
        if (next >= directory().securities.size()) {
            throw PriceDirectory.fail("no more securities in " + directory.path);
        }
        master = directory.securities.get(next);
    }

    public int getIMaRecords() {
        return directory().securities.size();
    }

    public int getIMaRecordsLeft() {
        return directory().securities.size() - 1 - directory.securities.indexOf(master);
    }

    public String getSMaSecFileName() {
        return master().fileName;
    }

    public String getSMaSecName() {
        return master().name;
    }

    public String getSMaSecSymbol() {
        return master().symbol;
    }

    public int getIMaFirstDate() {
        return master().firstDate;
    }

    public int getIMaLastDate() {
        return master().lastDate;
    }

    public int getMaPeriodicity() {
        return master().periodicity;
    }

    public int getMaInterval() {
        return master().interval;
    }

    public int getIMaInterval() {
        return master().interval;
    }

    public String getSMaStartTime() {
        return String.format("%06d", master().startTime);
    }

    public String getSMaEndTime() {
        return String.format("%06d", master().endTime);
    }

    public int getIMaNrFields() {
        return master().fields;
    }

    public boolean getBSymbolExists(String sSecurityCode) {
        return directory().find('s', sSecurityCode, 0, 0) != null;
    }

    public void openSecurityBySymbol(String sSymbol) {
        open(directory().get('s', sSymbol, 0, 0));
    }

    public void openSecurityByName(String sName) {
        open(directory().get('n', sName, 0, 0));
    }

    public void openSecurityByFilename(String sFileName) {
        open(directory().get('f', sFileName, 0, 0));
    }

    public void openSecurityBySymbolEx(String sSymbol, int periodicity, int interval) {
        open(directory().get('s', sSymbol, periodicity, interval));
    }

    public void openSecurityByNameEx(String sName, int periodicity, int interval) {
        open(directory().get('n', sName, periodicity, interval));
    }

    private void open(Security opened) {
        closeSecurity();
        records = directory.readRecords(opened);
        security = opened;
        master = opened;
    }

    public void closeSecurity() {
        security = null;
        records = null;
        record = null;
        position = 0;
        destroyArrays();
    }

    public int getISeRecords() {
        return records().size();
    }

    public int getISeRecordsLeft() {
        return records().size() - position;
    }

    public void readDay() {
        if (position >= records().size()) {
            throw PriceDirectory.fail("no more records in " + security.symbol);
        }
        record = records.get(position++);
    }

    public void seek(int lOffset) {
        if (lOffset < 0 || lOffset >= records().size()) {
            throw new ComException(HResult.E_INVALIDARG, "no record " + lOffset + " in " + security.symbol);
        }
        position = lOffset;
    }

    public void seekToBegin() {
        records();
        position = 0;
    }

    public void seekToEnd() {
        position = Math.max(0, records().size() - 1);
    }

    public void seekToDate(String sDate) {
        int date = date(sDate);
        for (int i = 0; i < records().size(); i++) {
            if (records.get(i).date == date) {
                position = i;
                return;
            }
        }
        throw PriceDirectory.fail("no record of " + sDate + " in " + security.symbol);
    }

    /** The last record on or before the date when bBefore, else the first on or after it. */
    public void seekToNearestDate(String sDate, boolean bBefore) {
        int date = date(sDate);
        int found = -1;
        for (int i = 0; i < records().size(); i++) {
            int recordDate = records.get(i).date;
            if (bBefore ? recordDate <= date : recordDate >= date && found < 0) {
                found = i;
            }
        }
        if (found < 0) {
            throw PriceDirectory.fail("no record near " + sDate + " in " + security.symbol);
        }
        position = found;
    }

    public boolean getBDateExists(int lDate) {
        return records().stream().anyMatch(r -> r.date == lDate);
    }

    public int getISeDate() {
        return record().date;
    }

    public int getISeTime() {
        return record().time;
    }

    public float getDSeOpen() {
        return round(record().open);
    }

    public float getDSeHigh() {
        return round(record().high);
    }

    public float getDSeLow() {
        return round(record().low);
    }

    public float getDSeClose() {
        return round(record().close);
    }

    public float getDSeVolume() {
        return record().volume;
    }

    public float getDSeOpenInterest() {
        return record().openInterest;
    }

    public void readDayArray() {
        array = records().subList(Math.min(startIndex, records.size()), records.size());
    }

    public void destroyArrays() {
        array = null;
    }

    public int[] getISeADate() {
        return array().stream().mapToInt(r -> r.date).toArray();
    }

    public int[] getISeATime() {
        return array().stream().mapToInt(r -> r.time).toArray();
    }

    public float[] getDSeAOpen() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = round(array.get(i).open);
        }
        return values;
    }

    public float[] getDSeAHigh() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = round(array.get(i).high);
        }
        return values;
    }

    public float[] getDSeALow() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = round(array.get(i).low);
        }
        return values;
    }

    public float[] getDSeAClose() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = round(array.get(i).close);
        }
        return values;
    }

    public float[] getDSeAVolume() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).volume;
        }
        return values;
    }

    public float[] getDSeAOpenInterest() {
        float[] values = new float[array().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).openInterest;
        }
        return values;
    }

    public int getIStartIndex() {
        return startIndex;
    }

    public void setIStartIndex(int piStartIndex) {
        startIndex = piStartIndex;
    }

    public int getIRound() {
        return round;
    }

    public void setIRound(int plNumber) {
        round = plNumber;
    }

    public boolean getBReadOldMasterFile() {
        return readOldMasterFile;
    }

    public void setBReadOldMasterFile(boolean pbReadOldMasterFile) {
        readOldMasterFile = pbReadOldMasterFile;
    }

    public void displayMSDirBrowser(String sDlgTitle, String sInitDir, String sStartDir) {
        browser = new String[] {sDlgTitle, sInitDir, sStartDir};
    }

    private float round(float value) {
        if (round < 0) {
            return value;
        }
        double scale = Math.pow(10, round);
        return (float) (Math.round(value * scale) / scale);
    }

    private static int date(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            throw new ComException(HResult.E_INVALIDARG, "not a date (YYYYMMDD): " + text);
        }
    }

    private PriceDirectory directory() {
        if (directory == null) {
            throw PriceDirectory.fail("no directory open");
        }
        return directory;
    }

    private Security master() {
        if (master == null) {
            throw PriceDirectory.fail("no security read from the list");
        }
        return master;
    }

    private List<Record> records() {
        if (records == null) {
            throw PriceDirectory.fail("no security open");
        }
        return records;
    }

    private Record record() {
        if (record == null) {
            throw PriceDirectory.fail("no record read");
        }
        return record;
    }

    private List<Record> array() {
        if (array == null) {
            throw PriceDirectory.fail("no records read into arrays");
        }
        return array;
    }
}
