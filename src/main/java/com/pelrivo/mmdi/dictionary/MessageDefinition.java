/*
 * Describes one message type: its numeric message and request types, a description and the list of
 * field ids it carries. The values either come straight through the four-argument constructor, or
 * are first collected as named GenericDefinitionAttribute entries and then copied into the typed
 * fields by populateInternalParams. That method splits the FLD_LST value into integer field ids.
 * isIndexAvailable then answers whether a given field id belongs to the message.
 */
package com.pelrivo.mmdi.dictionary;

import com.dfn.pro.shared.DFNLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Common Message definition class
 */

public class MessageDefinition implements Serializable {
    private int messageType;
    private int requestType;
    private String description;
    private List<Integer> fieldIndices;
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    // Map to hold Generic definition attributes
    private Map<String, GenericDefinitionAttribute> attributeMap;

    public MessageDefinition() {
        attributeMap = new HashMap<String, GenericDefinitionAttribute>();
    }

    public MessageDefinition(int messageType, int requestType, String description, List<Integer> fieldIndices) {
        this.messageType = messageType;
        this.requestType = requestType;
        this.description = description;
        this.fieldIndices = fieldIndices;
    }

    /**
     * The int is boxed to an Integer, so contains compares by value against the parsed field ids.
     */
    public boolean isIndexAvailable(int index) {
        if (fieldIndices.contains(index)) {
            return true;
        }
        return false;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Integer> getFieldIndices() {
        return fieldIndices;
    }

    public void setFieldIndices(List<Integer> fieldIndices) {
        this.fieldIndices = fieldIndices;
    }

    /**
     * The request type is printed under the label "Window type".
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Message type: ");
        stringBuffer.append(messageType);
        stringBuffer.append(" Window type: ");
        stringBuffer.append(requestType);
        stringBuffer.append(" Description: ");
        stringBuffer.append(description);
        return stringBuffer.toString();
    }

    public void setMessageDefinitionAttribute(String attributeName, GenericDefinitionAttribute definitionAttribute) {
        attributeMap.put(attributeName, definitionAttribute);
    }

    /**
     * Requires MESSAGE_TYPE, REQ_TYP, MSG_DSC and FLD_LST to have been stored through
     * setMessageDefinitionAttribute, holding Integer, Integer, String and String values. A missing
     * name makes get return null and the call fails, and a value of another type fails the cast.
     */
    protected void populateInternalParams() {
        setMessageType((Integer) attributeMap.get("MESSAGE_TYPE").getFieldValue());
        setRequestType((Integer) attributeMap.get("REQ_TYP").getFieldValue());
        setDescription((String) attributeMap.get("MSG_DSC").getFieldValue());
        setFieldIndices(parseFieldIndices((String) attributeMap.get("FLD_LST").getFieldValue()));
    }

    private List<Integer> parseFieldIndices(String fieldIdStr) {
        List list = new ArrayList();
        // Tokens are separated by the ASCII file-separator control character; StringTokenizer
        // skips empty tokens between adjacent separators, and an empty string yields an empty
        // list.
        StringTokenizer stk = new StringTokenizer(fieldIdStr, "\u001c");
        int fieldId;
        while(stk.hasMoreTokens()) {
            // Reset for each token, so a token that does not parse is recorded as 0 rather than
            // the previous id; tokens "3", "x", "7" give [3, 0, 7].
            fieldId = 0;
            try {
                fieldId = Integer.parseInt(stk.nextToken());
            } catch (NumberFormatException ex) {
                logger.error("<DefaultStore> Number format error in parsing field id for field indices");
            }
            list.add(fieldId);
        }
        return list;
    }

    public GenericDefinitionAttribute getMessageDefinitionAttribute(String attributeName) {
        return attributeMap.get(attributeName);
    }

    public boolean isHavingMessageDefinitionAttribute(String attributeName) {
        return attributeMap.containsKey(attributeName);
    }
}
