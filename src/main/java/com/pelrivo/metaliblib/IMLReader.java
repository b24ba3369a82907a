/*
 * Binds a dispatch-based COM interface for reading price data. A caller opens a directory and a
 * security, moves a cursor with the seek methods and reads with readDay or readDayArray.
 * No-argument getters then return whatever the COM object currently holds: those whose names start
 * with Ma or Se return Int, BStr or SingleFloat scalars, and the SafeArray getters return arrays.
 * Every call can throw ComException.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.Int16;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;

/**
 * Extends IDispatch, unlike the converter, progress-bar and finder interfaces, so the same methods
 * are also reachable through late-bound dispatch.
 */
public interface  IMLReader extends IDispatch
{
   public static final String INTERFACE_IDENTIFIER = "{326DE151-C4C0-4692-9EB1-00A7DC647CF4}"; // $NON-NLS-1$

   public void closeDirectory() throws ComException;
   
   public void closeSecurity() throws ComException;
   
   public void openDirectory(BStr sDirectory) throws ComException;
   
   public void openSecurityByFilename(BStr sFileName) throws ComException;
   
   public void openSecurityByName(BStr sName) throws ComException;
   
   /**
    * There are three ways to select a security, by file name, by name or by symbol, each taking a
    * BStr; the Ex openers further down also take a periodicity and an interval.
    */
   public void openSecurityBySymbol(BStr sSymbol) throws ComException;
   
   public void readDay() throws ComException;
   
   public void readMaster() throws ComException;
   
   public void seek(com.jniwrapper.Int lOffset) throws ComException;
   
   public void seekToBegin() throws ComException;
   
   public void seekToDate(BStr sDate) throws ComException;
   
   /**
    * Unlike seek, which takes a platform-sized Int offset, both date seeks take the date as BStr
    * text; this one also carries a VariantBool named bBefore.
    */
   public void seekToNearestDate(BStr sDate, VariantBool bBefore) throws ComException;
   
   public void seekToEnd() throws ComException;
   
   public com.jniwrapper.Int getIMaFirstDate() throws ComException;
   
   public com.jniwrapper.Int getIMaLastDate() throws ComException;
   
   public com.jniwrapper.Int getIMaRecords() throws ComException;
   
   public com.jniwrapper.Int getIMaRecordsLeft() throws ComException;
   
   public BStr getSMaSecFileName() throws ComException;
   
   public BStr getSMaSecName() throws ComException;
   
   public BStr getSMaSecSymbol() throws ComException;
   
   /**
    * Price and volume values come back as 32-bit SingleFloat, so callers converting to double keep
    * only single precision, about seven significant digits; dates and counts come back as Int.
    */
   public com.jniwrapper.SingleFloat getDSeClose() throws ComException;
   
   public com.jniwrapper.Int getISeDate() throws ComException;
   
   public com.jniwrapper.SingleFloat getDSeHigh() throws ComException;
   
   public com.jniwrapper.SingleFloat getDSeLow() throws ComException;
   
   public com.jniwrapper.Int getISeRecords() throws ComException;
   
   public com.jniwrapper.SingleFloat getDSeOpen() throws ComException;
   
   public com.jniwrapper.SingleFloat getDSeOpenInterest() throws ComException;
   
   public com.jniwrapper.Int getISeRecordsLeft() throws ComException;
   
   public com.jniwrapper.SingleFloat getDSeVolume() throws ComException;
   
   /**
    * Each field comes back as a separate SafeArray: date, time, open, high, low, close, volume and
    * open interest.
    */
   public SafeArray getISeADate() throws ComException;
   
   public SafeArray getISeATime() throws ComException;
   
   public SafeArray getDSeAOpen() throws ComException;
   
   public SafeArray getDSeAHigh() throws ComException;
   
   public SafeArray getDSeALow() throws ComException;
   
   public SafeArray getDSeAClose() throws ComException;
   
   public SafeArray getDSeAVolume() throws ComException;
   
   public SafeArray getDSeAOpenInterest() throws ComException;
   
   public BStr getSDirectory() throws ComException;
   
   public VariantBool getIsMetastockDirectory(BStr sDirectory) throws ComException;
   
   public com.jniwrapper.Int getISeTime() throws ComException;
   
   /**
    * Periodicity and interval come back as the package's PERIODICITY and INTERVAL types rather
    * than raw integers, though getIMaInterval also exposes the interval as an Int.
    */
   public PERIODICITY getMaPeriodicity() throws ComException;
   
   public BStr getSMaStartTime() throws ComException;
   
   public BStr getSMaEndTime() throws ComException;
   
   public INTERVAL getMaInterval() throws ComException;
   
   public void readDayArray() throws ComException;
   
   /**
    * The start index is a 16-bit Int16, narrower than the Int used elsewhere, so it cannot hold
    * values above 32767.
    */
   public Int16 getIStartIndex() throws ComException;
   
   public void setIStartIndex(Int16 piStartIndex) throws ComException;
   
   public com.jniwrapper.Int getIRound() throws ComException;
   
   public void destroyArrays() throws ComException;
   
   public void setIRound(com.jniwrapper.Int plNumber) throws ComException;
   
   public com.jniwrapper.Int getIMaNrFields() throws ComException;
   
   public com.jniwrapper.Int getIMaInterval() throws ComException;
   
   public VariantBool getBSymbolExists(BStr sSecurityCode) throws ComException;
   
   /**
    * The Ex openers pair the symbol or name with a PERIODICITY and an INTERVAL, which the plain
    * openers above do not take.
    */
   public void openSecurityBySymbolEx(BStr sSymbol, PERIODICITY periodicity, INTERVAL interval) throws ComException;
   
   public void openSecurityByNameEx(BStr sName, PERIODICITY periodicity, INTERVAL interval) throws ComException;
   
   public VariantBool getBDateExists(com.jniwrapper.Int lDate) throws ComException;
   
   public VariantBool getBReadOldMasterFile() throws ComException;
   
   public void setBReadOldMasterFile(VariantBool pbReadOldMasterFile) throws ComException;
   
   public void displayMSDirBrowser(BStr sDlgTitle, BStr sInitDir, BStr sStartDir) throws ComException;
   
   /**
    * This overload takes the title as a BStr array. Java picks between the two forms at compile
    * time by the declared type of the first argument, so a literal null there is ambiguous and
    * needs a cast.
    */
   public void displayMSDirBrowser(BStr[] sDlgTitle, BStr sInitDir, BStr sStartDir) throws ComException;
   

}
