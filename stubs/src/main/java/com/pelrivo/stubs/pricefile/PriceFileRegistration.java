/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLRegistration's class, reached through the project's IMLRegistrationVTBL.
 * setRegistrationInfo is the library's licence check: the stand-in always refuses it
 * (E_ACCESSDENIED). The about box shows no window: it keeps whether it was shown.
 */
package com.pelrivo.stubs.pricefile;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;

public class PriceFileRegistration {

    private boolean aboutShown;

    public void setRegistrationInfo(String sName, String sRegCode) {
        throw new ComException(HResult.E_ACCESSDENIED, "registration refused for " + sName);
    }

    public void displayAboutDlg() {
        aboutShown = true;
    }
}
