/*
 * Checks that enabling the SSL price socket setting makes the ConnectionSelector hand out an
 * SSLConnection, and that a login over it reaches a PriceServer running TLS. A JKS key store is
 * loaded from a class-path resource and used to start the server on a free port. The connection
 * must end up on an SSLSocket, hold an authenticated session, and carry a session id that the
 * server maps to bob.
 */
package com.pelrivo.mmdi.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.stubs.price.PriceServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SSLConnectionTest {

    @TempDir
    Path home;

    @Test
    void selectedSslConnectionLogsInOverTls() throws Exception {
        System.setProperty("user.home", home.toString());
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // Both pass phrases come from system properties; if either is unset, getProperty returns
        // null and toCharArray throws before any connection is tried.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("configPrice/qs_DIB.dll")) {
            keyStore.load(in, System.getProperty("qs_sslPassPhrase1").toCharArray());
        }
        PriceServer server = new PriceServer().useTls(keyStore, System.getProperty("qs_sslPassPhrase2").toCharArray())
                .listen(0, "127.0.0.1");
        // The setting is turned on before getConnection, because the assertion right after expects
        // the selector to return the SSL type.
        Settings.setSSL_PRICE_SOCKET_ENABLE(true);
        try {
            Connection connection = ConnectionSelector.getSharedInstance().getConnection();
            assertInstanceOf(SSLConnection.class, connection);
            connection.connect(new InetSocketAddress("localhost", server.getPort()), false);
            // The final argument is true here, while the plain ConnectionTest logins pass false.
            RegisteredUser user = connection.authenticatePrimary(1, "bob", "bob-pw", 1, "EN", true);

            assertInstanceOf(SSLSocket.class, connection.socket);
            assertEquals("bob", server.userOfSession(user.getSessionId()));
            assertTrue(connection.isAuthenticated());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // listening.
            server.stop();
        }
    }
}
