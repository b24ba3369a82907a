package com.pelrivo.mmdi.publisher;

import com.pelrivo.mmdi.data.transfer.RealTimeRequest;

/**
 * Sends real-time requests to the price server of one session.
 */
public interface IPublisher {

    public void publish(int requestType, RealTimeRequest request, String message);
}
