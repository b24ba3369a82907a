/*
 * Part of the web stand-in (see WebStandIn): the content, IR, scan and history services.
 *
 * A request names its type in RT. RT 401 lists the history files the stand-in holds for the
 * exchange in SRC (the files under <data>/history/<SRC>). RT 702-704 work on the workspaces
 * uploaded by a POST to the content service: 702 lists the user's (UID) own and shared ones
 * (filtered by STATUS and WORKSPACE_ID), 703 gives one with all it was uploaded with, 704 sets
 * whom it is shared with (SHARE). Any other RT is answered by the rule of DataFile from
 * <data>/content/<RT>.txt, read afresh for each request; an RT with no such file gets HTTP 400.
 */
package com.pelrivo.stubs.web;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ContentService {

    private final File dataDir;
    private final Map<String, Map<String, String>> workspaces = new LinkedHashMap<>();
    private final AtomicInteger nextWorkspace = new AtomicInteger(1);

    ContentService(File dataDir) {
        this.dataDir = dataDir;
    }

    WebServer.Response handle(WebServer.Request request) throws Exception {
        if ("POST".equals(request.method) && request.path.startsWith("/content")) {
            return json(upload(request.params));
        }
        String rt = request.param("RT");
        if ("401".equals(rt)) {
            return json(historyFiles(request.params));
        }
        if ("702".equals(rt) || "703".equals(rt) || "704".equals(rt)) {
            return json(workspace(rt, request.params));
        }
        File file = new File(dataDir, "content" + File.separator + rt + ".txt");
        if (rt == null || !rt.matches("\\d+") || !file.isFile()) {
            return WebServer.Response.text(400, "{\"STAT\":\"400|no data for RT " + rt + "\"}", "application/json");
        }
        return json(DataFile.reply(rt, DataFile.read(file).sections, request.params, Map.of()));
    }

    private static WebServer.Response json(String body) {
        return WebServer.Response.text(200, body, "application/json");
    }

    private String historyFiles(Map<String, String> params) {
        String exchange = params.getOrDefault("SRC", "").toUpperCase();
        DataFile.Section section = new DataFile.Section("HIS", "EXCHANGE|FILE|SIZE");
        File[] files = new File(dataDir, "history" + File.separator + exchange).listFiles(File::isFile);
        if (files != null && !exchange.isEmpty()) {
            Arrays.sort(files);
            for (File file : files) {
                section.rows.add(exchange + "|" + file.getName() + "|" + file.length());
            }
        }
        return DataFile.reply("401", List.of(section), Map.of(), Map.of());
    }

    private synchronized String upload(Map<String, String> params) {
        Map<String, String> workspace = new LinkedHashMap<>();
        String id = params.get("WORKSPACE_ID");
        if (id == null || !workspaces.containsKey(id)) {
            id = String.valueOf(nextWorkspace.getAndIncrement());
        }
        workspace.put("WORKSPACE_ID", id);
        workspace.put("OWNER", params.getOrDefault("UID", ""));
        workspace.put("STATUS", params.getOrDefault("STATUS", "1"));
        workspace.put("SHARE", params.getOrDefault("SHARE", ""));
        params.forEach((name, value) -> {
            if (!name.equals("SID") && !name.equals("UID") && !name.equals("RT")) {
                workspace.putIfAbsent(name, value);
            }
        });
        workspaces.put(id, workspace);
        return DataFile.reply("701", List.of(listing(List.of(workspace))), Map.of(), Map.of());
    }

    private synchronized String workspace(String rt, Map<String, String> params) {
        String user = params.getOrDefault("UID", "");
        List<Map<String, String>> visible = new ArrayList<>();
        for (Map<String, String> workspace : workspaces.values()) {
            if (workspace.get("OWNER").equals(user) || Arrays.asList(workspace.get("SHARE").split(",")).contains(user)) {
                visible.add(workspace);
            }
        }
        if ("702".equals(rt)) {
            return DataFile.reply(rt, List.of(listing(visible)), params, Map.of());
        }
        Map<String, String> workspace = workspaces.get(params.getOrDefault("WORKSPACE_ID", ""));
        if (workspace == null || !visible.contains(workspace)) {
            return DataFile.reply(rt, List.of(listing(List.of())), params, Map.of());
        }
        if ("704".equals(rt)) {
            workspace.put("SHARE", params.getOrDefault("SHARE", ""));
            return DataFile.reply(rt, List.of(listing(List.of(workspace))), Map.of(), Map.of());
        }
        DataFile.Section section = new DataFile.Section("WS", String.join("|", workspace.keySet()));
        section.rows.add(String.join("|", workspace.values()));
        return DataFile.reply(rt, List.of(section), Map.of(), Map.of());
    }

    private static DataFile.Section listing(List<Map<String, String>> workspaces) {
        DataFile.Section section = new DataFile.Section("WS", "WORKSPACE_ID:WORKSPACE_ID|OWNER|STATUS:STATUS|SHARE|NAME");
        for (Map<String, String> workspace : workspaces) {
            section.rows.add(workspace.get("WORKSPACE_ID") + "|" + workspace.get("OWNER") + "|"
                    + workspace.get("STATUS") + "|" + workspace.get("SHARE") + "|" + workspace.getOrDefault("NAME", ""));
        }
        return section;
    }
}
