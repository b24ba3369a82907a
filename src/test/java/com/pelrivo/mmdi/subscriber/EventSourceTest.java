package com.pelrivo.mmdi.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.publisher.IPublisher;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestCacher;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestCacherImpl;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;
import com.pelrivo.mmdi.reqhandler.reqdispatcher.RequestDispatcherImpl;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventSourceTest {

    static final String SECOND = "127.0.0.2";

    @TempDir
    Path dir;

    @Test
    void secondHostReconnectsAndResendsCachedRequestsThenPrimaryLossIsReported() throws Exception {
        PriceFeed feed = new PriceFeed(dir, "alice", "alice-pw", false);
        feed.session.createMessagePublisher();
        ISubscriber subscriber = feed.session.createMessageSubscriber();
        subscriber.setMessageListener(feed);
        subscriber.startMessageListner();
        IPublisher second = Registry.CONNECTION_MAP.get(SECOND).getSession().getPublisher();
        RequestCacher cacher = RequestCacherImpl.getInstance();
        second.publish(80, cacher.isNewRequest(new RequestContext(80, PriceFeed.request("DFM", "EMAAR", 3), SECOND)), "");
        second.publish(80, cacher.isNewRequest(new RequestContext(80, PriceFeed.request("DFM", "DIB", 3), SECOND)), "");
        second.publish(81, cacher.getRemoveRequest(new RequestContext(81, PriceFeed.request("DFM", "DIB", 3), SECOND)), "");
        feed.awaitSymbol("DIB");
        feed.awaitSymbol("EMAAR");
        feed.messages.clear();
        feed.server.getRequests().clear();

        feed.server.dropClients(SECOND);

        ConnectionEvent lost = feed.await(feed.disconnections, e -> SECOND.equals(e.getHost()));
        assertFalse(lost.isPrimary());
        feed.awaitSymbol("EMAAR");
        String resent = SECOND + " 80\u00023\u0019DFM\u0019";
        assertTrue(feed.server.getRequests().contains(resent + "EMAAR"));
        assertFalse(feed.server.getRequests().contains(resent + "DIB"));

        feed.server.getRequests().clear();
        new RequestDispatcherImpl().resendAllRequests();
        feed.await(feed.server.getRequests(), (resent + "EMAAR")::equals);

        feed.server.dropClients("127.0.0.1");
        assertTrue(feed.await(feed.disconnections, e -> "localhost".equals(e.getHost())).isPrimary());
        feed.server.stop();
    }

    @Test
    void exchangeWideAndMultiSymbolRequestsForwardThemselves() {
        RequestCacher cacher = RequestCacherImpl.getInstance();
        String host = "10.0.0.9";
        cacher.isNewRequest(new RequestContext(80, PriceFeed.request("DFM", "A,B", 7), host));
        RealTimeRequest all = PriceFeed.request("DFM", null, 3);
        assertSame(all, cacher.isNewRequest(new RequestContext(40, all, host)));

        cacher.isNewRequest(new RequestContext(80, PriceFeed.request("DFM", "C,D", 7), host));
        RealTimeRequest allOff = PriceFeed.request("DFM", null, 3);
        assertSame(allOff, cacher.getRemoveRequest(new RequestContext(41, allOff, host)));

        assertEquals("A,B", cacher.getRemoveRequest(new RequestContext(81, PriceFeed.request("DFM", "A,B", 7), host)).getSymbol());
    }

    @Test
    void requestsWithoutExchangeOrSymbolCompare() {
        assertNotEquals(PriceFeed.request(null, "2010", 3), PriceFeed.request(null, "1120", 3));
        assertEquals(PriceFeed.request("TDWL", null, 3), PriceFeed.request("TDWL", null, 3));
    }
}
