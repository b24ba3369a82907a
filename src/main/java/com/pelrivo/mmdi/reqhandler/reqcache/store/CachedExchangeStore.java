/*
 * Deduplicates subscribe and unsubscribe requests for one exchange by counting references at two
 * levels: exchange-wide requests keyed by information type, and per-symbol requests handled by one
 * CachedSymbolStore per symbol. Subscribes enter through isNewRequest, which runs isCacheHit and
 * then returns null (nothing to send) or the request to forward. Unsubscribes enter through
 * getRemoveRequest, which runs isRemoveRequest the same way. Multi-symbol requests are split into
 * one context per symbol. The symbols that still need server action are written either into the
 * caller's own request or into a new one held in reqContextCloned, which the public wrappers read
 * right after the check.
 */
package com.pelrivo.mmdi.reqhandler.reqcache.store;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.IConstants;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.reqhandler.reqcache.RequestContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CachedExchangeStore {

    /**
     * Maps each symbol to its per-symbol store, kept in first-seen order. Entries are added on
     * lookup misses and are never removed here, even after a symbol's last request is
     * unsubscribed.
     */
    private Map<String, CachedSymbolStore> symbolStoreMap = null;
    /**
     * Holds exchange-wide (no symbol) requests, one per information type. The stored context
     * carries the count that isRemoveRequest decrements.
     */
    private Map<Integer, RequestContext>   exchangeRequestMap = null;

    private static DFNLogger logger = DFNLogger.getSharedInstance();

    /**
     * Passes the result of isCacheHit or isRemoveRequest to isNewRequest or getRemoveRequest: null
     * means forward the caller's own request, otherwise forward this one. Every check overwrites
     * it, so the wrapper must read it before any other call on this store.
     */
    private RequestContext reqContextCloned = null;


    public CachedExchangeStore() {
        symbolStoreMap = new LinkedHashMap<String, CachedSymbolStore>();
        exchangeRequestMap = new LinkedHashMap<Integer, RequestContext>();
    }


    /**
     * Returns true when nothing needs to go to the server. It has three cases: exchange-wide
     * subscribe, bulk add, and everything else (one symbol or comma-separated symbols). A miss
     * also records the request, so a second identical call hits.
     */
    public boolean isCacheHit(RequestContext reqContext) throws CloneNotSupportedException {
        boolean hitOccured = true;

        // For an exchange-wide subscribe, an equal stored context gets its count raised. A
        // different stored context is replaced by the new request and reported as a miss, so the
        // new request is sent. reqContextCloned is cleared so that isNewRequest forwards the
        // caller's request.
        if(reqContext.getRequestType() == IConstants.REQUEST_OMM_MODEL.REQUEST_EXCHANGE_DRIVEN_OMM_MODEL && reqContext.getSymbol() == null) {
            reqContextCloned = null;
            if (exchangeRequestMap.containsKey(reqContext.getInformationType())) {
                RequestContext context = exchangeRequestMap.get(reqContext.getInformationType());
                if (context.equals(reqContext)) {
                    context.increaseRequestCounter();
                    logger.info("<CachedExchangeStore> Request Already sent to server " + context.getRequestDetailForLogger());
                    return true;
                } else {
                    logger.warn("<CachedExchangeStore> WTF Requested" + reqContext.getRequestDetailForLogger());
                    logger.warn("<CachedExchangeStore> WTF Found" + context.getRequestDetailForLogger());
                    exchangeRequestMap.put(reqContext.getInformationType(), reqContext);
                    return false;
                }
            } else {
                exchangeRequestMap.put(reqContext.getInformationType(), reqContext);
                logger.info("<CachedExchangeStore> New request, not found in cache " + reqContext.getRequestDetailForLogger());
                return false;
            }
        }
        else if(reqContext.getRequestType() == IConstants.REQUEST_OMM_MODEL.REQUEST_ADD_BULK_REQUEST) {
                // A matching exchange-wide subscription for this information type already covers
                // every symbol, so the bulk request is a hit and no symbol store is touched.
                RequestContext exchReqContext = exchangeRequestMap.get(reqContext.getInformationType());
                if(exchReqContext != null && isExchangeRequestHit(exchReqContext, reqContext)) return true;
                StringBuffer unhitSymbol = new StringBuffer();
                // A null symbol list leaves this array empty, so the loop does nothing and the
                // method returns true.
                String[] symbols = new String[0];
                if (reqContext.getSymbol() != null) {
                    symbols = reqContext.getSymbol().split(",");
                }
                for(int symbolIndex = 0; symbolIndex < symbols.length; symbolIndex++){
                    CachedSymbolStore store = symbolStoreMap.get(symbols[symbolIndex]);
                    // Each symbol is checked through its own single-symbol context of the
                    // symbol-driven type, which copies only exchange and information type. A miss
                    // is recorded silently in that symbol's store.
                    reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL, reqContext.getRealTimeRequest(),
                            symbols[symbolIndex], reqContext.getHostAddress());
                    if(store == null) store = addSymbolStore(reqContextCloned);
                    if(store.isCacheHit(reqContextCloned, true))
                        continue;
                    else
                        unhitSymbol.append(symbols[symbolIndex]).append(",");
                }
                reqContextCloned = null;
                // Misses are written back into the caller's own request with a comma after each
                // one, so "A,B,C" with B cached becomes "A,C,". reqContextCloned is null, so
                // isNewRequest forwards this rewritten request.
                if(unhitSymbol.length() > 0){
                    // The symbol is set on both the context and its RealTimeRequest, because
                    // isNewRequest forwards the RealTimeRequest.
                    reqContext.setSymbol(unhitSymbol.toString());
                    reqContext.getRealTimeRequest().setSymbol(unhitSymbol.toString());
                    hitOccured = false;
                }
            return hitOccured;
        }
        else{
                RequestContext reqForExchange = exchangeRequestMap.get(reqContext.getInformationType());
                if(reqForExchange != null && isExchangeRequestHit(reqForExchange, reqContext)) return true;
                StringBuffer unhitSymbol = new StringBuffer();
                String[] symbols = new String[0];
                if (reqContext.getSymbol() != null) {
                    symbols = reqContext.getSymbol().split(",");
                }
                // Only lists of two or more symbols go through the per-symbol loop. A single
                // symbol, or none, takes the else branch and uses the caller's context directly.
                if (symbols.length > 1) {
                    for(int symbolIndex = 0; symbolIndex < symbols.length; symbolIndex++){
                        CachedSymbolStore store = symbolStoreMap.get(symbols[symbolIndex]);
                        reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL,
                                reqContext.getRealTimeRequest(), symbols[symbolIndex], reqContext.getHostAddress());
                        if(store == null) store = addSymbolStore(reqContextCloned);
                        if(store.isCacheHit(reqContextCloned, true))
                            continue;
                        else
                            unhitSymbol.append(symbols[symbolIndex]);
                        // A comma follows each missed symbol except the one at the last index, so
                        // "A,B,C" with B cached gives "A,C".
                        if(symbolIndex < symbols.length -1)
                            unhitSymbol.append(",");
                    }
                    // Unlike the bulk branch, this leaves the caller's request untouched and puts
                    // the misses into a new context that isNewRequest forwards. When all symbols
                    // hit, this context holds an empty symbol list, but the method returns true
                    // and the context goes unused.
                    reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL,
                            reqContext.getRealTimeRequest(), unhitSymbol.toString(), reqContext.getHostAddress());

                    if(unhitSymbol.length() > 0)
                        hitOccured = false;
                    return hitOccured;
                }
                else{
                   // For a single symbol, a new store is keyed by the caller's symbol and the
                   // check logs normally. A null symbol becomes a null key, which LinkedHashMap
                   // accepts.
                   CachedSymbolStore store = symbolStoreMap.get(reqContext.getSymbol());
                   if(store == null) store = addSymbolStore(reqContext);
                   reqContextCloned = null;
                   return store.isCacheHit(reqContext);
                }
        }
    }
    /**
     * Tests whether the stored exchange-wide context (first argument) covers the incoming one
     * (second): host and exchange must match ignoring case, and the information type must be the
     * same. Unlike the plain exchange-wide check, this raises no count.
     */
    private boolean isExchangeRequestHit(RequestContext requested, RequestContext found) {
        if (requested.getHostAddress().equalsIgnoreCase(found.getHostAddress())
                && requested.getExchange().equalsIgnoreCase(found.getExchange())
                && requested.getInformationType() == found.getInformationType()) {
            logger.info("<CachedExchangeStore> Full Market Request Already sent to server " + found.getRequestDetailForLogger());
            return true;
        }
        return false;
    }

    /**
     * Returns null on a hit. Otherwise it returns the request to send: from reqContextCloned when
     * isCacheHit left one there, else from the caller's context, which may have been rewritten.
     */
    public RealTimeRequest isNewRequest(RequestContext reqContext) throws CloneNotSupportedException {
        if(isCacheHit(reqContext)) {
            return null;
        }else if (reqContextCloned == null)
            return reqContext.getRealTimeRequest();
        else
            return reqContextCloned.getRealTimeRequest();
    }

    /**
     * Builds a fresh request that carries only exchange, information type and the given symbol
     * list; no other field of the source request is copied.
     */
    private RequestContext getNewReqContext(int requestType, RealTimeRequest request, String symbols, String hostAddress) {
        RealTimeRequest realtimeRequest = new RealTimeRequest();
        realtimeRequest.setExchange(request.getExchange());
        realtimeRequest.setInformationType(request.getInformationType());
        realtimeRequest.setSymbol(symbols);
        return new RequestContext(requestType, realtimeRequest, hostAddress);
    }

    private CachedSymbolStore addSymbolStore(RequestContext reqContext) {
        CachedSymbolStore store = new CachedSymbolStore();
        // Keys the store by the context's symbol, so callers pass a single-symbol context.
        symbolStoreMap.put(reqContext.getSymbol(), store);
        return store;
    }

    /**
     * Mirrors isCacheHit for unsubscribes and returns true only when some count dropped to zero
     * and an unsubscribe must be sent. It has four cases: exchange-wide, bulk remove, multi-symbol
     * and single symbol.
     */
    public boolean isRemoveRequest(RequestContext reqContext) {
        if(reqContext.getRequestType() == IConstants.REQUEST_OMM_MODEL.REQUEST_EXCHANGE_DRIVEN_OMM_MODEL_UNSUBSCRIBE && reqContext.getSymbol() == null){
            reqContextCloned = null;
            RequestContext context = exchangeRequestMap.get(reqContext.getInformationType());
            if (context != null) {
                context.decreaseRequestCounter();
                // The exchange-wide entry leaves the map only on its last unsubscribe; earlier
                // calls just decrement the count and return false.
                if (context.getRequestCount() == 0) {
                    exchangeRequestMap.remove(context.getInformationType());
                    logger.info("<CachedExchangeStore> Unsubscribe request will be sent : " + context.getRequestDetailForLogger());
                    return true;
                } else
                    return false;
            } else
                return false;
        }
        else if(reqContext.getRequestType() == IConstants.REQUEST_OMM_MODEL.REQUEST_REMOVE_BULK_REQUEST) {
            StringBuffer sb = new StringBuffer();
            // Requires a non-null symbol list, since split is called on it directly.
            String[] symbols = reqContext.getSymbol().split(",");
            for (int i = 0; i < symbols.length; i++) {
                CachedSymbolStore store = symbolStoreMap.get(symbols[i]);
                reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL_UNSUBSCRIBE, reqContext.getRealTimeRequest(), symbols[i], reqContext.getHostAddress());
                // Symbols with no store, or whose count is still above zero, are left out of the
                // outgoing list. A comma follows each kept symbol unless it is at the last index,
                // so "A,B,C" with only A and C reaching zero gives "A,C".
                if(store != null && store.isRemoveRequest(reqContextCloned, true)) {
                    sb.append(symbols[i]);
                    if(i < symbols.length -1)
                        sb.append(",");
                }
            }
            reqContextCloned = null;
            // As with bulk add, the caller's context and request are rewritten, and
            // getRemoveRequest forwards the original because reqContextCloned is null.
            if(sb.length() > 0){
                reqContext.setSymbol(sb.toString());
                reqContext.getRealTimeRequest().setSymbol(sb.toString());
                return true;
            }
            else
                return false;
         }
        else if(reqContext.getSymbol() != null && reqContext.getSymbol().split(",").length > 1){
            StringBuffer sb = new StringBuffer();
            String[] symbols = reqContext.getSymbol().split(",");
            for (int i = 0; i < symbols.length; i++) {
                CachedSymbolStore store = symbolStoreMap.get(symbols[i]);
                reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_SYMBOL_DRIVEN_OMM_MODEL_UNSUBSCRIBE, reqContext.getRealTimeRequest(), symbols[i], reqContext.getHostAddress());
                if(store != null && store.isRemoveRequest(reqContextCloned, true)) {
                    sb.append(symbols[i]);
                    if(i < symbols.length -1)
                        sb.append(",");
                }
            }
            // The outgoing request is a new context of the bulk-remove type. It is set even when
            // nothing is to be sent, but getRemoveRequest reads it only when the method returns
            // true.
            reqContextCloned = getNewReqContext(IConstants.REQUEST_OMM_MODEL.REQUEST_REMOVE_BULK_REQUEST, reqContext.getRealTimeRequest(), sb.toString(), reqContext.getHostAddress());
            if(sb.length() > 0){
                return true;
            }else
                return false;
        }
        else{
            // For a single symbol with no store, nothing was ever subscribed, so the method
            // returns false.
            CachedSymbolStore store = symbolStoreMap.get(reqContext.getSymbol());
            reqContextCloned = null;
            return store != null && store.isRemoveRequest(reqContext);
        }
    }

    /**
     * Returns the unsubscribe to send, or null when other subscribers remain or nothing was
     * cached.
     */
    public RealTimeRequest getRemoveRequest(RequestContext reqContext) {
        if(isRemoveRequest(reqContext)) {
            if (reqContextCloned != null)
                return reqContextCloned.getRealTimeRequest();
            else
                return reqContext.getRealTimeRequest();
        }else
            return null;
    }

    /**
     * Lists exchange-wide contexts first, then each symbol store's contexts in the order the
     * symbols were first seen.
     */
    public Collection<? extends RequestContext> getRequestContexts() {
        List requestContexts = new ArrayList();
        requestContexts.addAll(exchangeRequestMap.values());
        Iterator<Map.Entry<String, CachedSymbolStore>> symbolStoreIterator = symbolStoreMap.entrySet().iterator();
        while(symbolStoreIterator.hasNext()) {
            requestContexts.addAll(symbolStoreIterator.next().getValue().getRequestContexts());
        }
        return requestContexts;
    }

}
