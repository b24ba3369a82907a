/*
 * Sends content requests while nobody is logged in and expects each checked call to fail with
 * error code -2003. The web server's request log shows the refused calls sent nothing. Each of two
 * Settings flags lets one kind of request through without a login, while another kind is still
 * refused. Each flag is reset in a finally block, so it is off again even when an assertion fails.
 */
package com.pelrivo.mmdi.webcontent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.stubs.web.WebStandIn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Nobody logged in (this test class runs in a JVM of its own). */
class ContentDataConnectionNoLoginTest {

    static WebStandIn web;
    static ContentDataConnection content;

    @BeforeAll
    static void start() throws Exception {
        // Only the web server is started and no login happens. startWeb also points the content,
        // IR, scan, history, metadata and renew URLs in Settings at this server.
        web = WebLogin.startWeb();
        content = new ContentDataConnection();
    }

    @AfterAll
    static void stop() {
        web.stop();
    }

    @Test
    void requestsOfAUserNotLoggedInAreRefusedBeforeAnythingIsSent() {
        // The log size is taken first, so the final equality shows that the three refused calls
        // added no requests.
        int sent = web.requests().size();
        assertEquals(-2003, assertThrows(MMDIException.class, () -> content.getSymbolData(new RequestConfig(), "1010", "TDWL", 0)).getERROR_CODE());
        assertEquals(-2003, assertThrows(MMDIException.class, () -> content.getHistoryData(new RequestConfig(), "TDWL", "1010", 10, 1, 0, 0,
                null, null, false, -1, "", 31)).getERROR_CODE());
        assertEquals(-2003, assertThrows(MMDIException.class, () -> content.getNewsProviderList()).getERROR_CODE());
        assertEquals(sent, web.requests().size());
    }

    @Test
    void allowSymbolSearchLetsSymbolRequestsThroughOnly() throws Exception {
        Settings.setALLOW_SYMBOL_SEARCH(true);
        try {
            // With symbol search allowed, the search reaches the server and returns the TDWL|1010
            // row; a news body request is still refused.
            String reply = content.searchSymbols(new RequestConfig(), "riyad", "TDWL", null).getPayload().getRawBuffer();
            assertTrue(reply.contains("TDWL|1010"), reply);
            assertEquals(-2003, assertThrows(MMDIException.class, () -> content.requestNewsBody(new RequestConfig(), "TDWL", 501)).getERROR_CODE());
        } finally {
            Settings.setALLOW_SYMBOL_SEARCH(false);
        }
    }

    @Test
    void allowHistoryRequestLetsHistoryRequestsThroughOnly() throws Exception {
        Settings.setALLOW_HISTORY_REQUEST(true);
        try {
            // With history allowed, the history request comes back with the 20240102 row, but cash
            // flow history, another history-style call, is still refused.
            String reply = content.getHistoryData(new RequestConfig(), "TDWL", "1010", 10, 1, 0, 0, "20240102", "20240102", false, -1, "", 31)
                    .getPayload().getRawBuffer();
            assertTrue(reply.contains("TDWL|1010|20240102"), reply);
            assertEquals(-2003, assertThrows(MMDIException.class, () -> content.getCashFlowHistoryData(new RequestConfig(), 5, "TDWL", "1010", -1))
                    .getERROR_CODE());
        } finally {
            Settings.setALLOW_HISTORY_REQUEST(false);
        }
    }
}
