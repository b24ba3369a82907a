package com.pelrivo.mmdi.subscriber;

import com.pelrivo.mmdi.subscriber.listener.IMessageListener;

/**
 * The device representative in the publish/subscribe context.
 * The responsibilities of a {@code Subscriber} object includes:
 * <UL>
 * <LI> Initiating the event subscription.
 * <LI> Setting the message listener.
 * <LI> Removing the subscription.
 * </UL>
 *
 * @see IMessageListener
 */
public interface ISubscriber {


    public void setMessageListener(IMessageListener listener);


    public void startMessageListner();

    public void stopMessageListner();


    /**
     * The count behind this grows one byte at a time as EventSource calls increaseReadByteCount
     * while reading frames.
     */
    public double getReadKByteCount();

}
