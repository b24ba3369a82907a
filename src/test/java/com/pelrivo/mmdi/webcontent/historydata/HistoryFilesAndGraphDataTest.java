/*
 * Tests HistoryDataConnection against the web service that WebLogin.start runs over the files
 * under stubs/data/web. One test lists the history files of one exchange, and the other reads
 * graph data for each resolution name. Both tests share one service, which is started before all
 * tests and stopped after them.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.WebLogin;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HistoryFilesAndGraphDataTest {

    @TempDir
    static Path home;
    static WebLogin stands;

    @BeforeAll
    static void start() throws Exception {
        stands = WebLogin.start(home, new File("stubs/data/web"));
    }

    @AfterAll
    static void stop() {
        stands.stop();
    }

    @Test
    void requestHistoryFilesListsTheFilesOfTheExchange() throws Exception {
        String reply = new HistoryDataConnection().requestHistoryFiles(new RequestConfig(), "TDWL", "1", "1").getPayload().getRawBuffer();

        // File entries come quoted and pipe-separated, exchange first. EMAAR is a DFM ticker in
        // the same data, so it must not show up for TDWL.
        assertTrue(reply.contains("\"TDWL|1010.csv|") && reply.contains("\"TDWL|2222.csv|"), reply);
        assertFalse(reply.contains("EMAAR"), reply);
        assertTrue(stands.web.requests().contains("POST /history 401"));
    }

    @Test
    void graphDataForEachResolution() throws Exception {
        HistoryDataConnection history = new HistoryDataConnection();

        // The from and to values run from 0930 to 1500 on 20240103, so only that day's rows may
        // come back, and none from 20240102.
        String intraday = history.getGraphData("TDWL", "202401030930", "202401031500", "intraday", "1010");
        assertTrue(intraday.contains("TDWL|1010|20240103|") && !intraday.contains("20240102"), intraday);
        // the whole exchange: every symbol
        for (String resolution : new String[]{"history", "51", "52"}) {
            // With empty from and to, each of these three resolution names gives every TDWL
            // symbol, 2222 included, even though the symbol argument is 1010.
            String all = history.getGraphData("TDWL", "", "", resolution, "1010");
            assertTrue(all.contains("TDWL|1010|20240102|") && all.contains("TDWL|2222|") && !all.contains("EMAAR"), all);
        }
        // Here the symbol is empty and both dates are 20240104, so the reply holds that day and
        // not the day before.
        String recent = history.getGraphData("TDWL", "20240104", "20240104", "recentHistory", "");
        assertTrue(recent.contains("TDWL|1010|20240104|") && !recent.contains("20240103"), recent);
        // A resolution name the connection does not know gives an empty string rather than an
        // exception.
        assertEquals("", history.getGraphData("TDWL", "", "", "weekly", "1010"));
    }
}
