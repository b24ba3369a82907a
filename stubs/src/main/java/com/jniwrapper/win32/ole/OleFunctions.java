/*
 * Stand-in for the COM bridge's OLE functions.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public final class OleFunctions {

    private OleFunctions() {
    }

    /**
     * Puts an object in the running state. An in-process object runs from its creation on, so
     * there is nothing to start; a null object is E_POINTER, as for OleRun.
     */
    public static void oleRun(IUnknown object) throws ComException {
        if (object == null) {
            throw new ComException(HResult.E_POINTER);
        }
    }
}
