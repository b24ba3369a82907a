/*
 * Stand-in for the COM bridge's array laid out in native memory: a pointer to it points to its
 * first element.
 */
package com.jniwrapper;

public class PrimitiveArray extends Parameter {

    private final Parameter[] elements;

    public PrimitiveArray(Parameter[] elements) {
        this.elements = elements.clone();
    }

    public int getLength() {
        return elements.length;
    }

    public Parameter getElement(int index) {
        return elements[index];
    }
}
