/*
 * Drives ContentDataConnection's request methods against a local web server holding prepared data,
 * after alice logs in through WebLogin over a price server. Most tests pass a reply to
 * assertReply, which checks texts that must appear and, after "!", texts that must not, so each
 * check shows the server filtered by the symbol, exchange, dates or ids given. Other tests read
 * the sent request line through an echo route, check error logging and billing JSON, and check the
 * error codes for bad arguments. Every test shares one logged-in connection and one
 * ContentDataConnection.
 */
package com.pelrivo.mmdi.webcontent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.constants.IConstants.PriceAdjustmentMethod;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.metadata.newsproviders.NewsProvider;

import com.pelrivo.stubs.web.WebServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContentDataConnectionTest {

    /**
     * WebLogin points user.home here, so the files written by the login and the error logs land in
     * a temporary folder that errorLogHoldsTheCauseStack reads back.
     */
    @TempDir
    static Path home;
    static WebLogin stands;
    static ContentDataConnection content;

    @BeforeAll
    static void start() throws Exception {
        stands = WebLogin.start(home, new File("stubs/data/web"));
        content = new ContentDataConnection();
        // failures are reported to the web stand-in, not to the host the code names
        Field errorUrl = ErrorSender.class.getDeclaredField("URL");
        // URL is a static private field of ErrorSender, so it is made accessible and set with a
        // null receiver.
        errorUrl.setAccessible(true);
        errorUrl.set(null, stands.web.url("/errors?"));
    }

    @AfterAll
    static void stop() {
        stands.stop();
    }

    /**
     * Each call returns a fresh RequestConfig, so the year, group, category or gzip settings made
     * on one config don't carry into other requests.
     */
    static RequestConfig config() {
        return new RequestConfig();
    }

    /** The reply holds each of the wanted texts, and none of the texts after "!". */
    static void assertReply(OMMMsgContext reply, String... texts) {
        // Example: for ("Riyad Bank", "!", "Saudi Basic"), Riyad Bank must be in raw; the "!"
        // flips absent to true, so Saudi Basic must not be. The marker itself is never searched
        // for.
        String raw = reply.getPayload().getRawBuffer();
        boolean absent = false;
        for (String text : texts) {
            if (text.equals("!")) {
                absent = true;
            } else {
                assertEquals(!absent, raw.contains(text), text + " in " + raw);
            }
        }
    }

    @Test
    void symbolValidationAndSearch() throws Exception {
        // Two comma-separated symbols return both company names, while a third company that was
        // not asked for is absent.
        assertReply(content.getSymbolData(config(), "1010,2222", "TDWL", 0), "Riyad Bank", "Saudi Arabian Oil", "!", "Saudi Basic");
        // no exchange: searched in each of the user's exchanges
        assertReply(content.searchSymbols(config(), "dubai islamic", "", null), "DFM|DIB", "!", "1010");
    }

    /** Each key of a symbol search and a mutual fund request is sent once, as a server answering with the request line shows. */
    @Test
    void searchFieldAndFundKeySentOnce() throws Exception {
        // This route answers with the request target, so the reply body is the exact URL the
        // connection sent.
        stands.web.server().handle("/echo", request -> WebServer.Response.text(200, request.target, "text/plain"));
        String url = Settings.getCONTENT_SERVER_URL();
        // The setting points at /echo only while the echo connection is built, then it is restored
        // for the shared connection and later tests.
        Settings.setCONTENT_SERVER_URL(stands.web.url("/echo?"));
        ContentDataConnection echo = new ContentDataConnection();
        Settings.setCONTENT_SERVER_URL(url);
        // The given search field appears once as "&ST=D&", and no "&ST=S" is sent with it.
        assertReply(echo.searchSymbols(config(), "riyad", "TDWL", "D", "0"), "&ST=D&", "!", "&ST=S");
        for (OMMMsgContext reply : List.of(echo.getMutualFundData(config(), "302", null, null),
                echo.getMutualFundData(config(), null, "EQ", "LOCAL"))) {
            // Splitting on "ITK=" gives 2 pieces when the key occurs exactly once; a repeated key
            // would give 3.
            assertEquals(2, reply.getPayload().getRawBuffer().split("ITK=").length, reply.getPayload().getRawBuffer());
        }
    }

    /** With socket logging on, the failure's local record holds the stack of its cause. */
    @Test
    void errorLogHoldsTheCauseStack() throws Exception {
        // The flag is turned off in finally, so a failing send doesn't leave logging on for other
        // tests.
        Settings.setALLOW_READ_WRITE_SOCKET_LOG(true);
        try {
            ErrorSender.send(Settings.getCONTENT_SERVER_URL() + "RT=999", 400, "java.io.IOException: no data", 0, "",
                    new IOException("no data"));
        } finally {
            Settings.setALLOW_READ_WRITE_SOCKET_LOG(false);
        }
        // listFiles returns null if the log folder was never created, so a missing log shows up as
        // an exception on the next line.
        File[] logs = home.resolve("DFN/ERRORSENDERLOG").toFile().listFiles();
        String log = Files.readString(logs[0].toPath());
        assertTrue(log.contains("Stack -- java.io.IOException: no data"), log);
    }

    @Test
    void newsHeadlinesBodyAndProviders() throws Exception {
        // The range of 6 to 31 January keeps headline 502 and leaves out 501 and 503.
        assertReply(content.searchNews(config(), "TDWL", 0, "20240106", "20240131", "", "", "", "", ""), "502|", "!", "501|", "503|");
        assertReply(content.requestNewsBody(config(), "TDWL", 502), "quarterly dividend");

        Map<String, List<NewsProvider>> providers = content.getNewsProviderList();
        // Providers come grouped by category key; within GLOBAL, the IDs keep the order REU, ZAW.
        assertEquals(List.of("REU", "ZAW"), providers.get("GLOBAL").stream().map(NewsProvider::getID).toList());
        assertEquals("Saudi Exchange announcements", providers.get("EXCHANGE").get(0).getDesc());
    }

    @Test
    void announcementsAndBody() throws Exception {
        assertReply(content.searchAnnouncements(config(), "results", "", "20240101", "20240131", "TDWL"), "702|", "!", "701|", "703|");
        assertReply(content.requestAnnouncementBody(config(), 702, "TDWL"), "5 March");
    }

    @Test
    void financialData() throws Exception {
        // A config limited to the year 2023 keeps the 2023 figure and drops the rows for other
        // years.
        RequestConfig year = config();
        year.setFromYear("2023");
        year.setToYear("2023");
        assertReply(content.requestFinancialData(year, "1010", "IS"), "7700", "!", "6900", "380000");
        // With 4 rows asked for, the figures of two periods are both present.
        assertReply(content.requestFinancialDataRows(year, "1010", "IS", 4), "1850", "2000");
        // The extra parameter Q=2 picks one quarter's value and excludes a neighbouring one.
        assertReply(content.getFinancialData(config(), "1010", "IS", Map.of("Q", "2")), "1900", "!", "1850");
    }

    @Test
    void historyAndChartData() throws Exception {
        // The same history request is sent with three adjustment request ids, and each id gets its
        // own close for 20240104. So the id alone decides the price series; 20240102 lies outside
        // the range, and 2222 was not requested.
        Map<PriceAdjustmentMethod, String> closes = Map.of(PriceAdjustmentMethod.ADJUST_WITHOUT_CD, "|27.70|",
                PriceAdjustmentMethod.FULLY_ADJUSTED, "|27.04|", PriceAdjustmentMethod.NO_ADJUSTMENT, "|28.50|");
        for (Map.Entry<PriceAdjustmentMethod, String> close : closes.entrySet()) {
            assertReply(content.getHistoryData(config(), "TDWL", "1010", 10, 1, 0, 0, "20240103", "20240104", false, -1, "",
                    close.getKey().getRequestId()), close.getValue(), "20240104", "!", "20240102", "2222");
        }
        // GregorianCalendar counts months from zero, so (2024, 0, 3) is 3 January 2024, which
        // matches the 20240103 row.
        assertReply(content.getHistoryPriceValues(config(), "TDWL", "1010", new GregorianCalendar(2024, 0, 3).getTime(),
                new GregorianCalendar(2024, 0, 3).getTime()), "20240103|27.70", "!", "20240102");
        // The minute range 09:57 to 10:00 on 2 January includes the 27.20 bar and excludes 27.15.
        assertReply(content.getTheoreticalOpenChartData(config(), "TDWL", "1010", 0, "202401020957", "202401021000"), "27.20", "!", "27.15");
        assertReply(content.getTechnicalScoreHistoryData(config(), "1010", "TDWL", 0), "20240103|7|BUY", "!", "2222");
        assertReply(content.getCashFlowHistoryData(config(), 5, "TDWL", "1010", -1), "2300000", "!", "EMAAR");
        assertReply(content.getInvestorTypesHistoryData(config(), "TDWL", "0", "W"), "RETAIL|5200000000", "!", "DFM");
    }

    @Test
    void marketListsAndSnapshots() throws Exception {
        // The group and the category are carried on the RequestConfig rather than passed as method
        // arguments.
        RequestConfig commodities = config();
        commodities.setGroupId("METALS");
        RequestConfig summary = config();
        summary.setCategory("CMD");
        assertReply(content.getPriceSnapshot(config(), "TDWL", "TASI", null, null), "TASI|M|2222", "!", "EMAAR");
        assertReply(content.getTopStocksData(config(), "TDWL", "", "", "1", ""), "2222|32.80", "!", "1010");
        assertReply(content.getSectorIndicesData(config(), "TDWL", "TASI"), "TBNI", "!", "DFBI");
        assertReply(content.getSectorSummeryInformation(config(), "DFM", "", null), "REAL ESTATE", "!", "BANKS");
        assertReply(content.getVolumeWatchInformation(config(), "TDWL", null, null, null), "2222|9800000", "!", "EMAAR");
        assertReply(content.getUnusualVolumeData(config(), "DFM"), "EMAAR", "!", "2222");
        assertReply(content.getCurrencyRates(config(), "USDAED"), "3.6725", "!", "3.7502");
        // The two time bounds keep the 27.45 trade and exclude the one at 100102.
        assertReply(content.getTimeAndSalesBacklog(config(), "TDWL", 10, "1010", "", 100500, 101000), "27.45|800", "!", "100102");
        assertReply(content.getCashFlowSummeryData(config(), "DFM", "M", -1), "620000000", "!", "5400000000");
        // Both rows are expected here, with no "!" part.
        assertReply(content.getMarketScreenerData(config(), "D", "", ""), "1010|11.2", "EMAAR");
        assertReply(content.getOptionData(config(), "TDWL", "M", -1, 0, "1010", 3, "", null), "1010C28", "1010P26");
        assertReply(content.getGlobalMarketSummeryData(summary), "BRENT", "!", "FTSE");
        assertReply(content.getCommodityData(commodities), "GOLD", "!", "BRENT");
        assertReply(content.getFutureData(config(), "TDWL", "TASI", -1), "SF30H24");
        assertReply(content.getMarketMonitorBacklog(config(), "TDWL", "1", 0), "Volume above", "!", "52 week");
        assertReply(content.getBroadcastMessageBacklog(config(), "PRO", "1", "BC1"), "9002|");
        assertReply(content.getScannerIntradayData(config(), "CLOSE>30"), "2222|32.80");
        assertReply(content.getMediaPlayerVideoURLs(config(), "BC2"), "weekly-outlook", "!", "market-wrap");
    }

    @Test
    void itemQueriesMutualFundsCalendarAndFileNames() throws Exception {
        // Only fromYear is set, for the fair value request.
        RequestConfig year = config();
        year.setFromYear("2023");
        assertReply(content.getIndustryMetaData(config(), "IND", "SECTOR"), "BANKS|Banks", "!", "FNDCN");
        assertReply(content.getMutualFundCountryList(config()), "FNDCN|SA", "!", "IND|");
        assertReply(content.getFairValueData(year, "EQ", "LOCAL"), "1010|31.20");
        assertReply(content.getDividentAndActionData(config(), "EQ", "LOCAL"), "CASH DIVIDEND 0.90");
        assertReply(content.getCalenderEventsData(config(), "CALEVT", "2222", "EXCHANGE:TDWL"), "Results", "!", "Board meeting");
        assertReply(content.getMutualFundData(config(), "302", null, null), "Money Market", "!", "Equity Fund");
        assertReply(content.getMutualFundData(config(), null, "EQ", "LOCAL"), "Riyad Equity Fund", "!", "Money Market");
        assertReply(content.getMutualFundCountryData(config(), "AE"), "Emirates Growth", "!", "Riyad");
        assertReply(content.getEconomicCalenderData(config()), "Nonfarm payrolls");
        // The language AR picks the Arabic file name and no "_en.pdf" name.
        assertReply(content.requestFileName(config(), 15, "AR"), "annual_report_2023_ar.pdf", "!", "_en.pdf");
        // sent with SID=<SESSION_ID> as is
        assertReply(content.requestFileNameForPDFDocs(config(), 16, "EN"), "prospectus_en.pdf", "!", "annual");
    }

    @Test
    void ipoOnTheIrUrl() throws Exception {
        assertReply(content.getIPOCompanyList(config(), "TDWL"), "77|Example Medical", "!", "78|");
        assertReply(content.getIPOData(config(), "20240101", "20240131", 0, "TDWL", "OPEN", 2), "77|OPEN", "!", "78|");
        // The IPO calls go to the IR URL that WebLogin set, and the logged line shows that route
        // served a GET.
        assertTrue(stands.web.requests().contains("GET /ir/ 30"));
    }

    @Test
    void workspacesUploadListShareDownloadAndUserSearch() throws Exception {
        // LinkedHashMap keeps NAME before LAYOUT for whatever iterates the map.
        Map<String, String> workspace = new LinkedHashMap<>();
        workspace.put("NAME", "My banks");
        workspace.put("LAYOUT", "watchlist 1010 2222");
        // Each upload returns the row of the stored workspace, and the second upload below gets
        // the next id, 2.
        assertReply(content.uploadTheWorkspace(config(), workspace), "1|1001|1||My banks");
        // a gzip body, sent without a Content-Encoding header
        RequestConfig gzip = config();
        gzip.setGZipEnabled(true);
        assertReply(content.uploadTheWorkspace(gzip, new LinkedHashMap<>(Map.of("NAME", "Energy"))), "2|1001|1||Energy");
        // Both uploads, the plain one and the gzip one, are listed as stored.
        assertReply(content.listTheWorkspace(config(), "1", null), "1|1001|1||My banks", "2|1001|1||Energy");
        // Sharing workspace 1 with user 1002 fills the field that was empty in its row.
        assertReply(content.shareTheWorkspace(config(), "1", "1002"), "1|1001|1|1002|My banks");
        assertReply(content.downloadTheWorkspace(config(), "1"), "watchlist 1010 2222");
        // sent with its space as is
        assertReply(content.searchUserForWS(config(), "bob ex"), "1002|bob", "!", "alice");
    }

    @Test
    void scanPost() throws Exception {
        assertReply(content.getTechSrnData(config(), "CLOSE>30"), "2222|32.80");
        // The scan request is sent as a POST to /scan.
        assertTrue(stands.web.requests().contains("POST /scan 93"));
    }

    @Test
    void billingAnswersUnpaid() throws Exception {
        JSONObject request = new JSONObject().put("PACKAGE", "PRO");
        for (OMMMsgContext reply : List.of(content.getRenewData(config(), request), content.getPkgData(config(), request),
                content.getValidateCardData(config(), request), content.getRechargeCardData(config(), request),
                content.getRenewAccount(config(), request))) {
            // Each billing reply is JSON with status UNPAID that echoes the sent object under
            // REQUEST, so PACKAGE reached the server intact.
            JSONObject answer = new JSONObject(reply.getPayload().getRawBuffer().trim());
            assertEquals("UNPAID", answer.getString("STATUS"));
            assertEquals("PRO", answer.getJSONObject("REQUEST").getString("PACKAGE"));
        }
    }

    @Test
    void badArgumentsAndServerError() {
        // A blank symbol, an empty search text and a null announcement text are each rejected with
        // -1007.
        assertEquals(-1007, assertThrows(MMDIException.class, () -> content.getSymbolData(config(), " ", "TDWL", 0)).getERROR_CODE());
        assertEquals(-1007, assertThrows(MMDIException.class, () -> content.searchSymbols(config(), "", "TDWL", null)).getERROR_CODE());
        assertEquals(-1007, assertThrows(MMDIException.class, () -> content.searchAnnouncements(config(), null, "", "", "", "TDWL")).getERROR_CODE());
        // an RT the server has no data for: an HTTP error, reported as MMDIException
        assertThrows(MMDIException.class, () -> content.submitGetURLRequest(Settings.getCONTENT_SERVER_URL() + "RT=999&SID=x"));
        // The log being non-empty shows that requests did reach the server.
        assertFalse(stands.web.requests().isEmpty());
    }
}
