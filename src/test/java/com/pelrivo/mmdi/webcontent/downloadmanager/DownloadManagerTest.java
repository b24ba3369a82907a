/*
 * Downloads files from a local web server through DownloadManager, then checks each Downloader's
 * state, its part threads and what lands on disk. Each test first writes its files under the
 * served folder, and states are checked as soon as createDownloader returns. For HISTORY, OHLC and
 * OHLC15, files.txt for the exchange is fetched before the zip, and the expectations show it is
 * needed for the zip to succeed. Zips are extracted into a folder named after the archive, and a
 * symbol mapping CSV fills SymbolMappingStore and an H2 table.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.stubs.web.FileHandler;
import com.pelrivo.stubs.web.WebStandIn;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class DownloadManagerTest {

    /**
     * The pipe-separated content that must come back unchanged after extraction.
     */
    private static final String CSV = "SYMBOL|DATE|CLOSE\n1010|20240102|10.5\n";

    @TempDir
    static Path dir;

    private static WebStandIn web;

    private static Path served;

    @BeforeAll
    static void startServer() throws Exception {
        // Files written under served are what the server hands out; the app working directory is
        // set before any download is created.
        served = Files.createDirectories(dir.resolve("web/files"));
        FileContextRegister.workingDirectory = Files.createDirectories(dir.resolve("app")).toString();
        web = new WebStandIn(dir.resolve("web").toFile(), dir.resolve("dictionary").toFile()).listen(0);
    }

    @AfterAll
    static void stopServer() {
        web.stop();
    }

    private static URL url(String path) throws Exception {
        return new URL(web.url(FileHandler.PATH + "/" + path));
    }

    /** A zip of a CSV and 60 KB that doesn't compress, so that it is downloaded in parts. */
    private static void serveZip(String path) throws Exception {
        Path zip = served.resolve(path);
        Files.createDirectories(zip.getParent());
        // Random bytes barely compress, so the zip stays large enough to be fetched in more than
        // one part. The fixed seed gives the same bytes on every run.
        byte[] noise = new byte[60 * 1024];
        new Random(7).nextBytes(noise);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            out.putNextEntry(new ZipEntry("TDWL/1010.csv"));
            out.write(CSV.getBytes());
            out.putNextEntry(new ZipEntry("noise.bin"));
            out.write(noise);
        }
    }

    private static String folder(String name) throws Exception {
        // The path is returned with a trailing "/", the form in which output folders are passed to
        // createDownloader.
        return Files.createDirectories(dir.resolve(name)) + "/";
    }

    /** files.txt then the zip, in Range parts (synchronise on) and in one part (off). */
    @Test
    void downloadsVerifiesAndExtractsZip() throws Exception {
        serveZip("history/tdwl/archive.zip");
        DownloadManager manager = DownloadManager.getInstance(FileType.HISTORY);
        manager.setExchange("TDWL");
        List<Object> told = new CopyOnWriteArrayList<>();
        // The observer records "state:arg", so a completed HISTORY run for TDWL shows up as
        // COMPLETED:TDWL.
        Observer observer = (o, arg) -> told.add(((Downloader) o).getState() + ":" + arg);

        // The first pass uses parts (true) into "parts", the second a single request (false) into
        // "whole". Two part threads are expected in the first pass and none in the second, and the
        // CSV comes out under archive/TDWL in both.
        for (boolean parts : new boolean[]{true, false}) {
            String out = folder(parts ? "parts" : "whole");
            manager.createDownloader(url("history/tdwl/files.txt"), out, parts, observer, FileType.HISTORY, null);
            Downloader zip = manager.createDownloader(url("history/tdwl/archive.zip"), out, parts, observer,
                    FileType.HISTORY, null);

            assertEquals(DownloaderUtilities.COMPLETED, zip.getState());
            assertEquals(100, zip.getProgress());
            assertEquals(parts ? 2 : 0, zip.mDownloadThreadList.size());
            assertEquals(CSV, Files.readString(Path.of(out, "archive", "TDWL", "1010.csv")));
            assertTrue(told.contains(DownloaderUtilities.COMPLETED + ":TDWL"));
            told.clear();
        }
        // HISTORY drops files.txt once checked: without it the zip can't be verified.
        Downloader unchecked = manager.createDownloader(url("history/tdwl/archive.zip"), folder("parts"), false,
                observer, FileType.HISTORY, null);
        // This reuses the "parts" folder, and no files.txt download comes before it.
        assertEquals(DownloaderUtilities.ERROR, unchecked.getState());
    }

    /** A file of exactly two parts is asked for in two ranges, none past its end, over a longer old one. */
    @Test
    void downloadsFileOfWholeParts() throws Exception {
        // 64 KB of data, written over an older 70 KB file of zeros. The result must equal the new
        // data exactly, so the old tail beyond 64 KB must not survive.
        byte[] data = new byte[64 * 1024];
        new Random(3).nextBytes(data);
        Files.createDirectories(served.resolve("trades"));
        Files.write(served.resolve("trades/tdwl.dat"), data);
        Files.write(Path.of(folder("trades"), "tdwl.dat"), new byte[70 * 1024]);
        Downloader d = DownloadManager.getInstance(FileType.TRADES).createDownloader(url("trades/tdwl.dat"),
                folder("trades"), true, (o, arg) -> { }, FileType.TRADES, null);

        // For TRADES the state expected right after the call is DOWNLOADING, although all bytes
        // are already in place.
        assertEquals(DownloaderUtilities.DOWNLOADING, d.getState());
        assertEquals(2, d.mDownloadThreadList.size());
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("trades/tdwl.dat")));
        // run again with its parts kept, as a resume does: it ends
        assertTimeoutPreemptively(Duration.ofSeconds(20), d::downloadSequentially);
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("trades/tdwl.dat")));
    }

    /** A file the server doesn't have ends in the error state; retryDownload fetches it once there. */
    @Test
    void missingFileFailsThenRetrySucceeds() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(FileType.OHLC);
        manager.setExchange("TDWL");
        String out = folder("ohlc");
        manager.createDownloader(url("ohlc/tdwl/files.txt"), out, true, (o, arg) -> { }, FileType.OHLC, null);
        Downloader zip = manager.createDownloader(url("ohlc/tdwl/ohlc.zip"), out, true, (o, arg) -> { },
                FileType.OHLC, null);
        // The zip is not served yet, so the download ends in the error state.
        assertEquals(DownloaderUtilities.ERROR, zip.getState());

        serveZip("ohlc/tdwl/ohlc.zip");
        // files.txt is fetched again after the zip is served, so the retry is checked against the
        // new listing; retryDownload then brings the same Downloader to COMPLETED.
        manager.createDownloader(url("ohlc/tdwl/files.txt"), out, true, (o, arg) -> { }, FileType.OHLC, null);
        manager.retryDownload(zip);
        assertEquals(DownloaderUtilities.COMPLETED, zip.getState());
        assertEquals(CSV, Files.readString(Path.of(out, "ohlc", "TDWL", "1010.csv")));
    }

    /** An empty file, and a zip that matches files.txt but can't be extracted (cut short), end in the error state. */
    @Test
    void emptyFileAndUnreadableZipFail() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(FileType.OHLC15);
        manager.setExchange("TDWL");
        String out = folder("ohlc15");
        Files.createDirectories(served.resolve("ohlc15"));
        // A zero-byte file ends in the error state.
        Files.write(served.resolve("ohlc15/empty.dat"), new byte[0]);
        assertEquals(DownloaderUtilities.ERROR, manager.createDownloader(url("ohlc15/empty.dat"), out, true,
                (o, arg) -> { }, FileType.OHLC15, null).getState());

        serveZip("ohlc15/tdwl/ohlc.zip");
        Path zip = served.resolve("ohlc15/tdwl/ohlc.zip");
        // The zip is cut to its first 30 KB before files.txt is fetched, so the check against the
        // listing passes and the failure comes from extraction.
        Files.write(zip, Arrays.copyOf(Files.readAllBytes(zip), 30 * 1024));
        manager.createDownloader(url("ohlc15/tdwl/files.txt"), out, true, (o, arg) -> { }, FileType.OHLC15, null);
        assertEquals(DownloaderUtilities.ERROR, manager.createDownloader(url("ohlc15/tdwl/ohlc.zip"), out, true,
                (o, arg) -> { }, FileType.OHLC15, null).getState());
    }

    /** symbolmapping.csv, in parts into a folder not made yet, fills SymbolMappingStore and the exchange's H2 table. */
    @Test
    void symbolMappingReachesStoreAndH2() throws Exception {
        Files.createDirectories(served.resolve("symbols"));
        // A header row, then two rows that map each file name to its symbol.
        Files.writeString(served.resolve("symbols/symbolmapping.csv"), "FILE_NAME|SYMBOL\n1010_TDWL|1010\n2222_TDWL|2222\n");
        DownloadManager manager = DownloadManager.getInstance(FileType.WL_META);
        manager.setExchange("TDWL");
        // dir/new/symbols does not exist before this call.
        manager.createDownloader(url("symbols/symbolmapping.csv"), dir.resolve("new/symbols") + "/", true, (o, arg) -> { },
                FileType.WL_META, null);

        SymbolMappingStore store = SymbolMappingStore.getSharedInstance();
        // Lookups work in both directions. The lower-case "tdwl" still finds the mapping, and an
        // exchange with no mapping gives null.
        assertEquals("1010_TDWL", store.getSymbolMapping("TDWL", "1010"));
        assertEquals("2222", store.getMappingForSymbol("tdwl", "2222_TDWL"));
        assertNull(store.getSymbolMapping("DFM", "1010"));
        // The H2 URL is built from the pool's path for the exchange's SYMBOLMAPPING database. The
        // table is named after the exchange.
        String db = "jdbc:h2:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.SYMBOLMAPPING, "TDWL");
        ResultSet rs = DBConnectionPool.getSharedInstance().getDBConnection(db, DBConstants.ConnectionType.READ)
                .createStatement().executeQuery("SELECT FILE_NAME FROM TDWL WHERE SYMBOL = '2222'");
        assertTrue(rs.next());
        assertEquals("2222_TDWL", rs.getString(1));
        // The READ connection taken from the shared pool is given back to it once the check is
        // done.
        DBConnectionPool.getSharedInstance().closeDbConnection(db, DBConstants.ConnectionType.READ);
    }
}
