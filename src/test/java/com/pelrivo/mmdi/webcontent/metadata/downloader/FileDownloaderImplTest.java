package com.pelrivo.mmdi.webcontent.metadata.downloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.webcontent.WebLogin;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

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
    void oneKindOneExchangeAndAnExchangeOutsideTheUsersSet(@TempDir Path dir) throws Exception {
        FileContextRegister.getInstance().initialize(dir.toFile(), "EN");
        FileDownloaderImpl downloader = new FileDownloaderImpl();

        downloader.requestStructMetaFiles();
        assertTrue(Files.readString(dir.resolve("STRUCTMETA/EN/FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES.csv")).contains("NET_INCOME|Net income"));
        assertFalse(Files.exists(dir.resolve("SYSTEMMETA/EN")));

        downloader.requestSourceMetaForExchange("DFM");
        downloader.requestWatchlistMetaForExchange("TDWL");
        assertTrue(Files.readString(dir.resolve("SOURCEMETA/DFM/EN/SOURCE_DEFINITIONS.csv")).contains("DFM|Dubai Financial Market"));
        assertTrue(Files.readString(dir.resolve("WATCHLISTMETA/TDWL/EN/TICKER_DEFINITIONS.csv")).contains("TDWL|2222|0|Saudi Arabian Oil"));
        assertFalse(Files.exists(dir.resolve("SOURCEMETA/TDWL")));
        assertFalse(Files.exists(dir.resolve("WATCHLISTMETA/DFM")));

        assertEquals("KSE", assertThrows(MMDIException.class, () -> downloader.requestSourceMetaForExchange("KSE")).getInvalidArgument());
        assertEquals("SYS", assertThrows(MMDIException.class, () -> downloader.requestWatchlistMetaForExchange("SYS")).getInvalidArgument());
    }
}
