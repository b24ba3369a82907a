package com.pelrivo.mmdi.reqhandler.reqcache;

import com.pelrivo.mmdi.data.transfer.RealTimeRequest;

import java.util.Collection;

/**
 * The Interface RequestCacher provides means of identifying whether a request is new or already subscribed 
 * for a particular Host.
 * 
 */
public interface RequestCacher {

	/**
	 * Checks if its a cache hit. It will be true if it is a repeated request or pending un subscription.
	 * 
	 * @param context the context
	 * @return response whether cache hit or not
	 */
	public boolean isCacheHit(RequestContext context);
	
	/**
	 * This method identifies whether the request was already subscribed.
	 * Will create the request, based on the request type and symbols.
	 * 
	 * @param context the context
	 * @return RealTimeRequest with new symbols for the particular request type.
	 */
	public RealTimeRequest isNewRequest(RequestContext context);
	
	/**
	 * Request context and request type. It will retrieve the un subscription request either by request type
	 * or bulk subscription.
	 * 
	 * @param context the context
	 * @return RealTimeRequest with new symbols for the particular request type.
	 */
	public RealTimeRequest getRemoveRequest(RequestContext context);
	
	/**
	 * Returns the host addresses.
	 * 
	 * @return an array of host addresses.
	 */
	public String[] getHostList();
	
	/**
	 * Returns true if it is un subscription request.
	 *
	 * @param context the context
	 * @return true, if other request
	 */
	public boolean isRemoveRequest(RequestContext context);

	/**
	 * Gets the request contexts cached for the given host.
	 *
	 * @param host the host name
	 * @return the request contexts
	 */
	public Collection<? extends RequestContext> getRequestContexts(String host);
}
