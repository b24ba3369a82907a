/*
 * Keeps a fixed catalogue of ticker columns and builds column lists from it. Each TD constant
 * pairs a column name with a type string such as VARCHAR(255) or INT, and declaration order sets
 * the column order. getColumnString joins every name with its type, getCustomColumnString builds a
 * plain name list that always begins with LANGUAGE, and isInt tells whether a given name is an INT
 * column.
 */
package com.pelrivo.mmdi.webcontent.metadata.watchlistmeta;

import java.util.List;

public class TickerDefinition {

    public static enum TD {
        LANGUAGE("LANGUAGE", "VARCHAR(255)"), 
        EXCHANGE("EXCHANGE", "VARCHAR(255)"), 
        SYMBOL("SYMBOL", "VARCHAR(255)"), 
        INSTRUMENT_TYPE("INSTRUMENT_TYPE", "INT"), 
        SYMBOL_DESCRIPTION("SYMBOL_DESCRIPTION", "VARCHAR(1000)"), 
        SECTOR("SECTOR", "VARCHAR(255)"), 
        CURRENCY("CURRENCY", "VARCHAR(255)"), 
        SHRT_DSC("SHRT_DSC", "VARCHAR(1000)"), 
        DECIMAL_PLACES("DECIMAL_PLACES", "INT"), 
        MARKET_ID("MARKET_ID", "VARCHAR(255)"), 
        LOT_SIZE("LOT_SIZE", "VARCHAR(255)"), 
        UNIT("UNIT", "VARCHAR(255)"), 
        INDEX_TYPE("INDEX_TYPE", "VARCHAR(255)"), 
        COMPANY_CODE("COMPANY_CODE", "VARCHAR(255)"), 
        CORRECTION_FACTOR("CORRECTION_FACTOR", "INT"), 
        EQUITY_SYMBOL("EQUITY_SYMBOL", "VARCHAR(255)"), 
        CFID("CFID", "INT"), 
        SERIAL("SERIAL", "VARCHAR(255)"), 
        TI("TI", "INT"), 
        RIC_CODE("RIC_CODE", "VARCHAR(255)"), 
        DS("DS", "VARCHAR(255)"), 
        FSSD("FSSD", "VARCHAR(255)"), 
        FSED("FSED", "VARCHAR(255)"),
        SSSD("SSSD", "VARCHAR(255)"),
        SSED("SSED", "VARCHAR(255)"),
        FSSH("FSSH", "VARCHAR(255)"), 
        FSEH("FSEH", "VARCHAR(255)"),
        SSSH("SSSH", "VARCHAR(255)"),
        SSEH("SSEH", "VARCHAR(255)");
        /**
         * Holds the same text as the constant's identifier; toString returns it, so string
         * concatenation yields the bare column name.
         */
        private String name;
        private String type;

        private TD(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Compares names ignoring case and returns at the first match, so "cfid" gives true (CFID
         * is INT) and "symbol" gives false; a name not in the catalogue, or null, also gives
         * false.
         */
        public static boolean isInt(String s) {
            for (TD v : values()) {
                if (v.toString().equalsIgnoreCase(s)) {
                    if (v.getType().equalsIgnoreCase("INT")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }

    public static String getColumnString() {
        String str = "";
        for (TD td : TD.values()) {
            str += td.toString() + " " + td.getType() + ",";
        }
        // Drops the trailing comma left by the loop, giving e.g. "LANGUAGE VARCHAR(255),EXCHANGE
        // VARCHAR(255),...". The enum is never empty, so the substring bounds always hold.
        return str.substring(0, str.length() - 1);
    }

    /**
     * For ["SYMBOL","SECTOR"] this returns "LANGUAGE,SYMBOL,SECTOR", and an empty list returns
     * "LANGUAGE". Entries are not checked against TD or deduplicated, so passing "LANGUAGE" makes
     * it appear twice.
     */
    public static String getCustomColumnString(List<String> cols) {
        String str = "LANGUAGE,";
        for (String c : cols) {
            str += c + ",";
        }
        return str.substring(0, str.length() - 1);
    }
}
