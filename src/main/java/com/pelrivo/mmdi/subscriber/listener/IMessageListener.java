/*
 * Callback contract for a subscriber: implementers receive each incoming message as an
 * OMMMsgContext, connect and disconnect notices as ConnectionEvent, and other events as
 * OMMEventContext.
 */
package com.pelrivo.mmdi.subscriber.listener;

import com.pelrivo.mmdi.connection.ConnectionEvent;
import com.pelrivo.mmdi.omm.OMMMsgContext;
import com.pelrivo.mmdi.omm.event.OMMEventContext;

public interface IMessageListener {


    public void onMessage(OMMMsgContext Message);

    public void onDisconnection(ConnectionEvent event);

    public void onConnection(ConnectionEvent event);

    public void onEvent(OMMEventContext event);

}
