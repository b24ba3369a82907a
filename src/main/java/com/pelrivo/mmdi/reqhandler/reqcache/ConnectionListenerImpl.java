/*
 * Handles connection events: a disconnect is only logged, while a reconnect looks up the host's
 * connection in Registry.CONNECTION_MAP, takes the publisher from its session and republishes each
 * request context cached for that host by RequestCacherImpl.
 */
package com.pelrivo.mmdi.reqhandler.reqcache;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.connection.ConnectionListener;
import com.pelrivo.mmdi.publisher.Publisher;
import com.pelrivo.mmdi.registry.Registry;

/**
 * The Class ConnectionListenerImpl. If any disconnection happen occur, it will log.
 * On connection re-established, it will resend the cached requests.
 * 
 */
public class ConnectionListenerImpl implements ConnectionListener {

	/** The logger instance. */
	private static DFNLogger logger = DFNLogger.getSharedInstance();
	
	
	@Override
	public void onDisconnect(ConnectionEvent connectionEvent) {
		logger.info("<ConnectionListenerImpl> Connection broken to ther server at " + connectionEvent.getHost());
	}

	@Override
	public void onReconnect(ConnectionEvent connectionEvent) {
		logger.info("<ConnectionListenerImpl> Connection re-established to the server at " + connectionEvent.getHost());

		// The host must already be a key in CONNECTION_MAP; a missing entry makes this chain throw
		// a NullPointerException before any request is resent.
		Publisher publisher = (Publisher) Registry.CONNECTION_MAP.get(connectionEvent.getHost()).
				getSession().getPublisher();
		RequestCacher requestCacher = RequestCacherImpl.getInstance();
		Connection connection = (Connection) Registry.CONNECTION_MAP.get(connectionEvent.getHost());
		
		for(RequestContext context : requestCacher.getRequestContexts(connectionEvent.getHost())) {
			logger.info(String.format("<Resending> request: %s, %s, %s",
				       context.getExchange(), context.getSymbol(), context.getInformationType()));
			
			// The check runs once per cached request, so if the connection drops or loses
			// authentication partway through, the remaining requests are still logged but not
			// sent.
			if(connection.isConnected() && connection.isAuthenticated()){
				publisher.publish(context.getRequestType(), context.getRealTimeRequest(), "");
			}
		}
	}
}
