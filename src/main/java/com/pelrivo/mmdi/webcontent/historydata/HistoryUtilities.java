/*
 * Translates short history field codes into the column names of the history table. The mapping is
 * a static map filled by the constructor, so it is populated once any instance exists, and
 * getSharedIns hands out one lazily created instance.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import java.util.HashMap;

/**
 * Utility Class for History Data Related Operations.
 */
public class HistoryUtilities {

    private static HistoryUtilities instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static HistoryUtilities getSharedIns() {
        if (instance == null) {
            instance = new HistoryUtilities();
        }
        return instance;
    }

    /**
     * Static, so every instance shares it; each constructor call puts the same entries again.
     */
    private static HashMap<String, String> historyColumnMapping = new HashMap<String, String>();

    public HistoryUtilities() {
        historyColumnMapping.put("DT", "DATE");
        historyColumnMapping.put("OP", "OPEN");
        historyColumnMapping.put("HIG", "HIGH");
        historyColumnMapping.put("LOW", "LOW");
        historyColumnMapping.put("CLS", "TODYS_CLOSE");
        historyColumnMapping.put("VOL", "VOLUMN");
        historyColumnMapping.put("TOVR", "TURNOVER");
        historyColumnMapping.put("NOT", "NO_OF_TRADES");
        historyColumnMapping.put("VWAP", "VWAP");
        historyColumnMapping.put("CIT", "CF_IN_TURNOVER");
        historyColumnMapping.put("CIV", "CF_IN_VOLUME");
        historyColumnMapping.put("CITR", "CF_IN_COUNT");
        historyColumnMapping.put("COT", "CF_OUT_TURNOVER");
        historyColumnMapping.put("COV", "CF_OUT_VOLUME");
        historyColumnMapping.put("COTR", "CF_OUT_COUNT");
        historyColumnMapping.put("CHG", "CHG");
        historyColumnMapping.put("PCHG", "PCT_CHG");
        historyColumnMapping.put("PCLS", "PREV_CLOSED");
        historyColumnMapping.put("ANN", "SPLIT_RECT");
    }

    /**
     * Unknown or null codes return an empty string, e.g. "CLS" gives "TODYS_CLOSE" and "XYZ" gives
     * "".
     */
    public String getHistoryTableColumn(String column) {
        if (historyColumnMapping.containsKey(column)) {
            return historyColumnMapping.get(column);
        } else {
            return "";
        }
    }

    public static String getOHLCTableColumns() {
        return "INS , TMIN , OP , HIG , LOW , CLS , VOL , TOVR , NOTR , VWAP , CIT , CIV , CITR , COT , COV , COTR ";
    }

}
