/*
 * Reads frames from one subscriber's socket stream on its own thread, optionally logs each frame
 * to a rolling text file, and passes each frame string to the Observable's observers. run drives
 * the loop: readLine decodes one length-prefixed frame into a FrameWrapper, write logs it, and
 * observers are notified, with any snapshot stream in the wrapper drained by deassembelZipFrame.
 * An IOException from the read is treated as a lost connection and compared with the primary
 * authenticated host. Losing the primary tears down every registered connection, notifies
 * observers with an MMDIException and ends the loop. Losing a secondary marks it down in
 * Registry's static maps, notifies listeners and retries connecting until it succeeds or another
 * thread restores the host; stop ends the loop by clearing a flag.
 */
package com.pelrivo.mmdi.subscriber;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.connection.ConnectionListener;
import com.pelrivo.mmdi.connection.ConnectionSelector;
import com.pelrivo.mmdi.connection.IConnection;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.publisher.Publisher;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.reqhandler.reqcache.ConnectionListenerImpl;
import com.pelrivo.mmdi.session.Session;
import com.pelrivo.mmdi.util.ByteBuffer;
import com.pelrivo.mmdi.util.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class responsible for getting the stream from the socket and assemble the realtime/snapshot frames <br>
 * from the it.
 */

public class EventSource extends Observable implements Runnable {

    /**
     * Shared logger instance used for the warnings and errors raised while reading and
     * reconnecting.
     */
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    private InputStream is = null;
    /**
     * Volatile so that a stop call from another thread is seen by the run loop; run sets it to
     * true before its first read.
     */
    private volatile boolean canRun = false;
    /**
     * Supplies the host name, the read byte counter and the listeners told of disconnects; the
     * private constructors leave it null.
     */
    private Subscriber subscriber = null;

    /**
     * Frame logs go under the application data directory in DFN, FRAMESLOG, READ, joined with the
     * platform file separator.
     */
    private String dir = SharedMethods.getAppDataDirectory() + System.getProperty("file.separator") + "DFN" + System.getProperty("file.separator") +
            "FRAMESLOG" + System.getProperty("file.separator") + "READ";
    /**
     * Current log file; it stays null when socket logging is disabled or the file cannot be
     * created.
     */
    private File file;
    SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
    /**
     * Size in bytes (4,096,000) past which write switches to a new log file.
     */
    private long fileSize = 4096000;

    /**
     * Filled in by createLogFile from the registered user and used in the log file name.
     */
    String userName = "";
    /**
     * Index passed to createLogFile when the log file rolls over, incremented after each use.
     */
    int count = 0;


    private EventSource() {
    }


    /**
     * Leaves subscriber null, unlike the public constructor.
     */
    private EventSource(InputStream is) {
        this.is = is;
    }


    /**
     * Constructor for eventsource.
     *
     * @param sub is that connection which wants to receive messages on the input stream .
     *            input stream which is given by these the connection
     */
    public EventSource(Subscriber sub, InputStream is) {
        // The stream is only read from here; run must be started on a thread for frames to flow.
        this.is = is;
        this.subscriber = sub;
    }

    /**
     * Method reads the input stream for the given subscriber and return the frame_wrapper which contains the
     * realtime/snapshot frame.
     *
     * @return Frame wrapper object containing single frame.
     */
    private FrameWrapper readLine_(InputStream is) throws Exception {

        int i = is.read();
        byte[] data = null;
        byte b[] = null;
        byte bj[] = null;

        if (i == -1) {
            logger.warn("<MMDISocket> | readLine | End of stream occured.");
            throw new IOException("<EventSource> | readLine | End of stream occured.");
        }

        char ch = (char) i;
        char c = (char) (i & 0xff);

        if (ch == 'Z') {

            data = readZip(is);

            if (data == null)
                return null;

            FrameWrapper fw = new FrameWrapper();
            b = data;

            ByteArrayInputStream sbis = new ByteArrayInputStream(b);

            java.util.zip.ZipInputStream zis = new
                    java.util.zip.ZipInputStream(sbis);

            fw.setSNAPSHOT_FRAME(zis);

            return fw;

        } else if (ch == 'z') {
            logger.warn("<MMDISocket> | <Connection> | Zip header should not come for this subscriptions.");
            return null;
        }

        StringBuilder sb = new StringBuilder(128);
        boolean done = false;
        while (!done) {
            if (ch == '\n') {
                FrameWrapper fw = new FrameWrapper();
                fw.setREALTIME_FRAME(sb.toString());
                return fw;
            }
            sb.append(c);

            i = is.read();
            if (i == -1)
                throw new IOException();

            subscriber.increaseReadByteCount();

            if (is == null)
                throw new IOException();

            ch = (char) i;
            c = (char) (i & 0xff);
        }

        return null;
    }


    /**
     * Reads one frame whose two-byte header gives the frame length including the header itself, so
     * a header of 10 is followed by 8 payload bytes. ByteBuffer.decodeShort turns the header into
     * that size, and the payload bytes become the characters of a realtime frame string.
     */
    private FrameWrapper readLine(InputStream is) throws Exception {

        byte[] data = new byte[2];
        byte b[] = null;
        byte bj[] = null;

        data[0] = (byte) is.read();
        data[1] = (byte) is.read();

        // At end of stream read returns -1, which stays -1 after the cast to byte, so both header
        // bytes being -1 marks a closed stream.
        if (data[0] == -1 && data[1] == -1) {
            logger.warn("<MMDISocket> | readLine | End of stream occured.");
            throw new IOException("<EventSource> | readLine | End of stream occured.");
        }

        int frameSize = ByteBuffer.decodeShort(data);

        // A size below 2 cannot even cover its own header; throwing IOException sends run into its
        // disconnect handling.
        if (frameSize < 2) {
            logger.warn("<MMDISocket> | readLine | Invalid frame size received: " + frameSize);
            throw new IOException("<EventSource> | readLine | Invalid frame size received: " + frameSize);
        }

        String str_data = null;
        byte[] byteData = null;

        // Only the payload remains to be read, since the two header bytes are already consumed.
        int len = frameSize - 2;
        StringBuilder sb = new StringBuilder(frameSize);

        while (len != 0) {
            len--;
            int i = is.read();
            if (i == -1)
                throw new IOException();

            if (is == null)
                throw new IOException();

            // Only payload bytes are counted here; the two header bytes are not added to the
            // subscriber's read count.
            subscriber.increaseReadByteCount();
            // Masking with 0xff maps each byte to a character from 0 to 255, so the string holds
            // one char per byte.
            sb.append((char) (i & 0xff));
        }

        FrameWrapper fw = new FrameWrapper();
        fw.setREALTIME_FRAME(sb.toString());
        return fw;
    }

    /**
     * Method responsible for the receiving the bytes array in zip format and then return the byte array
     * which contains the assembled snapshot frame.
     *
     * @param is input stream from which the zip frame comes.
     * @return byte array which contains the assembles sanpshot frame.
     */
    private byte[] readZip(InputStream is) throws Exception {

        byte dataSize[] = new byte[4];
        for (int i = 0; i < dataSize.length; i++) {
            dataSize[i] = (byte) is.read();
            if (dataSize[i] != -1) {
                subscriber.increaseReadByteCount();
            }
        }
        int size = SharedMethods.byteArrayToInt(dataSize, 0, 4);

        // A size of zero means no snapshot payload, and the caller then returns no wrapper.
        if (size == 0)
            return null;

        if (size < 0) {
            throw new Exception("<MMDISocket> | readZip | invalid compressed frame size: " + size);
        }

        // the buffer grows as bytes actually arrive, up to the announced size
        byte data[] = new byte[Math.min(size, 1024)];
        byte temp[] = null;

        // read in chunks of up to 1024 bytes
        temp = new byte[1024];
        int start_pos = 0;
        int read_bytes = 0;
        int readLoopCnt = 0;

        while (true) {

            // A full chunk is requested only when at least 1024 bytes remain, so a read never
            // consumes bytes past this frame.
            if ((size - start_pos) >= 1024) {

                read_bytes = is.read(temp);

                if (read_bytes == -1) {
                    throw new Exception("<MMDISocket> | readZip | compressed stream disconnected.");
                }
                data = ensureCapacity(data, start_pos + read_bytes, size);
                for (int j = 0; j < read_bytes; j++)
                    data[start_pos + j] = temp[j];

                start_pos = start_pos + read_bytes;

                if (start_pos == size) {
                    return data;
                }

            } else {
                read_bytes = size - start_pos;

                if (read_bytes == 0) {
                    return data;
                }

                temp = new byte[read_bytes];
                read_bytes = is.read(temp);

                if (read_bytes == -1) {
                    throw new Exception("<MMDISocket> | readZip | compressed Stream disconnected.");
                }

                data = ensureCapacity(data, start_pos + read_bytes, size);
                for (int j = 0; j < read_bytes; j++)
                    data[start_pos + j] = temp[j];
                start_pos = start_pos + read_bytes;

                if (start_pos == size) {
                    return data;
                }
            }


            readLoopCnt++;

            // After every ten reads the thread sleeps 10 ms before continuing.
            if (readLoopCnt >= 10) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
                readLoopCnt = 0;
            }

        }
    }


    /**
     * Grows data to hold at least required bytes, doubling but never beyond size; with length
     * 1024, required 1500 and size 5000 the new length is 2048, and with size 1800 it is 1800. The
     * doubling is computed in long so it cannot overflow int.
     */
    private static byte[] ensureCapacity(byte[] data, int required, int size) {
        if (required <= data.length)
            return data;
        long newLength = Math.max((long) data.length * 2, required);
        return Arrays.copyOf(data, (int) Math.min(newLength, size));
    }


    public void run() {

        ZipInputStream stream = null;
        String s = null;
        canRun = true;
        try {
            // Any failure here is ignored; file then stays null.
            file = createLogFile(0);
        } catch (Exception exception) {
        }
        while (canRun) {
            try {
                FrameWrapper wrapper = readLine(is);
                // A null wrapper yields no frame, so the loop reads again.
                if (wrapper == null) continue;
                s = wrapper.getREALTIME_FRAME();

                // A logging failure is swallowed so it does not stop frame delivery to observers.
                try {
                    write(s);
                } catch (Exception e) {

                }

                if (s != null) {
                    setChanged();
                    notifyObservers(s);
                }
                // A snapshot stream is present only when the wrapper was filled by the
                // compressed-frame path.
                stream = wrapper.getSNAPSHOT_FRAME();
                if (stream != null)
                    deassembelZipFrame(stream);

            } catch (IOException e) {
                // While the application is exiting, the error is not reported and the loop
                // re-checks canRun.
                if (SharedMethods.isGoingToExitApplication())
                    continue;
                DFNLogger.error(EventSource.class, "", e);
                logger.error(String.format("<EventSource> | run | IOException in event source for %s : ", subscriber.getHost()) + e);

                boolean bPrimaryDisconnected = false;
                String disconnectedHost = subscriber.getHost();
                String pHost = EntitlementManager.getInstance().getRegisteredUser().getPrimaryAuthenticatedHost().getHostName();
                logger.debug(String.format("<EventSource> | run | Primary host is %s", pHost));
                // Hosts are compared case-insensitively; losing the primary closes every
                // registered connection and ends this reader with break.
                if (pHost.equalsIgnoreCase(disconnectedHost)) {
                    Registry.disconnectAllConnections();
                    bPrimaryDisconnected = true;
                    logger.info("<EventSource> | run | Primary Disconnection detected, notifying the observers ...");
                    setChanged();
                    notifyObservers(new MMDIException("Unexpected disconnection from the server.", e, IConstants.ERRORS.ERROR_IO.SERVER_DISCONNECTED_UNEXPECTED));
                    break;

                } else {
                    // Secondary recovery runs only while connections are registered and they were
                    // not all dropped because of the primary; otherwise the reader ends.
                    if (!bPrimaryDisconnected && !Registry.CONNECTION_MAP.isEmpty() && !Registry.connectionsDisconnectedByPrimary) {

                        logger.info("<EventSource> | run | Secondary host disconnected: " + disconnectedHost);
                        // Marked down before notifying so that a thread which restores the host
                        // can set it back to true, which stops the retry loop below.
                        Registry.HOST_CONNECTION_STATUS_MAP.put(disconnectedHost, false);

                        ConnectionEvent connectionEvent = new ConnectionEvent(disconnectedHost, bPrimaryDisconnected);
                        connectionEvent.setExchangeList(Registry.HOST_EXCHANGELIST_MAP.get(disconnectedHost));
                        //inform all connection listeners
                        ConnectionListener connectionListener = subscriber.getConnectionListener();
                        if (connectionListener != null)
                            connectionListener.onDisconnect(connectionEvent);

                        //inform the multi-connected msg listener
                        subscriber.getMessageListener().onDisconnection(connectionEvent);

                        RegisteredUser regUser = EntitlementManager.getInstance().getRegisteredUser();
                        IConnection connection = null;

                        // The old connection for this host is disconnected before a new one is
                        // made.
                        IConnection ic = Registry.CONNECTION_MAP.get(disconnectedHost);
                        if (ic != null) {
                            ic.disconnect();
                            logger.debug(String.format("Existing connection to %s has been disconnected.", disconnectedHost));
                        }

                        //try reconnecting to it
                        Connection conn = ConnectionSelector.getSharedInstance().getConnection();

                        IOException ex = null;

                        // Retries without a limit, waiting 3 seconds before each attempt and 5
                        // more after an IOException; other exceptions are logged and the attempt
                        // repeats. Each exit is a return, which ends this thread, since a new
                        // subscriber takes over reading.
                        while (true) {
                            try {
                                logger.info("Reconnecting secondary connection......................" + disconnectedHost);
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException ie) {
                                    DFNLogger.error(EventSource.class, "", ie);
                                }

                                InetSocketAddress inetAddress = null;
                                // The last address whose host name matches is kept; with no match,
                                // inetAddress stays null.
                                for (InetSocketAddress addrs : Registry.INETADDR_MAP.values()) {
                                    if (addrs.getHostName().equalsIgnoreCase(disconnectedHost))
                                        inetAddress = addrs;

                                }

                                // another thread has already restored this host
                                if (Registry.HOST_CONNECTION_STATUS_MAP.get(disconnectedHost)) {
                                    return;
                                }

                                // The second argument true is passed to Connection.connect for
                                // this secondary connection.
                                conn.connect(inetAddress, true);

                                boolean authenticated = conn.authenticateSecoundary(regUser.getUserType(), regUser.getUserName(),
                                        regUser.getSessionId(), regUser.getClient_protocol(), regUser.getLanguage(),
                                        regUser.isClientSupportsCompression(), regUser.getSsoEnable(), regUser.getDecryptType(),
                                        regUser.getBillingCode(), null).isAuthenticated();

                                // A failed authentication just repeats the loop after the next
                                // 3-second wait.
                                if (authenticated) {
                                    Registry.HOST_CONNECTION_STATUS_MAP.put(disconnectedHost, true);
                                    Registry.CONNECTION_MAP.put(disconnectedHost, conn);
                                    Session session = (Session) conn.createInternalSession(0);
                                    Publisher publisher = (Publisher) session.createInternalMessagePublisher();
                                    // This local subscriber hides the field; this.subscriber is
                                    // still the old one whose message listener is handed over.
                                    Subscriber subscriber = (Subscriber) session.createInternalMessageSubscriber();

                                    subscriber.setHost(disconnectedHost);
                                    subscriber.setMultiConnectedMessageListener(this.subscriber.getMessageListener());
                                    subscriber.setConnectionListenerInternal(new ConnectionListenerImpl());
                                    // The new subscriber starts its own reader for the host,
                                    // taking over from this thread, which returns below.
                                    subscriber.startSecondaryMessageListener(disconnectedHost);
                                    logger.info("Connected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + disconnectedHost);

                                    if (connectionListener != null)
                                        connectionListener.onReconnect(connectionEvent);

                                    //inform the multi-connected msg listener
                                    subscriber.getMessageListener().onConnection(connectionEvent);

                                    return;
                                }
                            } catch (IOException ioe) {
                                logger.info("<EventSource> | tryingReconnection | Error reconnecting server: " + ioe);
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException ie) {
                                    logger.warn("<EventSource> | tryingReconnection | Error in thread sleep: " + ie);
                                }
                            } catch (Exception e1) {
                                logger.error(e1);
                            }

                        }

                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                logger.error("Exception in event source : " + e);
            }
        }
    }


    /**
     * Only clears the flag; a read in progress is not interrupted, and the loop ends when it next
     * checks canRun.
     */
    public void stop() {
        canRun = false;
    }


    private void deassembelZipFrame(ZipInputStream stream) {

        String s = "\u001e";
        byte b[] = null;
        char c = s.charAt(0);
        StringBuilder sb = new StringBuilder(s);

        try {
            ZipEntry entry = stream.getNextEntry();

            // An archive with no entry has nothing to read.
            if (entry == null)
                return;

            while (true) {

                int i = stream.read();

                if (i == -1) {
                    stream.closeEntry();
                    stream = null;
                    return;
                } else if (i == c) {
                    if (sb != null && sb.length() != 0) {

                    }
                } else
                    sb.append((char) i);

            }

        } catch (Exception e) {
            DFNLogger.error(EventSource.class, "", e);
        }
    }


    /**
     * When socket logging is enabled, creates the log directory and a file named frames_log, host,
     * underscore, date as yyyyMMdd, underscore, user name, underscore, index, .txt; host h1, user
     * u and index 0 give frames_logh1_<yyyyMMdd>_u_0.txt. Returns null when logging is disabled or
     * the file cannot be created.
     */
    private File createLogFile(int i) {
        if (Settings.isALLOW_READ_WRITE_SOCKET_LOG()) {
            File dirFile = new File(dir);
            dirFile.mkdirs();
            String fileName = subscriber.getHost() + "_" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
            userName = EntitlementManager.getInstance().getRegisteredUser().getUserName();
            // A null user name becomes empty so the file name does not contain the text null.
            if (userName == null)
                userName = "";
            File f = new File(dir + System.getProperty("file.separator") + "frames_log" + fileName + "_" + userName + "_" + i + ".txt");
            if (!f.exists())
                try {
                    f.createNewFile();
                } catch (IOException e1) {
                    DFNLogger.error(EventSource.class, "", e1);
                    return null;
                }
            return f;
        }
        return null;

    }


    /**
     * Appends one line of timestamp, a dash and the frame to the current log file, ending in \n\r.
     * The writer is opened and closed on each call, so every line reaches the file before the
     * method returns.
     */
    private void write(String data) {


        if (Settings.isALLOW_READ_WRITE_SOCKET_LOG()) {


            PrintWriter fp = null;
            // Once the file has grown past fileSize, a new file is taken from createLogFile with
            // the next index.
            if (file.length() > fileSize) {
                file = createLogFile(count++);
            }

            try {
                fp = new PrintWriter(new FileWriter(file, true));
            } catch (IOException e) {
                DFNLogger.error(EventSource.class, "", e);
            }

            if (fp != null) {
                fp.append(formatTime.format(new Date()));
                fp.append("-");
                fp.append(data);
                fp.append("\n\r");
                fp.flush();
                fp.close();
            }
        }
    }

}
