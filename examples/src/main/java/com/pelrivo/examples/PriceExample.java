/*
 * Example of the SDK: connects and logs in to a price server (the price stand-in, see README),
 * subscribes two symbols and prints their messages with the last price decoded through the
 * dictionary; given the web stand-in's port, it then asks the content server for one symbol's data.
 * Args: <price port> <working directory holding DICTIONARYMETA/EN> [web port [user password]]
 */
package com.pelrivo.examples;

import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.connection.ConnectionSelector;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.dictionary.DictionaryContext;
import com.pelrivo.mmdi.dictionary.FieldDefinition;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.omm.OMMEntry;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.omm.event.OMMEventContext;
import com.pelrivo.mmdi.publisher.IPublisher;
import com.pelrivo.mmdi.session.ISession;
import com.pelrivo.mmdi.subscriber.ISubscriber;
import com.pelrivo.mmdi.subscriber.listener.IMessageListener;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.ContentDataConnection;
import com.pelrivo.mmdi.webcontent.RequestConfig;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PriceExample {

    /**
     * Field id used twice: to look up the dictionary definition, and to pick the payload field
     * whose text starts with "2:". A field such as "12:" or "22:" does not match that prefix.
     */
    private static final int LAST_PRICE = 2;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        FileContextRegister.workingDirectory = args[1];
        // User and password are taken from the arguments only when all five are given. With
        // exactly four arguments the fourth is ignored and both defaults apply.
        String user = args.length > 4 ? args[3] : "alice";
        String password = args.length > 4 ? args[4] : "alice-pw";

        Connection connection = ConnectionSelector.getSharedInstance().getConnection();
        connection.connect(new InetSocketAddress("localhost", port), true);
        RegisteredUser registeredUser = connection.authenticatePrimary(1, user, password, 1, "EN", true);
        // A refused login prints the status and error code and exits with 1, so nothing below runs
        // without an authenticated user.
        if (!registeredUser.isAuthenticated()) {
            System.out.println("Login refused, status " + registeredUser.getStatus() + " error " + registeredUser.getErrorCode());
            System.exit(1);
        }
        System.out.println("Logged in as " + user + ", user id " + registeredUser.getUserId()
                + ", exchanges " + EntitlementManager.getInstance().getSubscribedExchanges());

        // Looked up once, outside the listener, so each message only reuses the definition's code
        // and formatting pattern.
        final FieldDefinition lastPrice = DictionaryContext.getInstance().getFieldDefinitionById(LAST_PRICE);
        // Counted down once per received message of either symbol. The wait below gives up after
        // 10 seconds whether or not two messages arrived.
        final CountDownLatch twoMessages = new CountDownLatch(2);
        ISession session = connection.createSession(0);
        IPublisher publisher = session.createMessagePublisher();
        ISubscriber subscriber = session.createMessageSubscriber();
        subscriber.setMessageListener(new IMessageListener() {
            @Override
            public void onMessage(OMMMsgContext message) {
                // A fresh entry per message carries that message's decimal correction factor into
                // the decode below.
                OMMEntry entry = new OMMEntry();
                entry.setId(LAST_PRICE);
                entry.setDecimalCorrectionFactor(message.getDecimalCorrectionFactor());
                for (String field : message.getPayload().getRawBuffer().substring(1).split("\u0019")) {
                    if (field.startsWith(LAST_PRICE + ":")) {
                        // Keeps the text after the first colon. A later matching field would
                        // overwrite an earlier one.
                        entry.setEncodeValue(field.substring(field.indexOf(':') + 1));
                    }
                }
                try {
                    System.out.println(message.getExchange() + " " + message.getSymbol() + " message type "
                            + message.getMessageModel() + ": " + lastPrice.getCode() + " = "
                            + new DecimalFormat(lastPrice.getFormatting()).format(entry.decodeDoubleValue()));
                } catch (Exception e) {
                    System.out.println(message.getSymbol() + ": " + e);
                }
                // Counted even when decoding failed, so a bad message does not stretch the wait to
                // its full timeout.
                twoMessages.countDown();
            }

            @Override
            public void onDisconnection(ConnectionEvent event) {
                System.out.println("Disconnected from " + event.getHost());
            }

            @Override
            public void onConnection(ConnectionEvent event) {
            }

            @Override
            public void onEvent(OMMEventContext event) {
            }
        });
        // Started after the listener is set and before the request goes out, so replies to the
        // request can reach the listener.
        subscriber.startMessageListner();

        RealTimeRequest quotes = new RealTimeRequest();
        quotes.setExchange("TDWL");
        // Both symbols travel in one request as a comma-separated list.
        quotes.setSymbol("2010,1120");
        quotes.setInformationType(3);
        // RequestBuilder must know this request type, since Publisher silently sends nothing for a
        // type it cannot build.
        publisher.publish(160, quotes, "");
        // The result of the wait is ignored, so the example goes on after 10 seconds even if fewer
        // than two messages came.
        twoMessages.await(10, TimeUnit.SECONDS);

        if (args.length > 2) {
            // The content URL is set before the ContentDataConnection is created and asked for
            // data, using the optional third argument as the port.
            Settings.setCONTENT_SERVER_URL("http://127.0.0.1:" + args[2] + "/content?");
            OMMMsgContext symbolData = new ContentDataConnection().getSymbolData(new RequestConfig(), "2010", "TDWL", 0);
            System.out.println("Symbol data: " + symbolData.getPayload().getRawBuffer());
        }

        SharedMethods.setGoingToExitApplication(true);
        subscriber.stopMessageListner();
        // Exits explicitly, ending the process even if other threads are still running.
        System.exit(0);
    }
}
