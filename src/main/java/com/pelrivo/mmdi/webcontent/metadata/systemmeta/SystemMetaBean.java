/*
 * Holds the system metadata that Gson parses from a JSON response: HED carries one '|'-separated
 * column header line per section, and DAT carries that section's rows. getHeader and getData
 * expose both under the same fifteen section keys, so a writer looks up each data section's header
 * by its key. Each map is empty when its block is absent. The DB-specific map methods return null,
 * and getDataVersion reads the version from the data block.
 */
package com.pelrivo.mmdi.webcontent.metadata.systemmeta;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class SystemMetaBean implements MetaFileBean {
    /**
     * Filled by Gson from the JSON key DAT, since field names are matched as they stand; left null
     * when that key is missing, which makes getData return an empty map.
     */
    public DAT DAT;
    /**
     * Filled from the JSON key HED the same way; when null, getHeader returns an empty map.
     */
    public HED HED;
    public String RT;

    @Override
    public Map<String, String> getHeader() {
        // The keys here must match those in getData one for one, because the file and DB writers
        // fetch a section's header with header.get(name) for each data key; a value is null when
        // HED lacks that section.
        Map<String, String> headerMap = new HashMap<String, String>();
        if (HED != null) {
            headerMap.put("VERSION", HED.getVersion());
            headerMap.put("REGION_DEFINITIONS", HED.getRegionDefinitions());
            headerMap.put("CURRENCY_DEFINITIONS", HED.getCurrencyDefinitions());
            headerMap.put("TIME_ZONE_DEFINITIONS", HED.getTimeZoneDefinitions());
            headerMap.put("DAY_LIGHT_SAVING_TIME_ZONE_DEFINITIONS", HED.getDayLightSavingTimeZoneDefinitions());
            headerMap.put("CONTRIBUTION_CATEGORY_TYPE", HED.getContributionCategoryType());
            headerMap.put("CONTRIBUTION_SUB_CATEGORY_TYPE", HED.getContributionSubCategoryType());
            headerMap.put("CONTRIBUTION_MENU", HED.getContributionMenu());
            headerMap.put("CONTRIBUTION_CT_SCT_MAPPING", HED.getCatSubCatMapping());
            headerMap.put("CONTRIBUTION_MENU_MAPPING", HED.getMenuMapping());
            headerMap.put("COUNTRY", HED.getCountry());
            headerMap.put("INDUSTRIES", HED.getIndustries());
            headerMap.put("PERIODS", HED.getPeriods());
            headerMap.put("FEATURE_DEFINITIONS", HED.getFeatures());
            headerMap.put("LANGUAGE_DEFINITIONS", HED.getLanguages());
            headerMap.put("NEWS_PROVIDERS", HED.getNewsProviders());
        }
        return headerMap;
    }

    @Override
    public Map<String, String[]> getData() {
        // A key whose array is null is still put; writeFiles then writes only the header line for
        // it and writeToDB skips it.
        Map<String, String[]> dataMap = new HashMap<String, String[]>();
        if (DAT != null) {
            dataMap.put("REGION_DEFINITIONS", DAT.getRegionDefinitions());
            dataMap.put("CURRENCY_DEFINITIONS", DAT.getCurrencyDefinitions());
            dataMap.put("TIME_ZONE_DEFINITIONS", DAT.getTimeZoneDefinitions());
            dataMap.put("DAY_LIGHT_SAVING_TIME_ZONE_DEFINITIONS", DAT.getDayLightSavingTimeZoneDefinition());
            dataMap.put("CONTRIBUTION_CATEGORY_TYPE", DAT.getContributionCategoryType());
            dataMap.put("CONTRIBUTION_SUB_CATEGORY_TYPE", DAT.getContributionSubCategoryType());
            dataMap.put("CONTRIBUTION_MENU", DAT.getContributionMenu());
            dataMap.put("CONTRIBUTION_CT_SCT_MAPPING", DAT.getCatSubCatMapping());
            dataMap.put("CONTRIBUTION_MENU_MAPPING", DAT.getMenuMapping());
            dataMap.put("COUNTRY", DAT.getCountry());
            dataMap.put("INDUSTRIES", DAT.getIndustries());
            dataMap.put("PERIODS", DAT.getPeriods());
            dataMap.put("FEATURE_DEFINITIONS", DAT.getFeatures());
            dataMap.put("LANGUAGE_DEFINITIONS", DAT.getLanguages());
            dataMap.put("NEWS_PROVIDERS", DAT.getNewsProviders());
        }
        return dataMap;
    }

    @Override
    public Map<String, String> getDBHeader() {
        // Returns null rather than an empty map, so a caller must check before iterating.
        return null;
    }

    @Override
    public Map<String, String[]> getDBData() {
        return null;
    }

    /**
     * Reads VRS from the data block, not the header; throws NullPointerException when DAT was
     * never set.
     */
    public String getDataVersion() {
        return DAT.getVersion();
    }

    /**
     * Each array element is one row of a section, its fields separated by '|' as writeToDB splits
     * them; VRS is the data version.
     */
    public static class DAT {
        public String VRS;
        public String RD[];
        public String CD[];
        public String TZD[];
        public String DLS_TZ[];
        public String CCT[];
        public String CSCT[];
        public String MENU[];
        public String NCSCT[];
        public String CSCM[];
        public String CNT[];
        public String IND[];
        public String PD[];
        public String FTM[];
        public String LN[];
        public String NWSP[];

        public String getVersion() {
            return VRS;
        }

        public String[] getRegionDefinitions() {
            return RD;
        }

        public String[] getCurrencyDefinitions() {
            return CD;
        }

        public String[] getTimeZoneDefinitions() {
            return TZD;
        }

        public String[] getDayLightSavingTimeZoneDefinition() {
            return DLS_TZ;
        }

        public String[] getContributionCategoryType() {
            return CCT;
        }

        public String[] getContributionSubCategoryType() {
            return CSCT;
        }

        public String[] getContributionMenu() {
            return MENU;
        }

        /**
         * Returns NCSCT, which getData stores under CONTRIBUTION_CT_SCT_MAPPING; CSCM below goes
         * under CONTRIBUTION_MENU_MAPPING.
         */
        public String[] getCatSubCatMapping() {
            return NCSCT;
        }

        public String[] getMenuMapping() {
            return CSCM;
        }

        public String[] getCountry() {
            return CNT;
        }

        public String[] getIndustries() {
            return IND;
        }

        public String[] getPeriods() {
            return PD;
        }

        public String[] getFeatures() {
            return FTM;
        }

        public String[] getLanguages() {
            return LN;
        }

        public String[] getNewsProviders() {
            return NWSP;
        }
    }

    /**
     * One string per section, the '|'-separated column names that become the first CSV line or the
     * table columns.
     */
    public static class HED {
        public String VRS;
        public String RD; //Region Definitions
        public String CD; //Currency Definitions
        public String TZD; //Time Zone Definitions
        public String DLS_TZ; //Day Light Saving Time Zone Definitions
        public String CCT; //Contribution Category Type
        public String CSCT; //Contribution Sub Category Type
        public String MENU; //Contribution Menu
        public String NCSCT; //Contribution Category Type and Sub Category Type Mapping
        public String CSCM; //Contribution Sub Category Type and Menu Mapping
        public String CNT; //Country
        public String IND; //Industries
        public String PD; //Periods
        public String FTM; //Feature
        public String LN; //Languages
        public String NWSP; //News Providers

        public String getVersion() {
            return VRS;
        }

        public String getRegionDefinitions() {
            return RD;
        }

        public String getCurrencyDefinitions() {
            return CD;
        }

        public String getTimeZoneDefinitions() {
            return TZD;
        }

        public String getDayLightSavingTimeZoneDefinitions() {
            return DLS_TZ;
        }

        public String getContributionCategoryType() {
            return CCT;
        }

        public String getContributionSubCategoryType() {
            return CSCT;
        }

        public String getContributionMenu() {
            return MENU;
        }

        public String getCatSubCatMapping() {
            return NCSCT;
        }

        public String getMenuMapping() {
            return CSCM;
        }

        public String getCountry() {
            return CNT;
        }

        public String getIndustries() {
            return IND;
        }

        public String getPeriods() {
            return PD;
        }

        public String getFeatures() {
            return FTM;
        }

        public String getLanguages() {
            return LN;
        }

        public String getNewsProviders() {
            return NWSP;
        }
    }
}
