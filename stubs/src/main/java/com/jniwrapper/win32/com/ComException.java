/*
 * Stand-in for the COM bridge's exception: a COM call that failed, with its HRESULT.
 */
package com.jniwrapper.win32.com;

public class ComException extends RuntimeException {

    private final int hresult;

    public ComException(int hresult) {
        this(hresult, null);
    }

    public ComException(int hresult, String message) {
        super(String.format("HRESULT 0x%08X", hresult) + (message == null ? "" : ": " + message));
        this.hresult = hresult;
    }

    public int getHResult() {
        return hresult;
    }
}
