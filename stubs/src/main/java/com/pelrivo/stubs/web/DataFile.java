/*
 * Part of the web stand-in (see WebStandIn): its plain data files and the one rule by which it
 * answers a request from them.
 *
 * A data file holds sections. "[NAME]" starts a section, the next line is its header (columns
 * separated by '|'), the lines after it are its rows; '#' starts a comment line. A header column
 * may name the request parameters it is matched against, each after a ':' and with an optional
 * operator: "SYMBOL:S" (the row's value equals one of the comma-separated values of S),
 * "DESC:~SK" (contains SK), "DATE:>SD:<ED" (not before SD, not after ED). A row is kept when, for
 * each parameter the request gives a value other than "" or "*", one of the columns naming that
 * parameter matches it (case is ignored, a trailing '*' of a delayed exchange is dropped).
 *
 * The reply is JSON: {"RT":..,"STAT":{NAME:"200|OK"},"HED":{NAME:"A|B"},"DAT":{NAME:["1|2",..]}}
 * with the sections that kept rows, or all sections (no rows) when none did.
 */
package com.pelrivo.stubs.web;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

final class DataFile {

    static final class Section {
        final String name;
        final List<String> columns = new ArrayList<>();
        /** Parameter name -> the columns matched against it, each as {column index, operator}. */
        final Map<String, List<int[]>> matchers = new LinkedHashMap<>();
        final List<String> rows = new ArrayList<>();

        Section(String name, String header) {
            this.name = name;
            String[] columns = header.split("\\|", -1);
            for (int i = 0; i < columns.length; i++) {
                String[] parts = columns[i].split(":");
                this.columns.add(parts[0].trim());
                for (int p = 1; p < parts.length; p++) {
                    String ref = parts[p].trim();
                    char op = "~<>".indexOf(ref.charAt(0)) >= 0 ? ref.charAt(0) : '=';
                    String param = op == '=' ? ref : ref.substring(1);
                    matchers.computeIfAbsent(param, k -> new ArrayList<>()).add(new int[]{i, op});
                }
            }
        }

        String header() {
            return String.join("|", columns);
        }

        /** The rows the request's parameters keep. */
        List<String> kept(Map<String, String> params) {
            List<String> kept = new ArrayList<>();
            for (String row : rows) {
                String[] values = row.split("\\|", -1);
                boolean keep = true;
                for (Map.Entry<String, List<int[]>> matcher : matchers.entrySet()) {
                    List<String> wanted = values(params.get(matcher.getKey()));
                    if (wanted.isEmpty()) {
                        continue;
                    }
                    boolean any = false;
                    for (int[] column : matcher.getValue()) {
                        String value = column[0] < values.length ? values[column[0]] : "";
                        for (String w : wanted) {
                            any |= matches(value, (char) column[1], w);
                        }
                    }
                    keep &= any;
                }
                if (keep) {
                    kept.add(row);
                }
            }
            return kept;
        }
    }

    final List<Section> sections = new ArrayList<>();

    static DataFile read(File file) throws IOException {
        DataFile data = new DataFile();
        Section section = null;
        String name = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                name = line.substring(1, line.length() - 1);
                section = null;
            } else if (section == null && name != null) {
                section = new Section(name, line);
                data.sections.add(section);
            } else if (section != null) {
                section.rows.add(line);
            }
        }
        return data;
    }

    /** A plain '|' separated file with a header line, as one section. */
    static Section readTable(String name, File file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        Section section = new Section(name, lines.get(0));
        section.rows.addAll(lines.subList(1, lines.size()));
        return section;
    }

    private static List<String> values(String param) {
        List<String> values = new ArrayList<>();
        if (param != null) {
            for (String value : param.split(",")) {
                value = value.trim();
                if (value.endsWith("*")) {
                    value = value.substring(0, value.length() - 1);
                }
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    static boolean matches(String value, char op, String wanted) {
        switch (op) {
            case '~':
                return value.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
            case '>':
                return compare(value, wanted) >= 0;
            case '<':
                return compare(value, wanted) <= 0;
            default:
                return value.equalsIgnoreCase(wanted);
        }
    }

    /** Digit strings (dates, date-times, times) compare over the shorter length, others as text. */
    private static int compare(String a, String b) {
        a = a.trim();
        b = b.trim();
        if (a.matches("\\d+") && b.matches("\\d+")) {
            int length = Math.min(a.length(), b.length());
            return a.substring(0, length).compareTo(b.substring(0, length));
        }
        return a.compareToIgnoreCase(b);
    }

    /** The JSON reply for these sections; extra holds further members of HED and DAT (e.g. VRS). */
    static String reply(String rt, List<Section> sections, Map<String, String> params, Map<String, String> extra) {
        Map<Section, List<String>> kept = new LinkedHashMap<>();
        for (Section section : sections) {
            List<String> rows = section.kept(params);
            if (!rows.isEmpty()) {
                kept.put(section, rows);
            }
        }
        if (kept.isEmpty()) {
            sections.forEach(section -> kept.put(section, List.of()));
        }
        StringBuilder stat = new StringBuilder();
        StringBuilder hed = new StringBuilder();
        StringBuilder dat = new StringBuilder();
        extra.forEach((name, value) -> {
            hed.append(',').append(JSONObject.quote(name)).append(':').append(JSONObject.quote(value));
            dat.append(',').append(JSONObject.quote(name)).append(':').append(JSONObject.quote(value));
        });
        kept.forEach((section, rows) -> {
            String name = JSONObject.quote(section.name);
            stat.append(',').append(name).append(":\"200|OK\"");
            hed.append(',').append(name).append(':').append(JSONObject.quote(section.header()));
            dat.append(',').append(name).append(":[");
            for (int i = 0; i < rows.size(); i++) {
                dat.append(i == 0 ? "" : ",").append(JSONObject.quote(rows.get(i)));
            }
            dat.append(']');
        });
        return "{\"RT\":" + JSONObject.quote(rt)
                + ",\"STAT\":{" + trim(stat) + "},\"HED\":{" + trim(hed) + "},\"DAT\":{" + trim(dat) + "}}";
    }

    private static String trim(StringBuilder members) {
        return members.length() == 0 ? "" : members.substring(1);
    }
}
