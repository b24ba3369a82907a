/*
 * Replays a batch of cached requests through one publisher, one at a time, on whatever thread runs
 * it; RequestDispatcherImpl builds one task per registered connection and hands it to an executor.
 */
package com.pelrivo.mmdi.reqhandler.reqdispatcher;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.publisher.Publisher;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;

import java.util.Collection;
import java.util.Iterator;

public class RequestDispatchTask implements Runnable {

    private Publisher publisher;
    private Collection<? extends RequestContext> requestContexts;
    private static DFNLogger logger = DFNLogger.getSharedInstance();

    /**
     * Kept private so a task cannot exist without a publisher and its request list.
     */
    private RequestDispatchTask() {
    }
    public RequestDispatchTask(Publisher publisher , Collection<? extends RequestContext> requestContexts){
        this.publisher = publisher;
        this.requestContexts = requestContexts;
    }

    @Override
    public void run() {
        Iterator<? extends RequestContext> iterator = requestContexts.iterator();
        while ( iterator.hasNext() ){
            RequestContext requestContext = iterator.next();
            try{
                logger.info(String.format("<RequestDispatchTask> | <Resending> Request: %s, %s, %s", requestContext.getExchange(),requestContext.getSymbol(),requestContext.getInformationType()));
                // The third argument is always empty; a failure on one request is logged and the
                // loop moves on to the next request.
                publisher.publish(requestContext.getRequestType(),requestContext.getRealTimeRequest(),"");
            }catch (Exception ex){logger.error(String.format("<RequestDispatchTask> | <Resending> Error resending request %s, %s, %s", requestContext.getExchange(),requestContext.getSymbol(),requestContext.getInformationType()));}

            // Pauses 100 ms after every request, so 50 cached requests take about 5 s; an
            // interrupt is only logged and the loop keeps going.
            try { Thread.sleep(100); }catch (InterruptedException iex){logger.error("<RequestDispatchTask> Thread interrupted "+iex);}
        }
    }
}
