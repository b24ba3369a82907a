/*
 * Stand-in for the COM bridge's GUID, the base of CLSID and IID: compared by its text.
 */
package com.jniwrapper.win32.com.types;

import java.util.Locale;

public abstract class GUID {

    private final String text;

    protected GUID(String text) {
        this.text = text.toUpperCase(Locale.ROOT);
    }

    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((GUID) other).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
