/*
 * Keeps one shared context that forwards dictionary lookups to a Store. getInstance builds it with
 * the no-argument DefaultStore on first use and returns that same object afterwards. init always
 * replaces it with one built from an explicit location and config, while references handed out
 * earlier keep their old store.
 */
package com.pelrivo.mmdi.dictionary;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SDKConfigurations;
import com.pelrivo.mmdi.exception.DefinitionFilesNotFoundException;
import com.pelrivo.mmdi.webcontent.RequestConfig;

import java.io.IOException;

public class DictionaryContext {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Guarded by the class lock, since getInstance and init are both static synchronized.
     */
    private static DictionaryContext dictionaryContext = null;
    private Store store;

    private DictionaryContext(String location, RequestConfig config) throws DefinitionFilesNotFoundException, IOException {
        store = new DefaultStore(location, config);

        // Thrown after the store has already filled the caches; the static instance stays as it
        // was.
        if (SDKConfigurations.getSharedInstance().getDefinitionConfig() == null) {
            throw new IllegalArgumentException("<MMDISocket> | <ContentDataConnection> | SDK definition configurations not found. Halting operations...");
        }


    }

    private DictionaryContext() throws DefinitionFilesNotFoundException, IOException {
        store = new DefaultStore();

        if (SDKConfigurations.getSharedInstance().getDefinitionConfig() == null) {
            throw new IllegalArgumentException("<MMDISocket> | <ContentDataConnection> | SDK definition configurations not found. Halting operations...");
        }


    }

    public static synchronized DictionaryContext getInstance() throws DefinitionFilesNotFoundException, IOException {
        if (dictionaryContext == null) {
            long start = System.currentTimeMillis();
            dictionaryContext = new DictionaryContext();


            System.out.println("Dicotional context getInstance: " + (System.currentTimeMillis() - start));
            logger.info("Dicotional context getInstance: " + (System.currentTimeMillis() - start));
        }
        return dictionaryContext;
    }

    /**
     * Builds a new context on every call, even when one exists, and leaves the old one in place if
     * construction throws.
     */
    public static synchronized DictionaryContext init(String location, RequestConfig config) throws DefinitionFilesNotFoundException, IOException {
        logger.info("Dictionary File downloaded! Context being initialized!");
        dictionaryContext = new DictionaryContext(location, config);
        return dictionaryContext;
    }

    public FieldDefinition getFieldDefinitionById(int fieldId) {
        return store.getFieldById(fieldId);
    }

    public FieldDefinition getFieldDefinitionByName(String fieldName) {
        return store.getFieldByName(fieldName);
    }

    /**
     * Looks up by JSON tag, not by id; only the String parameter type separates it from the int
     * overload.
     */
    public FieldDefinition getFieldDefinitionById(String jsonTag) {
        return store.getFieldByJson(jsonTag);
    }

    public void setCustomFieldDefinition(int index, String fieldName, FieldDefinition customDefinition) throws Exception {
        store.setCustomFieldDefinition(index, fieldName, customDefinition);
    }

    public MessageDefinition getMessageByFieldIndex(int indexOfField) {
        return store.getMessageByIndex(indexOfField);
    }

    public void dispose(IConstants._SYSTEM_CONFIGURATION_DIRECTIVES directives) {
    }

    public void dispose() {

    }

    /**
     * Returns -1 for an unknown id; otherwise it returns the data type copied from the DTP column.
     */
    public int getDataTypeById(int id) {
        return store.getFieldById(id) == null ? -1 : store.getFieldById(id).getDataType();
    }

    public int getDataTypeByName(String name) {

        FieldDefinition definition = store.getFieldByName(name);
        if (definition == null)
            return -1;

        return definition.getDataType();
    }

}
