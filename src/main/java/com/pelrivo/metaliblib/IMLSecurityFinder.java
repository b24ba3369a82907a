/*
 * Binds an IUnknown-based COM interface for locating securities. findSecurity starts from a name
 * and a symbol, the three getSec getters return the current match as BStr, findNextSecurity
 * advances, and getBSecLeft and getINrSecurities report on the search. closeSearch and
 * destroySearchDialog end it, and the dialog's visibility, title, handle and subdirectory scanning
 * are exposed as properties.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.IUnknown;

public interface  IMLSecurityFinder extends IUnknown
{
   public static final String INTERFACE_IDENTIFIER = "{E879A539-246F-4BC3-84C5-6D2F5D8E6B97}"; // $NON-NLS-1$

   public void findSecurity(BStr sName, BStr sSymbol) throws com.jniwrapper.win32.com.ComException;
   
   public BStr getSecName() throws com.jniwrapper.win32.com.ComException;
   
   public BStr getSecFileName() throws com.jniwrapper.win32.com.ComException;
   
   public BStr getSecSymbol() throws com.jniwrapper.win32.com.ComException;
   
   public void findNextSecurity() throws com.jniwrapper.win32.com.ComException;
   
   public VariantBool getBDisplaySearchDialog() throws com.jniwrapper.win32.com.ComException;
   
   /**
    * Boolean options travel as VariantBool, the COM boolean, not a Java boolean, so values must be
    * wrapped before being set.
    */
   public void setBDisplaySearchDialog(VariantBool bDisplaySearchDialog) throws com.jniwrapper.win32.com.ComException;
   
   public void destroySearchDialog() throws com.jniwrapper.win32.com.ComException;
   
   public VariantBool getBScanSubDirectories() throws com.jniwrapper.win32.com.ComException;
   
   public void setBScanSubDirectories(VariantBool bScanSubDirectories) throws com.jniwrapper.win32.com.ComException;
   
   public BStr getSSearchDialogTitle() throws com.jniwrapper.win32.com.ComException;
   
   public void setSSearchDialogTitle(BStr sSearchDialogTitle) throws com.jniwrapper.win32.com.ComException;
   
   /**
    * The dialog handle is exchanged as a 32-bit Int32, while the security count uses the
    * platform-sized Int.
    */
   public com.jniwrapper.Int32 getHSearchDlg() throws com.jniwrapper.win32.com.ComException;
   
   public void setHSearchDlg(com.jniwrapper.Int32 hSearchDlg) throws com.jniwrapper.win32.com.ComException;
   
   public com.jniwrapper.Int getINrSecurities() throws com.jniwrapper.win32.com.ComException;
   
   public void closeSearch() throws com.jniwrapper.win32.com.ComException;
   
   public VariantBool getBSecLeft() throws com.jniwrapper.win32.com.ComException;
   

}
