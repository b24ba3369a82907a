/*
 * Receives a struct meta response: StructMetaStrategy parses JSON into it with Gson, which fills
 * HED, DAT and RT by field name. getHeader turns HED into a map from table name to one header
 * line. getData turns DAT into a map from the same five table names to arrays of row lines.
 * StructMetaStrategy writes each pair as a CSV file or a database table. Both maps are empty when
 * their section is absent, while a present section yields all five keys even when a value is null.
 */
package com.pelrivo.mmdi.webcontent.metadata.structmeta;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class StructMetaBean implements MetaFileBean {

    /**
     * Null when the parsed response has no HED object, in which case getHeader returns an empty
     * map.
     */
    public HED HED;
    public DAT DAT;
    public String RT;

    public StructMetaBean(){

    }

    /**
     * A fresh map is built on each call, so changes to a returned map do not reach the bean.
     */
    public Map<String,String> getHeader() {
        Map<String,String> headerMap=new HashMap<String,String >();
        if(HED!=null){
            // VERSION has no matching data entry, and both writers walk the data keys, so this
            // entry is never written out.
            headerMap.put("VERSION",HED.getVersion());
            headerMap.put("FUNDAMENTAL_DATA_DISPLAY_GROUPS",HED.getFundamentalDataDisplayGroups());
            headerMap.put("FUNDAMENTAL_DATA_DISPLAY_GROUP_STRUCTURES",HED.getFundamentalDataDisplayGroupStructures());
            headerMap.put("FUNDAMENTAL_DATA_INFORMATION_TYPES",HED.getFundamentalDataInformationTypes());
            headerMap.put("FUNDAMENTAL_DATA_INFORMATION_TYPE_STRUCTURES",HED.getFundamentalDataInformationTypeStructures());
            headerMap.put("FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES",HED.getFundamentalDataMasterListStructures());
        }
        return headerMap;
    }

    /**
     * Array values may be null when DAT lacks that table; the CSV writer then writes only the
     * header and the database writer skips the table.
     */
    public Map<String, String[]> getData() {
        Map<String,String[]> dataMap=new HashMap<String,String[]>();
        if(DAT!=null){
            dataMap.put("FUNDAMENTAL_DATA_DISPLAY_GROUPS",DAT.getFundamentalDataDisplayGroups());
            dataMap.put("FUNDAMENTAL_DATA_DISPLAY_GROUP_STRUCTURES",DAT.getFundamentalDataDisplayGroupStructures());
            dataMap.put("FUNDAMENTAL_DATA_INFORMATION_TYPES",DAT.getFundamentalDataInformationTypes());
            dataMap.put("FUNDAMENTAL_DATA_INFORMATION_TYPE_STRUCTURES",DAT.getFundamentalDataInformationTypeStructures());
            dataMap.put("FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES",DAT.getFundamentalDataMasterListStructures());
        }
        return dataMap;
    }

    /**
     * Returns null rather than an empty map, so callers must check before use.
     */
    public Map<String,String> getDBHeader()
    {
        return null;
    }
    public Map<String,String[]> getDBData()
    {
        return null;
    }

    /**
     * Each field holds one header line with column names separated by '|', such as GRP_ID|FLD_ID,
     * which StructMetaStrategy splits into table columns.
     */
    public static class HED {
        public String VRS;
        public String FDDG;
        public String FDDGS;
        public String FDIT;
        public String FDITS;
        public String FDMLS;

        public HED(){

        }
        public String getVersion(){
            return VRS;
        }
        public String getFundamentalDataDisplayGroups(){
            return FDDG;
        }

        public String getFundamentalDataDisplayGroupStructures(){
            return FDDGS;
        }

        public String getFundamentalDataInformationTypes(){
            return FDIT;
        }

        public String getFundamentalDataInformationTypeStructures(){
            return FDITS;
        }

        public String getFundamentalDataMasterListStructures(){
            return FDMLS;
        }
    }

    /**
     * Each array holds one table's rows, and each row is a '|'-separated line whose fields follow
     * the header's column order.
     */
    public static class DAT {
        public String VRS;
        public String[] FDDG;
        public String[] FDDGS;
        public String[] FDIT;
        public String[] FDITS;
        public String[] FDMLS;

        public DAT(){
        }
        public String getVersion(){
            return VRS;
        }
        public String[] getFundamentalDataDisplayGroups(){
            return FDDG;
        }
        public String[] getFundamentalDataDisplayGroupStructures(){
            return FDDGS;
        }
        public String[] getFundamentalDataInformationTypes(){
            return FDIT;
        }
        public String[] getFundamentalDataInformationTypeStructures(){
            return FDITS;
        }
        public String[] getFundamentalDataMasterListStructures(){
            return FDMLS;
        }

    }
    /**
     * Reads the version from DAT, not HED, so DAT must be non-null when this is called.
     */
    public String getDataVersion() {
        return DAT.getVersion();
    }
}
