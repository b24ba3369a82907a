/*
 * Downloads a file over HTTP into an output folder, then checks and unpacks or loads it. run()
 * reads the response code and length, presizes the target file, and fetches the bytes either in
 * one pass on the calling thread or as byte ranges handled by HttpDownloadThread parts, which
 * write into the same file and count down a shared CountDownLatch that run() awaits. If the state
 * is still DOWNLOADING afterwards, a .zip goes to verifydownload for an MD5 check against
 * files.txt and extraction, and symbolmapping.csv is loaded into SymbolMappingStore and the
 * exchange's H2 database. Failures go through error(), whose ERROR state also stops the parts'
 * read loops.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.util.DFNPreparedStatement;
import com.pelrivo.mmdi.webcontent.DBConstants;
import com.pelrivo.mmdi.webcontent.historydata.DBConnectionPool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class has been developed to implement the HTTP file download
 */
public class HttpDownloader extends Downloader {

    /**
     * The exchange is stored before the inherited download() is called, so anything download()
     * sets off can already report state for that exchange.
     */
    public HttpDownloader(URL url, String saveLocation, String exchange, int numOfThreads, boolean needSynchronize,
        Observer observer, DownloaderUtilities.FileType fileType, String fileName) {
        super(url, saveLocation, numOfThreads, needSynchronize, observer, fileType, fileName);
        setExchange(exchange);
        download();
    }

    /**
     * Set the download to error
     */
    private void error() {
        // Callers return or stop right after this; setting ERROR also ends every part's read loop,
        // since those loops run only while the state is DOWNLOADING.
        logger.debug("ERROR on " + mURL);
        setState(DownloaderUtilities.ERROR, exchange);
    }

    /**
     * Download the file
     */
    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // This sets a JVM-wide system property, so keep-alive is turned off for every
            // HttpURLConnection opened afterwards in the process, not only this one; the
            // Connection: close header covers this request.
            System.setProperty("http.keepAlive", "false");
            connection.setRequestProperty("Connection", "close");
            // 60000 ms is 60 seconds; a read that blocks longer throws SocketTimeoutException,
            // which the outer catch turns into error().
            connection.setReadTimeout(60000);

            // make sure the response code is in the 200 range
            if (connection.getResponseCode() / 100 != 2) {
                // The integer division groups codes by hundreds: 200 or 206 give 2 and pass, while
                // 304 gives 3 and 404 gives 4 and end the run here.
                logger.debug("response code is not in the 200 range for " + mURL);
                error();
                return;
            }
            // get the content length of the file
            int contentLength = connection.getContentLength();

            // HttpURLConnection.getContentLength() returns -1 when the header is missing or the
            // length does not fit in an int, so such responses and zero-length bodies all end here
            // as errors.
            if (contentLength < 1) {
                logger.debug("Invalid content length");
                error();
                return;
            }

            /*
			 * Set the values for mFileSize only once:Downloading can be paused and resumed.  When you resume, you don't want
			 * to change the values
			 */
            if (mFileSize == -1) {
                // -1 marks a size not yet learned, so stateChanged fires only on this first
                // assignment.
                mFileSize = contentLength;
                stateChanged(exchange);
            }

            // Check to see if the downloading has been paused or not
            if (mState == DownloaderUtilities.DOWNLOADING) {
                // The folder exists before the first part starts, and the file ends where the server's does
                new File(mOutputFolder).mkdirs();
                // Setting the length up front lets every part seek straight to its own offset, and
                // cuts a longer file left from an earlier run down to the server's size;
                // try-with-resources closes this handle before any part opens its own.
                try (RandomAccessFile outputFile = new RandomAccessFile(mOutputFolder + mFileName, "rw")) {
                    outputFile.setLength(mFileSize);
                }
                // Stays null only on the one-part path below, where no latch is used.
                CountDownLatch completedSignal = null;
                // If we are saving the file in different parts
                if (mNeedSynchronize) {
                    // A latch of one serves the small-file case; a split replaces it with one
                    // sized by the part count, and a resume replaces it with part 0's latch.
                    completedSignal = new CountDownLatch(1);
                    // An empty part list means a first start; a non-empty one means the parts were
                    // built by an earlier run and are being resumed.
                    if (mDownloadThreadList.isEmpty()) {
                        try {
                            if (mFileSize > DownloaderUtilities.MIN_DOWNLOAD_SIZE) // only if file size is bigger than 40 kb divide it to small parts and download.
                            {
                                // The per-connection share is rounded to a whole number of blocks.
                                // With, say, a 1,000,000-byte file, 4 connections and a 1024-byte
                                // block, 1000000 / 4 / 1024 is about 244.14, rounded to 244, so
                                // each part is 249,856 bytes. A share under half a block rounds to
                                // 0, and the division for noOfParts then throws
                                // ArithmeticException, which the catch below turns into error().
                                int partSize = Math.round((float) mFileSize / mNumConnections / DownloaderUtilities.BLOCK_SIZE) * DownloaderUtilities.BLOCK_SIZE;
                                logger.debug("Part size: " + partSize);
                                int startByte = 0;
                                int endByte = partSize - 1;
                                int i;
                                int noOfParts = (int) (mFileSize / partSize);
                                completedSignal = new CountDownLatch(noOfParts);
                                // Part ids start at 1; only this first part calls
                                // validateOutputPath, and every part gets the same output path and
                                // latch.
                                HttpDownloadThread downloadThread = new HttpDownloadThread(1, mURL,
                                    mOutputFolder + mFileName, startByte, endByte, completedSignal);
                                downloadThread.validateOutputPath();
                                mDownloadThreadList.add(downloadThread);
                                i = 2;

                                // Each further part starts one byte after the previous end and
                                // spans partSize bytes; with 249,856-byte parts the second covers
                                // 249,856 to 499,711. The loop stops once an end reaches or passes
                                // the last byte, mFileSize - 1.
                                while (endByte < mFileSize - 1) {
                                    logger.debug(" i = " + i);
                                    startByte = endByte + 1;
                                    endByte += partSize;
                                    downloadThread = new HttpDownloadThread(i, mURL, mOutputFolder + mFileName, startByte, endByte,
                                        completedSignal);
                                    mDownloadThreadList.add(downloadThread);
                                    i++;
                                }

                            } else {
                                // A file at or under MIN_DOWNLOAD_SIZE becomes a single part
                                // asking for bytes 0 to mFileSize and counting down the one-count
                                // latch created above.
                                HttpDownloadThread downloadThread = new HttpDownloadThread(1, mURL, mOutputFolder + mFileName, 0,
                                    mFileSize, completedSignal);
                                mDownloadThreadList.add(downloadThread);
                            }
                        } catch (Exception e) {
                            DFNLogger.error(HttpDownloader.class, "", e);
                            error();
                        }
                    } else { // Download is being resumed: the parts count down their own latch
                        // Unfinished parts are restarted with download(); finished ones keep their
                        // bytes, because a part sets its finished flag only when its loop ended
                        // with the state still DOWNLOADING.
                        completedSignal = mDownloadThreadList.get(0).getmCompleteSignal();
                        for (int i = 0; i < mDownloadThreadList.size(); i++) {
                            if (!mDownloadThreadList.get(i).isFinished()) {
                                mDownloadThreadList.get(i).download();
                            }
                        }
                    }
                    // wait for everyone to finish
                    completedSignal.await();
                    // Besides the latch opening, waitFinish is called on every part before the
                    // file is checked or loaded.
                    for (int i = 0; i < mDownloadThreadList.size(); i++) {
                        mDownloadThreadList.get(i).waitFinish();
                    }
                } else // if we save the file in one part
                {
                    try {
                        // Without synchronization the single part's run() is called directly, so
                        // bytes 0 to mFileSize are fetched on this thread and run() continues only
                        // when it returns.
                        HttpDownloadThread downloadThread = new HttpDownloadThread(1, mURL, mOutputFolder + mFileName, 0,
                            mFileSize);
                        downloadThread.validateOutputPath();
                        downloadThread.run();
                    } catch (Exception e) {
                        DFNLogger.error(HttpDownloader.class, "", e);
                        error();
                    }
                }

                // if the download was not interrupted
                if (mState == DownloaderUtilities.DOWNLOADING) {
                    if (mFileName.endsWith(".zip")) {
                        // await on a latch already at zero returns at once; on the one-part path
                        // the latch is null and the call is skipped.
                        if (completedSignal != null) {
                            completedSignal.await();
                        }

                        // Now verify the downloaded file
                        // and proceed to extraction if verification is correct
                        verifydownload();
                    } else if (mFileName.equalsIgnoreCase("symbolmapping.csv")) {
                        //validate symbol mapping
                        String fileName = mOutputFolder + File.separatorChar + mFileName;
                        // The regex matches one backslash, so a Windows path such as
                        // C:\data\symbolmapping.csv becomes C:/data/symbolmapping.csv before it
                        // goes to the store and to H2's CSVREAD.
                        fileName = fileName.replaceAll("\\\\", "/");
                        File symbolMappingFile = new File(fileName);
                        String dbUrl = "jdbc:h2:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.SYMBOLMAPPING, this.exchange);
                        // The in-memory store is filled from the file first; the write connection
                        // is then opened, used by loadCSVFileToDB, which with a null file type
                        // only runs CREATE TABLE IF NOT EXISTS on a table named after the
                        // exchange, and closed through the pool.
                        SymbolMappingStore.getSharedInstance().processSymbolMapping(exchange, symbolMappingFile);
                        Connection con = DBConnectionPool.getSharedInstance().getDBConnection(dbUrl, DBConstants.ConnectionType.WRITE);
                        loadCSVFileToDB(con, symbolMappingFile, null);
                        DBConnectionPool.getSharedInstance().closeDbConnection(dbUrl, DBConstants.ConnectionType.WRITE);
                    }
                }
            }
        } catch (Exception e) {
            // Also catches InterruptedException from the latch waits and any failure in
            // verification or loading, all ending in error(); the finally disconnects the
            // length-probing connection whichever way run() ends.
            logger.error(HttpDownloader.class, " ", e);
            error();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Counts down every part's latch once and then reruns run(), which finds the part list
     * non-empty and takes the resume branch with part 0's latch.
     */
    private void resume() {
        for (DownloadThread downloadThread : mDownloadThreadList) {
            downloadThread.getmCompleteSignal().countDown();
        }

        run();
    }


    /**
     * Unpacks the archive into a folder named after it without its extension, for example
     * history.zip into history under mOutputFolder; any failure inside the try is logged and
     * reported as false instead of thrown.
     */
    private boolean extractCSVArchiveFile() {

        ZipInputStream zis;
        byte[] buffer = new byte[DownloaderUtilities.BUFFER_SIZE];

        String dirName = mFileName;
        dirName = dirName.substring(0, dirName.lastIndexOf("."));

        String outputFolder;
        File fileDir;
        try {
            outputFolder = mOutputFolder + File.separatorChar + dirName;
            fileDir = new File(outputFolder);
            // An existing folder is emptied of its direct entries before reuse; File.delete
            // returns false rather than throwing for a subfolder that still holds files, and then
            // the folder itself stays too.
            if (fileDir.exists()) {
                File[] flst = fileDir.listFiles();
                if (flst != null) {
                    for (File fl : flst) {
                        fl.delete();
                    }
                }
                fileDir.delete();
            }
            // mkdir makes one level only, so mOutputFolder must already exist; run() creates it
            // before downloading.
            fileDir.mkdir();

            String fileName = mOutputFolder + File.separatorChar + mFileName;

            zis = new ZipInputStream(new FileInputStream(fileName));

            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {

                String file = ze.getName();
                // create the output stream
                File newFile = new File(mOutputFolder + File.separator + dirName + File.separator + file);
                // Canonical paths resolve .. and links, so an entry such as ../x.csv ends up
                // outside basePath, throws here, and makes the whole extraction return false.
                String basePath = fileDir.getCanonicalPath() + File.separator;
                if (!newFile.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Zip entry is outside of the target folder: " + file);
                }
                // Creates parent folders for entries stored in subdirectories of the archive.
                new File(newFile.getParent()).mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);

                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, so each entry is
                // copied in BUFFER_SIZE chunks up to its own end.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                // close the stream
                fos.close();
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
        } catch (Exception e) {
            logger.debug("Exception in extract file  " + mOutputFolder + File.separatorChar + mFileName + " " + e);
            return false;
        }

        return true;
    }

    /**
     * Creates an H2 table from a pipe-separated UTF-8 CSV through CSVREAD, where the null column
     * list makes the first CSV line the header. The table name is the file name minus its last
     * four characters, so EXCHANGE_INDEX.csv gives EXCHANGE_INDEX. The two index names and
     * symbolmapping get fixed column definitions, the last one named after the exchange; any other
     * name needs a non-null fileType and gets an underscore prefix, e.g. 1010.csv gives _1010.
     * With a null fileType and no name match there is no statement, and the NullPointerException
     * is caught and logged.
     */
    private void loadCSVFileToDB(Connection connection, File file, DownloaderUtilities.FileType fileType) {
        Statement statement = null;
        String tblName = "";
        DFNPreparedStatement preparedStatement = null;
        try {
            statement = connection.createStatement();
            String fileName = file.getName();
            tblName = fileName.substring(0, fileName.length() - 4);
            if (tblName.equalsIgnoreCase("EXCHANGE_INDEX")) {
                preparedStatement = new DFNPreparedStatement("CREATE TABLE IF NOT EXISTS ?1 (INDEX varchar(255) primary key)    AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                preparedStatement.set("?1", tblName);
                preparedStatement.set("?2", file.getAbsolutePath());
            } else if (tblName.equalsIgnoreCase("UPDATE_INDEX")) {
                preparedStatement = new DFNPreparedStatement("CREATE TABLE IF NOT EXISTS ?1 (TICKER_ID varchar(255) primary key,INCREMENT_ID varchar(255))    AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                preparedStatement.set("?1", tblName);
                preparedStatement.set("?2", file.getAbsolutePath());
            } else if (tblName.equalsIgnoreCase("symbolmapping")) {
                preparedStatement = new DFNPreparedStatement("CREATE TABLE IF NOT EXISTS ?1 (FILE_NAME varchar(255),SYMBOL varchar(255))    AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                preparedStatement.set("?1", exchange);
                preparedStatement.set("?2", file.getAbsolutePath());
            } else if (fileType != null) {
                tblName = "_" + tblName;
                if (fileType == DownloaderUtilities.FileType.HISTORY_CSV) {
                    preparedStatement = new DFNPreparedStatement("CREATE TABLE IF NOT EXISTS ?1 AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                } else {
                    preparedStatement = new DFNPreparedStatement("CREATE TABLE IF NOT EXISTS ?1 AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                }
                preparedStatement.set("?1", tblName);
                preparedStatement.set("?2", file.getAbsolutePath());
            }
            statement.execute(preparedStatement.getQuery());
            if (fileType != null) {
                // Typed files get a primary key after creation: TMIN for OHLC and OHLC15, DATE for
                // HISTORY_CSV; the empty catches let a table that already has the key, or lacks
                // the column, go on to the merge.
                if (fileType == DownloaderUtilities.FileType.OHLC || fileType == DownloaderUtilities.FileType.OHLC15) {
                    try {
                        statement.execute("ALTER TABLE " + tblName + " ALTER COLUMN TMIN SET NOT NULL");
                        statement.execute("ALTER TABLE " + tblName + " ADD PRIMARY KEY (TMIN)");
                    } catch (Exception e) {
                    }
                } else if (fileType == DownloaderUtilities.FileType.HISTORY_CSV) {
                    try {
                        statement.execute("ALTER TABLE " + tblName + " ALTER COLUMN DATE SET NOT NULL");
                        statement.execute("ALTER TABLE " + tblName + " ADD PRIMARY KEY (DATE)");
                    } catch (Exception e) {
                    }
                }
                // MERGE INTO upserts by primary key, so a table created on an earlier run takes
                // new rows and replaces those with a known TMIN or DATE. For the symbolmapping
                // name the CREATE statement set above is simply executed again.
                if (!tblName.equalsIgnoreCase("symbolmapping")) {
                    preparedStatement = new DFNPreparedStatement("MERGE INTO ?1 SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
                    preparedStatement.set("?1", tblName);
                    preparedStatement.set("?2", file.getAbsolutePath());
                }
                statement.execute(preparedStatement.getQuery());
            }
        } catch (Exception e) {
            logger.debug("Exception in inserting csv to db file  " + mOutputFolder + File.separatorChar + mFileName);
            logger.error(e);
        } finally {
            try {
                // The commit runs even after a failed statement, so whatever did succeed is kept;
                // errors in closing or committing are ignored.
                statement.close();
                connection.commit();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the CSV into the fixed table TRADES, then retypes SEQUENCE to INTEGER and makes it the
     * primary key; those three ALTERs fail silently when they cannot apply, such as on a table
     * that already has the key.
     */
    private void loadTradesCSVFileToDB(Connection connection, File file, DownloaderUtilities.FileType fileType) {
        String tblName = "TRADES";
        Statement statement = null;
        try {
            statement = connection.createStatement();
            DFNPreparedStatement preparedStatement = new DFNPreparedStatement("CREATE TABLE IF " +
                "NOT EXISTS ?1 AS SELECT * FROM CSVREAD('?2',null,'charset=UTF-8 fieldSeparator=|')");
            preparedStatement.set("?1", tblName);
            preparedStatement.set("?2", file.getAbsolutePath());
            statement.execute(preparedStatement.getQuery());
            try {
                statement.execute("ALTER TABLE " + tblName + " ALTER COLUMN SEQUENCE INTEGER");
                statement.execute("ALTER TABLE " + tblName + " ALTER COLUMN SEQUENCE SET NOT NULL");
                statement.execute("ALTER TABLE " + tblName + " ADD PRIMARY KEY (SEQUENCE)");
            } catch (Exception e) {
            }
        } catch (Exception e) {
            logger.debug("Exception in inserting csv to db file  " + mOutputFolder + File.separatorChar + mFileName);
            logger.error(e);
        } finally {
            try {
                statement.close();
                connection.commit();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public boolean extractFile() {
        // Extraction for this downloader is always the CSV archive unpacking.
        return extractCSVArchiveFile();
    }

    /**
     * Verify the downloaded zip file by comparing its MD5 with the value at the end of the
     * first line of files.txt, then extract it.
     */
    @Override
    public void verifydownload() {
        // A paused or failed download is neither checked nor extracted.
        if (mState != DownloaderUtilities.DOWNLOADING) {
            return;
        }
        String generatedMD5 = getMD5File(new File(mOutputFolder + mFileName));
        String md5InFile = null;
        BufferedReader bufferedReader = null;

        try {
            // files.txt must sit in the output folder; if it is missing the download is set to
            // ERROR and nothing is extracted.
            bufferedReader = new BufferedReader(new FileReader(mOutputFolder + File.separatorChar + "files.txt"));
        } catch (FileNotFoundException fnex) {
            logger.debug("FileNotFoundException for " + exchange + fnex);
            error();
        }

        if (bufferedReader != null) {
            try {
                String line = bufferedReader.readLine();
                if (line != null) {
                    // The expected MD5 is whatever follows the last comma on the first line,
                    // trimmed: a line a.zip,1200, ABC123 gives ABC123, and a line without a comma
                    // is taken whole. An empty files.txt skips both checking and extraction.
                    md5InFile = line.substring(line.lastIndexOf(",") + 1, line.length()).trim();
                    if (isEqual(generatedMD5, md5InFile)) {
                        logger.debug("MD5 is matching for " + exchange);
                        if (!extractFile()) {
                            error();
                        } else if (mState == DownloaderUtilities.DOWNLOADING) {
                            setState(DownloaderUtilities.COMPLETED, exchange);
                        }
                    } else {
                        logger.debug("MD5 is not matching for " + exchange + " generated md5=" + generatedMD5 + " md5InFile=" + md5InFile + " fileName" + mFileName);

                        // A mismatch is only logged: the archive is still extracted, and only a
                        // failed extraction sets ERROR and truncates the archive, which for
                        // HISTORY downloads is archive.zip rather than mFileName.
                        if (!extractFile()) {
                            error(); // mark the download as failed and truncate the broken file
                            if (mType == DownloaderUtilities.FileType.HISTORY) {
                                deleteTempFile(new File(mOutputFolder + "archive.zip"), true);
                            } else {
                                deleteTempFile(new File(mOutputFolder + mFileName), true);
                            }
                        } else {
                            if (mState == DownloaderUtilities.DOWNLOADING) {
                                setState(DownloaderUtilities.COMPLETED, exchange);
                            }
                        }
                    }
                }

                bufferedReader.close();
                // files.txt is removed after reading only for HISTORY downloads; other types keep
                // it.
                if (mType == DownloaderUtilities.FileType.HISTORY) {
                    deleteTempFile(new File(mOutputFolder + "files.txt"), false);
                }
            } catch (IOException ex) {
                DFNLogger.error(HttpDownloader.class, "", ex);
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DFNLogger.error(HttpDownloader.class, "", e);
                }
            }
        }

    }

    /**
     * Check whether two strings are equal, ignoring case
     */
    private boolean isEqual(String md5A, String md5B) {
        // Ignoring case makes ab12 and AB12 equal, so upper- and lower-case hex digests compare as
        // the same.
        return md5A.equalsIgnoreCase(md5B);
    }

    /**
     * Delete the temp file, or truncate it to zero length when tobeDeleted is true
     */
    @Override
    public void deleteTempFile(File requiredFile, boolean tobeDeleted) {
        // A missing file is left alone; truncation errors are logged, not thrown, and a failed
        // delete passes silently since File.delete only returns false.
        if (requiredFile.exists()) {
            if (!tobeDeleted) {
                requiredFile.delete();
            } else {
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(requiredFile, "rwd");
                    randomAccessFile.setLength(0);
                    randomAccessFile.close();
                } catch (Exception e) {
                    DFNLogger.error(HttpDownloader.class, "", e);
                }
            }
        }

    }

    /**
     * Inner class has been introduced to handle download threads
     */
    private class HttpDownloadThread extends DownloadThread {

        /**
         * With a latch the part counts it down on every way out of run() except a
         * RuntimeException; the latch-less form serves the one-pass download.
         */
        public HttpDownloadThread(int threadId, URL url, String outputFile, int startByte, int endByte,
            CountDownLatch completedSignalLatch) {
            super(threadId, url, outputFile, startByte, endByte, completedSignalLatch);
        }

        public HttpDownloadThread(int threadId, URL url, String outputFile, int startByte, int endByte) {
            super(threadId, url, outputFile, startByte, endByte);
        }

        /**
         * Download file on the run
         */
        @Override
        public void run() {
            BufferedInputStream in = null;
            RandomAccessFile randomAccessFile = null;

            // mCycles counts attempts across the retries that an IOException starts by calling
            // run() again; the eleventh call gives up, sets ERROR and still counts down so the
            // outer run() is not left waiting.
            ++mCycles;
            if (mCycles > 10) {
                HttpDownloader.this.error();
                if (mCompleteSignal != null) {
                    mCompleteSignal.countDown();

                }
                return;
            }

            try {
                HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                System.setProperty("http.keepAlive", "false");
                connection.setRequestProperty("Connection", "close");
                connection.setReadTimeout(60000); // 60 Seconds
                // HTTP ranges are inclusive at both ends, so 0-249855 asks for 249,856 bytes.
                // mStartByte moves forward as bytes are written, so a retry asks only for the
                // bytes not yet stored.
                String range = mStartByte + "-" + mEndByte;
                connection.setRequestProperty("Range", "bytes=" + range);
                // make sure the response code is in the 200 range
                if (connection.getResponseCode() / 100 != 2) {
                    HttpDownloader.this.error();
                    if (mCompleteSignal != null) {
                        mCompleteSignal.countDown();
                    }
                    return;
                }
                // connect to the webserver and get the file
                in = new BufferedInputStream(connection.getInputStream());

                final int BUF_SIZE = 1024 * 4;
                byte[] data = new byte[BUF_SIZE];
                int bytesRead = 0;

                File file = new File(mOutputFile);
                // An output path containing files.txt is removed and recreated empty each time,
                // while any other file keeps its bytes so parts can fill their own ranges of it.
                if (mOutputFile.contains("files.txt")) {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if (!file.exists()) {
                    file.createNewFile();
                }


                randomAccessFile = new RandomAccessFile(file, "rwd");

                // "rwd" writes every change of the file content synchronously to the storage device
                randomAccessFile.seek(mStartByte);
                // The state is checked before each read, so a pause or an error elsewhere stops
                // the part between chunks; the range test runs after the read, and each chunk is
                // reported to the outer downloader through downloaded().
                while (HttpDownloader.this.mState == DownloaderUtilities.DOWNLOADING && (bytesRead = in.read(data, 0, BUF_SIZE)) != -1 && mStartByte <= mEndByte) {
                    randomAccessFile.write(data, 0, bytesRead);
                    mStartByte += bytesRead;
                    HttpDownloader.this.downloaded(bytesRead);
                }

                // A part stopped by a pause or an error is left unfinished, which is what makes
                // the resume branch restart it.
                if (HttpDownloader.this.mState == DownloaderUtilities.DOWNLOADING) {
                    mIsFinished = true;
                }
            } catch (IOException e) {
                DFNLogger.error(HttpDownloader.class, "", e);
                // The nested attempt counts the latch down itself, so this frame returns before
                // the countdown at the end and a chain of retries counts down only once; this
                // frame's file and stream close only after the nested attempt returns.
                run();
                return;
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ioe) {
                        DFNLogger.error(HttpDownloader.class, "", ioe);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        DFNLogger.error(HttpDownloader.class, "", ex);
                    }
                }
            }
            // Reached also when the loop stopped for a pause or an error, so the awaiting run() is
            // released in those cases too.
            if (mCompleteSignal != null) {
                mCompleteSignal.countDown();
            }
        }
    }
}
