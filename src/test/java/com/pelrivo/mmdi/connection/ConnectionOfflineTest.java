/*
 * Checks that an offline login rebuilds a user from the profile files an earlier online login left
 * behind. An online login to a PriceServer writes AUTHQS.txt and ENTITLE.txt under the user's
 * profile folder. The test waits for both files to be non-empty, and then a fresh Connection logs
 * in offline. The result must carry the same session id, user id and exchange window types, be
 * marked not authenticated, and be the user that the EntitlementManager singleton holds.
 */
package com.pelrivo.mmdi.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.stubs.price.PriceServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionOfflineTest {

    @TempDir
    Path appData;

    @Test
    void offlineLoginReplaysTheSavedProfile() throws Exception {
        // Both properties point at the temporary folder, so the profile is written and later read
        // there.
        System.setProperty("user.home", appData.toString());
        System.setProperty("app.data.product", appData.toString());
        // Port 0 lets the system choose a free port, which is read back through getPort.
        PriceServer server = new PriceServer().listen(0, "127.0.0.1");
        Connection online = new Connection();
        online.connect(new InetSocketAddress("localhost", server.getPort()), false);
        String sessionId = online.authenticatePrimary(1, "bob", "bob-pw", 1, "EN", false).getSessionId();
        server.stop();
        File profile = appData.resolve("bob").resolve("profile").toFile();
        // The files may appear after the login returns. Up to 50 checks, 100 ms apart, give them
        // about five seconds; after that the offline login runs anyway.
        for (int i = 0; i < 50 && !(new File(profile, "AUTHQS.txt").length() > 0 && new File(profile, "ENTITLE.txt").length() > 0); i++) {
            Thread.sleep(100);
        }

        // This Connection is never connected, so its result has to come from the saved profile.
        RegisteredUser user = new Connection().offlineAuthentication((short) 1, 1, "bob", "bob-pw", "*", 1, "EN", false, 0, "0", "");

        assertEquals(sessionId, user.getSessionId());
        assertEquals(1002, user.getUserId());
        assertFalse(user.isAuthenticated());
        assertSame(user, EntitlementManager.getInstance().getRegisteredUser());
        assertEquals(List.of(2), user.getExchangeWindowTypeList().get("TDWL"));
    }
}
