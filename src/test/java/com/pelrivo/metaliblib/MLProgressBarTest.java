/*
 * Drives one progress-bar object through its calls in order: create, title, a 0 to 50 range, step
 * 5, one step, an offset of 3, position 20 and a status text. It checks that the cancel button
 * starts disabled and becomes enabled once set, and that no cancel is reported before destroy.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.jupiter.api.Test;

class MLProgressBarTest {

    @Test
    void keepsTheWindowStateAcrossItsCalls() {
        IMLProgressBar bar = MLProgressBar.create(ClsCtx.INPROC_SERVER);
        bar.create(new Int32(0));
        bar.setWindowTitle(new BStr("Import"));
        bar.setRange(new Int(0), new Int(50));
        bar.setStep(new Int(5));
        bar.stepIt();
        bar.offsetPos(new Int(3));
        bar.setPos(new Int(20));
        bar.setStatus(new BStr("Reading ACME"));
        assertFalse(bar.getBEnableCancelButton().getValue());
        bar.setBEnableCancelButton(new VariantBool(true));
        assertTrue(bar.getBEnableCancelButton().getValue());
        assertFalse(bar.getBCancel().getValue());
        bar.destroy();
    }
}
