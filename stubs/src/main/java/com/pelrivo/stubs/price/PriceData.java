/*
 * Data of the price server stand-in (see PriceServer): its users, exchanges and symbols, read
 * from the plain pipe-separated files users.txt, exchanges.txt and symbols.txt of a data folder
 * (stubs/data/price). Lines starting with # are comments.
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

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String[]> exchanges = new LinkedHashMap<>();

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
        return data;
    }

    User user(String name) {
        return name == null ? null : users.get(name.trim().toLowerCase());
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
