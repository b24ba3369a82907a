/*
 * Contract for looking up field definitions by id, name or JSON tag and message definitions by
 * index, and for registering a custom field definition, with shared delimiter and prefix
 * constants.
 */
package com.pelrivo.mmdi.dictionary;

/**
 * Interface defines the main methods for the store
 */

public interface Store {
    /**
     * Backslash-escaped so it can be passed to String.split, which takes a regular expression;
     * MT_DELIM is the same pipe as a literal.
     */
    public static final String FD_DELIM = "\\|";
    public static final String MT_DELIM = "|";
    public static final String FI_DELIM = ",";
    public static final String FD_PREFIX = "~";
    public static final String MT_PREFIX = "*";

    public FieldDefinition getFieldById(int id);

    public FieldDefinition getFieldByName(String fieldName);

    public MessageDefinition getMessageByIndex(int index);
    
    public FieldDefinition getFieldByJson(String jsonTag);

    public void setCustomFieldDefinition(int fieldId, String fieldName, FieldDefinition customFieldDefinition) throws Exception;
}
