/*
 * Server-side vtable for a reader interface that extends IDispatchVTBL, so its own entries follow
 * the IUnknown and IDispatch slots and the interface can also be called through automation. The
 * constructor appends all callbacks in a single array whose order fixes their slots. The entries
 * fall into two kinds. Commands take inputs only, such as BStr, Int, Int16, VariantBool or the
 * PERIODICITY and INTERVAL types. Getters receive a Pointer to a holder for Int, Int16,
 * SingleFloat, BStr, VariantBool, SafeArray or one of those two types, which the native caller
 * reads back as the result.
 */
package com.pelrivo.metaliblib.server;

import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.server.IDispatchVTBL;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.pelrivo.metaliblib.INTERVAL;
import com.pelrivo.metaliblib.PERIODICITY;

/**
 * VTBL for the IMLReader interface
 */

public class IMLReaderVTBL extends IDispatchVTBL
{
  /**
   * Takes the coclass metadata and hands it to the superclass; this class keeps no fields of its
   * own, so all its state lives in the registered members.
   */
  public IMLReaderVTBL(CoClassMetaInfo info)
  {
    // Anything registered by the superclass comes ahead of the members added below. IUnknown takes
    // three slots and IDispatch adds four more, so closeDirectory, the first entry, lands at slot
    // 7, and the 59 entries run up to displayMSDirBrowser at slot 65.
    super(info);
    // Each getter pairs a Pointer parameter with a trailing index equal to that Pointer's
    // position. The index is 0 when the Pointer is the only parameter, as in getIMaRecords. It is
    // 1 when an input comes first, as in getIsMetastockDirectory, getBSymbolExists and
    // getBDateExists, which take a BStr or Int and then a Pointer to a VariantBool.
    // displayMSDirBrowser takes a Pointer to a BStr at position 0, followed by two BStr inputs,
    // yet like the plain commands it has no trailing index. Adding, removing or moving an entry
    // shifts the slot of every later one, so the array must keep the native interface's order.
    addMembers((new VirtualMethodCallback[]{
        new VirtualMethodCallback(this, "closeDirectory",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "closeSecurity",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "openDirectory",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "openSecurityByFilename",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "openSecurityByName",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "openSecurityBySymbol",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "readDay",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "readMaster",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "seek",   new HResult(), new Parameter[]{
            new Int(),
        }),
        new VirtualMethodCallback(this, "seekToBegin",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "seekToDate",   new HResult(), new Parameter[]{
            new BStr(),
        }),
        new VirtualMethodCallback(this, "seekToNearestDate",   new HResult(), new Parameter[]{
            new BStr(),
            new VariantBool(),
        }),
        new VirtualMethodCallback(this, "seekToEnd",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "getIMaFirstDate",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getIMaLastDate",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getIMaRecords",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getIMaRecordsLeft",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getSMaSecFileName",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getSMaSecName",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getSMaSecSymbol",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeClose",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getISeDate",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeHigh",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeLow",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getISeRecords",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeOpen",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeOpenInterest",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getISeRecordsLeft",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeVolume",   new HResult(), new Parameter[]{
            new Pointer(new SingleFloat()),
        }, 0),
        new VirtualMethodCallback(this, "getISeADate",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getISeATime",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeAOpen",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeAHigh",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeALow",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeAClose",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeAVolume",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getDSeAOpenInterest",   new HResult(), new Parameter[]{
            new Pointer(new SafeArray()),
        }, 0),
        new VirtualMethodCallback(this, "getSDirectory",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getIsMetastockDirectory",   new HResult(), new Parameter[]{
            new BStr(),
            new Pointer(new VariantBool()),
        }, 1),
        new VirtualMethodCallback(this, "getISeTime",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getMaPeriodicity",   new HResult(), new Parameter[]{
            new Pointer(new PERIODICITY()),
        }, 0),
        new VirtualMethodCallback(this, "getSMaStartTime",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getSMaEndTime",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
        }, 0),
        new VirtualMethodCallback(this, "getMaInterval",   new HResult(), new Parameter[]{
            new Pointer(new INTERVAL()),
        }, 0),
        new VirtualMethodCallback(this, "readDayArray",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "getIStartIndex",   new HResult(), new Parameter[]{
            new Pointer(new Int16()),
        }, 0),
        new VirtualMethodCallback(this, "setIStartIndex",   new HResult(), new Parameter[]{
            new Int16(),
        }),
        new VirtualMethodCallback(this, "getIRound",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "destroyArrays",   new HResult(), new Parameter[]{
        }),
        new VirtualMethodCallback(this, "setIRound",   new HResult(), new Parameter[]{
            new Int(),
        }),
        new VirtualMethodCallback(this, "getIMaNrFields",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getIMaInterval",   new HResult(), new Parameter[]{
            new Pointer(new Int()),
        }, 0),
        new VirtualMethodCallback(this, "getBSymbolExists",   new HResult(), new Parameter[]{
            new BStr(),
            new Pointer(new VariantBool()),
        }, 1),
        new VirtualMethodCallback(this, "openSecurityBySymbolEx",   new HResult(), new Parameter[]{
            new BStr(),
            new PERIODICITY(),
            new INTERVAL(),
        }),
        new VirtualMethodCallback(this, "openSecurityByNameEx",   new HResult(), new Parameter[]{
            new BStr(),
            new PERIODICITY(),
            new INTERVAL(),
        }),
        new VirtualMethodCallback(this, "getBDateExists",   new HResult(), new Parameter[]{
            new Int(),
            new Pointer(new VariantBool()),
        }, 1),
        new VirtualMethodCallback(this, "getBReadOldMasterFile",   new HResult(), new Parameter[]{
            new Pointer(new VariantBool()),
        }, 0),
        new VirtualMethodCallback(this, "setBReadOldMasterFile",   new HResult(), new Parameter[]{
            new VariantBool(),
        }),
        new VirtualMethodCallback(this, "displayMSDirBrowser",   new HResult(), new Parameter[]{
            new Pointer(new BStr()),
            new BStr(),
            new BStr(),
        }),
    }));
  }
}
