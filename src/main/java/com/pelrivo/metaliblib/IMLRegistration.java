/*
 * Binds a small dispatch-based COM interface with two calls: one passes two BStr values, a name
 * and a code, and the other opens a dialog.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;

public interface  IMLRegistration extends IDispatch
{
   public static final String INTERFACE_IDENTIFIER = "{AF42E4DF-ACA3-44FF-ACA4-2E96E6C12F74}"; // $NON-NLS-1$

   public void setRegistrationInfo(BStr sName, BStr sRegCode) throws ComException;
   
   public void displayAboutDlg() throws ComException;
   

}
