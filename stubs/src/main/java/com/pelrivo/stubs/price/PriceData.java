/*
 * Data of the price server stand-in (see PriceServer): its users, exchanges and symbols, read
 * from the plain pipe-separated files users.txt, exchanges.txt and symbols.txt of a data folder
 * (stubs/data/price). Lines starting with # are comments. Which fields are encoded, and as what
 * type, comes from the dictionary's FIELD_DEFINITIONS.csv (stubs/data/dictionary/EN).
 */
package com.pelrivo.stubs.price;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PriceData {

    static final class User {
        String name;
        String password;
        String ssoToken;
        String userId;
        String expiry;
        String daysToExpire;
        List<String> exchanges;
        String allocations;
    }

    static final class Symbol {
        String exchange;
        String symbol;
        int decimalFactor;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String[]> exchanges = new LinkedHashMap<>();
    /** Symbols by EXCHANGE|SYMBOL. */
    final Map<String, Symbol> symbols = new LinkedHashMap<>();
    /** Field definitions by field id: FLD_ID|FLD_NM|FLD_DSC|DTP|DECIMAL_PLACES|DISP_FMT|ENC|MX_ID. */
    final Map<String, String[]> fieldDefinitions = new LinkedHashMap<>();
    /** Field ids of each message type, from MESSAGE_TYPE_DEFINITIONS.csv (FLD_LST). */
    final Map<String, List<String>> messageFields = new LinkedHashMap<>();

    static PriceData load(File dir) throws IOException {
        PriceData data = new PriceData();
        for (String[] row : rows(new File(dir, "users.txt"))) {
            User user = new User();
            user.name = row[0];
            user.password = row[1];
            user.ssoToken = row[2];
            user.userId = row[3];
            user.expiry = row[4];
            user.daysToExpire = row[5];
            user.exchanges = Arrays.asList(row[6].split(","));
            user.allocations = row[7].replace(';', '|');
            data.users.put(user.name.toLowerCase(), user);
        }
        for (String[] row : rows(new File(dir, "exchanges.txt"))) {
            data.exchanges.put(row[0].toUpperCase(), row);
        }
        for (String[] row : rows(new File(dir, "symbols.txt"))) {
            Symbol symbol = new Symbol();
            symbol.exchange = row[0].toUpperCase();
            symbol.symbol = row[1];
            symbol.decimalFactor = Integer.parseInt(row[2]);
            for (String field : row[3].split(";")) {
                symbol.fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
            }
            data.symbols.put(symbol.exchange + "|" + symbol.symbol, symbol);
        }
        List<String[]> definitions = rows(new File(dir.getParentFile(), "dictionary/EN/FIELD_DEFINITIONS.csv"));
        for (String[] row : definitions.subList(1, definitions.size())) {
            data.fieldDefinitions.put(row[0], row);
        }
        definitions = rows(new File(dir.getParentFile(), "dictionary/EN/MESSAGE_TYPE_DEFINITIONS.csv"));
        for (String[] row : definitions.subList(1, definitions.size())) {
            data.messageFields.put(row[0], Arrays.asList(row[3].split("\u001c")));
        }
        return data;
    }

    User user(String name) {
        return name == null ? null : users.get(name.trim().toLowerCase());
    }

    /** The fields a frame of this message type carries: those the dictionary lists, else all. */
    List<String> fieldsOf(int messageType, Symbol symbol) {
        List<String> listed = messageFields.get(String.valueOf(messageType));
        return listed == null ? new ArrayList<>(symbol.fields.keySet()) : listed;
    }

    /**
     * A field's value as it goes into a frame body: fields with ENC 1 as a number in the price
     * protocol's digits (base 64, lowest digit first, each digit written as the char 62 + digit,
     * "-" before a negative number), a double (DTP 2) first multiplied by the decimal factor;
     * other fields as written.
     */
    String encode(Symbol symbol, String fieldId) {
        String value = symbol.fields.get(fieldId);
        String[] definition = fieldDefinitions.get(fieldId);
        if (definition == null || !definition[6].equals("1")) {
            return value;
        }
        long number = definition[3].equals("2")
                ? Math.round(Double.parseDouble(value) * symbol.decimalFactor) : Long.parseLong(value);
        StringBuilder digits = new StringBuilder();
        long rest = Math.abs(number);
        do {
            digits.append((char) (62 + rest % 64));
            rest /= 64;
        } while (rest > 0);
        return (number < 0 ? "-" : "") + digits;
    }

    static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }
}
