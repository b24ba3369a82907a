package com.pelrivo.mmdi.contribution;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
        form.put("NOTE", "buy & hold");
        for (boolean gzip : new boolean[]{false, true}) {
            DCPConfig config = new DCPConfig.Builder(web.url("/contribution"), DCPRequestType.POST).isGZipEnabled(gzip).build();
            String reply = new WSClient().submitRequest(config, form, gzip).getPayload().getRawBuffer();

            JSONObject stored = new JSONObject(reply.trim()).getJSONObject("DAT");
            assertEquals("1010", stored.getString("SYMBOL"));
            assertEquals("buy & hold", stored.getString("NOTE"));
            assertEquals(gzip ? "2" : "1", stored.getString("ID"));
        }
    }
}
