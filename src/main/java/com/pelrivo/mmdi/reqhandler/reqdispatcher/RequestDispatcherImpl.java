/*
 * Replays cached requests over the registered connections: for each one it pairs the session's
 * publisher with that host's cached request contexts and runs the replay asynchronously.
 */
package com.pelrivo.mmdi.reqhandler.reqdispatcher;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.IConnection;
import com.pelrivo.mmdi.publisher.Publisher;
import com.pelrivo.mmdi.registry.Registry;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestCacher;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestCacherImpl;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestDispatcherImpl implements RequestDispatcher {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private RequestCacher cacher = null;


    public RequestDispatcherImpl() {
        cacher = RequestCacherImpl.getInstance();
    }

    @Override
    public void resendAllRequests() {

        // A cached pool gives each host its own thread, so three hosts replay in parallel rather
        // than one after another.
        ExecutorService executorService  = Executors.newCachedThreadPool();

        Iterator<Map.Entry<String, IConnection>> entryIter =  Registry.CONNECTION_MAP.entrySet().iterator();


        while ( entryIter.hasNext() ){
            Map.Entry<String, IConnection> connEntry = entryIter.next();
            String host = connEntry.getKey();
            // Expects the session's publisher to exist already, as Session.createMessagePublisher
            // creates one for every registered connection.
            Publisher publisher = (Publisher) connEntry.getValue().getSession().getPublisher();

            Collection<? extends RequestContext> ctList = cacher.getRequestContexts(host);
            logger.info(String.format("<RequestDispatcherImpl> create async request dispatch task for %s",host));
            executorService.execute(new RequestDispatchTask(publisher, ctList));
        }
        // Accepts no further tasks but lets the submitted ones finish; the method returns without
        // waiting for them.
        executorService.shutdown();
        logger.info("<RequestDispatcherImpl> Dispatcher threads started, resendAllRequests(0 method ends\n");
    }
}
