/*
 * Describes one dictionary field. Instances built by the no-argument constructor collect raw
 * column values in attributeMap, keyed by column name, and populateInternalParams then copies the
 * expected columns into typed fields. Instances built by the full constructor get their fields set
 * directly.
 */
package com.pelrivo.mmdi.dictionary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FieldDefinition implements Serializable {
    private int fieldId;
    /**
     * Holds the FLD_NM column, which DefaultStore uses as the key for lookups by name, while
     * fieldName holds FLD_DSC.
     */
    private String code;
    private String fieldName;
    /**
     * Type code from the DTP column; DictionaryContext returns it from getDataTypeById.
     */
    private int dataType;
    private int precision;
    private String formatting;
    private boolean isEncoded = false;
    private String jsonTag;

    /**
     * Null for instances made by the full constructor, so the attribute methods throw
     * NullPointerException on those.
     */
    private Map<String, GenericDefinitionAttribute> attributeMap;


    public FieldDefinition() {
        this.attributeMap = new HashMap<String, GenericDefinitionAttribute>();
    }

    public FieldDefinition(int fieldId, String code, String fieldName, int dataType, int precision, String formatting, boolean isEncoded, String jsonTag) {
        this.fieldId = fieldId;
        this.code = code;
        this.fieldName = fieldName;
        this.dataType = dataType;
        this.precision = precision;
        this.formatting = formatting;
        this.isEncoded = isEncoded;
        this.jsonTag = jsonTag;
    }

    public void setFieldDefinitionAttribute(String column, GenericDefinitionAttribute attribute) {
        this.attributeMap.put(column, attribute);
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getFormatting() {
        return formatting;
    }

    public void setFormatting(String formatting) {
        this.formatting = formatting;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEncoded() {
        return isEncoded;
    }

    public void setEncoded(boolean isEncoded) {
        this.isEncoded = isEncoded;
    }

    public String getJsonTag() {
        return jsonTag;
    }

    public void setJsonTag(String jsonTag) {
        this.jsonTag = jsonTag;
    }

    /**
     * Leaves out code and the encoded flag.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Field Id: ");
        stringBuffer.append(fieldId);
        stringBuffer.append(" Field Name: ");
        stringBuffer.append(fieldName);
        stringBuffer.append(" Data type: ");
        stringBuffer.append(dataType);
        stringBuffer.append(" Precision: ");
        stringBuffer.append(precision);
        stringBuffer.append(" Format: ");
        stringBuffer.append(formatting);
        stringBuffer.append(" jsonTag: ");
        stringBuffer.append(jsonTag);
        return stringBuffer.toString();
    }

    /**
     * Each cast must match the type code configured for its column. FLD_ID, DTP and DECIMAL_PLACES
     * need code 1 (Integer); FLD_NM, FLD_DSC, DISP_FMT and MX_ID need code 5 (String); ENC needs
     * code 8 (Boolean). A wrong code throws ClassCastException, and a missing column or null
     * attribute throws NullPointerException.
     */
    protected void populateInternalParams() {
        this.setFieldId((Integer) attributeMap.get("FLD_ID").getFieldValue());
        this.setCode((String) attributeMap.get("FLD_NM").getFieldValue());
        this.setFieldName((String) attributeMap.get("FLD_DSC").getFieldValue());
        this.setDataType((Integer) attributeMap.get("DTP").getFieldValue());
        this.setPrecision((Integer) attributeMap.get("DECIMAL_PLACES").getFieldValue());
        this.setFormatting((String) attributeMap.get("DISP_FMT").getFieldValue());
        this.setEncoded((Boolean) attributeMap.get("ENC").getFieldValue());
        this.setJsonTag((String) attributeMap.get("MX_ID").getFieldValue());
    }

    public GenericDefinitionAttribute getFieldDefinitionAttribute(String fieldDefinitionAttribute) {
        return attributeMap.get(fieldDefinitionAttribute);
    }

    /**
     * True even when the stored attribute is null, as happens for an unknown type code.
     */
    public boolean isHavingFieldDefinitionAttribute(String fieldDefinitionAttribute) {
        return attributeMap.containsKey(fieldDefinitionAttribute);
    }
}
