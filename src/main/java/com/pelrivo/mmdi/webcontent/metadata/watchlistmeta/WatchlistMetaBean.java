/*
 * Wraps one parsed metadata file as a header section (HED, one string per section) and a data
 * section (DAT, one string array per section), and exposes them through the MetaFileBean map
 * getters. getHeader and getData return the version and all four sections, keyed by names such as
 * TICKER_DEFINITIONS. getDBHeader and getDBData return only ticker and index definitions, so the
 * watchlist sections stay out of those maps. A missing HED or DAT yields an empty map rather than
 * an exception.
 */
package com.pelrivo.mmdi.webcontent.metadata.watchlistmeta;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class WatchlistMetaBean implements MetaFileBean {

    /**
     * The fields are public, so the beans can be filled by direct assignment; any of them may be
     * null.
     */
    public String RT;
    public HED HED;
    public DAT DAT;

    @Override
    public Map<String, String> getHeader() {
        // A new map is built on each call, and a null HED field becomes a null value under its
        // key, since HashMap allows null values.
        Map<String, String> headerMap = new HashMap<String, String>();
        if (HED != null) {
            headerMap.put("VERSION", HED.getVersion());
            headerMap.put("TICKER_DEFINITIONS", HED.getTickerDefinitions());
            headerMap.put("WATCH_LIST_DEFINITIONS", HED.getWatchlistDefinitions());
            headerMap.put("WL_TICKER_DEFINITIONS", HED.getWatchListTickerDefinitions());
            headerMap.put("INDEX_DEFINITIONS", HED.getIndexDefinitions());
        }
        return headerMap;
    }

    @Override
    public Map<String, String[]> getData() {
        Map<String, String[]> dataMap = new HashMap<String, String[]>();
        if (DAT != null) {
            dataMap.put("TICKER_DEFINITIONS", DAT.getTickerDefinitions());
            dataMap.put("WATCH_LIST_DEFINITIONS", DAT.getWatchlistDefinitions());
            dataMap.put("WL_TICKER_DEFINITIONS", DAT.getWatchlistTickerDefinitions());
            dataMap.put("INDEX_DEFINITIONS", DAT.getIndexDefinitions());
        }
        return dataMap;
    }

    @Override
    public Map<String, String> getDBHeader() {
        Map<String, String> headerMap = new HashMap<String, String>();
        if (HED != null) {
            headerMap.put("VERSION", HED.getVersion());
            headerMap.put("TICKER_DEFINITIONS", HED.getTickerDefinitions());
            headerMap.put("INDEX_DEFINITIONS", HED.getIndexDefinitions());
        }
        return headerMap;

    }

    @Override
    public Map<String, String[]> getDBData() {
        Map<String, String[]> dataMap = new HashMap<String, String[]>();
        if (DAT != null) {
            dataMap.put("TICKER_DEFINITIONS", DAT.getTickerDefinitions());
            dataMap.put("INDEX_DEFINITIONS", DAT.getIndexDefinitions());
        }
        return dataMap;
    }

    /**
     * Unlike the map getters this has no null check, so it needs DAT to be set.
     */
    public String getDataVersion() {
        return DAT.getVersion();
    }

    /**
     * Each getter returns its array field itself, so writing into a returned array changes this
     * bean.
     */
    public static class DAT {

        public String VRS;
        public String[] TD;
        public String[] WLD;
        public String[] WLTD;
        public String[] ID;

        public DAT() {
        }

        public String getVersion() {
            return VRS;
        }

        public String[] getTickerDefinitions() {
            return TD;
        }

        public String[] getWatchlistDefinitions() {
            return WLD;
        }

        public String[] getWatchlistTickerDefinitions() {
            return WLTD;
        }

        public String[] getIndexDefinitions() {
            return ID;
        }
    }

    /**
     * Uses the same short names as DAT: VRS is the version, TD the ticker definitions, WLD the
     * watchlist definitions, WLTD the watchlist ticker definitions and ID the index definitions.
     */
    public static class HED {

        public String VRS;
        public String TD;
        public String WLD;
        public String WLTD;
        public String ID;

        public HED() {
        }

        public String getVersion() {
            return VRS;
        }

        public String getTickerDefinitions() {
            return TD;
        }

        public String getWatchlistDefinitions() {
            return WLD;
        }

        public String getWatchListTickerDefinitions() {
            return WLTD;
        }

        public String getIndexDefinitions() {
            return ID;
        }
    }
}
