/*
 * Server-side vtable that appends twelve callbacks after the IUnknown entries of its superclass,
 * each returning an HResult. Their array order fixes their slots: create is at slot 3 and
 * getBCancel, the last, is at slot 14.
 */
package com.pelrivo.metaliblib.server;

import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * VTBL for the IMLProgressBar interface
 */

public class IMLProgressBarVTBL extends IUnknownVTBL
{
  public IMLProgressBarVTBL(CoClassMetaInfo info)
  {
    super(info);
    // Most entries take inputs only: an Int or Int32 number, one or two Int values, a BStr, or
    // nothing at all. The two getters instead take a Pointer to a VariantBool, which is the value
    // handed back to the caller. Each also has a trailing 0 that matches the position of that
    // Pointer parameter. Their setter takes a plain VariantBool. Moving an entry would shift every
    // later slot out of line with the native interface.
    addMembers((new VirtualMethodCallback[]{
        new VirtualMethodCallback(this, "create",   new HResult(), new Parameter[]{
            new Int32(),
        }),
        new VirtualMethodCallback(this, "destroy",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "offsetPos",   new HResult(), new Parameter[]{
            new Int(),
        }),
        new VirtualMethodCallback(this, "setPos",   new HResult(), new Parameter[]{
            new Int(),
        }),
        new VirtualMethodCallback(this, "setRange",   new HResult(), new Parameter[]{
            new Int(),
            new Int(),
        }),
        new VirtualMethodCallback(this, "setStatus",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "setWindowTitle",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "setStep",   new HResult(), new Parameter[]{
            new Int(),
        }),
        new VirtualMethodCallback(this, "stepIt",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "getBEnableCancelButton",   new HResult(), new Parameter[]{
            new Pointer(new VariantBool()),
        }, 0),
        new VirtualMethodCallback(this, "setBEnableCancelButton",   new HResult(), new Parameter[]{
            new VariantBool(),
        }),
        new VirtualMethodCallback(this, "getBCancel",   new HResult(), new Parameter[]{
            new Pointer(new VariantBool()),
        }, 0),
    }));
  }
}
