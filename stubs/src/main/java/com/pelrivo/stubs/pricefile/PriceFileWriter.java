/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLWriter's class, reached through the project's IMLWriterVTBL. It creates and
 * edits a PriceDirectory; record changes go to the open security's file at once. Records are
 * addressed by index (0 is the first) or by date and time. Masks of the change methods: price
 * mask 1 open, 2 high, 4 low, 8 close; volume mask 1 volume, 2 open interest. split multiplies
 * prices by factor / ratio (floored to cents with bUsePriceFloor) and, with bVolumeCorrect,
 * volumes by ratio / factor. The copyright string and the number of fields of new securities
 * are settings of the writer. The chart shows no window: updateChart keeps a count.
 */
package com.pelrivo.stubs.pricefile;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.pelrivo.metaliblib.PERIODICITY;
import com.pelrivo.stubs.pricefile.PriceDirectory.Record;
import com.pelrivo.stubs.pricefile.PriceDirectory.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds one open directory and, inside it, at most one open security, whose records are loaded
 * into an in-memory list when the security is opened. Opening or closing a directory first closes
 * the security, and deleting the open security closes it too. The record-changing methods edit
 * that list and then write the whole list back to the security's file through save. Private guards
 * throw when no directory or security is open: at finds the first record with a given date and
 * time, and index rejects an out-of-range index with E_INVALIDARG.
 */
public class PriceFileWriter {

    private PriceDirectory directory;
    private Security security;
    private List<Record> records;
    private int fields = 7;
    private String copyright = "";
    private int chartUpdates;

    public void createDirectory(String sDirectory) {
        closeDirectory();
        directory = PriceDirectory.create(sDirectory);
    }

    /** The flag's meaning can't be read off the callers: it is taken and not used. */
    public void createDirectoryEx(String sDirectory, boolean bUseTestDirs) {
        createDirectory(sDirectory);
    }

    public void openDirectory(String sDirectory) {
        closeDirectory();
        directory = PriceDirectory.open(sDirectory);
    }

    public void closeDirectory() {
        closeSecurity();
        directory = null;
    }

    public String getSDirectory() {
        return directory().path.toString();
    }

    public void appendSecurity(String sSecurityName, String sSecuritySymbol, int chPeriodicity) {
        open(directory().add(sSecurityName, sSecuritySymbol, chPeriodicity, 0, 0, 0, fields));
    }

    public void appendIntradaySecurity(String sName, String sSymbol, int nInterval, int iTimeStart, int iTimeEnd) {
        open(directory().add(sName, sSymbol, PERIODICITY.INTRADAY, nInterval, iTimeStart, iTimeEnd, fields + 1));
    }

    public void openSecurityBySymbol(String sSecuritySymbol) {
        open(directory().get('s', sSecuritySymbol, 0, 0));
    }

    public void openSecurityByName(String sSecurityName) {
        open(directory().get('n', sSecurityName, 0, 0));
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
        records = directory.readRecords(opened);
        security = opened;
    }

    public void closeSecurity() {
        security = null;
        records = null;
    }

    public String getSFileName() {
        security();
        return security.fileName;
    }

    public String getSPeriodicity() {
        security();
        return String.valueOf((char) security.periodicity);
    }

    public void changeSecurityRecord(String sName, String sSymbol, String sFileName) {
        security();
        PriceDirectory.Security other = directory.find('f', sFileName, 0, 0);
        if (other != null && other != security) {
            throw PriceDirectory.fail(sFileName + " is used by " + other.symbol);
        }
        List<Record> kept = records;
        directory.remove(security);
        security.name = sName;
        security.symbol = sSymbol;
        security.fileName = sFileName;
        directory.securities.add(security);
        save(kept);
    }

    public void deleteSecurity(String sSymbol) {
        delete(directory().get('s', sSymbol, 0, 0));
    }

    public void deleteSecurityEx(String sSymbol, int periodicity, int interval) {
        delete(directory().get('s', sSymbol, periodicity, interval));
    }

    public void deleteSecurityByFileName(String sFileName) {
        delete(directory().get('f', sFileName, 0, 0));
    }

    public void deleteSecurities(String[] symbols) {
        for (String symbol : symbols) {
            deleteSecurity(symbol);
        }
    }

    private void delete(Security deleted) {
        if (deleted == security) {
            closeSecurity();
        }
        directory.remove(deleted);
    }

    /** Moves the open security to the price directory sPath. */
    public void moveSecurity(String sPath) {
        copySecurity(sPath);
        delete(security);
    }

    /** Copies the open security to the price directory sFullPath. */
    public void copySecurity(String sFullPath) {
        security();
        PriceDirectory target = PriceDirectory.open(sFullPath);
        Security copy = target.add(security.name, security.symbol, security.periodicity, security.interval,
                security.startTime, security.endTime, security.fields);
        target.writeRecords(copy, records);
    }

    public boolean getBSymbolExists(String sSymbol) {
        return directory().find('s', sSymbol, 0, 0) != null;
    }

    public boolean getBSymbolExistsEx(String sSymbol, int per) {
        for (Security each : directory().securities) {
            if (each.symbol.equalsIgnoreCase(sSymbol) && each.periodicity == per) {
                return true;
            }
        }
        return false;
    }

    public boolean getBSymbolExistsEx2(String sSymbol, int nIntradayType) {
        return directory().find('s', sSymbol, PERIODICITY.INTRADAY, nIntradayType) != null;
    }

    public boolean getBIsUsed(String sFileName) {
        return directory().find('f', sFileName, 0, 0) != null;
    }

    public void appendDataRec(int iDate, int iValue, float fOpen, float fHigh, float fLow, float fClose,
            float fVolume, float fOpenInterest) {
        // A daily record holds no field for iValue: it is taken and not stored.
        security();
        records.add(new Record(iDate, 0, fOpen, fHigh, fLow, fClose, fVolume, fOpenInterest));
        save(records);
    }

    public void appendIntradayDataRec(int iDate, int iTime, float fOpen, float fHigh, float fLow, float fClose,
            float fVolume, float fOpenInterest) {
        security();
        records.add(new Record(iDate, iTime, fOpen, fHigh, fLow, fClose, fVolume, fOpenInterest));
        save(records);
    }

    public void appendDataRecArray(int[] laDates, int[] laValues, float[] faOpens, float[] faHighs,
            float[] faLows, float[] faCloses, float[] faVolumes, float[] faOpenInterests) {
        for (int i = 0; i < laDates.length; i++) {
            appendDataRec(laDates[i], laValues[i], faOpens[i], faHighs[i], faLows[i], faCloses[i], faVolumes[i],
                    faOpenInterests[i]);
        }
    }

    /** As appendDataRecArray, then keeps the records in date order. */
    public void appendDataRecArrayEx(int[] laDates, int[] laValues, float[] faOpens, float[] faHighs,
            float[] faLows, float[] faCloses, float[] faVolumes, float[] faOpenInterests) {
        appendDataRecArray(laDates, laValues, faOpens, faHighs, faLows, faCloses, faVolumes, faOpenInterests);
        sort();
    }

    public void deleteSecRecord(int iIndex) {
        deleteSecRecords(iIndex, 1);
    }

    public void deleteSecRecords(int iStartIndex, int iCount) {
        index(iStartIndex);
        records.subList(iStartIndex, Math.min(records.size(), iStartIndex + iCount)).clear();
        save(records);
    }

    public void deleteIntradaySecRecord(int iDate, int iTime) {
        deleteSecRecords(at(iDate, iTime), 1);
    }

    public void deleteIntradaySecRecordEx(int iDate, int iTime, int iCount) {
        deleteSecRecords(at(iDate, iTime), iCount);
    }

    public void changePriceFields(int iIndex, int iPriceMask, int iVolumeMask, float fOpen, float fHigh,
            float fLow, float fClose, float fVolume, float fOpenInterest) {
        Record record = records.get(index(iIndex));
        record.open = (iPriceMask & 1) != 0 ? fOpen : record.open;
        record.high = (iPriceMask & 2) != 0 ? fHigh : record.high;
        record.low = (iPriceMask & 4) != 0 ? fLow : record.low;
        record.close = (iPriceMask & 8) != 0 ? fClose : record.close;
        record.volume = (iVolumeMask & 1) != 0 ? fVolume : record.volume;
        record.openInterest = (iVolumeMask & 2) != 0 ? fOpenInterest : record.openInterest;
        save(records);
    }

    public void changePriceFieldsIntraday(int iDate, int iTime, int iPriceMask, int iVolumeMask, float fOpen,
            float fHigh, float fLow, float fClose, float fVolume, float fOpenInterest) {
        changePriceFields(at(iDate, iTime), iPriceMask, iVolumeMask, fOpen, fHigh, fLow, fClose, fVolume,
                fOpenInterest);
    }

    public void changeLastPriceRecord(int iDate, int iTime, float fOpen, float fHigh, float fLow, float fClose,
            float fVolume, float fOpenInterest) {
        int last = index(security().size() - 1);
        records.set(last, new Record(iDate, iTime, fOpen, fHigh, fLow, fClose, fVolume, fOpenInterest));
        save(records);
    }

    public void sort() {
        security().sort(Comparator.comparingLong(Record::key));
        save(records);
    }

    /** As sort, then of records with the same date and time keeps the one appended last. */
    public void sortEx() {
        sort();
        for (int i = records.size() - 1; i > 0; i--) {
            if (records.get(i - 1).key() == records.get(i).key()) {
                records.remove(i - 1);
            }
        }
        save(records);
    }

    public void split(float fSplitRatio, float fSplitFactor, boolean bUsePriceFloor, boolean bVolumeCorrect) {
        splitEx(fSplitRatio, fSplitFactor, Integer.MIN_VALUE, Integer.MAX_VALUE, bUsePriceFloor, bVolumeCorrect);
    }

    public void splitEx(float fSplitRatio, float fSplitFactor, int iDate1, int iDate2, boolean bUsePriceFloor,
            boolean bVolumeCorrect) {
        if (fSplitRatio == 0 || fSplitFactor == 0) {
            throw new ComException(HResult.E_INVALIDARG, "split ratio and factor must not be 0");
        }
        for (Record record : security()) {
            if (record.date >= iDate1 && record.date <= iDate2) {
                record.open = split(record.open, fSplitFactor / fSplitRatio, bUsePriceFloor);
                record.high = split(record.high, fSplitFactor / fSplitRatio, bUsePriceFloor);
                record.low = split(record.low, fSplitFactor / fSplitRatio, bUsePriceFloor);
                record.close = split(record.close, fSplitFactor / fSplitRatio, bUsePriceFloor);
                record.volume = bVolumeCorrect ? record.volume * fSplitRatio / fSplitFactor : record.volume;
            }
        }
        save(records);
    }

    private static float split(float price, float multiplier, boolean floor) {
        return floor ? (float) (Math.floor(price * multiplier * 100) / 100) : price * multiplier;
    }

    /** Sets the security's first and last date, given in days since 1970-01-01. */
    public void writeFirstLastDate(int iStartUnixDay, int iEndUnixDay) {
        security();
        security.firstDate = date(iStartUnixDay);
        security.lastDate = date(iEndUnixDay);
        directory.save();
    }

    private static int date(int unixDay) {
        LocalDate date = LocalDate.ofEpochDay(unixDay);
        return date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
    }

    public boolean getBDateExists(int lDate) {
        return security().stream().anyMatch(r -> r.date == lDate);
    }

    public boolean getBRecordExists(int iDate, int iTime) {
        return security().stream().anyMatch(r -> r.date == iDate && r.time == iTime);
    }

    public boolean getBTimeExists(int date, int time) {
        return getBRecordExists(date, time);
    }

    public int getILastDate() {
        return security().isEmpty() ? 0 : records.get(records.size() - 1).date;
    }

    public int getILastTime() {
        return security().isEmpty() ? 0 : records.get(records.size() - 1).time;
    }

    /** The open security's highest high. */
    public float getFHigh() {
        return (float) security().stream().mapToDouble(r -> r.high).max().orElse(0);
    }

    /** The open security's lowest low. */
    public float getFLow() {
        return (float) security().stream().mapToDouble(r -> r.low).min().orElse(0);
    }

    /** The open security's total volume. */
    public float getFVolume() {
        return (float) security().stream().mapToDouble(r -> r.volume).sum();
    }

    public String getSCopyrightString() {
        return copyright;
    }

    public void setSCopyrightString(String pbstrCopyrightString) {
        copyright = pbstrCopyrightString;
    }

    public int getIFields() {
        return fields;
    }

    public void setIFields(int plFields) {
        fields = plFields;
    }

    public void updateChart() {
        chartUpdates++;
    }

    private void save(List<Record> changed) {
        directory.writeRecords(security, changed);
    }

    private int at(int date, int time) {
        for (int i = 0; i < security().size(); i++) {
            if (records.get(i).date == date && records.get(i).time == time) {
                return i;
            }
        }
        throw PriceDirectory.fail("no record at " + date + " " + time + " in " + security.symbol);
    }

    private int index(int index) {
        if (index < 0 || index >= security().size()) {
            throw new ComException(HResult.E_INVALIDARG, "no record " + index + " in " + security.symbol);
        }
        return index;
    }

    private PriceDirectory directory() {
        if (directory == null) {
            throw PriceDirectory.fail("no directory open");
        }
        return directory;
    }

    private List<Record> security() {
        if (records == null) {
            throw PriceDirectory.fail("no security open");
        }
        return records;
    }
}
