/*
 * Runs FileContextRegister against the web service, started once over a copy of stubs/data/web.
 * The tests cover downloading every metadata kind, saving the versions to metainfo.dat, loading
 * the dictionary and the ticker tables, and downloading again only what changed. All tests share
 * the service, its request log and the copied data, and some of them edit WL.txt in that copy.
 * Each test therefore calls initialize with its own temporary directory and reads the log size
 * before the calls it checks.
 */
package com.pelrivo.mmdi.webcontent.metadata.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.dictionary.DictionaryContext;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.WebLogin;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;
import com.pelrivo.mmdi.webcontent.metadata.versioning.FileMetaStore;
import com.pelrivo.mmdi.webcontent.metadata.versioning.MetaFileVersionStoreImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileContextRegisterTest {

    @TempDir
    static Path home;
    static WebLogin stands;
    /**
     * Copy of the service's files that tests may edit; the service reads from here.
     */
    static Path data;

    @BeforeAll
    static void start() throws Exception {
        // a copy of the stand-in's data, so that a test may change a file
        data = home.resolve("web");
        // Files.walk is pre-order, so a directory is copied, as an empty directory, before its
        // files. The root relativizes to an empty path, so it resolves to data itself. For
        // example, stubs/data/web/meta/EN/DFM/WL.txt lands at data/meta/EN/DFM/WL.txt.
        try (var files = Files.walk(Path.of("stubs/data/web"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(Path.of("stubs/data/web").relativize(file).toString()));
            }
        }
        stands = WebLogin.start(home, data.toFile());
    }

    @AfterAll
    static void stop() {
        stands.stop();
    }

    static String read(Path dir, String file) throws Exception {
        return Files.readString(dir.resolve(file));
    }

    /**
     * Reads the exchange's TICKER_DEFINITIONS table as "SYMBOL DESCRIPTION" strings in symbol
     * order. It uses a READ connection from the shared pool at the WATCHLISTMETA path. The finally
     * block hands the connection back by the same URL and type even when the query fails.
     */
    static List<String> tickers(String exchange) throws Exception {
        String url = "jdbc:h2:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, exchange);
        Connection connection = DBConnectionPool.getSharedInstance().getDBConnection(url, DBConstants.ConnectionType.READ);
        List<String> tickers = new ArrayList<>();
        try (ResultSet rows = connection.createStatement().executeQuery(
                "select SYMBOL, SYMBOL_DESCRIPTION from TICKER_DEFINITIONS where EXCHANGE = '" + exchange + "' order by SYMBOL")) {
            while (rows.next()) {
                tickers.add(rows.getString(1) + " " + rows.getString(2));
            }
        } finally {
            DBConnectionPool.getSharedInstance().closeDbConnection(url, DBConstants.ConnectionType.READ);
        }
        return tickers;
    }

    @Test
    void downloadAllFilesWritesEachKindTheVersionsTheDictionaryAndTheTickers(@TempDir Path dir) throws Exception {
        FileContextRegister register = FileContextRegister.getInstance();
        register.initialize(dir.toFile(), "EN");
        register.downloadAllFiles();

        // The CSV files are pipe-separated, with a header row and one line per row.
        assertTrue(read(dir, "SYSTEMMETA/EN/CURRENCY_DEFINITIONS.csv").startsWith("CURRENCY|CURRENCY_DESC|DECIMAL_PLACES\nSAR|Saudi Riyal|2\n"));
        assertTrue(read(dir, "DICTIONARYMETA/EN/FIELD_DEFINITIONS.csv").contains("2|LAST_PRICE|Last traded price|2|2|"));
        assertTrue(read(dir, "SOURCEMETA/TDWL/EN/SOURCE_DEFINITIONS.csv").contains("TDWL|Saudi Exchange"));
        assertTrue(read(dir, "WATCHLISTMETA/DFM/EN/WATCH_LIST_DEFINITIONS.csv").contains("1|Real estate"));
        assertTrue(read(dir, "STRUCTMETA/EN/FUNDAMENTAL_DATA_INFORMATION_TYPES.csv").contains("IS|Income statement"));

        FileMetaStore saved;
        // metainfo.dat in the working directory is a Java-serialized FileMetaStore holding the
        // versions of the downloaded files.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dir.resolve("metainfo.dat").toFile()))) {
            saved = (FileMetaStore) in.readObject();
        }
        MetaFileVersionStoreImpl server = MetaFileVersionStoreImpl.getSharedInstance();
        // For these three kinds the server version must be all digits and equal to the saved one,
        // so the saved versions are the ones the service reported.
        for (FileType type : new FileType[]{FileType.SYSTEMMETA, FileType.DICTIONARYMETA, FileType.STRUCTMETA}) {
            assertTrue(server.getMetaFileVersion(type, "EN").matches("\\d+"), type.toString());
            assertEquals(server.getMetaFileVersion(type, "EN"), saved.getMetaFileVersion(type, "EN"), type.toString());
        }
        // Watchlist versions are kept per exchange, so this lookup takes the exchange as an extra
        // argument.
        assertEquals(server.getMetaFileVersion(FileType.WATCHLISTMETA, "EN", "TDWL"), saved.getMetaFileVersion(FileType.WATCHLISTMETA, "EN", "TDWL"));

        // The dictionary is loaded from the FIELD_DEFINITIONS file, whose row for id 2 reads
        // LAST_PRICE.
        assertEquals("LAST_PRICE", DictionaryContext.getInstance().getFieldDefinitionById(2).getCode());
        // TASI sorts last because digits come before letters in the ORDER BY on SYMBOL.
        assertEquals(List.of("1010 Riyad Bank", "1120 Al Rajhi Bank", "2010 Saudi Basic Industries", "2222 Saudi Arabian Oil", "TASI Tadawul All Share Index"), tickers("TDWL"));
        assertEquals(List.of("DFMGI DFM General Index", "DIB Dubai Islamic Bank", "EMAAR Emaar Properties"), tickers("DFM"));
    }

    /**
     * Serialized once so the test gets a valid stream, whose class name is then changed to one
     * that does not exist.
     */
    static class Gone implements Serializable {
    }

    @Test
    void aVersionDumpOfAClassNoLongerThereGivesAnEmptyStore(@TempDir Path dir) throws Exception {
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(dump)) {
            out.writeObject(new Gone());
        }
        // the same dump, naming a class of the same length that does not exist
        String renamed = new String(dump.toByteArray(), StandardCharsets.ISO_8859_1).replace("$Gone", "$Lost");
        // ISO-8859-1 maps each byte to one char and back, so the stream's binary parts survive the
        // replace. A class name is stored after its length, so a name of the same length keeps the
        // stream readable.
        Files.write(dir.resolve("metainfo.dat"), renamed.getBytes(StandardCharsets.ISO_8859_1));

        FileContextRegister register = FileContextRegister.getInstance();
        register.initialize(dir.toFile(), "EN");
        // A metainfo.dat naming a missing class does not make initialize fail; the store starts
        // empty.
        assertEquals("NOT_AVAILABLE", register.getFileMetaStore().getMetaFileVersion(FileType.SYSTEMMETA, "EN"));
    }

    /** The metadata requests (RT 300-303, 305) the stand-in got since the given count. */
    static List<String> downloads(int since) {
        List<String> downloads = new ArrayList<>();
        // Only the requests logged after the given count are checked, so earlier tests sharing the
        // log don't count.
        for (String request : stands.web.requests().subList(since, stands.web.requests().size())) {
            // The "GET /meta 30" prefix matches RT 300 to 309, and RT 304 is then left out. For
            // example, "GET /meta 303" is kept as "303".
            if (request.startsWith("GET /meta 30") && !request.endsWith("304")) {
                downloads.add(request.substring("GET /meta ".length()));
            }
        }
        return downloads;
    }

    @Test
    void unchangedVersionsDownloadNothingAChangedFileIsDownloadedAgain(@TempDir Path dir) throws Exception {
        FileContextRegister register = FileContextRegister.getInstance();
        register.initialize(dir.toFile(), "EN");
        register.downloadAllFiles();

        // The log size before the second run marks where its requests start.
        int sent = stands.web.requests().size();
        register.initialize(dir.toFile(), "EN");
        register.downloadAllFiles();
        // The second run, with nothing changed on the service, must fetch no file.
        assertEquals(List.of(), downloads(sent));

        Path watchlist = data.resolve("meta/EN/DFM/WL.txt");
        // Changing one DFM ticker description must cause only the RT 303 file to be fetched again.
        Files.writeString(watchlist, Files.readString(watchlist).replace("DFM|DIB|0|Dubai Islamic Bank", "DFM|DIB|0|Dubai Islamic Bank PJSC"));
        sent = stands.web.requests().size();
        register.initialize(dir.toFile(), "EN");
        register.downloadAllFiles();
        assertEquals(List.of("303"), downloads(sent));
        // The new description must also reach the DFM ticker table, not just the file.
        assertTrue(tickers("DFM").contains("DIB Dubai Islamic Bank PJSC"));
    }

    @Test
    void downloadAllFilesAsynchronouslyTellsTheListenerOfEachFileThenDownloadsOnlyWhatChanged(@TempDir Path dir) throws Exception {
        FileContextRegister register = FileContextRegister.getInstance();
        register.initialize(dir.toFile(), "EN");
        downloadAsynchronously(register);
        // The helper has already waited for every listener event, so the file can be checked right
        // away.
        assertTrue(Files.exists(dir.resolve("WATCHLISTMETA/DFM/EN/TICKER_DEFINITIONS.csv")));

        int sent = stands.web.requests().size();
        downloadAsynchronously(register);
        assertEquals(List.of(), downloads(sent));

        Path watchlist = data.resolve("meta/EN/DFM/WL.txt");
        // Adds a second watchlist row to the DFM file, so only that watchlist's version changes.
        Files.writeString(watchlist, Files.readString(watchlist).replace("1|Real estate|S\n", "1|Real estate|S\n2|Banks|S\n"));
        sent = stands.web.requests().size();
        downloadAsynchronously(register);
        assertEquals(List.of("303"), downloads(sent));
        assertTrue(read(dir, "WATCHLISTMETA/DFM/EN/WATCH_LIST_DEFINITIONS.csv").contains("2|Banks"));
    }

    @Test
    void aWatchlistTheDatabaseRefusesIsDownloadedAgainOnTheNextRun(@TempDir Path dir) throws Exception {
        Path watchlist = data.resolve("meta/EN/DFM/WL.txt");
        String original = Files.readString(watchlist);
        FileContextRegister register = FileContextRegister.getInstance();
        try {
            // a description longer than the table's column
            Files.writeString(watchlist, original.replace("DFM|DIB|0|Dubai Islamic Bank", "DFM|DIB|0|" + "D".repeat(1001)));
            register.initialize(dir.toFile(), "EN");
            register.downloadAllFiles();

            int sent = stands.web.requests().size();
            register.initialize(dir.toFile(), "EN");
            register.downloadAllFiles();
            // The file on the service did not change, yet RT 303 is fetched again. The test thus
            // expects a watchlist that failed to load to leave no saved version.
            assertEquals(List.of("303"), downloads(sent));
        } finally {
            // The other tests share the copied data, so the original file is restored even when an
            // assertion fails.
            Files.writeString(watchlist, original);
        }
        // With the file restored, this run must load DFM again, because the failed load left no
        // version that would skip it.
        register.initialize(dir.toFile(), "EN");
        register.downloadAllFiles();
        assertTrue(tickers("DFM").stream().anyMatch(ticker -> ticker.startsWith("DIB Dubai Islamic Bank")));
    }

    /** Waits until the listener has heard of each kind and exchange. */
    static void downloadAsynchronously(FileContextRegister register) throws Exception {
        // The listener runs on another thread while this thread reads the list, hence a
        // copy-on-write list.
        List<String> events = new CopyOnWriteArrayList<>();
        register.downloadAllFilesAsynchronously(context -> events.add(context.getFileType() + " "
                + context.getOmmEvent().getFileLanguage() + " " + context.getOmmEvent().getDownloadStatus() + " "
                + context.getOmmEvent().getFilePath().replace(File.separatorChar, '/')));

        // The six expected events are one for each language-wide kind and one for each kind and
        // exchange, each with status 1.
        List<String> expected = List.of("SYSTEMMETA EN 1 SYSTEMMETA/EN", "DICTIONARYMETA EN 1 DICTIONARYMETA/EN",
                "SOURCEMETA EN 1 SOURCEMETA/TDWL/EN", "SOURCEMETA EN 1 SOURCEMETA/DFM/EN",
                "WATCHLISTMETA EN 1 WATCHLISTMETA/TDWL/EN", "WATCHLISTMETA EN 1 WATCHLISTMETA/DFM/EN");
        // Polls every 50 ms for up to 20 seconds. containsAll ignores order and any extra events,
        // such as those for other kinds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!events.containsAll(expected) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(events.containsAll(expected), events.toString());
    }
}
