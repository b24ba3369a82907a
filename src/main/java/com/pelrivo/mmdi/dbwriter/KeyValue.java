package com.pelrivo.mmdi.dbwriter;

/**
 * One row for DbWriter: the key holds the row's values, the value its column definitions.
 */
public class KeyValue<T> {

    private T key;
    private T value;

    public KeyValue(T key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
