/*
 * Server-side vtable for a three-method interface. After the IUnknown entries from the superclass,
 * it registers metaStock2CSV, AIQ2MetaStock and metaStock2CSVEx, each returning an HResult and
 * described by parameter templates of native types.
 */
package com.pelrivo.metaliblib.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * VTBL for the IMLConverter interface
 */

public class IMLConverterVTBL extends IUnknownVTBL
{
  public IMLConverterVTBL(CoClassMetaInfo info)
  {
    super(info);
    // Entries are appended after the three IUnknown slots in array order, so these three take
    // slots 3, 4 and 5. AIQ2MetaStock takes three BStr values, and the other two each take two
    // BStr and two Int32.
    addMembers((new VirtualMethodCallback[]{
        new VirtualMethodCallback(this, "metaStock2CSV",   new HResult(), new Parameter[]{
            new BStr(),
            new BStr(),
            new Int32(),
            new Int32(),
        }),
        new VirtualMethodCallback(this, "AIQ2MetaStock",   new HResult(), new Parameter[]{
            new BStr(),
            new BStr(),
            new BStr(),
        }),
        new VirtualMethodCallback(this, "metaStock2CSVEx",   new HResult(), new Parameter[]{
            new BStr(),
            new BStr(),
            new Int32(),
            new Int32(),
        }),
    }));
  }
}
