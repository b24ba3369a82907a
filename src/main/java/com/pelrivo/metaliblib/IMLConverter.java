/*
 * Declares the Java side of a COM interface for data conversion. It extends IUnknown, so calls go
 * through the interface pointer rather than by dispatch name, and each method reports failure as
 * ComException.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.IUnknown;

public interface  IMLConverter extends IUnknown
{
   public static final String INTERFACE_IDENTIFIER = "{955D5686-F038-4BE8-AF7E-E35969D4E6C5}"; // $NON-NLS-1$

   /**
    * The Ex variant below takes exactly the same four arguments, so callers can tell the two apart
    * only by name.
    */
   public void metaStock2CSV(BStr MsDirectory, BStr sSymbol, com.jniwrapper.Int32 unixStartDate, com.jniwrapper.Int32 unixEndDate) throws com.jniwrapper.win32.com.ComException;
   
   public void AIQ2MetaStock(BStr CSVFileName, BStr MetaStockName, BStr MetaStockSymbol) throws com.jniwrapper.win32.com.ComException;
   
   public void metaStock2CSVEx(BStr MsDirectory, BStr sSymbol, com.jniwrapper.Int32 unixStartDate, com.jniwrapper.Int32 unixEndDate) throws com.jniwrapper.win32.com.ComException;
   

}
