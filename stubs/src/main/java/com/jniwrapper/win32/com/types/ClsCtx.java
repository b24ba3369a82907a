/*
 * Stand-in for the COM bridge's class context, where a new COM object is to run. The price-file
 * library stand-in runs in-process.
 */
package com.jniwrapper.win32.com.types;

public class ClsCtx {

    public static final ClsCtx INPROC_SERVER = new ClsCtx(1);

    private final int value;

    private ClsCtx(int value) {
        this.value = value;
    }
}
