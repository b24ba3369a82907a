/*
 * Stand-in for the COM bridge's platform integer (32 bits on the platform the COM library runs on).
 */
package com.jniwrapper;

public class Int extends Parameter {

    private long value;

    public Int() {
    }

    public Int(long value) {
        setValue(value);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
