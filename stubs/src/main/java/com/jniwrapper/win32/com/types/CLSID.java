/*
 * Stand-in for the COM bridge's CLSID, the identifier of a COM class.
 */
package com.jniwrapper.win32.com.types;

public class CLSID extends GUID {

    private CLSID(String text) {
        super(text);
    }

    public static CLSID create(String text) {
        return new CLSID(text);
    }
}
