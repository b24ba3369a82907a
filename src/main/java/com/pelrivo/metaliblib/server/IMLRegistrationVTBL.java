/*
 * Server-side vtable that extends IDispatchVTBL and appends two callbacks returning an HResult:
 * setRegistrationInfo, which takes two BStr values, and displayAboutDlg, which takes none.
 */
package com.pelrivo.metaliblib.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.server.IDispatchVTBL;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;

/**
 * VTBL for the IMLRegistration interface
 */

public class IMLRegistrationVTBL extends IDispatchVTBL
{
  public IMLRegistrationVTBL(CoClassMetaInfo info)
  {
    super(info);
    // The seven IUnknown and IDispatch slots come first, so these two take slots 7 and 8 in array
    // order.
    addMembers((new VirtualMethodCallback[]{
        new VirtualMethodCallback(this, "setRegistrationInfo",   new HResult(), new Parameter[]{
            new BStr(),
            new BStr(),
        }),
        new VirtualMethodCallback(this, "displayAboutDlg",   new HResult(), new Parameter[]{
        }),
    }));
  }
}
