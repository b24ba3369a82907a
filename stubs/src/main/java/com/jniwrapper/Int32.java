/*
 * Stand-in for the COM bridge's fixed 32-bit integer.
 */
package com.jniwrapper;

public class Int32 extends Int {

    public Int32() {
    }

    public Int32(long value) {
        super(value);
    }
}
