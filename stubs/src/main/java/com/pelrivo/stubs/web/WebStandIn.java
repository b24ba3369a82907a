/*
 * Stand-in for the web services the SDK calls, which can't be had here: the content, IR, scan,
 * history, metadata and contribution services and the billing (renew, package, card) service.
 * One small HTTP server (WebServer) on a loopback port; the answers come from the plain files
 * under stubs/data/web (see DataFile for the one rule and ContentService and MetaService for
 * what each RT reads), the dictionary fields from stubs/data/dictionary.
 *
 *     path           SDK setting                          serves
 *     /content?      Settings.setCONTENT_SERVER_URL       content RTs; a POST uploads a workspace
 *     /ir/?          Settings.setIrApiUrl                 IR requests (RT 30)
 *     /scan          Settings.setScanURL                  scan POST (RT=93&Body=...)
 *     /history?      Settings.setHISTORYDATA_SERVICE_URL  RT 401: history files of an exchange
 *     /meta?         Settings.setMETADATA_SERVICE_URL     RT 300-305 metadata files and versions
 *     /contribution  DCPConfig web service URI (WSClient) stores each form it gets, answers with it
 *     /renew         Settings.setRenewUrl                 billing: always answers unpaid
 *
 * Starting it in a test (in-process, a free port):
 *
 *     WebStandIn web = WebStandIn.start();
 *     Settings.setCONTENT_SERVER_URL(web.url("/content?"));
 *     ...
 *     web.stop();
 *
 * From the command line: WebStandIn [port]; it prints its URLs and stops on "quit" or end of
 * input. The data folders are stubs/data/web and stubs/data/dictionary, relative to the working
 * directory, unless the system properties web.stub.data and web.stub.dictionary name others.
 */
package com.pelrivo.stubs.web;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebStandIn {

    public static final String DATA_DIR_PROPERTY = "web.stub.data";
    public static final String DICTIONARY_DIR_PROPERTY = "web.stub.dictionary";

    private final WebServer server = new WebServer();
    private final List<JSONObject> contributions = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public WebStandIn() {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/data/web")),
                new File(System.getProperty(DICTIONARY_DIR_PROPERTY, "stubs/data/dictionary")));
    }

    public WebStandIn(File dataDir, File dictionaryDir) {
        ContentService content = new ContentService(dataDir);
        MetaService meta = new MetaService(dataDir, dictionaryDir, content);
        server.handle("/content", logged(content::handle));
        server.handle("/ir", logged(content::handle));
        server.handle("/scan", logged(content::handle));
        server.handle("/history", logged(content::handle));
        server.handle("/meta", logged(meta::handle));
        server.handle("/contribution", logged(this::contribution));
        server.handle("/renew", logged(this::billing));
        server.handle(FileHandler.PATH, logged(new FileHandler(new File(dataDir, "files"))::handle));
    }

    /** A stand-in on a free loopback port, with the default data folders. */
    public static WebStandIn start() throws IOException {
        WebStandIn web = new WebStandIn();
        web.server.listen(0);
        return web;
    }

    public WebStandIn listen(int port) throws IOException {
        server.listen(port);
        return this;
    }

    /** The HTTP server, to register further handlers on. */
    public WebServer server() {
        return server;
    }

    /** "http://127.0.0.1:port" followed by the path. */
    public String url(String path) {
        return server.url(path);
    }

    /** Each request so far as "METHOD path RT", e.g. "GET /meta 303". */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop();
    }

    private WebServer.Handler logged(WebServer.Handler handler) {
        return request -> {
            requests.add(request.method + " " + request.path + " " + request.params.getOrDefault("RT", ""));
            return handler.handle(request);
        };
    }

    private WebServer.Response contribution(WebServer.Request request) {
        JSONObject stored = new JSONObject(request.params);
        stored.put("ID", String.valueOf(contributions.size() + 1));
        contributions.add(stored);
        return WebServer.Response.text(200, new JSONObject().put("STAT", "200|OK").put("DAT", stored).toString(), "application/json");
    }

    private WebServer.Response billing(WebServer.Request request) {
        JSONObject reply = new JSONObject().put("STATUS", "UNPAID").put("PAID", false);
        try {
            reply.put("REQUEST", new JSONObject(request.bodyText()));
        } catch (JSONException e) {
            reply.put("REQUEST", request.bodyText());
        }
        return WebServer.Response.text(200, reply.toString(), "application/json");
    }

    public static void main(String[] args) throws Exception {
        WebStandIn web = new WebStandIn().listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Web stand-in listening on " + web.url("/"));
        for (String path : new String[]{"/content?", "/ir/?", "/scan", "/history?", "/meta?", "/contribution", "/renew"}) {
            System.out.println("  " + web.url(path));
        }
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
        }
        web.stop();
    }
}
