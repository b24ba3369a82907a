package com.pelrivo.mmdi.connection;

/**
 * An interface used to get connection events from a socket.
 * 
 */
public interface ConnectionListener {
	/**
	 * Will be called when a disconnection from the server is detected by the
	 * client.
	 */
	public void onDisconnect(ConnectionEvent e);
    
	/**
	 * Will be called when a connection to a server is resumed.
	 */
	public void onReconnect(ConnectionEvent e);
}
