/*
 * Routes each request to a CachedExchangeStore chosen by the request's exchange, so reference
 * counts stay separate per exchange. Subscribe checks create the exchange store on first use.
 * Unsubscribe checks never create one and treat an unknown exchange as nothing to remove.
 */
package com.pelrivo.mmdi.reqhandler.reqcache.store;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CachedHostStore {

    private Map<String, CachedExchangeStore> exchangeStoreMap = null;


    public CachedHostStore() {
        exchangeStoreMap = new LinkedHashMap<String, CachedExchangeStore>();
    }


    /**
     * A CloneNotSupportedException from the exchange store is logged and treated as a miss, so the
     * request counts as new.
     */
    public boolean isCacheHit(RequestContext reqContext){
        CachedExchangeStore store = exchangeStoreMap.get(reqContext.getExchange());
        if(store == null) store = addExchangeStore(reqContext);
        try {
            return store.isCacheHit(reqContext);
        } catch (CloneNotSupportedException e) {
            DFNLogger.error(CachedHostStore.class,"",e);
            return false;
        }
    }

    /**
     * On CloneNotSupportedException the caller's request is forwarded unfiltered rather than
     * suppressed.
     */
    public RealTimeRequest isNewRequest(RequestContext reqContext) {
        CachedExchangeStore store = exchangeStoreMap.get(reqContext.getExchange());
        if(store == null) store = addExchangeStore(reqContext);
        try {
            return store.isNewRequest(reqContext);
        } catch (CloneNotSupportedException e) {
            DFNLogger.error(CachedHostStore.class,"",e);
            return reqContext.getRealTimeRequest();
        }
    }
    private CachedExchangeStore addExchangeStore(RequestContext reqContext) {
        CachedExchangeStore store = new CachedExchangeStore();
        exchangeStoreMap.put(reqContext.getExchange(), store);
        return store;
    }

    public boolean isRemoveRequest(RequestContext reqContext) {
        CachedExchangeStore store = exchangeStoreMap.get(reqContext.getExchange());
        // An exchange with no store holds no subscriptions, so this returns false without creating
        // a store.
        return store != null && store.isRemoveRequest(reqContext);
    }

    public RealTimeRequest getRemoveRequest(RequestContext reqContext) {
        CachedExchangeStore store = exchangeStoreMap.get(reqContext.getExchange());
        if(store == null) return null;
        else return store.getRemoveRequest(reqContext);
    }

    /**
     * Gathers every exchange store's contexts in the order the exchanges were first seen.
     */
    public Collection<? extends RequestContext> getRequestContexts() {
        List requestContexts = new ArrayList();
        Iterator<Map.Entry<String, CachedExchangeStore>> exchangeStoreIterator = exchangeStoreMap.entrySet().iterator();
        while(exchangeStoreIterator.hasNext()) {
            requestContexts.addAll(exchangeStoreIterator.next().getValue().getRequestContexts());
        }
        return requestContexts;
    }

}
