/*
 * Exercises the login variants of Connection against one PriceServer that the whole class shares;
 * start launches it and stop ends it. Most tests take their connection from the ConnectionSelector
 * shared instance and open it to that server. State kept in singletons such as EntitlementManager
 * and the Registry maps therefore carries from test to test, so each test asserts only what its
 * own login sets. The cases cover primary, previous-session, SSO, OMS and secondary logins,
 * refusals, the second-host connection, pulses, disconnect, proxy dialing and the parsing of
 * exchange parameters.
 */
package com.pelrivo.mmdi.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.stubs.price.PriceServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionTest {

    @TempDir
    static Path home;
    static PriceServer server;

    @BeforeAll
    static void start() throws Exception {
        // Home is redirected before the server starts, so files written during any login land in
        // the temporary folder.
        System.setProperty("user.home", home.toString());
        server = PriceServer.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * The second argument to connect is false here; pulseAfterLogin passes true and then expects
     * pulses at the server.
     */
    static Connection connect() throws Exception {
        Connection connection = ConnectionSelector.getSharedInstance().getConnection();
        connection.connect(new InetSocketAddress("localhost", server.getPort()), false);
        return connection;
    }

    @Test
    void primaryLoginFillsUserAndEntitlements() throws Exception {
        RegisteredUser user = connect().authenticatePrimary(1, "alice", "alice-pw", 1, "EN", false);

        // The expected user id, expiry date and days to expire are the values the server returns
        // for alice.
        assertTrue(user.isAuthenticated());
        assertEquals("alice", server.userOfSession(user.getSessionId()));
        assertEquals(1001, user.getUserId());
        assertEquals("20271231", user.getExpiryDate());
        assertEquals(380, user.getDaysToExpire());
        EntitlementManager entitlements = EntitlementManager.getInstance();
        // List.equals compares by position, so TDWL must come before DFM.
        assertEquals(List.of("TDWL", "DFM"), entitlements.getSubscribedExchanges());
        assertEquals("127.0.0.2", entitlements.getExchangeDetailsList().get("DFM").getRealTimeServerHostName());
        assertTrue(entitlements.isResourceEntitled("TDWL", 52));
        assertTrue(entitlements.isResourceEntitled("DFM", 18));
        // Entitlement is checked per exchange: resource 52 is entitled on TDWL but not on DFM.
        assertFalse(entitlements.isResourceEntitled("DFM", 52));
    }

    @Test
    void wrongPasswordOrEmptyUserIsRefused() throws Exception {
        RegisteredUser wrong = connect().authenticatePrimary(1, "alice", "nope", 1, "EN", false);
        RegisteredUser empty = connect().authenticatePrimary(1, "", "alice-pw", 1, "EN", false);

        assertFalse(wrong.isAuthenticated());
        assertFalse(empty.isAuthenticated());
        // Only the empty-user refusal is checked for its error code; the wrong password is checked
        // just for isAuthenticated.
        assertEquals(-1000, empty.getErrorCode());
    }

    @Test
    void otherLoginPaths() throws Exception {
        // The session id of this first login is passed back below; the invented id "S0" must be
        // refused.
        String previous = connect().authenticatePrimary(1, "bob", "bob-pw", 1, "EN", false).getSessionId();

        assertTrue(connect().authenticatePreviousPrimarySession(1, "bob", "bob-pw", previous, 1, "EN", false).isAuthenticated());
        assertFalse(connect().authenticatePreviousPrimarySession(1, "bob", "bob-pw", "S0", 1, "EN", false).isAuthenticated());
        RegisteredUser sso = connect().authenticateSSOUser(1, "bob", "bob-sso-token", 1, "EN", false);
        assertEquals("bob", server.userOfSession(sso.getSessionId()));
        // A token issued for another user must not log bob in.
        assertFalse(connect().authenticateSSOUser(1, "bob", "alice-sso-token", 1, "EN", false).isAuthenticated());
        assertTrue(connect().authenticateSSOEnabledUser(1, "bob", "bob-sso-token", 1, "EN", false, 1, "1", "B7").isAuthenticated());
        // The exchange string embeds the server's own port, so the exchange points back at the
        // same server. After this login, resource 30 on TDWL must be entitled, as the "TDWL,2,30"
        // entry lists.
        RegisteredUser oms = connect().authenticateOMSPriceAuthUser(1, "bob", "bob-sso-token", 1, "EN", false, 0, "0", "",
                "TDWL,1,TDWL,SA,localhost," + server.getPort() + ",localhost,0,0,1", "TDWL,2,30", null);
        assertTrue(oms.isAuthenticated());
        assertTrue(EntitlementManager.getInstance().isResourceEntitled("TDWL", 30));
    }

    @Test
    void secondHostLoginThroughMultiConnector() throws Exception {
        Connection primary = connect();
        RegisteredUser user = primary.authenticatePrimary(1, "alice", "alice-pw", 1, "EN", false);

        // Alice's login must leave exactly two hosts in the connection map: the primary connection
        // under localhost and a second one under 127.0.0.2.
        assertEquals(Set.of("localhost", "127.0.0.2"), Registry.CONNECTION_MAP.keySet());
        assertEquals(primary, Registry.CONNECTION_MAP.get("localhost"));
        Connection second = (Connection) Registry.CONNECTION_MAP.get("127.0.0.2");
        assertTrue(second.isAuthenticated());
        // The second connection reuses the primary login's session id instead of holding one of
        // its own.
        assertEquals(user.getSessionId(), second.getRegisteredUser().getSessionId());
        assertTrue(Registry.EXCHANGE_MAP.get("DFM").isConnected());
    }

    @Test
    void pulseAfterLogin() throws Exception {
        Connection connection = ConnectionSelector.getSharedInstance().getConnection();
        // Unlike connect(), this passes true, and the server must then record a pulse from bob on
        // 127.0.0.1.
        connection.connect(new InetSocketAddress("localhost", server.getPort()), true);
        connection.authenticatePrimary(1, "bob", "bob-pw", 1, "EN", false);

        // The fixed wait gives at least one pulse time to reach the server before the recorded
        // pulses are read.
        Thread.sleep(1500);
        assertTrue(server.getPulses().contains("127.0.0.1 bob"));
    }

    @Test
    void refusedSsoOrSecondaryLoginIsNotAuthenticated() throws Exception {
        Connection sso = connect();
        sso.authenticateSSOUser(1, "bob", "alice-sso-token", 1, "EN", false);
        Connection secondary = connect();
        // The secondary login offers the invented session "S0", so it is expected to be refused.
        secondary.authenticateSecoundary(1, "bob", "S0", 1, "EN", false, 0, "0", "", null);

        assertFalse(sso.isAuthenticated());
        assertFalse(secondary.isAuthenticated());
    }

    @Test
    void disconnectBeforeLoginThenNotConnected() throws Exception {
        Connection connection = connect();
        // Disconnecting before any login leaves the connection unconnected, and createSession then
        // returns null.
        connection.disconnect();

        assertFalse(connection.isConnected());
        assertNull(connection.createSession(0));
    }

    @Test
    void proxyConstructorDialsThroughTheProxy() throws Exception {
        // A backlog of 1 on the loopback address is enough for the single connection the proxy
        // thread accepts.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // The accepted socket is closed at once, so the handshake through the proxy fails
                // and connect must throw IOException.
                try (Socket refused = proxy.accept()) {
                } catch (IOException e) {
                }
            }).start();
            Connection connection = new Connection(new InetSocketAddress(proxy.getInetAddress(), proxy.getLocalPort()), null, null);
            assertThrows(IOException.class, () -> connection.connect(new InetSocketAddress("localhost", server.getPort()), false));
        } finally {
            // These SOCKS properties are JVM-wide; clearing them keeps later tests in the same run
            // from dialing through the closed proxy.
            System.clearProperty("socksProxyHost");
            System.clearProperty("socksProxyPort");
            System.clearProperty("socks.proxySet");
        }
    }

    @Test
    void eachUserListsOnlyItsOwnExchanges() throws Exception {
        // Alice logs in first, so a list shared between users would already hold DFM; bob must
        // still see only TDWL.
        connect().authenticatePrimary(1, "alice", "alice-pw", 1, "EN", false);
        RegisteredUser bob = connect().authenticatePrimary(1, "bob", "bob-pw", 1, "EN", false);

        assertEquals("TDWL", bob.getUserExchangeList());
    }

    @Test
    void exchangeParametersWithSpacesSetTheStoredVersions() throws Exception {
        connect().authenticatePrimary(1, "bob", "bob-pw", 1, "EN", false);
        // The spaces around TDWL must be trimmed for the code to match the TDWL entry; 5 and 6
        // then become its stock master and exchange property versions.
        EntitlementManager.getInstance().setExchangeParameters(" TDWL ,5,6");

        assertEquals(5f, EntitlementManager.getInstance().getExchangeDetailsList().get("TDWL").getStockMasterVersion());
        assertEquals(6f, EntitlementManager.getInstance().getExchangeDetailsList().get("TDWL").getExchangePropertyVersion());
    }
}
