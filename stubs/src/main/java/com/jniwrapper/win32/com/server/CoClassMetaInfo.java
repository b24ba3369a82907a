/*
 * Stand-in for the COM bridge's description of a COM object served by Java: its class, the Java
 * object whose methods its tables call, and the interfaces it has.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import java.util.Map;
import java.util.function.Function;

public class CoClassMetaInfo {

    private final CLSID clsid;
    private final Object server;
    private final Map<IID, Function<CoClassMetaInfo, ? extends IUnknownVTBL>> interfaces;

    CoClassMetaInfo(CLSID clsid, Object server, Map<IID, Function<CoClassMetaInfo, ? extends IUnknownVTBL>> interfaces) {
        this.clsid = clsid;
        this.server = server;
        this.interfaces = interfaces;
    }

    public CLSID getCLSID() {
        return clsid;
    }

    public Object getServer() {
        return server;
    }

    /** The table of the object's interface iid; E_NOINTERFACE if the object has no such interface. */
    public IUnknownVTBL createVtbl(IID iid) throws ComException {
        Function<CoClassMetaInfo, ? extends IUnknownVTBL> table = interfaces.get(iid);
        if (table == null) {
            throw new ComException(HResult.E_NOINTERFACE, clsid + " has no interface " + iid);
        }
        return table.apply(this);
    }
}
