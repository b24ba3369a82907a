package com.pelrivo.mmdi.registry;

import com.dfn.pro.shared.DFNLogger;

import java.net.InetSocketAddress;

/**
 * This class holds the details of the exchanges in multi connector mode.
 */
public class ExchangeMap {

	private static DFNLogger logger = DFNLogger.getSharedInstance();

	private String exchange = null;

	/**
	 * Registry.populateMultiHosts reads this address's host name without a null check, so it must
	 * be set before that method runs.
	 */
	private InetSocketAddress realTimeHost = null;

	private InetSocketAddress contentHost = null;

	/**
	 * Registry.populateMultiHosts sets this, together with isConnected, when the real-time host
	 * name matches the primary connection's host name.
	 */
	private boolean isPrimaryHost = false;

	private boolean isConnected = false;

	/**
	 * All fields start as null or false until the setters fill them.
	 */
	public ExchangeMap() {
		// do nothing
	}

	/**
	 * @return Returns the exchange.
	 */
	public String getExchange() {
		return exchange;
	}

	/**
	 * @param exchange
	 *            The exchange to set.
	 */
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/**
	 * @return Returns the realTimeHost.
	 */
	public InetSocketAddress getRealTimeHost() {
		return realTimeHost;
	}

	/**
	 * @param realTimeHost
	 *            The realTimeHost to set.
	 */
	public void setRealTimeHost(InetSocketAddress realTimeHost) {
		this.realTimeHost = realTimeHost;
	}

	/**
	 * @return Returns the contentHost.
	 */
	public InetSocketAddress getContentHost() {
		return contentHost;
	}

	/**
	 * @param contentHost
	 *            The contentHost to set.
	 */
	public void setContentHost(InetSocketAddress contentHost) {
		this.contentHost = contentHost;
	}

	/**
	 * @return Returns the isPrimaryHost.
	 */
	public boolean isPrimaryHost() {
		return isPrimaryHost;
	}

	/**
	 * @param isPrimaryHost
	 *            The isPrimaryHost to set.
	 */
	public void setPrimaryHost(boolean isPrimaryHost) {
		this.isPrimaryHost = isPrimaryHost;
	}

	/**
	 * @return boolean. Returns the isConnected
	 */
	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * @param isConnected
	 *            The isConnected to set.
	 */
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
}
