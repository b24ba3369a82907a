/*
 * Contract for a connection's session, which creates and then hands out its publisher and
 * subscriber.
 */
package com.pelrivo.mmdi.session;

import com.pelrivo.mmdi.publisher.IPublisher;
import com.pelrivo.mmdi.subscriber.ISubscriber;

public interface ISession {
    public IPublisher createMessagePublisher();
    public ISubscriber createMessageSubscriber();
    public IPublisher getPublisher();
    public ISubscriber getSubscriber();
}
