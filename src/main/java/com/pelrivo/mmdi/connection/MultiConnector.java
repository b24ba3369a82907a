/*
 * Opens one secondary connection per real-time host listed in the exchange registry, reusing the
 * credentials of the already entitled user. For each exchange it checks both the exchange's own
 * connected flag and a per-host status map, so exchanges sharing a host get a single connection. A
 * new connection is connected with pulses on, authenticated, and stored in the connection map
 * keyed by host name. Failures are logged per exchange and do not stop the loop.
 */
package com.pelrivo.mmdi.connection;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.data.transfer.RegisteredUser;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.registry.ExchangeMap;
import com.pelrivo.mmdi.registry.Registry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Set;

public class MultiConnector {

    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private static MultiConnector multiConnector = null;

    private MultiConnector() {
        logger.info("<MMDISocket> | MultiConnector | Default constructor called.");
    }

    public static MultiConnector getInstance() {
        if (multiConnector == null) {
            multiConnector = new MultiConnector();
        }
        return multiConnector;
    }

    public void connect() {
        logger.info("<MMDISocket> | connect | Connecting multi connectors.");
        // Read once before the loop, so every secondary login reuses this user's type, name,
        // session id and flags.
        RegisteredUser registeredUser = EntitlementManager.getInstance().getRegisteredUser();

        Set<String> keys = Registry.EXCHANGE_MAP.keySet();
        for (String exchange : keys) {
            
            logger.debug("<MMDISocket> | connect | Connecting multi connector to exchange : " + exchange);

            ExchangeMap exchangeMap = Registry.EXCHANGE_MAP.get(exchange);
            InetSocketAddress primaryHost = exchangeMap.getRealTimeHost();
            String hostName = primaryHost.getHostName(); 
            Boolean hostConnected = Registry.HOST_CONNECTION_STATUS_MAP.get(hostName);            
            IConnection connection = null;
            try {
                boolean isConnected =  exchangeMap.isConnected();         

                // Example with two exchanges on the same host: the first opens the connection and
                // marks the host true. The second then takes the else branch, even though its own
                // flag stays false.
                if (!isConnected && !hostConnected) {
                    connection = ConnectionSelector.getSharedInstance().getConnection();
                    System.out.println("Thread.currentThread().getId(); "+Thread.currentThread().getId());
                    logger.info("<MMDISocket> | connect | Establishing a secondary connection to...");
                    connection.connect(primaryHost, true );
                    boolean authenticated = connection.authenticateSecoundary(registeredUser.getUserType(), registeredUser.getUserName(), registeredUser.getSessionId(), registeredUser.getClient_protocol(), registeredUser.getLanguage(), registeredUser.isClientSupportsCompression(), registeredUser.getSsoEnable(), registeredUser.getDecryptType(),registeredUser.getBillingCode(),null).isAuthenticated();
                    exchangeMap.setConnected(authenticated);
                    // The host is marked connected even when authentication returned false, so
                    // later calls skip it. Only the exchange flag records the outcome.
                    Registry.HOST_CONNECTION_STATUS_MAP.put(hostName, true);
                    Registry.CONNECTION_MAP.put(hostName, connection);
                    logger.info("<MMDISocket> | connect | Connection Status : " + hostName + " : " + authenticated);
                } else {
                    logger.info("<MMDISocket> | connect | Already Connected and skipping the connection attempt.");
                }
            } catch (IOException ex) {
                logger.debug("<MMDISocket> | connect | IOException : " + ex);
            } catch (IllegalArgumentException ex) {
                logger.debug("<MMDISocket> | connect | IllegalArgumentException : " + ex);
            } catch (Exception e) {
                // Only this branch closes a half-opened connection; the IOException and
                // IllegalArgumentException branches log and leave it as is.
                logger.debug("<MMDISocket> | connect | Exception : " + e);
                if (connection != null && connection.isConnected())
                    connection.disconnect();
            }
        }
        
    }
}
