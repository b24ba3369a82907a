/*
 * Binds an IUnknown-based COM interface that drives a progress display. A caller sets a range and
 * step, moves the position with setPos, offsetPos or stepIt, and updates the status and title
 * text. The only values read back are the cancel-button flag and getBCancel, both VariantBool.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.IUnknown;

public interface  IMLProgressBar extends IUnknown
{
   public static final String INTERFACE_IDENTIFIER = "{37277B21-8271-4704-B58D-7F4FD60FD913}"; // $NON-NLS-1$

   /**
    * The parent is passed as a 32-bit Int32, while the position, range and step arguments below
    * use the platform-sized Int type.
    */
   public void create(com.jniwrapper.Int32 hwndParent) throws com.jniwrapper.win32.com.ComException;
   
   public void destroy() throws com.jniwrapper.win32.com.ComException;
   
   public void offsetPos(com.jniwrapper.Int nOffset) throws com.jniwrapper.win32.com.ComException;
   
   public void setPos(com.jniwrapper.Int nPos) throws com.jniwrapper.win32.com.ComException;
   
   public void setRange(com.jniwrapper.Int nLower, com.jniwrapper.Int nUpper) throws com.jniwrapper.win32.com.ComException;
   
   public void setStatus(BStr sStatus) throws com.jniwrapper.win32.com.ComException;
   
   public void setWindowTitle(BStr sTitle) throws com.jniwrapper.win32.com.ComException;
   
   public void setStep(com.jniwrapper.Int nStep) throws com.jniwrapper.win32.com.ComException;
   
   public void stepIt() throws com.jniwrapper.win32.com.ComException;
   
   public VariantBool getBEnableCancelButton() throws com.jniwrapper.win32.com.ComException;
   
   /**
    * The cancel-button flag is a VariantBool property with a paired getter and setter, so callers
    * wrap Java booleans before passing them.
    */
   public void setBEnableCancelButton(VariantBool bEnableCancelButton) throws com.jniwrapper.win32.com.ComException;
   
   public VariantBool getBCancel() throws com.jniwrapper.win32.com.ComException;
   

}
