/*
 * Stand-in for the COM bridge's base of a generated coclass: names the COM class by its CLSID.
 */
package com.jniwrapper.win32.com.types;

public abstract class CoClass {

    public CoClass() {
    }

    public CoClass(CoClass coClass) {
    }

    public abstract CLSID getCLSID();
}
