/*
 * Tests WSClient requests against a WebStandIn HTTP server that answers with what it stored and
 * records each request as a line of text. A form is posted plain and then gzipped, and each JSON
 * reply's DAT object must hold both fields and an ID of 1 and then 2. A GET must carry the form in
 * its URL. A URL set with overrideURL must stay with its own client.
 */
package com.pelrivo.mmdi.contribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.stubs.web.WebStandIn;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WSClientTest {

    static WebStandIn web;

    @BeforeAll
    static void start() throws Exception {
        web = WebStandIn.start();
    }

    @AfterAll
    static void stop() {
        web.stop();
    }

    @Test
    void submitRequestPostsTheFormPlainAndGzipped() throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("SYMBOL", "1010");
        // The ampersand checks that the value is encoded, so it arrives whole instead of splitting
        // the form.
        form.put("NOTE", "buy & hold");
        // The order of the loop matters: the server's ID is expected to be 1 for the plain request
        // and 2 for the gzipped one.
        for (boolean gzip : new boolean[]{false, true}) {
            DCPConfig config = new DCPConfig.Builder(web.url("/contribution"), DCPRequestType.POST).isGZipEnabled(gzip).build();
            String reply = new WSClient().submitRequest(config, form, gzip).getPayload().getRawBuffer();

            JSONObject stored = new JSONObject(reply.trim()).getJSONObject("DAT");
            assertEquals("1010", stored.getString("SYMBOL"));
            assertEquals("buy & hold", stored.getString("NOTE"));
            assertEquals(gzip ? "2" : "1", stored.getString("ID"));
        }
    }

    @Test
    void getSendsAGetWithTheFormInTheUrl() throws Exception {
        DCPConfig config = new DCPConfig.Builder(web.url("/content?"), DCPRequestType.GET).build();
        // The recorded line "GET /content 52" shows that the RT value reached the server inside
        // the URL.
        String reply = new WSClient().submitRequest(config, Map.of("RT", "52", "S", "TDWL~0~2010"), false).getPayload().getRawBuffer();
        WSClient client = new WSClient();
        client.overrideURL(web.url("/renew?"));
        // getToWS takes the URL set by overrideURL, so the server records a GET to /renew.
        client.getToWS("{}");

        assertTrue(reply.contains("TDWL~0~2010|TDWL|2010"));
        assertTrue(web.requests().contains("GET /content 52"));
        assertTrue(web.requests().contains("GET /renew "));
    }

    @Test
    void eachClientKeepsItsOwnUrl() throws Exception {
        WSClient client = new WSClient();
        client.overrideURL(web.url("/renew"));
        // Another client posts to /scan in between; the first client's later post must still go to
        // its own /renew.
        new WSClient().submitRequest(new DCPConfig.Builder(web.url("/scan"), DCPRequestType.POST).build(), Map.of("RT", "52"), false);
        client.postToWS("{}");

        assertTrue(web.requests().contains("POST /renew "));
    }
}
