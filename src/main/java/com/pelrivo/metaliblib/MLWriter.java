/*
 * Wraps a COM class identified by CLASS_ID and hands out IMLWriter interfaces to it. It can either
 * create a new instance or ask an existing COM object for that interface.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLWriterImpl;

public class MLWriter
    extends CoClass
{
    public final static CLSID CLASS_ID = CLSID.create("{20315AFA-7C65-41BF-98F0-A16DAB307D7E}");

    public MLWriter()
    {
    }

    public MLWriter(MLWriter coClass)
    {
        super(coClass);
    }

    public static IMLWriter create(ClsCtx clsCtx)
        throws ComException
    {
        IMLWriterImpl impl = new IMLWriterImpl(CLASS_ID, clsCtx);
        // Puts the newly created object into its running state through OleRun before the caller
        // gets it.
        OleFunctions.oleRun(impl);
        return impl;
    }

    public static IMLWriter queryInterface(IUnknown unknown)
        throws ComException
    {
        IMLWriterImpl impl = new IMLWriterImpl();
        // The blank impl receives the interface pointer for its own IID from the existing object.
        unknown.queryInterface(impl.getIID(), impl);
        return impl;
    }

    public CLSID getCLSID()
    {
        return CLASS_ID;
    }

    public Object clone()
    {
        return new MLWriter(this);
    }
}
