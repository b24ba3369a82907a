/*
 * Gson binding for a dictionary metadata response, where the field names RT, HED and DAT match the
 * JSON keys. HED holds one header line for each definition table, and DAT holds that table's rows
 * plus a version. getHeader and getData put both into maps under the same table names, so a writer
 * can pair each table's header with its rows. Neither map holds null entries for a missing
 * section; an absent HED or DAT just gives an empty map.
 */
package com.pelrivo.mmdi.webcontent.metadata.dictionarymeta;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class DictionaryMetaBean implements MetaFileBean {

    public String RT;
    public HED HED;
    public DAT DAT;


    @Override
    public Map<String, String> getHeader() {

        Map<String, String> headerMap = new HashMap<String, String>();

        // With no HED the map stays empty, and the strategy then records a failed status and
        // reports 3 instead of 1.
        if (HED != null) {
            // VERSION appears only in the header map and has no matching data entry, so writers
            // that loop over the data map never write it as a table.
            headerMap.put("VERSION", HED.getVersion());
            headerMap.put("DATA_TYPE_DEFINITIONS", HED.getDataTypeDefinitions());
            headerMap.put("FIELD_DEFINITIONS", HED.getFieldDefinitions());
            headerMap.put("INSTRUMENT_TYPE_DEFINITIONS", HED.getInstrumentTypeDefinitions());
            headerMap.put("MESSAGE_TYPE_DEFINITIONS", HED.getMessageTypeDefinitions());
            headerMap.put("ASSET_CLASS_DEFINITIONS", HED.getAssetClassDefinitions());
            // The NEWS_CATEGORY_DEFINITIONS entry is taken from NWCT through
            // getFeatureDefinitions, in both this map and the data map.
            headerMap.put("NEWS_CATEGORY_DEFINITIONS", HED.getFeatureDefinitions());
        }

        return headerMap;
    }

    @Override
    public Map<String, String[]> getData() {

        Map<String, String[]> dataMap = new HashMap<String, String[]>();

        if (DAT != null) {

            dataMap.put("DATA_TYPE_DEFINITIONS", DAT.getDataTypeDefinitions());
            dataMap.put("FIELD_DEFINITIONS", DAT.getFieldDefinitions());
            dataMap.put("INSTRUMENT_TYPE_DEFINITIONS", DAT.getInstrumentTypeDefinitions());
            dataMap.put("MESSAGE_TYPE_DEFINITIONS", DAT.getMessageTypeDefinitions());
            dataMap.put("ASSET_CLASS_DEFINITIONS", DAT.getAssetClassDefinitions());
            dataMap.put("NEWS_CATEGORY_DEFINITIONS", DAT.getFeatureDefinitions());

        }

        return dataMap;
    }

    /**
     * Both DB accessors return null; the dictionary strategy builds its tables from getHeader and
     * getData instead.
     */
    @Override
    public Map<String, String> getDBHeader() {

        return null;
    }

    @Override
    public Map<String, String[]> getDBData() {

        return null;
    }

    /**
     * Each field is a single header line; the database writer accepts columns separated by "|" or
     * ",".
     */
    public static class HED {
        public String VRS;
        public String DTD;
        public String FD;
        public String ITD;
        public String MTD;
        public String ACD;
        public String NWCT;


        public String getVersion() {
            return VRS;
        }

        public String getDataTypeDefinitions() {
            return DTD;
        }

        public String getFieldDefinitions() {
            return FD;
        }

        public String getInstrumentTypeDefinitions() {
            return ITD;
        }

        public String getMessageTypeDefinitions() {
            return MTD;
        }

        public String getAssetClassDefinitions() {
            return ACD;
        }

        public String getFeatureDefinitions() {
            return NWCT;
        }
    }

    /**
     * Each array holds one table's rows, with values in a row separated by "|".
     */
    public static class DAT {
        public String VRS;
        public String[] DTD;
        public String[] FD;
        public String[] ITD;
        public String[] MTD;
        public String[] ACD;
        public String[] NWCT;

        public String getVersion() {
            return VRS;
        }

        public String[] getDataTypeDefinitions() {
            return DTD;
        }

        public String[] getFieldDefinitions() {
            return FD;
        }

        public String[] getInstrumentTypeDefinitions() {
            return ITD;
        }

        public String[] getMessageTypeDefinitions() {
            return MTD;
        }

        public String[] getAssetClassDefinitions() {
            return ACD;
        }

        public String[] getFeatureDefinitions() {
            return NWCT;
        }
    }

    /**
     * Reads DAT directly, so it requires a response that included the DAT section.
     */
    public String getDataVersion() {
        return DAT.getVersion();
    }
}
