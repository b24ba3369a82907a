package com.pelrivo.mmdi.registry;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.connection.IConnection;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.entitlement.ExchangeDetails;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Registry class holds reference information of the exchanges, hosts and
 * their Connections.
 * 
 */
public class Registry {

	/**
	 * The logger instance.
	 */
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	/**
	 * The Map which holds the Exchange vs ExchangeMap object
	 */
	public static final HashMap<String, ExchangeMap> EXCHANGE_MAP = new HashMap<String, ExchangeMap>();

	/**
	 * The Map which holds the Host vs Connection status.
	 */
	public static final HashMap<String, Boolean> HOST_CONNECTION_STATUS_MAP = new HashMap<String, Boolean>();

	/**
	 * The Map which holds the Connections against the Host URL.
	 */
	public static final HashMap<String, IConnection> CONNECTION_MAP = new HashMap<String, IConnection>();

	/**
	 * The Map which holds the list of exchanges against the host.
	 */
	public static final HashMap<String, List> HOST_EXCHANGELIST_MAP = new HashMap<String, List>();

	/**
	 * The Map which holds the InetSocketAddress objects against a String key.
	 */
	public static final ConcurrentHashMap<String, InetSocketAddress> INETADDR_MAP = new ConcurrentHashMap<String, InetSocketAddress>();

	/**
	 * boolean value represent connection/disconnection status of the
	 * connections disconnected by primary.
	 */
	public static boolean connectionsDisconnectedByPrimary = false;

	/**
	 * Private constructor; Registry class cannot be instantiated externally.
	 */
	private Registry() {
		// do nothing
	}

	/**
	 * This will update the exchange details in the EXCHANGE_MAP before sending
	 * the connect request.
	 * 
	 * @param connection
	 *            - The Connection object.
	 */
	public static void populateMultiHosts(Connection connection) {

		// This only adds or overwrites entries and never clears first, so stale hosts stay until
		// clearAllMaps runs.
		logger.info("<MMDISocket> | populateMultiHosts | Populating the multi connector maps in the registry and connecting the multi connectors.");

		logger.debug("<MMDISocket> | populateMultiHosts | Getting exchange details list for the entitlement manager.");
		HashMap exchangeDetailsList = EntitlementManager.getInstance().getExchangeDetailsList();

		logger.debug("<MMDISocket> | populateMultiHosts | Looping through the exchange details list and get the items.");

		// The lookup below uses the trimmed, upper-cased key, so the entitlement map must already
		// store its keys in that form.
		for (Iterator iterator = exchangeDetailsList.keySet().iterator(); iterator.hasNext();) {
			String exchangeKey = (String) iterator.next();

			logger.debug("<MMDISocket> | populateMultiHosts | Got the first exchange : " + exchangeKey);

			exchangeKey = exchangeKey.trim();
			exchangeKey = exchangeKey.toUpperCase();

			// The system exchange is always treated separately, so it is skipped here.
			if (!exchangeKey.equalsIgnoreCase("SYS")) {
				ExchangeDetails exDets = (ExchangeDetails) exchangeDetailsList.get(exchangeKey);

				ExchangeMap exMap = new ExchangeMap();
				exMap.setExchange(exchangeKey);
				exMap.setRealTimeHost(exDets.getRealTimeIP());
				exMap.setContentHost(exDets.getContentServerIP());

				// Checking for the Primary host.
				if (connection.getPrimaryHost().getHostName().trim().equalsIgnoreCase(exMap.getRealTimeHost().getHostName().trim())) {
					logger.debug("<MMDISocket> | populateMultiHosts | Primary host detected.");

					// The primary host reuses the connection passed in, so it is recorded as
					// connected. Secondary hosts get status FALSE and no CONNECTION_MAP entry
					// here.
					exMap.setPrimaryHost(true);
					exMap.setConnected(true);

					logger.debug("<MMDISocket> | populateMultiHosts | Update the HOST_CONNECTION_STATUS_MAP with the primary host details : "
							+ exMap.getRealTimeHost().getHostName());
					HOST_CONNECTION_STATUS_MAP.put(exMap.getRealTimeHost().getHostName(), Boolean.TRUE);

					logger.debug("<MMDISocket> | populateMultiHosts | Update the CONNECTION_MAP with the primary host details : "
							+ exMap.getRealTimeHost().getHostName());
					CONNECTION_MAP.put(exMap.getRealTimeHost().getHostName(), connection);
				} else {
					logger.debug("<MMDISocket> | populateMultiHosts | Secoundary host detected : " + exMap.getRealTimeHost().getHostName());

					logger.debug("<MMDISocket> | populateMultiHosts | Update the HOST_CONNECTION_STATUS_MAP with the Secoundary host details : "
							+ exMap.getRealTimeHost().getHostName());
					HOST_CONNECTION_STATUS_MAP.put(exMap.getRealTimeHost().getHostName(), Boolean.FALSE);
				}

				// Exchanges sharing a host each write that host's status again. A repeated
				// exchange key replaces the earlier ExchangeMap.
				EXCHANGE_MAP.put(exchangeKey, exMap);
			}
		}
	}

	/**
	 * Clearing the mappings..
	 */
	public static void clearAllMaps() {

		try {
			logger.warn("<MMDISocket> | clearAllMaps | Clearing all the host, session, market, publisher and subscriber mappings");

			// HOST_EXCHANGELIST_MAP and INETADDR_MAP are not cleared here.
			HOST_CONNECTION_STATUS_MAP.clear();

			EXCHANGE_MAP.clear();

			CONNECTION_MAP.clear();
		} catch (Exception e) {
			logger.error("<MMDISocket> | clearAllMaps |  Error in clearing mappings : " + e);
		}
	}

	/**
	 * Disconnect all the connections and clear the mappings.
	 * 
	 */
	public static void disconnectAllConnections() {

		try {
			logger.warn("<MMDISocket> | disconnectAllConnections | Disconnect all Connections!!!");

			// The loop iterates the live key set, so disconnect must not add or remove
			// CONNECTION_MAP entries.
			Set<String> keySetHost = CONNECTION_MAP.keySet();
			
			IConnection conn;
			for (String host : keySetHost) {
				conn = CONNECTION_MAP.get(host);
				logger.warn("<MMDISocket> | disconnectAllConnections | Disconnecting the host: " + host);
				// If any disconnect throws, the loop stops there. Later hosts are not
				// disconnected, the maps keep their entries, and the flag below stays unchanged.
				conn.disconnect();
			}

			CONNECTION_MAP.clear();

			clearAllMaps();
			
			// This is reached only after every connection was disconnected and all maps were
			// cleared.
			connectionsDisconnectedByPrimary = true;
		} catch (Exception e) {
			logger.warn("<MMDISocket> | disconnectAllConnections | Error in disconnecting all connections " + e);
		}
	}

}
