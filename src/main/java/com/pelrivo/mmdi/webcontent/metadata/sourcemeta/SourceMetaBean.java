/*
 * Holds one source-metadata response, which Gson fills by matching the JSON keys RT, HED and DAT
 * to the public fields of the same names. Its maps turn the response into named sections.
 * getHeader gives one header line per section and getData gives the rows of each section. Both
 * maps use the same key strings, so a writer can look up a section's header with the key it got
 * from the data map. If HED or DAT is absent, the matching map is empty rather than null.
 */
package com.pelrivo.mmdi.webcontent.metadata.sourcemeta;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class SourceMetaBean implements MetaFileBean {
    /**
     * No method in this class reads RT.
     */
    public String RT;
    public HED HED;
    public DAT DAT;

    /**
     * Header part of the response: one line per section, with the column names separated by "|",
     * plus the header version in VRS.
     */
    public static class HED {
        public String VRS;
        public String SD;
        public String SCTD;
        public String SMD;
        public String ID;
        public String FEATURES;
        public String TRLS;
        public String SPTA;
        public String BROKERS;

        public String getVersion() {
            return VRS;
        }

        public String getSourceDefinitions() {
            return SD;
        }

        public String getSectorDefinitions() {
            return SCTD;
        }

        public String getSubmarketDefinitions() {
            return SMD;
        }

        public String getIndexDefinitions() {
            return ID;
        }

        public String getFeatureDefinitions() {
            return FEATURES;
        }

        public String getTickRuleDefinitions() {
            return TRLS;
        }

        public String getTradeStationDefinitions() {
            return SPTA;
        }

        public String getBrokerDefinitions() {
            return BROKERS;
        }
    }

    /**
     * Data part of the response: one string per row for each section, plus the data version in
     * VRS, which getDataVersion returns.
     */
    public static class DAT {
        public String VRS;
        public String[] SD;
        public String[] SCTD;
        public String[] SMD;
        public String[] ID;
        public String[] FEATURES;
        public String[] TRLS;
        public String[] SPTA;
        public String[] BROKERS;

        public String getVersion() {
            return VRS;
        }

        public String[] getSourceDefinitions() {
            return SD;
        }

        public String[] getSectorDefinitions() {
            return SCTD;
        }

        public String[] getSubmarketDefinitions() {
            return SMD;
        }

        public String[] getIndexDefinitions() {
            return ID;
        }

        public String[] getFeatureDefinitions() {
            return FEATURES;
        }

        public String[] getTickRuleDefinitions() {
            return TRLS;
        }

        public String[] getTradeStationDefinitions() {
            return SPTA;
        }

        public String[] getBrokerDefinitions() {
            return BROKERS;
        }
    }

    /**
     * Builds a new map on each call. The seven fixed sections are always put, even when their
     * array is null, so the key is there with a null value. Broker rows are added only when
     * present. With DAT set the map therefore holds 7 or 8 entries, and without it 0.
     */
    @Override
    public Map<String, String[]> getData() {
        Map<String, String[]> dataSet = new HashMap<>();
        if (DAT != null) {
            dataSet.put("SOURCE_DEFINITIONS", DAT.getSourceDefinitions());
            dataSet.put("SECTOR_DEFINITIONS", DAT.getSectorDefinitions());
            dataSet.put("SUBMARKET_DEFINITIONS", DAT.getSubmarketDefinitions());
            dataSet.put("INDEX_DEFINITIONS", DAT.getIndexDefinitions());
            dataSet.put("FEATURE_DEFINITIONS", DAT.getFeatureDefinitions());
            dataSet.put("TICK_RULE_DEFINTIONS", DAT.getTickRuleDefinitions());
            dataSet.put("TRADE_STATION_DEFINTIONS", DAT.getTradeStationDefinitions());
            if (DAT.getBrokerDefinitions() != null) {
                dataSet.put("BROKER_DEFINITIONS", DAT.getBrokerDefinitions());
            }
        }
        return dataSet;
    }

    /**
     * Mirrors getData key for key and adds VERSION. VERSION has no data entry, so a writer that
     * loops over the data keys never uses it.
     */
    @Override
    public Map<String, String> getHeader() {
        Map<String, String> headerSet = new HashMap<>();
        if (HED != null) {
            headerSet.put("VERSION", HED.getVersion());
            headerSet.put("SOURCE_DEFINITIONS", HED.getSourceDefinitions());
            headerSet.put("SECTOR_DEFINITIONS", HED.getSectorDefinitions());
            headerSet.put("SUBMARKET_DEFINITIONS", HED.getSubmarketDefinitions());
            headerSet.put("INDEX_DEFINITIONS", HED.getIndexDefinitions());
            headerSet.put("FEATURE_DEFINITIONS", HED.getFeatureDefinitions());
            headerSet.put("TICK_RULE_DEFINTIONS", HED.getTickRuleDefinitions());
            headerSet.put("TRADE_STATION_DEFINTIONS", HED.getTradeStationDefinitions());
            if (HED.getBrokerDefinitions() != null) {
                headerSet.put("BROKER_DEFINITIONS", HED.getBrokerDefinitions());
            }
        }
        return headerSet;
    }

    @Override
    public Map<String, String> getDBHeader() {
        return null;
    }

    @Override
    public Map<String, String[]> getDBData() {
        return null;
    }

    /**
     * Null both when DAT is missing and when it has no VRS value.
     */
    public String getDataVersion() {
        return DAT == null ? null : DAT.getVersion();
    }

}
