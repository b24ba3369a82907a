/*
 * Keeps, per exchange, a two-way map between symbols and the file names they map to, in one lazily
 * created shared instance. processSymbolMapping fills it from a pipe-separated file and
 * loadSymbolMappingsFromDB from the exchange's H2 table, both through putSymbolMapping, which
 * writes the forward and reverse maps together. Readers lower-case the exchange before lookup. The
 * maps are plain HashMaps without locking; only getSharedInstance is synchronized.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class SymbolMappingStore {

    public static DFNLogger logger = DFNLogger.getSharedInstance();
    private static SymbolMappingStore store;
    /**
     * Exchange to (symbol to file name); mappingSymbol holds the same pairs reversed.
     */
    private HashMap<String, HashMap<String, String>> symbolMappings = new HashMap<String, HashMap<String, String>>();
    private HashMap<String, HashMap<String, String>> mappingSymbol = new HashMap<String, HashMap<String, String>>();

    private SymbolMappingStore() {
    }

    public static synchronized SymbolMappingStore getSharedInstance() {
        if (store == null) {
            store = new SymbolMappingStore();
        }
        return store;
    }

    /**
     * A repeated key overwrites: two symbols sharing one file name leave only the later symbol in
     * the reverse map.
     */
    private void putSymbolMapping(String exchange, String symbol, String mapping) {
        if (symbolMappings.containsKey(exchange)) {
            symbolMappings.get(exchange).put(symbol, mapping);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(symbol, mapping);
            symbolMappings.put(exchange, map);
        }
        if (mappingSymbol.containsKey(exchange)) {
            mappingSymbol.get(exchange).put(mapping, symbol);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(mapping, symbol);
            mappingSymbol.put(exchange, map);
        }
    }

    public String getSymbolMapping(String exchange, String symbol) {
        exchange = exchange.toLowerCase();
        HashMap<String, String> map = symbolMappings.get(exchange);
        return map != null ? map.get(symbol) : null;
    }

    /**
     * Tries the forward map, then the reverse one, so either side can be passed: after storing
     * f1|S1, S1 gives f1 and f1 gives S1; null if neither has it.
     */
    public String getMappingForSymbol(String exchange, String symbol) {
        exchange = exchange.toLowerCase();
        if (symbolMappings.containsKey(exchange)) {
            HashMap<String, String> map = symbolMappings.get(exchange);
            if (map.get(symbol) != null)
                return map.get(symbol);
        }
        if (mappingSymbol.containsKey(exchange)) {
            HashMap<String, String> map = mappingSymbol.get(exchange);
            if (map.get(symbol) != null)
                return map.get(symbol);

        }
        return null;
    }

    public void processSymbolMapping(String exchange, File symbolMappingFile) {
        exchange = exchange.toLowerCase();
        // The whole file is read into a buffer of its length, decoded with the platform charset
        // and split on \n; the first line is skipped as a header, and each row FILE|SYMBOL stores
        // SYMBOL to FILE. A row without a pipe throws out of the loop, so rows after it are not
        // stored.
        byte[] buffer = new byte[(int) symbolMappingFile.length()];
        FileInputStream f;
        try {
            f = new FileInputStream(symbolMappingFile);
            f.read(buffer);
            String[] content = new String(buffer).split("\n");
            for (int i = 1; i < content.length; i++) {
                String[] str = content[i].split("\\|");
                putSymbolMapping(exchange, str[1], str[0]);
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolMappingStore.class, "", e);
        }
    }

    /**
     * Reads every row of the table named after the key from that key's symbol-mapping database,
     * taking SYMBOL as the symbol and FILE_NAME as the mapping, the layout loadCSVFileToDB
     * creates; SQL errors are logged, not thrown.
     */
    private void loadSymbolMappingsFromDB(String key) {
        String dbUrl = "";
        Connection conn = null;
        try {
            dbUrl = "jdbc:h2:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.SYMBOLMAPPING, key);
            conn = DBConnectionPool.getSharedInstance().getDBConnection(dbUrl, DBConstants.ConnectionType.READ);
            Statement statement = conn.createStatement();
            ResultSet symbols = statement.executeQuery("SELECT * FROM " + key);
            while (symbols.next()) {
                String s = symbols.getString("FILE_NAME");
                putSymbolMapping(key, symbols.getString("SYMBOL"), s);
            }
            statement.close();
            conn.commit();
            DBConnectionPool.getSharedInstance().closeDbConnection(dbUrl, DBConstants.ConnectionType.READ);

        } catch (SQLException e) {
            logger.debug("Exception in reading symbol Mappings from DB file  " + dbUrl + " " + e);
        }

    }
}
