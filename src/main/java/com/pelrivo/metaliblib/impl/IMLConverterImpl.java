/*
 * Calls three methods of a COM interface through JNIWrapper by their vtable slot. Each Java method
 * packs its arguments into a Parameter array and hands it to invokeStandardVirtualMethod for the
 * native call. Each method is declared to throw ComException. The constructors pass straight
 * through to IUnknownImpl, either wrapping an existing object or creating one from a CLSID and a
 * class context. getIID exposes the interface identifier, so other code can query an object for
 * this interface.
 */
package com.pelrivo.metaliblib.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLConverter;

public class IMLConverterImpl
    extends IUnknownImpl
    implements IMLConverter
{

    public static final String INTERFACE_IDENTIFIER = "{955D5686-F038-4BE8-AF7E-E35969D4E6C5}";
    /**
     * Built once when the class loads and shared by every instance.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IMLConverterImpl()
    {
    }

    protected IMLConverterImpl(IUnknownImpl unknown)
        throws ComException
    {
        super(unknown);
    }

    public IMLConverterImpl(IUnknown unknown)
        throws ComException
    {
        super(unknown);
    }

    public IMLConverterImpl(CLSID clsid, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, clsCtx);
    }

    public IMLConverterImpl(CLSID clsid, IUnknownImpl unknownImpl, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, unknownImpl, clsCtx);
    }

    /**
     * Slot 3 is the first one after the three IUnknown slots (QueryInterface, AddRef, Release)
     * that every COM vtable begins with. The slot numbers here therefore count the interface's own
     * methods from 3 upward.
     */
    public void metaStock2CSV(com.jniwrapper.win32.automation.types.BStr MsDirectory, BStr sSymbol, Int32 unixStartDate, Int32 unixEndDate)
        throws ComException
    {
        // A null string is passed as a null pointer; otherwise the BStr is passed by value as an
        // input. Both Int32 dates go through unchanged.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{MsDirectory == null ? PTR_NULL : new Const(MsDirectory), sSymbol == null ? PTR_NULL : new Const(sSymbol), unixStartDate, unixEndDate});
    }

    public void AIQ2MetaStock(com.jniwrapper.win32.automation.types.BStr CSVFileName, BStr MetaStockName, BStr MetaStockSymbol)
        throws ComException
    {
        // Each of the three strings gets the same treatment: a null becomes PTR_NULL, and anything
        // else is wrapped in Const.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{CSVFileName == null ? PTR_NULL : new Const(CSVFileName), MetaStockName == null ? PTR_NULL : new Const(MetaStockName), MetaStockSymbol == null ? PTR_NULL : new Const(MetaStockSymbol)});
    }

    public void metaStock2CSVEx(com.jniwrapper.win32.automation.types.BStr MsDirectory, BStr sSymbol, Int32 unixStartDate, Int32 unixEndDate)
        throws ComException
    {
        // Same argument layout as metaStock2CSV, but it is dispatched to slot 5, a separate native
        // method.
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{MsDirectory == null ? PTR_NULL : new Const(MsDirectory), sSymbol == null ? PTR_NULL : new Const(sSymbol), unixStartDate, unixEndDate});
    }

    public IID getIID()
    {
        return _iid;
    }

    public Object clone()
    {
        // Builds the copy through the protected constructor that takes an IUnknownImpl, not from a
        // CLSID.
        return new IMLConverterImpl(this);
    }

}
