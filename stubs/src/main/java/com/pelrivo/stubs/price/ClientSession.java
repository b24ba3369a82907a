/*
 * One client connection of the price server stand-in (see PriceServer): reads the login line,
 * answers it, then answers the 224 entitlement request, records pulses and hands every other
 * request line to the server. After a login in which both sides asked for compression, every
 * byte it sends goes out as blocks of a 4-byte big-endian length and that many bytes of zlib
 * data, one block per write.
 */
package com.pelrivo.stubs.price;

import com.pelrivo.mmdi.constants.SharedMethods;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;

final class ClientSession implements Runnable {

    static final String FS = "\u001c";
    static final String DS = "\u0002";

    private final PriceServer server;
    private final Socket socket;
    private OutputStream out;
    private boolean compress = false;
    volatile PriceData.User user = null;
    volatile String sessionId = null;
    volatile String path = null;
    /** Subscriptions as "message type|EXCHANGE|symbol", symbol * for a whole exchange. */
    final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    ClientSession(PriceServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    /** The loopback address this client dialled, e.g. 127.0.0.2. */
    String localAddress() {
        return socket.getLocalAddress().getHostAddress();
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            if (!login(readLine(in))) {
                return;
            }
            String line;
            while ((line = readLine(in)) != null) {
                if (line.startsWith("224" + DS)) {
                    send(entitlements());
                } else if (line.equals("0" + DS + "0")) {
                    server.pulses.add(localAddress() + " " + user.name);
                } else {
                    server.request(this, line);
                }
            }
        } catch (IOException e) {
            // the client went away or was dropped
        } finally {
            drop();
        }
    }

    private boolean login(String line) throws IOException {
        if (line == null) {
            return false;
        }
        Map<String, String> f = fields(line, FS);
        PriceData.User u = server.data.user(f.get("20"));
        String path = f.getOrDefault("102", "");
        String session = f.getOrDefault("22", "");
        boolean ok = false;
        if (u != null) {
            switch (path) {
                case "1":
                    ok = u.password.equals(SharedMethods.decrypt(f.getOrDefault("21", "")))
                            && (session.equals("*") || u.name.equals(server.sessionIds.get(session)));
                    break;
                case "3":
                case "6":
                    ok = u.ssoToken.equals(session);
                    break;
                case "4":
                    ok = u.name.equals(server.sessionIds.get(session));
                    break;
                default:
                    break;
            }
        }
        if (!ok) {
            send(("30" + DS + "0" + FS + "150" + DS + "6" + FS + "32" + DS + "Login refused\n").getBytes(StandardCharsets.UTF_8));
            return false;
        }
        user = u;
        this.path = path;
        sessionId = path.equals("4") ? session : server.newSessionId(u);
        boolean both = "1".equals(f.get("103"));
        send(("30" + DS + "1" + FS + "22" + DS + sessionId + FS + "150" + DS + "6" + FS + "103" + DS + (both ? 1 : 0)
                + FS + "35" + DS + u.userId + FS + "36" + DS + u.expiry + FS + "38" + DS + u.daysToExpire
                + FS + "31" + DS + "0\n").getBytes(StandardCharsets.UTF_8));
        compress = both;
        server.clients.add(this);
        return true;
    }

    /** The 224 reply: tag 33 exchange details, 39 versions, 34 allocations, from the data files. */
    private byte[] entitlements() {
        StringBuilder details = new StringBuilder();
        StringBuilder versions = new StringBuilder();
        for (String code : user.exchanges) {
            String[] e = server.data.exchanges.get(code.toUpperCase());
            if (e == null) {
                continue;
            }
            String[] shown = e.clone();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i].equals("*")) {
                    shown[i] = String.valueOf(server.getPort());
                }
            }
            details.append(details.length() == 0 ? "" : "|").append(String.join(",", Arrays.copyOf(shown, 10)));
            versions.append(versions.length() == 0 ? "" : "|").append(e[0]).append(',').append(e[10]).append(',').append(e[11]);
        }
        return ("224\u0019" + "33" + DS + details + FS + "39" + DS + versions + FS + "34" + DS + user.allocations + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A data frame: a 2-byte big-endian length that counts itself, then the payload. */
    void sendFrame(String payload) throws IOException {
        byte[] bytes = payload.getBytes(StandardCharsets.ISO_8859_1);
        byte[] frame = new byte[bytes.length + 2];
        frame[0] = (byte) (frame.length >> 8);
        frame[1] = (byte) frame.length;
        System.arraycopy(bytes, 0, frame, 2, bytes.length);
        send(frame);
    }

    synchronized void send(byte[] bytes) throws IOException {
        if (!compress) {
            out.write(bytes);
            out.flush();
            return;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            block.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(block.size());
        block.writeTo(data);
        data.flush();
    }

    void drop() {
        server.clients.remove(this);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    static Map<String, String> fields(String line, String separator) {
        Map<String, String> fields = new HashMap<>();
        for (String field : line.split(separator)) {
            int i = field.indexOf(DS);
            if (i > 0) {
                fields.put(field.substring(0, i), field.substring(i + 1));
            }
        }
        return fields;
    }

    /** A line as the client writes it (UTF-8, ending in \n), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return null;
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
