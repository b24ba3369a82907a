/*
 * Checks that setting registration info with a name and key is refused as a ComException carrying
 * E_ACCESSDENIED. It also checks that the same object can still show its about dialog afterwards.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.jupiter.api.Test;

class MLRegistrationTest {

    @Test
    void theLicenceCheckRefusesRegistration() {
        IMLRegistration registration = MLRegistration.create(ClsCtx.INPROC_SERVER);
        ComException refused = assertThrows(ComException.class,
                () -> registration.setRegistrationInfo(new BStr("Pelrivo"), new BStr("1234-5678")));
        assertEquals(HResult.E_ACCESSDENIED, refused.getHResult());
        registration.displayAboutDlg();
    }
}
