package com.pelrivo.mmdi.publisher;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.connection.Connection;
import com.pelrivo.mmdi.data.transfer.RealTimeRequest;
import com.pelrivo.mmdi.reqhandler.reqbuilder.RequestBuilder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the request line RequestBuilder builds to the session's output stream, under the same
 * lock as the login and pulse writes. A request type the builder doesn't know sends nothing.
 */
public class Publisher implements IPublisher {

    private static DFNLogger logger = DFNLogger.getSharedInstance();

    private OutputStream os = null;

    public Publisher(OutputStream os) {
        this.os = os;
    }

    public void publish(int requestType, RealTimeRequest request, String message) {
        String requestString = RequestBuilder.getInstance().getRequestString(requestType, request);
        if (requestString == null) {
            return;
        }
        try {
            synchronized (Connection.WRITE) {
                os.write(requestString.getBytes());
                os.flush();
            }
            logger.debug("<MMDISocket> | publish | Request sent : " + requestString);
        } catch (IOException e) {
            logger.error("<MMDISocket> | publish | IOException while sending request " + requestString, e);
        }
    }
}
