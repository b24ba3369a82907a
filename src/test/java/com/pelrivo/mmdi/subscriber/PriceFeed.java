/*
 * Before logging in, the constructor redirects user.home, copies the field and message type
 * definitions into the temporary folder and sets the working directory. It then starts a
 * PriceServer, connects a new Connection to it, authenticates and creates session 0. As the
 * IMessageListener, it keeps every message and disconnection in lists that tests poll through
 * await or awaitSymbol. The static request method builds the RealTimeRequest objects that tests
 * pass to the cacher and the publisher.
 */
package com.pelrivo.mmdi.subscriber;

import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.omm.event.OMMEventContext;
import com.pelrivo.mmdi.session.ISession;
import com.pelrivo.mmdi.subscriber.listener.IMessageListener;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import com.pelrivo.stubs.price.PriceServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Test helper: the price stand-in, a logged-in session and a listener that keeps what it gets. */
class PriceFeed implements IMessageListener {

    /**
     * Listener callbacks add to these lists on other threads while await iterates over them.
     * CopyOnWriteArrayList iterates over a snapshot, so it never throws
     * ConcurrentModificationException.
     */
    final List<OMMMsgContext> messages = new CopyOnWriteArrayList<>();
    final List<ConnectionEvent> disconnections = new CopyOnWriteArrayList<>();
    final PriceServer server;
    final Connection connection = new Connection();
    final ISession session;

    /** App data and the dictionary (the stand-in's CSVs) under dir, then a login to a new stand-in. */
    PriceFeed(Path dir, String user, String password, boolean compressed) throws Exception {
        // Home is redirected first, so profile files from the login below land in the temporary
        // folder.
        System.setProperty("user.home", dir.toString());
        Path en = Files.createDirectories(dir.resolve("DICTIONARYMETA").resolve("EN"));
        for (String file : List.of("FIELD_DEFINITIONS.csv", "MESSAGE_TYPE_DEFINITIONS.csv")) {
            // The source folder is resolved against the directory the tests run from. Files.copy
            // fails when the target exists, so each instance needs a fresh folder.
            Files.copy(Path.of("stubs/data/dictionary/EN", file), en.resolve(file));
        }
        // The working directory is set after the copies, so dictionary lookups find them.
        FileContextRegister.workingDirectory = dir.toString();
        server = PriceServer.start();
        connection.connect(new InetSocketAddress("localhost", server.getPort()), false);
        connection.authenticatePrimary(1, user, password, 1, "EN", compressed);
        // The session is created only after the login has returned.
        session = connection.createSession(0);
    }

    static RealTimeRequest request(String exchange, String symbol, int informationType) {
        RealTimeRequest request = new RealTimeRequest();
        request.setExchange(exchange);
        request.setSymbol(symbol);
        request.setInformationType(informationType);
        return request;
    }

    <T> T await(List<T> list, Predicate<T> match) throws InterruptedException {
        // The list is rescanned up to 150 times, 100 ms apart, which gives about fifteen seconds
        // before the AssertionError. An item that arrived before the call also matches, and the
        // first match in list order is returned.
        for (int i = 0; i < 150; i++) {
            for (T t : list) {
                if (match.test(t)) {
                    return t;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Nothing arrived that matches");
    }

    OMMMsgContext awaitSymbol(String symbol) throws InterruptedException {
        // Putting symbol first in the comparison means a message without a symbol never matches
        // and never throws.
        return await(messages, m -> symbol.equals(m.getSymbol()));
    }

    @Override
    public void onMessage(OMMMsgContext message) {
        // This runs on the thread that delivers the message, not on the test thread.
        messages.add(message);
    }

    @Override
    public void onDisconnection(ConnectionEvent event) {
        disconnections.add(event);
    }

    /**
     * Connection events are ignored; only disconnections are recorded, for await to find.
     */
    @Override
    public void onConnection(ConnectionEvent event) {
    }

    @Override
    public void onEvent(OMMEventContext event) {
    }
}
