/*
 * Stand-in for the price server, which can't be had here: a small TCP server speaking the price
 * protocol as the SDK's Connection writes and reads it. It reads its users, exchanges and symbols
 * from the plain files under stubs/data/price (see PriceData), checks each login path, issues
 * session ids, answers the 224 entitlement request from its data for that user, compresses what
 * it sends after the login when both sides asked for it, speaks TLS when given a key store, and
 * records the pulse lines it receives.
 *
 * Starting it in a test (in-process, free port, both loopback addresses 127.0.0.1 and
 * 127.0.0.2 on the same port; the second address serves the exchange DFM):
 *
 *     PriceServer server = PriceServer.start();
 *     ...
 *     server.stop();
 *
 * or new PriceServer().listen(0, "127.0.0.1") for one address; useTls(keyStore, keyPass) before
 * listen(...) for TLS.
 *
 * Users (stubs/data/price/users.txt; names match case-insensitively):
 *     alice / alice-pw, SSO token alice-sso-token, user id 1001, exchanges TDWL (on localhost)
 *           and DFM (on 127.0.0.2), allocations SYS 3,18; TDWL 2,52; DFM 2
 *     bob   / bob-pw,   SSO token bob-sso-token,   user id 1002, exchange TDWL, allocation TDWL 2
 *
 * Pointing the SDK at it and logging in (the primary host must be dialled as "localhost", the
 * name tag 33 gives for TDWL, or the primary connection is never registered):
 *
 *     Connection connection = ConnectionSelector.getSharedInstance().getConnection();
 *     connection.connect(new InetSocketAddress("localhost", server.getPort()), false);
 *     RegisteredUser user = connection.authenticatePrimary(1, "alice", "alice-pw", 1, "EN", false);
 *     // user.isAuthenticated(), user.getSessionId(); EntitlementManager.getInstance() is filled
 *
 * Paths: 1 checks the password (tag 21, SharedMethods.encode of it) and takes tag 22 "*" or a
 * session id it issued to that user; 3 and 6 take the user's SSO token in tag 22; 4 takes a
 * session id it issued to that user. A refused login gets status 0 and the connection is closed.
 *
 * Market data: it answers each request line RequestBuilder builds (40/41 exchange, 80/81 symbol,
 * 160/161 bulk, with top stocks 64 and option chains 112 among the information types) with one
 * data frame per matching symbol of stubs/data/price/symbols.txt, whose message type is the
 * request's information type, and stops a symbol's updates on unsubscribe. A frame is a 2-byte
 * big-endian length counting itself, then "1^type FS 3^symbol FS 4^EXCHANGE FS 7^decimal factor
 * FS 2^body" (^ = the char 0x02, FS = 0x1c). The body is the stand-in's choice: "fieldId:value"
 * pairs joined by the char 0x19, the field ids those MESSAGE_TYPE_DEFINITIONS.csv lists for the type,
 * values encoded as FIELD_DEFINITIONS.csv says (see PriceData.encode), so DictionaryContext plus
 * OMMEntry (with the frame's decimal factor) read each one.
 *
 * What a real server pushes by itself, as calls for tests and console commands (main):
 *     pushAlert(user, "fid:value", ...)   alert <user> <fid:value> ...    a 225 frame
 *     pushBroadcast(title, message)       broadcast <title> <message>     type 98, fields 348-352
 *     changePrice(EXCH, symbol, price)    price <EXCH> <symbol> <price>   update to subscribers
 *     dropClients(address)                drop <address>                  closes those connections
 * Alerts and broadcasts go to primary connections (not path 4) only.
 */
package com.pelrivo.stubs.price;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PriceServer {

    /** System property naming the data folder; stubs/data/price by default. */
    public static final String DATA_DIR_PROPERTY = "price.stub.data";

    final PriceData data;
    final List<ClientSession> clients = new CopyOnWriteArrayList<>();
    final List<String> pulses = new CopyOnWriteArrayList<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    final Map<String, String> sessionIds = new ConcurrentHashMap<>();
    private final AtomicLong nextSessionId = new AtomicLong(System.currentTimeMillis() % 100000);
    private final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
    private SSLContext tls = null;
    private int port = 0;

    public PriceServer() throws IOException {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/data/price")));
    }

    public PriceServer(File dataDir) throws IOException {
        data = PriceData.load(dataDir);
    }

    /** A stand-in on a free port of both 127.0.0.1 and 127.0.0.2. */
    public static PriceServer start() throws IOException {
        return new PriceServer().listen(0, "127.0.0.1", "127.0.0.2");
    }

    /** Speak TLS 1.2 with the key of this key store; call before listen. */
    public PriceServer useTls(KeyStore keyStore, char[] keyPass) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, keyPass);
        tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);
        return this;
    }

    /** Listens on each address at the given port (0: a free port, then the same one for the rest). */
    public synchronized PriceServer listen(int port, String... addresses) throws IOException {
        for (String address : addresses) {
            ServerSocket listener = tls == null ? new ServerSocket() : tls.getServerSocketFactory().createServerSocket();
            listener.bind(new java.net.InetSocketAddress(InetAddress.getByName(address), this.port == 0 ? port : this.port));
            this.port = listener.getLocalPort();
            listeners.add(listener);
            Thread accepter = new Thread(() -> accept(listener), "price stand-in " + address);
            accepter.setDaemon(true);
            accepter.start();
        }
        return this;
    }

    private void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread client = new Thread(new ClientSession(this, socket), "price stand-in client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    public int getPort() {
        return port;
    }

    /** The pulse lines received so far, each as "address user". */
    public List<String> getPulses() {
        return pulses;
    }

    public void stop() {
        for (ServerSocket listener : listeners) {
            try {
                listener.close();
            } catch (IOException e) {
                // already closed
            }
        }
        for (ClientSession client : clients) {
            client.drop();
        }
    }

    /** The user a session id was issued to, or null. */
    public String userOfSession(String sessionId) {
        return sessionId == null ? null : sessionIds.get(sessionId);
    }

    String newSessionId(PriceData.User user) {
        String id = "S" + nextSessionId.incrementAndGet();
        sessionIds.put(id, user.name);
        return id;
    }

    /** The request lines received so far (other than login, 224 and pulse), each as "address line". */
    public List<String> getRequests() {
        return requests;
    }

    /** A request line other than login, 224 and pulse: subscribe or unsubscribe. */
    void request(ClientSession client, String line) throws IOException {
        requests.add(client.localAddress() + " " + line);
        int sep = line.indexOf(ClientSession.DS);
        String[] p = line.substring(sep + 1).split("\u0019", -1);
        if (sep < 0 || p.length < 2 || !p[0].matches("\\d+")) {
            return;
        }
        String requestType = line.substring(0, sep);
        String exchange = p[1].toUpperCase();
        List<String> symbols = new ArrayList<>();
        switch (requestType) {
            case "40":
            case "41":
                symbols.add("*");
                break;
            case "80":
            case "81":
                symbols.add(p.length > 2 ? p[2].split("`")[0] : "");
                break;
            case "160":
            case "161":
                symbols.addAll(Arrays.asList((p.length > 2 ? p[2] : "").split(",")));
                break;
            default:
                return;
        }
        for (String symbol : symbols) {
            String key = p[0] + "|" + exchange + "|" + symbol;
            if (!requestType.endsWith("0")) {
                client.subscriptions.remove(key);
                continue;
            }
            client.subscriptions.add(key);
            for (PriceData.Symbol s : data.symbols.values()) {
                if (s.exchange.equals(exchange) && (symbol.equals("*") || s.symbol.equals(symbol))) {
                    int type = Integer.parseInt(p[0]);
                    client.sendFrame(frame(type, s, data.fieldsOf(type, s)));
                }
            }
        }
    }

    private String frame(int type, PriceData.Symbol symbol, List<String> fieldIds) {
        StringBuilder body = new StringBuilder();
        for (String fieldId : fieldIds) {
            if (symbol.fields.containsKey(fieldId)) {
                body.append(body.length() == 0 ? "" : "\u0019").append(fieldId).append(':').append(data.encode(symbol, fieldId));
            }
        }
        String fs = ClientSession.FS;
        String ds = ClientSession.DS;
        return "1" + ds + type + fs + "3" + ds + symbol.symbol + fs + "4" + ds + symbol.exchange
                + fs + "7" + ds + symbol.decimalFactor + fs + "2" + ds + body;
    }

    /** Sets a symbol's last price (field 2); each subscriber of it gets an update frame. */
    public void changePrice(String exchange, String symbol, String price) throws IOException {
        PriceData.Symbol s = data.symbols.get(exchange.toUpperCase() + "|" + symbol);
        if (s == null) {
            throw new IllegalArgumentException("No symbol " + exchange + " " + symbol);
        }
        s.fields.put("2", price);
        for (ClientSession client : clients) {
            for (String key : client.subscriptions) {
                String[] k = key.split("\\|");
                if (k[1].equals(s.exchange) && (k[2].equals("*") || k[2].equals(s.symbol))) {
                    client.sendFrame(frame(Integer.parseInt(k[0]), s, List.of("2")));
                }
            }
        }
    }

    /** An alert (225 frame) to the primary connections of a user; each pair is "fieldId:value". */
    public void pushAlert(String userName, String... fieldValues) throws IOException {
        String payload = "225" + ClientSession.DS + now() + ClientSession.DS + String.join("\u0019", fieldValues);
        for (ClientSession client : clients) {
            if (!"4".equals(client.path) && client.user.name.equalsIgnoreCase(userName)) {
                client.sendFrame(payload);
            }
        }
    }

    /** A broadcast (type 98: 348 id, 349 time, 350 title, 351 message, 352 language) to every primary connection. */
    public void pushBroadcast(String title, String message) throws IOException {
        String fs = ClientSession.FS;
        String ds = ClientSession.DS;
        String payload = "1" + ds + "98" + fs + "348" + ds + nextSessionId.incrementAndGet() + fs + "349" + ds + now()
                + fs + "350" + ds + title + fs + "351" + ds + message + fs + "352" + ds + "EN";
        for (ClientSession client : clients) {
            if (!"4".equals(client.path)) {
                client.sendFrame(payload);
            }
        }
    }

    /** Closes every client connection made to this loopback address (e.g. 127.0.0.2). */
    public void dropClients(String address) {
        for (ClientSession client : clients) {
            if (client.localAddress().equals(address)) {
                client.drop();
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Console: PriceServer [port]; the stand-in listens on 127.0.0.1 and 127.0.0.2. Commands:
     * alert, broadcast, price, drop (see the top of this file) and quit.
     */
    public static void main(String[] args) throws Exception {
        PriceServer server = new PriceServer().listen(args.length > 0 ? Integer.parseInt(args[0]) : 0, "127.0.0.1", "127.0.0.2");
        System.out.println("Price stand-in listening on 127.0.0.1 and 127.0.0.2 port " + server.getPort());
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "alert":
                        server.pushAlert(w[1], w[2].split("\\s+"));
                        break;
                    case "broadcast":
                        server.pushBroadcast(w[1], w[2]);
                        break;
                    case "price":
                        String[] p = w[2].split("\\s+");
                        server.changePrice(w[1], p[0], p[1]);
                        break;
                    case "drop":
                        server.dropClients(w[1]);
                        break;
                    default:
                        System.out.println("Commands: alert <user> <fid:value>..., broadcast <title> <message>,"
                                + " price <exchange> <symbol> <price>, drop <address>, quit");
                        continue;
                }
                System.out.println("done");
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }
}
