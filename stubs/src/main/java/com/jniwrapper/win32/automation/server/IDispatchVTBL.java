/*
 * Stand-in for the COM bridge's server-side IDispatch table: slots 3 to 6 (GetTypeInfoCount,
 * GetTypeInfo, GetIDsOfNames, Invoke) after IUnknown's three. No Java server here implements them,
 * so calling them gives E_NOTIMPL.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IDispatchVTBL extends IUnknownVTBL {

    public IDispatchVTBL(CoClassMetaInfo info) {
        super(info);
        addMembers(new VirtualMethodCallback[] {
            new VirtualMethodCallback(this, "GetTypeInfoCount", new HResult(), new Parameter[0]),
            new VirtualMethodCallback(this, "GetTypeInfo", new HResult(), new Parameter[0]),
            new VirtualMethodCallback(this, "GetIDsOfNames", new HResult(), new Parameter[0]),
            new VirtualMethodCallback(this, "Invoke", new HResult(), new Parameter[0]),
        });
    }
}
