/*
 * Binds a dispatch-based COM interface for writing price data. A caller creates or opens a
 * directory, then either adds a security with appendSecurity or appendIntradaySecurity or opens an
 * existing one. Records are appended singly or as column arrays, edited or deleted, and finally
 * the security and directory are closed. Records are keyed by an Int date and, for intraday data,
 * an Int time; prices travel as 32-bit SingleFloat. Every call can fail with ComException.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;

public interface  IMLWriter extends IDispatch
{
   public static final String INTERFACE_IDENTIFIER = "{EDC0C57F-8E8B-4417-A0CB-0D71252802E2}"; // $NON-NLS-1$

   /**
    * appendSecurity takes the periodicity as the package's PERIODICITY type, while
    * appendIntradaySecurity below takes an INTERVAL plus a start and an end time instead.
    */
   public void appendSecurity(BStr sSecurityName, BStr sSecuritySymbol, PERIODICITY chPeriodicity) throws ComException;
   
   /**
    * Appends one record per call: an Int date and an Int value, followed by six SingleFloat
    * fields, so prices carry only single precision.
    */
   public void appendDataRec(com.jniwrapper.Int iDate, com.jniwrapper.Int iValue, com.jniwrapper.SingleFloat fOpen, com.jniwrapper.SingleFloat fHigh, com.jniwrapper.SingleFloat fLow, com.jniwrapper.SingleFloat fClose, com.jniwrapper.SingleFloat fVolume, com.jniwrapper.SingleFloat fOpenInterest) throws ComException;
   
   /**
    * Column form of appendDataRec: eight SafeArray arguments in the same order as the scalar
    * parameters, dates and values first, then open, high, low, close, volume and open interest.
    */
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   /**
    * Each of the next eight overloads turns exactly one parameter into a SafeArray array, in
    * parameter order from dates to open interest. Java chooses among them at compile time, so a
    * literal null for any single argument matches both the plain form and one array form and needs
    * a cast.
    */
   public void appendDataRecArrayEx(SafeArray[] laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray[] laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray[] faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray[] faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray[] faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray[] faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray[] faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArrayEx(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray[] faOpenInterests) throws ComException;
   
   /**
    * appendDataRecArray repeats the same nine-overload pattern as appendDataRecArrayEx, with
    * identical parameter names and order, so the same null-argument ambiguity applies.
    */
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray[] laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray[] laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray[] faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray[] faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray[] faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray[] faCloses, SafeArray faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray[] faVolumes, SafeArray faOpenInterests) throws ComException;
   
   public void appendDataRecArray(SafeArray laDates, SafeArray laValues, SafeArray faOpens, SafeArray faHighs, SafeArray faLows, SafeArray faCloses, SafeArray faVolumes, SafeArray[] faOpenInterests) throws ComException;
   
   /**
    * The directory and security lifecycle matches the reader's: closeDirectory, openDirectory and
    * the three openSecurityBy methods, plus createDirectory, which takes a single BStr path.
    */
   public void closeDirectory() throws ComException;
   
   public void createDirectory(BStr sDirectory) throws ComException;
   
   public void openDirectory(BStr sDirectory) throws ComException;
   
   public void openSecurityByFilename(BStr sFileName) throws ComException;
   
   public void openSecurityByName(BStr sSecurityName) throws ComException;
   
   public void openSecurityBySymbol(BStr sSecuritySymbol) throws ComException;
   
   /**
    * Deletion comes in several shapes: deleteSecurity by symbol, deleteSecurityByFileName,
    * deleteSecurityEx with a periodicity and interval, and deleteSecurities with a SafeArray of
    * symbols.
    */
   public void deleteSecurity(BStr sSymbol) throws ComException;
   
   public void deleteSecRecord(com.jniwrapper.Int iIndex) throws ComException;
   
   /**
    * Takes a start index and a count, where deleteSecRecord takes a single Int index.
    */
   public void deleteSecRecords(com.jniwrapper.Int iStartIndex, com.jniwrapper.Int iCount) throws ComException;
   
   /**
    * Besides the index, two Int masks accompany the six new values; how the bits of iPriceMask and
    * iVolumeMask select fields is decided by the COM server, not by this binding.
    */
   public void changePriceFields(com.jniwrapper.Int iIndex, com.jniwrapper.Int iPriceMask, com.jniwrapper.Int iVolumeMask, com.jniwrapper.SingleFloat fOpen, com.jniwrapper.SingleFloat fHigh, com.jniwrapper.SingleFloat fLow, com.jniwrapper.SingleFloat fClose, com.jniwrapper.SingleFloat fVolume, com.jniwrapper.SingleFloat fOpenInterest) throws ComException;
   
   public void changeSecurityRecord(BStr sName, BStr sSymbol, BStr sFileName) throws ComException;
   
   public BStr getSDirectory() throws ComException;
   
   /**
    * The intraday start and end times are plain Int values, while the interval uses the INTERVAL
    * type.
    */
   public void appendIntradaySecurity(BStr sName, BStr sSymbol, INTERVAL nInterval, com.jniwrapper.Int iTimeStart, com.jniwrapper.Int iTimeEnd) throws ComException;
   
   public VariantBool getBSymbolExists(BStr sSymbol) throws ComException;
   
   /**
    * sort and sortEx take no arguments, so they act on whatever security the COM object currently
    * has open.
    */
   public void sort() throws ComException;
   
   /**
    * getSCopyrightString and setSCopyrightString read and write one BStr property; getIFields and
    * setIFields do the same for an Int.
    */
   public BStr getSCopyrightString() throws ComException;
   
   public void setSCopyrightString(BStr pbstrCopyrightString) throws ComException;
   
   public com.jniwrapper.Int getIFields() throws ComException;
   
   public void setIFields(com.jniwrapper.Int plFields) throws ComException;
   
   public void closeSecurity() throws ComException;
   
   /**
    * Intraday deletion is keyed by date and time; the Ex form below adds an Int count.
    */
   public void deleteIntradaySecRecord(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime) throws ComException;
   
   /**
    * Intraday counterpart of changePriceFields: it is keyed by date and time instead of an index
    * and carries the same two masks and six values.
    */
   public void changePriceFieldsIntraday(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.Int iPriceMask, com.jniwrapper.Int iVolumeMask, com.jniwrapper.SingleFloat fOpen, com.jniwrapper.SingleFloat fHigh, com.jniwrapper.SingleFloat fLow, com.jniwrapper.SingleFloat fClose, com.jniwrapper.SingleFloat fVolume, com.jniwrapper.SingleFloat fOpenInterest) throws ComException;
   
   public VariantBool getBDateExists(com.jniwrapper.Int lDate) throws ComException;
   
   public void deleteIntradaySecRecordEx(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.Int iCount) throws ComException;
   
   public void sortEx() throws ComException;
   
   public void deleteSecurityByFileName(BStr sFileName) throws ComException;
   
   public VariantBool getBRecordExists(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime) throws ComException;
   
   /**
    * getILastDate and getILastTime return Int, matching the Int dates and times that the append
    * methods take.
    */
   public com.jniwrapper.Int getILastDate() throws ComException;
   
   /**
    * createDirectoryEx adds a VariantBool to createDirectory's single path argument.
    */
   public void createDirectoryEx(BStr sDirectory, VariantBool bUseTestDirs) throws ComException;
   
   /**
    * split takes a ratio and a factor as SingleFloat plus two VariantBool switches; splitEx keeps
    * these and inserts a pair of Int dates before the switches.
    */
   public void split(com.jniwrapper.SingleFloat fSplitRatio, com.jniwrapper.SingleFloat fSplitFactor, VariantBool bUsePriceFloor, VariantBool bVolumeCorrect) throws ComException;
   
   public void splitEx(com.jniwrapper.SingleFloat fSplitRatio, com.jniwrapper.SingleFloat fSplitFactor, com.jniwrapper.Int iDate1, com.jniwrapper.Int iDate2, VariantBool bUsePriceFloor, VariantBool bVolumeCorrect) throws ComException;
   
   /**
    * Takes two Int day values, named as Unix days, unlike the BStr date text used by the reader's
    * seekToDate.
    */
   public void writeFirstLastDate(com.jniwrapper.Int iStartUnixDay, com.jniwrapper.Int iEndUnixDay) throws ComException;
   
   public BStr getSPeriodicity() throws ComException;
   
   /**
    * Same eight-argument shape as appendDataRec, but the second Int is named iTime rather than
    * iValue.
    */
   public void appendIntradayDataRec(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.SingleFloat fOpen, com.jniwrapper.SingleFloat fHigh, com.jniwrapper.SingleFloat fLow, com.jniwrapper.SingleFloat fClose, com.jniwrapper.SingleFloat fVolume, com.jniwrapper.SingleFloat fOpenInterest) throws ComException;
   
   public VariantBool getBIsUsed(BStr sFileName) throws ComException;
   
   public com.jniwrapper.Int getILastTime() throws ComException;
   
   /**
    * Takes a date and a time with six values and, unlike the changePriceFields methods, no masks.
    */
   public void changeLastPriceRecord(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.SingleFloat fOpen, com.jniwrapper.SingleFloat fHigh, com.jniwrapper.SingleFloat fLow, com.jniwrapper.SingleFloat fClose, com.jniwrapper.SingleFloat fVolume, com.jniwrapper.SingleFloat fOpenInterest) throws ComException;
   
   public void openSecurityBySymbolEx(BStr sSymbol, PERIODICITY periodicity, INTERVAL interval) throws ComException;
   
   public void openSecurityByNameEx(BStr sName, PERIODICITY periodicity, INTERVAL interval) throws ComException;
   
   /**
    * getFHigh, getFLow and getFVolume take no arguments and return SingleFloat, so they report
    * state held by the COM object.
    */
   public com.jniwrapper.SingleFloat getFHigh() throws ComException;
   
   public com.jniwrapper.SingleFloat getFLow() throws ComException;
   
   public com.jniwrapper.SingleFloat getFVolume() throws ComException;
   
   public void deleteSecurityEx(BStr sSymbol, PERIODICITY periodicity, INTERVAL interval) throws ComException;
   
   /**
    * The only delete method that takes a SafeArray, so several symbols can be passed in one call.
    */
   public void deleteSecurities(SafeArray symbols) throws ComException;
   
   /**
    * moveSecurity and copySecurity each take a single BStr path.
    */
   public void moveSecurity(BStr sPath) throws ComException;
   
   public void updateChart() throws ComException;
   
   /**
    * getBRecordExists, getBTimeExists and getBDateExists all return VariantBool; the first two
    * take a date and a time, the last only a date.
    */
   public VariantBool getBTimeExists(com.jniwrapper.Int date, com.jniwrapper.Int time) throws ComException;
   
   public BStr getSFileName() throws ComException;
   
   public void copySecurity(BStr sFullPath) throws ComException;
   
   /**
    * There are three symbol checks: getBSymbolExists with a symbol alone, this Ex form with a
    * PERIODICITY, and Ex2 with an INTERVAL.
    */
   public VariantBool getBSymbolExistsEx(BStr sSymbol, PERIODICITY per) throws ComException;
   
   public VariantBool getBSymbolExistsEx2(BStr sSymbol, INTERVAL nIntradayType) throws ComException;
   

}
