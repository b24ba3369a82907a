/*
 * Stand-in for the COM bridge's VARIANT_BOOL.
 */
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;

/**
 * Holds a plain Java boolean, false until set.
 */
public class VariantBool extends Parameter {

    private boolean value;

    public VariantBool() {
    }

    public VariantBool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
