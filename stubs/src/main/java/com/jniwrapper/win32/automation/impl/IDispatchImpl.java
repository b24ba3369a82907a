/*
 * Stand-in for the COM bridge's client-side IDispatch wrapper; it adds nothing to IUnknownImpl
 * that the generated wrappers call.
 */
package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

/**
 * Unlike the library's wrapper, which exposes IDispatch calls such as invoke, this stub adds no
 * methods.
 */
public abstract class IDispatchImpl extends IUnknownImpl implements IDispatch {

    public IDispatchImpl() {
    }

    protected IDispatchImpl(IUnknownImpl unknown) throws ComException {
        super(unknown);
    }

    public IDispatchImpl(IUnknown unknown) throws ComException {
        super(unknown);
    }

    public IDispatchImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IDispatchImpl(CLSID clsid, IUnknownImpl outer, ClsCtx clsCtx) throws ComException {
        super(clsid, outer, clsCtx);
    }
}
