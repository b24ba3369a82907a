/*
 * Tests the metadata download pieces: HashGenerator's MD5, and MetaDataService going through an
 * HTTP proxy that asks for Basic credentials. It also tests FileDownloaderImpl fetching one kind
 * or one exchange into the directory FileContextRegister was initialized with, and refusing
 * exchanges outside the user's set. The web service from WebLogin runs once for all tests.
 */
package com.pelrivo.mmdi.webcontent.metadata.downloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.webcontent.WebLogin;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.mmdi.webcontent.metadata.service.MetaDataService;
import com.pelrivo.mmdi.webcontent.metadata.versioning.HashGenerator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileDownloaderImplTest {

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
    void hashGeneratorGivesTheMD5OfTheFile(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("versions.txt"), "abc");
        // The expected value is the well-known MD5 of the three bytes "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new HashGenerator(file.toFile()).calculateMD5());
    }

    @Test
    void aProxyAskingForCredentialsGetsTheOnesTheServiceWasGiven() throws Exception {
        // The Basic scheme: "Basic " followed by base64 of "user:password".
        String credentials = "Basic " + Base64.getEncoder().encodeToString("carol:carol-pw".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back when the service is built.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without the matching Proxy-Authorization header, the proxy answers 407 with no body
        // (length -1). With it, the proxy answers 200 and the 7-byte body "proxied". The client
        // must therefore retry with the credentials it was given after the 407.
        proxy.createContext("/", exchange -> {
            boolean known = credentials.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
            exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
            exchange.sendResponseHeaders(known ? 200 : 407, known ? 7 : -1);
            exchange.getResponseBody().write(known ? "proxied".getBytes(StandardCharsets.UTF_8) : new byte[0]);
            exchange.close();
        });
        proxy.start();
        try {
            MetaDataService service = new MetaDataService("127.0.0.1", proxy.getAddress().getPort(), "carol", "carol-pw");
            // The proxy answers for itself, so getting its body proves the request went through
            // it. The expected value has "\r" after the 7-byte body.
            assertEquals("proxied\r", service.submitGetRequest(stands.web.url("/meta?RT=304"), false));
        } finally {
            proxy.stop(0);
        }
    }

    @Test
    void oneKindOneExchangeAndAnExchangeOutsideTheUsersSet(@TempDir Path dir) throws Exception {
        FileContextRegister.getInstance().initialize(dir.toFile(), "EN");
        FileDownloaderImpl downloader = new FileDownloaderImpl();

        // Only the STRUCTMETA kind is fetched, so no SYSTEMMETA directory may appear.
        downloader.requestStructMetaFiles();
        assertTrue(Files.readString(dir.resolve("STRUCTMETA/EN/FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES.csv")).contains("NET_INCOME|Net income"));
        assertFalse(Files.exists(dir.resolve("SYSTEMMETA/EN")));

        downloader.requestSourceMetaForExchange("DFM");
        downloader.requestWatchlistMetaForExchange("TDWL");
        assertTrue(Files.readString(dir.resolve("SOURCEMETA/DFM/EN/SOURCE_DEFINITIONS.csv")).contains("DFM|Dubai Financial Market"));
        assertTrue(Files.readString(dir.resolve("WATCHLISTMETA/TDWL/EN/TICKER_DEFINITIONS.csv")).contains("TDWL|2222|0|Saudi Arabian Oil"));
        // Each call fetched only the exchange it was given, for its own kind.
        assertFalse(Files.exists(dir.resolve("SOURCEMETA/TDWL")));
        assertFalse(Files.exists(dir.resolve("WATCHLISTMETA/DFM")));

        // getInvalidArgument names the rejected exchange, for a source request and a watchlist
        // request alike.
        assertEquals("KSE", assertThrows(MMDIException.class, () -> downloader.requestSourceMetaForExchange("KSE")).getInvalidArgument());
        assertEquals("SYS", assertThrows(MMDIException.class, () -> downloader.requestWatchlistMetaForExchange("SYS")).getInvalidArgument());
    }
}
