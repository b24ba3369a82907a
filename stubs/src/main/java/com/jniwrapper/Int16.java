/*
 * Stand-in for the COM bridge's 16-bit integer: a value set beyond 16 bits wraps, as in native
 * memory.
 */
package com.jniwrapper;

public class Int16 extends Int {

    public Int16() {
    }

    public Int16(long value) {
        setValue(value);
    }

    public void setValue(long value) {
        super.setValue((short) value);
    }
}
