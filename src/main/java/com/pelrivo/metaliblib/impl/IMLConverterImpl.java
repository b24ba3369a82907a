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

/**
 * Each method calls into the COM vtable by slot index. Slots 0 to 2 belong to IUnknown, so this
 * interface's own methods start at 3 and must stay in declaration order.
 */
public class IMLConverterImpl
    extends IUnknownImpl
    implements IMLConverter
{

    public static final String INTERFACE_IDENTIFIER = "{955D5686-F038-4BE8-AF7E-E35969D4E6C5}";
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

    public void metaStock2CSV(com.jniwrapper.win32.automation.types.BStr szMStockFileName, BStr szBaseLocation, Int32 lDividendFlag, Int32 lCompressionFlag)
        throws ComException
    {
        // A null string is passed as a null pointer; otherwise the BStr is passed by value as an
        // input. Both Int32 flags go through unchanged.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{szMStockFileName == null ? PTR_NULL : new Const(szMStockFileName), szBaseLocation == null ? PTR_NULL : new Const(szBaseLocation), lDividendFlag, lCompressionFlag});
    }

    public void AIQ2MetaStock(com.jniwrapper.win32.automation.types.BStr __in_bstrDatabaseName, BStr __in_bstrFundItem, BStr __out_bstrOutputPath)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{__in_bstrDatabaseName == null ? PTR_NULL : new Const(__in_bstrDatabaseName), __in_bstrFundItem == null ? PTR_NULL : new Const(__in_bstrFundItem), __out_bstrOutputPath == null ? PTR_NULL : new Const(__out_bstrOutputPath)});
    }

    public void metaStock2CSVEx(com.jniwrapper.win32.automation.types.BStr szMStockFileName, BStr szBaseLocation, Int32 lDividendFlag, Int32 lCompressionFlag)
        throws ComException
    {
        // Same argument layout as metaStock2CSV but bound to slot 5, so swapping the two indices
        // would call the other method.
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{szMStockFileName == null ? PTR_NULL : new Const(szMStockFileName), szBaseLocation == null ? PTR_NULL : new Const(szBaseLocation), lDividendFlag, lCompressionFlag});
    }

    public IID getIID()
    {
        return _iid;
    }

    /**
     * Clone wraps this instance through the protected copy constructor.
     */
    public Object clone()
    {
        return new IMLConverterImpl(this);
    }

}
