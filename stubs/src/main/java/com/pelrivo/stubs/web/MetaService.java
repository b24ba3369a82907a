/*
 * Part of the web stand-in (see WebStandIn): the metadata service, in the JSON shapes the SDK's
 * metadata beans bind. Per language L (default EN) and exchange, from plain files:
 *
 *     RT 301 system     <data>/meta/<L>/SYS.txt          (sections RD, CD, TZD, ...; MOD picks some)
 *     RT 300 dictionary <data>/meta/<L>/DD.txt, and FD and MTD from the dictionary folder's
 *                       <L>/FIELD_DEFINITIONS.csv and <L>/MESSAGE_TYPE_DEFINITIONS.csv
 *     RT 305 struct     <data>/meta/<L>/STR.txt
 *     RT 302 source     <data>/meta/<L>/<SRC>/SRC.txt
 *     RT 303 watchlist  <data>/meta/<L>/<SRC>/WL.txt
 *     RT 304 versions   MODE=SYS: "SYS|v", "DD|v", "STR|v"; MODE=SRC: "<EX>|SRC|v", "<EX>|WL|v"
 *                       for each exchange of SRC
 *
 * A version is the CRC-32 of the files a kind is made of, so changing a file changes its version;
 * each reply carries it as VRS. A kind whose file is missing gets HTTP 400 and no version. Any
 * other RT goes to the content service.
 */
package com.pelrivo.stubs.web;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

final class MetaService {

    private final File metaDir;
    private final File dictionaryDir;
    private final ContentService content;

    MetaService(File dataDir, File dictionaryDir, ContentService content) {
        this.metaDir = new File(dataDir, "meta");
        this.dictionaryDir = dictionaryDir;
        this.content = content;
    }

    WebServer.Response handle(WebServer.Request request) throws Exception {
        String rt = request.param("RT");
        String lang = request.params.getOrDefault("L", "EN").toUpperCase();
        String exchange = first(request.param("SRC"));
        switch (rt == null ? "" : rt) {
            case "300": return reply(rt, lang, "DD", files(lang, null, "DD"), request.params);
            case "301": return reply(rt, lang, "SYS", files(lang, null, "SYS"), request.params);
            case "302": return reply(rt, lang, "SRC", files(lang, exchange, "SRC"), request.params);
            case "303": return reply(rt, lang, "WL", files(lang, exchange, "WL"), request.params);
            case "305": return reply(rt, lang, "STR", files(lang, null, "STR"), request.params);
            case "304": return versions(lang, request.params);
            default: return content.handle(request);
        }
    }

    /** The files kind is made of; the first is the stand-in's own data file. */
    private List<File> files(String lang, String exchange, String kind) {
        List<File> files = new ArrayList<>();
        File dir = new File(metaDir, lang + (exchange == null ? "" : File.separator + exchange.toUpperCase()));
        files.add(new File(dir, kind + ".txt"));
        if (kind.equals("DD")) {
            files.add(new File(dictionaryDir, lang + File.separator + "FIELD_DEFINITIONS.csv"));
            files.add(new File(dictionaryDir, lang + File.separator + "MESSAGE_TYPE_DEFINITIONS.csv"));
        }
        return files;
    }

    private static String version(List<File> files) throws IOException {
        CRC32 crc = new CRC32();
        for (File file : files) {
            if (!file.isFile()) {
                return null;
            }
            crc.update(Files.readAllBytes(file.toPath()));
        }
        return String.valueOf(crc.getValue());
    }

    private WebServer.Response reply(String rt, String lang, String kind, List<File> files, Map<String, String> params) throws IOException {
        String version = version(files);
        if (version == null) {
            return WebServer.Response.text(400, "{\"STAT\":\"400|no " + kind + " data for " + lang + "\"}", "application/json");
        }
        List<DataFile.Section> sections = new ArrayList<>(DataFile.read(files.get(0)).sections);
        if (kind.equals("DD")) {
            sections.add(DataFile.readTable("FD", files.get(1)));
            sections.add(DataFile.readTable("MTD", files.get(2)));
        }
        String wanted = params.get("MOD");
        if (wanted != null && !wanted.isEmpty()) {
            List<String> names = Arrays.asList(wanted.split(","));
            sections.removeIf(section -> !names.contains(section.name));
        }
        return WebServer.Response.text(200, DataFile.reply(rt, sections, Map.of(), Map.of("VRS", version)), "application/json");
    }

    private WebServer.Response versions(String lang, Map<String, String> params) throws IOException {
        JSONArray entries = new JSONArray();
        String header;
        if ("SRC".equalsIgnoreCase(params.get("MODE"))) {
            header = "SRC|TYPE|VERSION";
            Set<String> exchanges = new LinkedHashSet<>();
            for (String exchange : params.getOrDefault("SRC", "").split(",")) {
                if (!exchange.isBlank()) {
                    exchanges.add(exchange.trim().toUpperCase());
                }
            }
            for (String exchange : exchanges) {
                for (String kind : new String[]{"SRC", "WL"}) {
                    String version = version(files(lang, exchange, kind));
                    if (version != null) {
                        entries.put(exchange + "|" + kind + "|" + version);
                    }
                }
            }
        } else {
            header = "TYPE|VERSION";
            for (String kind : new String[]{"SYS", "DD", "STR"}) {
                String version = version(files(lang, null, kind));
                if (version != null) {
                    entries.put(kind + "|" + version);
                }
            }
        }
        JSONObject reply = new JSONObject()
                .put("RT", "304")
                .put("HED", new JSONObject().put("VI", header))
                .put("DAT", new JSONObject().put("VI", entries));
        return WebServer.Response.text(200, reply.toString(), "application/json");
    }

    private static String first(String values) {
        if (values == null) {
            return null;
        }
        for (String value : values.split(",")) {
            if (!value.isBlank()) {
                return value.trim();
            }
        }
        return null;
    }
}
