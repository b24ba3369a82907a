/*
 * Counts references to requests for one symbol and keeps at most one context per information type.
 * A subscribe either raises the count of an equal stored context, or stores the new one and
 * reports a miss. An unsubscribe lowers the count and drops the entry when it reaches zero, which
 * is the only case reported as needing an unsubscribe.
 */
package com.pelrivo.mmdi.reqhandler.reqcache.store;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedSymbolStore {

    /**
     * Maps information type to the stored context. It is a HashMap, so getRequestContexts returns
     * contexts in no defined order.
     */
    private Map<Integer, RequestContext> symbolRequestMap = null;

    private static DFNLogger logger = DFNLogger.getSharedInstance();


    public CachedSymbolStore() {
        symbolRequestMap = new HashMap<Integer, RequestContext>();
    }


    public boolean isCacheHit(RequestContext reqContext){
        return isCacheHit(reqContext, false);
    }

    /**
     * silent only silences the miss log; CachedExchangeStore passes true for its per-symbol clones.
     */
    public boolean isCacheHit(RequestContext reqContext, boolean silent){
        if(symbolRequestMap.containsKey(reqContext.getInformationType())){
            RequestContext context = symbolRequestMap.get(reqContext.getInformationType());
            // A different context for the same information type is replaced by the new request,
            // and the old context's count leaves the map with it.
            if(context.equals(reqContext)) {
                context.increaseRequestCounter();
                return true;
             }
            else{
                logger.warn("<CachedSymbolStore> WTF Requested: " + reqContext.getRequestDetailForLogger());
                logger.warn("<CachedSymbolStore> WTF Found: " + context.getRequestDetailForLogger());
                symbolRequestMap.put(reqContext.getInformationType(), reqContext);
                return false;
            }
        }
        else{
            symbolRequestMap.put(reqContext.getInformationType(), reqContext);
            if(!silent) logger.info("<CachedSymbolStore> New request, not found in cache " + reqContext.getRequestDetailForLogger());
            return false;
        }
    }

    /**
     * Non-silent form, so a drop to zero is logged.
     */
    public boolean isRemoveRequest(RequestContext reqContext) {
        return isRemoveRequest(reqContext, false);
    }

    /**
     * Returns false both when nothing is stored for this information type and when other
     * subscribers remain after the decrement.
     */
    public boolean isRemoveRequest(RequestContext reqContext, boolean silent) {
        RequestContext context = symbolRequestMap.get(reqContext.getInformationType());
        if(context != null){
            context.decreaseRequestCounter();
            if(context.getRequestCount() == 0){
                symbolRequestMap.remove(context.getInformationType());
                if(!silent) logger.info("<CachedSymbolStore> Unsubscribe request will be sent : " + context.getRequestDetailForLogger());
                return true;
            }else
                return false;
        }else
            return false;
    }

    public Collection<? extends RequestContext> getRequestContexts() {
        List requestContexts = new ArrayList();
        requestContexts.addAll(symbolRequestMap.values());
        return requestContexts;
    }

}
