/*
 * Reports a field id's data type code through the shared DictionaryContext; -1 means the id is
 * unknown, or building or querying the context failed.
 */
package com.pelrivo.mmdi.dictionary;

import com.dfn.pro.shared.DFNLogger;

public class Dictionary {
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    public Dictionary() {

    }

    public int identifyFieldType(int index)
    {
        try {
            return DictionaryContext.getInstance().getDataTypeById(index);
        } catch (Exception e) {
            DFNLogger.error(Dictionary.class, "", e);
            return -1;
        }
    }

}
