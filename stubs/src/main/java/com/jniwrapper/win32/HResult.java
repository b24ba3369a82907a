/*
 * Stand-in for the COM bridge's HRESULT, the status a COM method returns, with the standard codes
 * the stand-ins use.
 */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;

public class HResult extends Int32 {

    public static final int E_NOTIMPL = 0x80004001;
    public static final int E_NOINTERFACE = 0x80004002;
    public static final int E_POINTER = 0x80004003;
    public static final int E_FAIL = 0x80004005;
    public static final int E_ACCESSDENIED = 0x80070005;
    public static final int E_INVALIDARG = 0x80070057;
    public static final int DISP_E_BADPARAMCOUNT = 0x8002000E;
    public static final int CLASS_E_NOAGGREGATION = 0x80040110;
    public static final int REGDB_E_CLASSNOTREG = 0x80040154;

    public HResult() {
    }
}
