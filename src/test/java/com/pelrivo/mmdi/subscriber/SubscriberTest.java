/*
 * Runs one subscriber session against a price server through three ordered steps: decoding a quote
 * field, receiving an alert and a broadcast, and subscribing, unsubscribing and stopping the
 * listener. The feed, publisher and subscriber are static and built once in start(), so the
 * running listener and the subscriptions carry from one step to the next. Under OrderAnnotation
 * ordering, the test without @Order runs after the ordered ones.
 */
package com.pelrivo.mmdi.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.data.transfer.AlertFrame;
import com.pelrivo.mmdi.data.transfer.BroadcastMessageFrame;
import com.pelrivo.mmdi.dictionary.DictionaryContext;
import com.pelrivo.mmdi.omm.OMMEntry;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.publisher.IPublisher;
import com.pelrivo.mmdi.registry.Registry;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The order matters because step 3 stops the listener that steps 1 and 2 rely on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SubscriberTest {

    @TempDir
    static Path dir;
    /**
     * Shared by every test in the class; it is created in start() and its server is stopped in
     * stop().
     */
    static PriceFeed feed;
    static IPublisher publisher;
    static ISubscriber subscriber;

    @BeforeAll
    static void start() throws Exception {
        // Unlike SubscriberCompressedStreamTest, this passes false as the last argument.
        feed = new PriceFeed(dir, "alice", "alice-pw", false);
        publisher = feed.session.createMessagePublisher();
        subscriber = feed.session.createMessageSubscriber();
        subscriber.setMessageListener(feed);
        subscriber.startMessageListner();
    }

    @AfterAll
    static void stop() {
        feed.server.stop();
    }

    @Test
    @Order(1)
    void fieldOfAReceivedQuoteDecodesThroughTheDictionary() throws Exception {
        // Request 80 for symbol 1120 with model 3; awaitSymbol hands back the message the feed
        // received for that symbol.
        publisher.publish(80, PriceFeed.request("TDWL", "1120", 3), "");
        OMMMsgContext quote = feed.awaitSymbol("1120");

        OMMEntry price = new OMMEntry();
        price.setId(2);
        price.setDecimalCorrectionFactor(quote.getDecimalCorrectionFactor());
        // The first character of the raw payload is skipped, and the rest is split on the U+0019
        // separator into "id:value" fields. The value of field 2, combined with the quote's
        // decimal correction factor, decodes to 92.30.
        for (String field : quote.getPayload().getRawBuffer().substring(1).split("\u0019")) {
            if (field.startsWith("2:")) {
                price.setEncodeValue(field.substring(2));
            }
        }
        assertEquals(92.30, price.decodeDoubleValue(), 1e-9);
        // The dictionary maps field index 5 to message type 3, the same model as the quotes
        // requested here.
        assertEquals(3, DictionaryContext.getInstance().getMessageByFieldIndex(5).getMessageType());
    }

    @Test
    @Order(2)
    void alertAndBroadcastReachTheListener() throws Exception {
        // The two pushes are matched by message model below (225 for the alert, 98 for the
        // broadcast), not by the order they arrive in.
        feed.server.pushAlert("alice", "3:2010", "10:Above 88");
        feed.server.pushBroadcast("Notice", "Market opens late");

        OMMMsgContext alert = feed.await(feed.messages, m -> m.getMessageModel() == 225);
        // Header 10 carries the text pushed after "10:"; for the broadcast, header 351 carries the
        // body.
        assertEquals("Above 88", ((AlertFrame) alert.getPayload().getFormatedFrame()).getHeader("10"));
        OMMMsgContext broadcast = feed.await(feed.messages, m -> m.getMessageModel() == 98);
        assertEquals("Market opens late", ((BroadcastMessageFrame) broadcast.getPayload().getFormatedFrame()).getHeader("351"));
    }

    @Test
    @Order(3)
    void publishTwoSymbolsUnsubscribeOneThenStopListening() throws Exception {
        // Request 160 names two comma-separated symbols in one call.
        publisher.publish(160, PriceFeed.request("TDWL", "2010,1120", 3), "");

        OMMMsgContext quote = feed.awaitSymbol("2010");
        assertEquals("TDWL", quote.getExchange());
        assertEquals(3, quote.getMessageModel());
        // Field 1 sits between two separators in the raw buffer, as "1:Basic Industries".
        assertTrue(quote.getPayload().getRawBuffer().contains("\u00191:Basic Industries\u0019"));
        assertTrue(subscriber.getReadKByteCount() > 0);

        // After request 81 for 2010, only 1120 should keep producing messages. Waiting for the
        // model 7 reply and then clearing leaves only the messages caused by the price changes
        // that follow.
        publisher.publish(81, PriceFeed.request("TDWL", "2010", 3), "");
        publisher.publish(80, PriceFeed.request("TDWL", "1120", 7), "");
        feed.await(feed.messages, m -> m.getMessageModel() == 7);
        feed.messages.clear();
        feed.server.changePrice("TDWL", "2010", "88.00");
        feed.server.changePrice("TDWL", "1120", "93.00");
        feed.awaitSymbol("1120");
        // The 1120 change arrives, but no message carries 2010.
        assertFalse(feed.messages.stream().anyMatch(m -> "2010".equals(m.getSymbol())));

        // the stop also stops the second host's stream, which the start started
        Registry.CONNECTION_MAP.get("127.0.0.2").getSession().getPublisher().publish(80, PriceFeed.request("DFM", "EMAAR", 3), "");
        // The EMAAR quote arriving shows that the second host's stream is live before the stop.
        feed.awaitSymbol("EMAAR");
        subscriber.stopMessageListner();
        feed.messages.clear();
        feed.server.changePrice("TDWL", "1120", "94.00");
        feed.server.changePrice("DFM", "EMAAR", "7.50");
        // The half second lets any late message from either host arrive before the list is checked
        // for emptiness.
        Thread.sleep(500);
        assertTrue(feed.messages.isEmpty());
    }

    /**
     * Only checks that a host with no registered connection makes the call return without
     * throwing.
     */
    @Test
    void secondaryListenerForAnUnknownHostStartsNothing() {
        ((Subscriber) subscriber).startSecondaryMessageListener("10.0.0.9");
    }
}
