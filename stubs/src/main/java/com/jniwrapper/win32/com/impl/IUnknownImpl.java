/*
 * Stand-in for the COM bridge's client-side wrapper of a COM interface. Created from a CLSID, it
 * asks ClassRegistry for a new object of that class; invokeStandardVirtualMethod calls the method
 * at a slot of the object's table for this wrapper's interface (see IUnknownVTBL).
 */
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.server.ClassRegistry;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public abstract class IUnknownImpl implements IUnknown {

    public static final Pointer PTR_NULL = new Pointer(null);

    private CoClassMetaInfo object;
    private IUnknownVTBL vtbl;

    public IUnknownImpl() {
    }

    protected IUnknownImpl(IUnknownImpl unknown) throws ComException {
        unknown.queryInterface(getIID(), this);
    }

    public IUnknownImpl(IUnknown unknown) throws ComException {
        unknown.queryInterface(getIID(), this);
    }

    public IUnknownImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        this(clsid, null, clsCtx);
    }

    /** The library's classes can't be aggregated: a non-null outer object is refused. */
    public IUnknownImpl(CLSID clsid, IUnknownImpl outer, ClsCtx clsCtx) throws ComException {
        if (outer != null) {
            throw new ComException(HResult.CLASS_E_NOAGGREGATION);
        }
        object = ClassRegistry.createInstance(clsid);
        vtbl = object.createVtbl(getIID());
    }

    public void queryInterface(IID iid, IUnknownImpl result) throws ComException {
        if (object == null) {
            throw new ComException(HResult.E_POINTER, "no COM object behind this reference");
        }
        result.vtbl = object.createVtbl(iid);
        result.object = object;
    }

    protected void invokeStandardVirtualMethod(int slot, byte callingConvention, Parameter[] arguments)
            throws ComException {
        if (vtbl == null) {
            throw new ComException(HResult.E_POINTER, "no COM object behind this reference");
        }
        vtbl.invoke(slot, arguments);
    }

    public abstract IID getIID();
}
