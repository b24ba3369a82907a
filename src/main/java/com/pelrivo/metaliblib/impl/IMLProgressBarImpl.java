/*
 * Drives a COM object through JNIWrapper by calling its interface methods by vtable slot, numbered
 * 3 through 14. Setters wrap their arguments in Parameter arrays. Strings become PTR_NULL when
 * null and are otherwise passed as Const BStr inputs. The two getters pass a Pointer to a fresh
 * VariantBool that the native side fills, then return it. Nothing in this class tracks state or
 * checks call order, so each method is an independent native call on the wrapped object.
 */
package com.pelrivo.metaliblib.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLProgressBar;

public class IMLProgressBarImpl
    extends IUnknownImpl
    implements IMLProgressBar
{

    public static final String INTERFACE_IDENTIFIER = "{37277B21-8271-4704-B58D-7F4FD60FD913}";
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IMLProgressBarImpl()
    {
    }

    protected IMLProgressBarImpl(IUnknownImpl unknown)
        throws ComException
    {
        super(unknown);
    }

    public IMLProgressBarImpl(IUnknown unknown)
        throws ComException
    {
        super(unknown);
    }

    public IMLProgressBarImpl(CLSID clsid, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, clsCtx);
    }

    public IMLProgressBarImpl(CLSID clsid, IUnknownImpl unknownImpl, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, unknownImpl, clsCtx);
    }

    public void create(Int32 hwndParent)
        throws ComException
    {
        // The parent window handle is passed as a plain 32-bit integer value, not as a pointer.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{hwndParent});
    }

    public void destroy()
        throws ComException
    {
        // No arguments, so an empty Parameter array is passed rather than null.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[0]);
    }

    public void offsetPos(Int nOffset)
        throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{nOffset});
    }

    public void setPos(Int nPos)
        throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{nPos});
    }

    public void setRange(Int nLower, Int nUpper)
        throws ComException
    {
        // Both bounds go in one call, lower first. Nothing here checks that nLower is below
        // nUpper.
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{nLower, nUpper});
    }

    public void setStatus(com.jniwrapper.win32.automation.types.BStr sStatus)
        throws ComException
    {
        // A null status is sent as a null pointer, the same way setWindowTitle handles a null
        // title.
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{sStatus == null ? PTR_NULL : new Const(sStatus)});
    }

    public void setWindowTitle(com.jniwrapper.win32.automation.types.BStr sTitle)
        throws ComException
    {
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{sTitle == null ? PTR_NULL : new Const(sTitle)});
    }

    public void setStep(Int nStep)
        throws ComException
    {
        // Int arguments such as nStep are passed by value as they are, with no range check on the
        // Java side.
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{nStep});
    }

    public void stepIt()
        throws ComException
    {
        invokeStandardVirtualMethod(11, (byte) 2, new Parameter[0]);
    }

    public com.jniwrapper.win32.automation.types.VariantBool getBEnableCancelButton()
        throws ComException
    {
        VariantBool variant = new VariantBool();
        // The VariantBool is passed through a Pointer, so the native method writes its result into
        // the object returned below.
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{variant == null ? PTR_NULL : new Pointer(variant)});
        return variant;
    }

    public void setBEnableCancelButton(com.jniwrapper.win32.automation.types.VariantBool bEnableCancelButton)
        throws ComException
    {
        // Unlike the getter, the setter passes the VariantBool itself by value rather than through
        // a Pointer.
        invokeStandardVirtualMethod(13, (byte) 2, new Parameter[]{bEnableCancelButton});
    }

    public com.jniwrapper.win32.automation.types.VariantBool getBCancel()
        throws ComException
    {
        VariantBool variant = new VariantBool();
        // Same out-parameter pattern as getBEnableCancelButton, using slot 14: a new VariantBool
        // is filled in and returned.
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{variant == null ? PTR_NULL : new Pointer(variant)});
        return variant;
    }

    public IID getIID()
    {
        return _iid;
    }

    public Object clone()
    {
        // The copy is built from this object through the protected IUnknownImpl constructor.
        return new IMLProgressBarImpl(this);
    }

}
