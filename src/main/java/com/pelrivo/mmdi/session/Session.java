/*
 * Holds a connection's input and output streams and lazily builds one Publisher on the output
 * stream and one Subscriber on the input stream. The public create methods first fan out over
 * every connection in Registry.CONNECTION_MAP, asking each connection's Session to build its own
 * instance, and only then build this session's own. Creation is idempotent, so later calls return
 * the cached instances. The getters return null until the matching create method has run.
 */
package com.pelrivo.mmdi.session;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.IConnection;
import com.pelrivo.mmdi.publisher.IPublisher;
import com.pelrivo.mmdi.publisher.Publisher;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.reqhandler.reqcache.ConnectionListenerImpl;
import com.pelrivo.mmdi.subscriber.ISubscriber;
import com.pelrivo.mmdi.subscriber.Subscriber;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;

public class Session implements ISession {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private InputStream is = null;
    private OutputStream os = null;
    private IPublisher publisher = null;
    private ISubscriber subscriber = null;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private String host = null;


    private Session() {
        super();
    }

    public Session(InputStream is, OutputStream os) {
        this(is, os, null);
    }

    public Session(InputStream is, OutputStream os, String host) {
        this.is = is;
        this.os = os;
        this.host = host;
    }

    public IPublisher createMessagePublisher() {
        createMultiConnectedPublisher();

        // If this session is itself registered, the fan-out above has already set this.publisher,
        // so that publisher is returned instead of a second one being opened on the same stream.
        if (this.publisher != null) {
            return this.publisher;
        }
        this.publisher = new Publisher(os);
        return this.publisher;
    }

    public IPublisher getPublisher() {
        return this.publisher;
    }

    public ISubscriber getSubscriber() {
        return this.subscriber;
    }
    /*
    Method to create publishers for all registered connections
     */
    public void createMultiConnectedPublisher(){
        Collection<String>  connectionEntries = Registry.CONNECTION_MAP.keySet();
        Iterator<String> hostItr = connectionEntries.iterator();

        while (hostItr.hasNext()) {
            String host = hostItr.next();
            IConnection connection = null;
            Session sessionResource = null;

            // A key whose connection is null throws at getSession and is skipped with a debug log,
            // leaving the other hosts unaffected.
            try {
                connection = Registry.CONNECTION_MAP.get(host);
                sessionResource = (Session) connection.getSession();

            } catch (NullPointerException e) {
                logger.debug("<MMDISocket> | createMultiConnectedPublisher | Null pointer exception while selecting a session from the connection instance. Continue.");
                continue;
            }

            // The result is only logged here; each publisher stays cached in its own session,
            // where RequestDispatcherImpl later reads it.
            IPublisher publisher = sessionResource.createInternalMessagePublisher();
            logger.info("<MMDISocket> | createMultiConnectedPublisher | Host : " + host + " publisher : " + publisher);
        }
    }
    /*
    Create publisher for a host reference
     */
    public IPublisher createInternalMessagePublisher(){

        if (this.publisher != null) {
            return this.publisher;
        }

        this.publisher = new Publisher(os);
        return this.publisher;
    }

    public ISubscriber createMessageSubscriber() {
        createMultiConnectedSubscriber();

        // This follows the publisher path: a registered session already received its subscriber
        // from the fan-out, tagged with host and listener, while an unregistered one gets a plain
        // subscriber with neither.
        if (this.subscriber != null) {
            return this.subscriber;
        }
        this.subscriber = new Subscriber(is);
        return subscriber;
    }

    /*
    Method to create subscriber to all registered exchanges
     */
    public void createMultiConnectedSubscriber() {
        // One listener per call is passed to every subscriber touched in that loop, so all hosts
        // report to the same instance.
        ConnectionListenerImpl connectionListener = new ConnectionListenerImpl();
        Collection<String>  connectionEntries = Registry.CONNECTION_MAP.keySet();
        Iterator<String> hostItr = connectionEntries.iterator();

        while (hostItr.hasNext()) {
            String host = hostItr.next();
            IConnection connection = null;
            Session sessionResource = null;

            try {
                connection = Registry.CONNECTION_MAP.get(host);
                sessionResource = (Session) connection.getSession();

            } catch (NullPointerException e) {
                logger.debug("<MMDISocket> | createMultiConnectedSubscriber | Null pointer exception while selecting a session from the connection instance. Continue.");
                continue;
            }

            // Subscribers that already existed are tagged again too, since
            // createInternalMessageSubscriber returns the cached one and setHost and
            // setConnectionListenerInternal run either way.
            Subscriber subResource = (Subscriber) sessionResource.createInternalMessageSubscriber();
            subResource.setHost(host);
            subResource.setConnectionListenerInternal(connectionListener);
            logger.info("<MMDISocket> | createMultiConnectedSubscriber | Host : " + host + " subscriber : " + subResource);
        }
    }
    /*
    Create subscriber for a host reference
     */
    public ISubscriber createInternalMessageSubscriber(){
        if (this.subscriber != null) {
            return this.subscriber;
        }

        this.subscriber = new Subscriber(is);
        return subscriber;
    }
}
