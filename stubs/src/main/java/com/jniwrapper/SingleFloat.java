/*
 * Stand-in for the COM bridge's 32-bit float.
 */
package com.jniwrapper;

public class SingleFloat extends Parameter {

    private float value;

    public SingleFloat() {
    }

    public SingleFloat(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
