/*
 * Contract for replaying every cached request to its connection.
 */
package com.pelrivo.mmdi.reqhandler.reqdispatcher;

public interface RequestDispatcher {

    public void resendAllRequests();
}
