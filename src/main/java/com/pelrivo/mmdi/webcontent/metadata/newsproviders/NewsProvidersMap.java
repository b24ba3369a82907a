/*
 * Keeps one process-wide map from a parent key to the news providers listed under it. The map is
 * filled by parsing a JSON reply whose STAT, HED and DAT objects each carry an NWSP member.
 * getNewsProvidersMap creates the map on its first call, so it has to run before
 * processNewsProviderList, which writes straight into the field. Parsing reads the pipe-separated
 * header names once, then matches each pipe-separated data row to those names by position.
 */
package com.pelrivo.mmdi.webcontent.metadata.newsproviders;

import com.dfn.pro.shared.DFNLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class NewsProvidersMap {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private static NewsProvidersMap instance = null;
    /**
     * Maps each parent key to the providers read under it. A repeated parent appends to its list,
     * and nothing removes entries, so parsing again adds the rows a second time.
     */
    private Map<String, List<NewsProvider>> newsProviderMap = null;
    private List providerList = null;

    private NewsProvidersMap() {
    }

    public synchronized Map<String, List<NewsProvider>> getNewsProvidersMap() {
        if (newsProviderMap == null) {
            newsProviderMap = new HashMap<>();
            providerList = Collections.synchronizedList(new ArrayList());
        }
        return newsProviderMap;
    }

    public static synchronized NewsProvidersMap getInstance() {
        if (instance == null) {
            instance = new NewsProvidersMap();
        }
        return instance;
    }

    /**
     * For example, STAT.NWSP "200", HED.NWSP "ID|PARNT|DES" and DAT.NWSP ["R1|P1|Wire"] store
     * provider R1, with parent P1 and description Wire, in the list under P1. is_modified is never
     * reassigned, so the result is true unless an exception is logged and false is returned.
     */
    public boolean processNewsProviderList(String dataset) {

        boolean is_modified = true;

        try {
            String header = "";

            JsonParser jsonParser = new JsonParser();

            JsonObject jsonObject = (JsonObject) jsonParser.parse(dataset);

            JsonObject jsonObj = jsonObject.getAsJsonObject("STAT");
            StringTokenizer st = new StringTokenizer(jsonObj.get("NWSP").getAsString(), "|");
            int statusCode = Integer.parseInt(st.nextToken());

            if (statusCode != 200) {
                return is_modified;
            }

            JsonObject header_data = jsonObject.getAsJsonObject("HED");

            st = new StringTokenizer(header_data.get("NWSP").getAsString(), "|");
            List header_rows = new ArrayList();

            while (st.hasMoreTokens()) {
                header_rows.add(st.nextToken());
            }

            if (header_rows.size() <= 0) {
                if (statusCode == -119) {
                    return false;
                }
                return is_modified;
            }

            JsonArray data_rows = jsonObject.getAsJsonObject("DAT").get("NWSP").getAsJsonArray();

            // One provider object carries across the columns and is replaced only when an ID
            // column is read. ID must therefore come before PARNT for a provider to be filed under
            // its own parent. DES may follow PARNT because the listed object is the same
            // reference.
            NewsProvider newsProvider = new NewsProvider();
            Iterator<JsonElement> row = data_rows.iterator();
            while (row.hasNext()) {
                JsonElement next = row.next();

                // StringTokenizer drops empty columns, so a row with fewer tokens than header
                // names throws NoSuchElementException, which the catch below handles.
                StringTokenizer dataColumns = new StringTokenizer(next.getAsString(), "|");
                for (int y = 0; y < header_rows.size(); y++) {

                    header = (String) header_rows.get(y);
                    if (header.equalsIgnoreCase("PARNT")) {
                        //set the parent values
                        String parent = dataColumns.nextToken();
                        newsProvider.setParent(parent);
                        if (newsProviderMap.containsKey(parent)) {
                            newsProviderMap.get(parent).add(newsProvider);
                        } else {
                            List list = new ArrayList();
                            list.add(newsProvider);
                            newsProviderMap.put(parent, list);
                        }
                    } else if (header.equalsIgnoreCase("DES")) {

                        newsProvider.setDesc(dataColumns.nextToken());
                    } else if (header.equalsIgnoreCase("ID")) {
                        newsProvider = new NewsProvider();
                        newsProvider.setID(dataColumns.nextToken());


                    }
                }
            }
            return is_modified;
        } catch (Exception e) {
            logger.error("<NewsProvidersMap> | processNewsProviderList | News provider list not processed " + e);
            return false;
        }
    }
}
