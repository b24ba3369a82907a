/*
 * Stand-in for the COM bridge's SAFEARRAY: a one-dimensional array, held here as a Java array
 * (int[], float[], String[], ...).
 */
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;

public class SafeArray extends Parameter {

    private Object value;

    public SafeArray() {
    }

    public SafeArray(Object javaArray) {
        this.value = javaArray;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object javaArray) {
        this.value = javaArray;
    }
}
