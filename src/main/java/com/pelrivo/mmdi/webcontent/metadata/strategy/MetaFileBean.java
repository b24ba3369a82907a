/*
 * Exposes parsed meta content as header lines and row arrays keyed by table name, with separate
 * database variants.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

import java.util.Map;

public interface MetaFileBean {

    public Map<String,String> getHeader();
    public Map<String,String[]> getData();
    public Map<String,String> getDBHeader();
    public Map<String,String[]> getDBData();
}
