/*
 * Stand-in for the COM bridge's read-only argument wrapper: the wrapped value goes to the method
 * as an input and is never written back.
 */
package com.jniwrapper;

public class Const extends Parameter {

    private final Parameter value;

    public Const(Parameter value) {
        this.value = value;
    }

    public Parameter getValue() {
        return value;
    }
}
