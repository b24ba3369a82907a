/*
 * Declares the native signature of each method that a COM server object exposes through an
 * IUnknown-based interface, so that incoming COM calls reach Java callbacks. The constructor pairs
 * each method name with an HResult return type and a Parameter array, then registers the whole
 * list with the base table in one call. Each array's element types and order give the call's
 * arguments. Plain values are inputs, and Pointer slots are results the method writes back.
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

public class IMLSecurityFinderVTBL extends IUnknownVTBL {


    public IMLSecurityFinderVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // COM callers reach methods by slot position, not by name, so the order here must match
        // the interface definition, and moving one entry shifts every later slot. The Parameter
        // arrays are fields declared below the constructor, but Java runs instance initializers
        // right after super returns, so none of them is null at this point.
        final VirtualMethodCallback[] members = new VirtualMethodCallback[] {
                    new VirtualMethodCallback(this, "findSecurity", new HResult(), findSecurity),
                    new VirtualMethodCallback(this, "getSecName", new HResult(), getSecName,0),
                    new VirtualMethodCallback(this, "getSecFileName", new HResult(), getSecFileName,0),
                    new VirtualMethodCallback(this, "getSecSymbol", new HResult(), getSecSymbol,0),
                    new VirtualMethodCallback(this, "findNextSecurity", new HResult(), findNextSecurity),
                    new VirtualMethodCallback(this, "getBDisplaySearchDialog", new HResult(), getBDisplaySearchDialog,0),
                    new VirtualMethodCallback(this, "setBDisplaySearchDialog", new HResult(), setBDisplaySearchDialog),
                    new VirtualMethodCallback(this, "destroySearchDialog", new HResult(), destroySearchDialog),
                    new VirtualMethodCallback(this, "getBScanSubDirectories", new HResult(), getBScanSubDirectories,0),
                    new VirtualMethodCallback(this, "setBScanSubDirectories", new HResult(), setBScanSubDirectories),

                    new VirtualMethodCallback(this, "getSSearchDialogTitle", new HResult(), getSSearchDialogTitle,0),
                    new VirtualMethodCallback(this, "setSSearchDialogTitle", new HResult(), setSSearchDialogTitle),
                    new VirtualMethodCallback(this, "getHSearchDlg", new HResult(), getHSearchDlg,0),
                    new VirtualMethodCallback(this, "setHSearchDlg", new HResult(), setHSearchDlg),
                    new VirtualMethodCallback(this, "getINrSecurities", new HResult(), getINrSecurities,0),
                    new VirtualMethodCallback(this, "closeSearch", new HResult(), closeSearch),
                    new VirtualMethodCallback(this, "getBSecLeft", new HResult(), getBSecLeft,0)

            };

            addMembers(members);
    }

    /**
     * Two BStr inputs passed by value and no result slot, so this entry passes no index.
     */
    private final Parameter[] findSecurity = new Parameter[]
        {
            new BStr(),
            new BStr()
        };

    private final Parameter[] setBDisplaySearchDialog = new Parameter[]
        {
            new VariantBool()
        };

    private final Parameter[] setBScanSubDirectories = new Parameter[]
        {
            new VariantBool()
        };

    private final Parameter[] setSSearchDialogTitle = new Parameter[]
        {
            new BStr()
        };

    /**
     * Int32 fixes this argument at 32 bits, and getHSearchDlg reads it back through a pointer to
     * the same type.
     */
    private final Parameter[] setHSearchDlg = new Parameter[]
        {
            new Int32()
        };

    /**
     * A pointer slot is an out-argument that the method writes through. It is the only slot here,
     * so it sits at index 0, the number this entry passes in the constructor.
     */
    private final Parameter[] getSecName = new Parameter[]
        {
            new Pointer(new BStr())
        };

    private final Parameter[] getSecFileName = new Parameter[]
        {
            new Pointer(new BStr())
        };

    private final Parameter[] getSecSymbol = new Parameter[]
        {
            new Pointer(new BStr())
        };

    /**
     * Empty arrays, here and for destroySearchDialog and closeSearch, describe calls that take no
     * arguments and report only through their HResult.
     */
    private final Parameter[] findNextSecurity = new Parameter[]
        {
        };

    private final Parameter[] getBDisplaySearchDialog = new Parameter[]
        {
            new Pointer(new VariantBool())
        };

    private final Parameter[] destroySearchDialog = new Parameter[]
        {
        };

    private final Parameter[] getBScanSubDirectories = new Parameter[]
        {
            new Pointer(new VariantBool())
        };

    private final Parameter[] getSSearchDialogTitle = new Parameter[]
        {
            new Pointer(new BStr())
        };

    private final Parameter[] getHSearchDlg = new Parameter[]
        {
            new Pointer(new Int32())
        };

    /**
     * This uses the platform-sized Int, unlike the fixed Int32 used for getHSearchDlg.
     */
    private final Parameter[] getINrSecurities = new Parameter[]
        {
            new Pointer(new Int())
        };

    private final Parameter[] closeSearch = new Parameter[]
        {
        };

    private final Parameter[] getBSecLeft = new Parameter[]
        {
            new Pointer(new VariantBool())
        };
}
