/*
 * Loads field and message-type definitions from the FIELD_DEFINITIONS and MESSAGE_TYPE_DEFINITIONS
 * tables through FileSubSystem and answers lookups from caches. Two classpath properties files map
 * each column position to a numeric type code. For every row, createGenericDefinition reads each
 * column with the matching typed getter, the attributes are attached to a new FieldDefinition or
 * MessageDefinition, and populateInternalParams then copies them into typed fields. Field
 * definitions are cached by id, code and JSON tag; message definitions are cached by message type,
 * and their keys are also kept in the static messageMappings table, which getMessageByIndex walks.
 */
package com.pelrivo.mmdi.dictionary;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.data.cache.DFNCacheList;
import com.pelrivo.mmdi.data.cache.DFNCacheManager;
import com.pelrivo.mmdi.filesystem.FileSubSystem;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import net.sf.ehcache.Element;

public class DefaultStore implements Store {

    private static DFNLogger logger = DFNLogger.getSharedInstance();

    /**
     * Written only by setCustomFieldDefinition; the lookups in this class read the caches instead.
     */
    private static Hashtable<Integer, FieldDefinition> fieldMappingsById = new Hashtable<Integer, FieldDefinition>();
    private static Hashtable<String, FieldDefinition> fieldMappingsByJson = new Hashtable<String, FieldDefinition>();
    private static Hashtable<String, FieldDefinition> fieldMappingsByName = new Hashtable<String, FieldDefinition>();
    /**
     * Static, so it is shared by every instance and keeps its entries across repeated loads; it
     * supplies the keys that getMessageByIndex iterates.
     */
    private static Hashtable<Integer, MessageDefinition> messageMappings = new Hashtable<Integer, MessageDefinition>();

    /**
     * Maps a zero-based column position, as a string key such as "0", to the type code that
     * createGenericDefinition switches on.
     */
    private Properties fieldProperty;
    private Properties messageTypeProperty;

    private void loadPropertyFiles() {
        try {
            fieldProperty = new Properties();
            messageTypeProperty = new Properties();
            // Both resources are resolved from the class-path root, not relative to this class's
            // package.
            InputStream fieldDefinitionStream = getClass().getClassLoader().getResourceAsStream("com/pelrivo" +
                    "/mmdi/dictionary/fielddefinition.properties");
            InputStream messageDefinitionStream = getClass().getClassLoader().getResourceAsStream("com/pelrivo" +
                    "/mmdi/dictionary/messagedefinition.properties");
            fieldProperty.load(fieldDefinitionStream);
            messageTypeProperty.load(messageDefinitionStream);
        } catch (IOException e) {
            logger.error("<DefaultStore> fielddefinition.properties file is not found or corrupted " + e);
        }

    }

    /**
     * Errors are logged, not thrown, so an instance can come back with only part of the dictionary
     * cached, for example with fields loaded but no message types.
     */
    public DefaultStore(String location, RequestConfig requestConfig) throws IOException {
        // Properties must load first, because both populate steps read type codes from them.
        loadPropertyFiles();
        FileSubSystem fileSubSystem = new FileSubSystem(requestConfig.getRegister().getWorkingDirectory());
        try {
            populateFieldDefinitions(location, fileSubSystem);
            populateMessageTypes(location, fileSubSystem);
            logger.info("<DefaultStore> Dictionary populated");
        } catch (SQLException ex) {
            logger.error("<DefaultStore> SQL Exception in updaring dictionary " + ex);
        } catch (NumberFormatException ex) {
            logger.error("<DefaultStore> Error in retriving data - in number format " + ex);
        }

    }

    public DefaultStore() throws IOException {
        loadPropertyFiles();
        try {
            FileContextRegister register = FileContextRegister.getInstance();

            // Reads the dictionary from a directory formed by the DICTIONARYMETA directory name
            // plus the user's language.
            String path = FileType.DICTIONARYMETA.getFileDirName()
                    + File.separatorChar + FileContextRegister.userLanguage;

            FileSubSystem fileSubSystem = new FileSubSystem(register.getWorkingDirectory());
            long start = System.currentTimeMillis();
            populateFieldDefinitions(path, fileSubSystem);
            logger.info("Dicotional context init: " + (System.currentTimeMillis() - start));

            start = System.currentTimeMillis();
            populateMessageTypes(path, fileSubSystem);
            logger.info("Dicotional context init 2: " + (System.currentTimeMillis() - start));
            logger.info("<DefaultStore> Dictionary populated");
        } catch (SQLException ex) {
            logger.error("<DefaultStore> SQL Exception in updating dictionary " + ex);
        } catch (Exception e) {
            logger.error("<DefaultStore> Exception in updating dictionary " + e);
        }
    }


    /**
     * Column names are read once from the metadata. JDBC column i (1-based) lands at list index
     * i-1, and that index doubles as the property key for its type, so the table's column order
     * must match the property file.
     */
    private void populateMessageTypes(String location, FileSubSystem fileSubSystem) throws SQLException {
        ResultSet resultSet = fileSubSystem.excecuteQuery(location, "SELECT * FROM MESSAGE_TYPE_DEFINITIONS");
        logger.info("<DefaultStore> populating the message type definitions");
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        List<String> columnNames = new ArrayList<String>();
        for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
            // Adding at index i-1, which equals the current size, appends in column order.
            columnNames.add(i - 1, resultSetMetaData.getColumnName(i));
        }
        while (resultSet.next()) {
            MessageDefinition messageDefinition = new MessageDefinition();

            for (int i = 0; i < columnNames.size(); i++) {
                String columnName = columnNames.get(i);
                String type = messageTypeProperty.getProperty(Integer.toString(i));
                messageDefinition.setMessageDefinitionAttribute(columnName,
                        createGenericDefinition(columnName, type, resultSet));
            }
            // Runs only after every column is attached, since it reads those attributes.
            messageDefinition.populateInternalParams();
            // Cached and recorded by message type; a later row with the same type replaces the
            // earlier one in both places.
            DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheMessageMappings)
                    .put(new Element(messageDefinition.getMessageType(), messageDefinition));
            messageMappings.put(messageDefinition.getMessageType(), messageDefinition);
        }
        // Closes the connection FileSubSystem opened for the query, reached through the result
        // set's statement.
        resultSet.getStatement().getConnection().close();
    }

    /**
     * Same row-to-definition flow as populateMessageTypes, but nothing is written to the static
     * tables; the results exist only in the three caches.
     */
    private void populateFieldDefinitions(String location, FileSubSystem fileSubSystem) throws SQLException {
        ResultSet resultSet = fileSubSystem.excecuteQuery(location, "SELECT * FROM FIELD_DEFINITIONS");
        logger.info("<DefaultStore> populating Field Definitions");
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        List<String> columnNames = new ArrayList<String>();
        for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
            columnNames.add(i - 1, resultSetMetaData.getColumnName(i));
        }
        while (resultSet.next()) {
            FieldDefinition fieldDefinition = new FieldDefinition();
            for (int i = 0; i < columnNames.size(); i++) {
                String columnName = columnNames.get(i);
                String type = fieldProperty.getProperty(Integer.toString(i));
                fieldDefinition.setFieldDefinitionAttribute(columnName,
                        createGenericDefinition(columnName, type, resultSet));
            }
            fieldDefinition.populateInternalParams();
            // Each put replaces an existing element with the same key, so if two rows share an id,
            // code or JSON tag, the later row wins that cache entry.
            DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsById)
                    .put(new Element(fieldDefinition.getFieldId(), fieldDefinition));
            DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsByName)
                    .put(new Element(fieldDefinition.getCode(), fieldDefinition));
            DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsByJson)
                    .put(new Element(fieldDefinition.getJsonTag(), fieldDefinition));
        }
        resultSet.getStatement().getConnection().close();

    }


    /**
     * Returns null for a code outside 1 to 8. If the getter throws, the attribute already created
     * is returned with its name set and its value still null.
     */
    private GenericDefinitionAttribute createGenericDefinition(String columnName, String type, ResultSet resultSet) {
        // A null type, from a column position missing in the property file, throws
        // NumberFormatException here, and this method does not catch it.
        int fieldType = Integer.parseInt(type);
        GenericDefinitionAttribute genericDefinitionAttribute = null;
        try {
            switch (fieldType) {
                case 1:// INTEGER
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Integer>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getInt(columnName));
                    break;
                case 2:// DOUBLE
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Double>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getDouble(columnName));
                    break;
                case 3:// LONG
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Long>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getLong(columnName));
                    break;
                case 4:// FLOAT
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Float>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getFloat(columnName));
                    break;
                case 5:// STRING
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, String>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getString(columnName));
                    break;
                case 6:// BYTE
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Byte>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getByte(columnName));
                    break;
                case 7:// DATE
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Date>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    genericDefinitionAttribute.setFieldValue(resultSet.getDate(columnName));
                    break;
                case 8:// BOOLEAN
                    genericDefinitionAttribute = new GenericDefinitionAttribute<String, Boolean>();
                    genericDefinitionAttribute.setFieldName(columnName);
                    // getInt yields 0 for SQL NULL, so NULL and every value other than 1 become
                    // false.
                    genericDefinitionAttribute.setFieldValue(resultSet.getInt(columnName) == 1);
                    break;
                default:
                    logger.error("<DefaultStore> Invalid dataType or not supported in field/messagetype definitions " + fieldType);
                    break;
            }
        } catch (SQLException ex) {
            logger.error("<DefaultStore> Error parsing the field/messagetype definition " + columnName);
        }
        return genericDefinitionAttribute;
    }


    @Override
    public FieldDefinition getFieldById(int fieldId) {
        // The int is boxed to an Integer key, matching the Integer keys stored from getFieldId.
        Element element = DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsById).get(fieldId);
        if (element != null) {
            return (FieldDefinition) element.getObjectValue();
        }
        return null;
    }

    @Override
    public FieldDefinition getFieldByName(String fieldName) {
        Element element = DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsByName).get(fieldName);
        if (element != null) {
            return (FieldDefinition) element.getObjectValue();
        }
        return null;
    }

    @Override
    public FieldDefinition getFieldByJson(String jsonTag) {
        Element element = DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsByJson).get(jsonTag);
        if (element != null) {
            return (FieldDefinition) element.getObjectValue();
        }
        return null;
    }

    /**
     * Returns the first definition whose isIndexAvailable accepts the index, or null if none does.
     * Definitions are read from the cache, not from messageMappings, and Hashtable enumeration
     * order is unspecified, so when several match, which one is returned is not fixed.
     */
    @Override
    public MessageDefinition getMessageByIndex(int indexOfField) {
        MessageDefinition matchingMessageDefinition = null;
        if (messageMappings != null) {
            Enumeration<Integer> keys = messageMappings.keys();
            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                matchingMessageDefinition = (MessageDefinition) DFNCacheManager
                        .getCache(DFNCacheList.DictionaryContextCacheMessageMappings).get(key).getObjectValue();
                if (matchingMessageDefinition.isIndexAvailable(indexOfField)) {
                    return matchingMessageDefinition;
                }
            }
        }
        return null;
    }

    /**
     * Splits on the U+001C control character. A token that is not a number becomes 0, so tokens
     * 12, x and 7 give [12, 0, 7], and an empty string gives an empty list.
     */
    private List<Integer> parseFieldIndices(String fields) {
        List<Integer> fieldsInMessageType = new ArrayList<Integer>();
        StringTokenizer STFieldIndices = new StringTokenizer(fields, "\u001c");
        while (STFieldIndices.hasMoreTokens()) {
            int fieldId = 0;
            try {
                fieldId = Integer.parseInt(STFieldIndices.nextToken());
            } catch (NumberFormatException ex) {
                logger.error("<DefaultStore> Number format error in parsing field id for field indices");
            }
            fieldsInMessageType.add(fieldId);
        }
        return fieldsInMessageType;
    }

    /**
     * Both checks run before any write, so a rejected call changes nothing. An accepted definition
     * is stored under the given id and name only, so getFieldByJson does not find it.
     */
    @Override
    public void setCustomFieldDefinition(int fieldId, String fieldName, FieldDefinition customFieldDefinition) throws Exception {
        if (getFieldById(fieldId) != null) {
            throw new Exception("Field ID already exists. Use another field id");
        }
        if (getFieldByName(fieldName) != null) {
            throw new Exception("Field Name already exists. Use another field name");
        }
        fieldMappingsById.put(fieldId, customFieldDefinition);
        fieldMappingsByName.put(fieldName, customFieldDefinition);
        DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsById).put(new Element(fieldId, customFieldDefinition));
        DFNCacheManager.getCache(DFNCacheList.DictionaryContextCacheFieldMappingsByName).put(new Element(fieldName, customFieldDefinition));
    }


}
