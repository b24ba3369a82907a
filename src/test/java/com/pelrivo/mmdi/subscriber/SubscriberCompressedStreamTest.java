/*
 * Checks that quotes reach a subscriber when the connection is opened with its last constructor
 * argument set to true. A PriceFeed is the listener, and one publish request for two symbols goes
 * out through the session's publisher. The test waits for both symbols, then checks the registered
 * user's compressed-stream state and that the subscriber counted bytes read.
 */
package com.pelrivo.mmdi.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.stream.CompressedBlockInputStream;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubscriberCompressedStreamTest {

    @TempDir
    Path dir;

    @Test
    void quotesArriveOverACompressedStream() throws Exception {
        PriceFeed feed = new PriceFeed(dir, "bob", "bob-pw", true);
        ISubscriber subscriber = feed.session.createMessageSubscriber();
        subscriber.setMessageListener(feed);
        subscriber.startMessageListner();
        feed.session.createMessagePublisher().publish(160, PriceFeed.request("TDWL", "2010,1120", 3), "");

        assertEquals("TDWL", feed.awaitSymbol("2010").getExchange());
        feed.awaitSymbol("1120");
        assertTrue(feed.connection.getRegisteredUser().isCompressedStreamEstablished());
        assertTrue(subscriber.getReadKByteCount() > 0);
        feed.server.stop();
    }
}
