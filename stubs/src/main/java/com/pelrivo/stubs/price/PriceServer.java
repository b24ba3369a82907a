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
 */
package com.pelrivo.stubs.price;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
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

    /** A request line other than login, 224 and pulse. */
    void request(ClientSession client, String line) {
    }

    /** Console: PriceServer [port]; the stand-in listens on 127.0.0.1 and 127.0.0.2. */
    public static void main(String[] args) throws Exception {
        PriceServer server = new PriceServer().listen(args.length > 0 ? Integer.parseInt(args[0]) : 0, "127.0.0.1", "127.0.0.2");
        System.out.println("Price stand-in listening on 127.0.0.1 and 127.0.0.2 port " + server.getPort());
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
        }
        server.stop();
    }
}
