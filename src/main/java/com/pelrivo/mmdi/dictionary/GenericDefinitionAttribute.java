/*
 * Pairs a column name with the value read for it; DefaultStore always uses String names and picks
 * the value type from the column's configured type code.
 */
package com.pelrivo.mmdi.dictionary;

import java.io.Serializable;

public class GenericDefinitionAttribute<K, V> implements Serializable {

    private K fieldName;
    private V fieldValue;

    public GenericDefinitionAttribute() {
    }

    public K getFieldName() {
        return fieldName;
    }

    public void setFieldName(K fieldName) {
        this.fieldName = fieldName;
    }

    public V getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(V fieldValue) {
        this.fieldValue = fieldValue;
    }
}
