/*
 * Stand-in for the COM bridge's pointer: the method reads the value it points to and writes out
 * values back into it. A pointer to null is a null pointer.
 */
package com.jniwrapper;

public class Pointer extends Parameter {

    private final Parameter referent;

    public Pointer(Parameter referent) {
        this.referent = referent;
    }

    public Parameter getReferencedObject() {
        return referent;
    }

    /** A pointer to a value the method must not change. */
    public static class Const extends Pointer {

        public Const(Parameter referent) {
            super(referent);
        }
    }
}
