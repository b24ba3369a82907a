package com.pelrivo.mmdi.webcontent;

import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.ConnectionSelector;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.stubs.price.PriceServer;
import com.pelrivo.stubs.web.WebStandIn;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;

/**
 * Test helper: starts the web stand-in (pointing the SDK's settings at it) and the price server
 * stand-in, and logs alice in through the latter, as a user does before content requests.
 */
public final class WebLogin {

    public final PriceServer price;
    public final WebStandIn web;

    private WebLogin(PriceServer price, WebStandIn web) {
        this.price = price;
        this.web = web;
    }

    /** The web stand-in on its default data. */
    public static WebStandIn startWeb() throws Exception {
        return startWeb(new File("stubs/data/web"));
    }

    public static WebStandIn startWeb(File dataDir) throws Exception {
        WebStandIn web = new WebStandIn(dataDir, new File("stubs/data/dictionary")).listen(0);
        Settings.setCONTENT_SERVER_URL(web.url("/content?"));
        Settings.setIrApiUrl(web.url("/ir/?"));
        Settings.setScanURL(web.url("/scan"));
        Settings.setHISTORYDATA_SERVICE_URL(web.url("/history?"));
        Settings.setMETADATA_SERVICE_URL(web.url("/meta?"));
        Settings.setRenewUrl(web.url("/renew"));
        return web;
    }

    /** Both stand-ins, alice logged in; user.home is moved to home for the files a login writes. */
    public static WebLogin start(Path home, File dataDir) throws Exception {
        System.setProperty("user.home", home.toString());
        WebStandIn web = startWeb(dataDir);
        PriceServer price = PriceServer.start();
        Connection connection = ConnectionSelector.getSharedInstance().getConnection();
        connection.connect(new InetSocketAddress("localhost", price.getPort()), false);
        RegisteredUser user = connection.authenticatePrimary(1, "alice", "alice-pw", 1, "EN", false);
        if (!user.isAuthenticated()) {
            throw new IllegalStateException("alice was not logged in");
        }
        return new WebLogin(price, web);
    }

    public void stop() {
        web.stop();
        price.stop();
    }
}
