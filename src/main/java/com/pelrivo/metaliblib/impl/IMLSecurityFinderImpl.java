/*
 * Client-side proxy that drives a COM object through its vtable: every method forwards to
 * invokeStandardVirtualMethod with a fixed slot index, from 3 for findSecurity up to 19 for
 * getBSecLeft, because slots 0 to 2 of any COM interface belong to IUnknown. Getters allocate a
 * fresh holder, pass a Pointer to it so the native method can write its result there, and return
 * that same holder. Setters and findSecurity pass their arguments in directly. A failing native
 * call surfaces as a ComException from the invoke call.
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
import com.pelrivo.metaliblib.IMLSecurityFinder;

/**
 * Implementation of the IMLSecurityFinder interface
 */
public class IMLSecurityFinderImpl extends IUnknownImpl implements IMLSecurityFinder
{
  public static final String INTERFACE_IDENTIFIER = "{E879A539-246F-4BC3-84C5-6D2F5D8E6B97}";
  /**
   * Parsed once when the class loads, so every instance returns the same IID object from getIID.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IMLSecurityFinderImpl()
  {
  }

  /**
   * Wraps an existing IUnknownImpl; clone calls this constructor with the current instance as the
   * argument.
   */
  protected IMLSecurityFinderImpl(IUnknownImpl impl) throws ComException
  {
    super(impl);
  }

  public IMLSecurityFinderImpl(IUnknown impl) throws ComException
  {
    super(impl);
  }

  public IMLSecurityFinderImpl(CLSID clsid, ClsCtx clsctx) throws ComException
  {
    super(clsid, clsctx);
  }

  public IMLSecurityFinderImpl(CLSID clsid, IUnknownImpl outer, ClsCtx clsctx) throws ComException
  {
    super(clsid, outer, clsctx);
  }

  /**
   * A null name or symbol is passed as a null pointer, not as an empty string.
   */
  public void findSecurity(BStr sName, BStr sSymbol) throws ComException
  {
    // Each slot number must match the method's position in the native interface layout, because
    // shifting one would call a different native method with the wrong arguments. Non-null strings
    // are wrapped in Const rather than Pointer, unlike the getters below.
    invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{
        sName == null ? PTR_NULL : new Const(sName),
        sSymbol == null ? PTR_NULL : new Const(sSymbol),
    });
  }

  public BStr getSecName() throws ComException
  {
    BStr bstr = new BStr();
    // The Pointer to bstr is the out parameter: the native method writes its string into bstr, and
    // the same object is then returned to the caller.
    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{
        bstr == null ? PTR_NULL : new Pointer(bstr),
    });
    return bstr;
  }

  public BStr getSecFileName() throws ComException
  {
    BStr bstr = new BStr();
    // Same out-parameter pattern as getSecName, one slot further on.
    invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
        bstr == null ? PTR_NULL : new Pointer(bstr),
    });
    return bstr;
  }

  public BStr getSecSymbol() throws ComException
  {
    BStr bstr = new BStr();
    invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
        bstr == null ? PTR_NULL : new Pointer(bstr),
    });
    return bstr;
  }

  public void findNextSecurity() throws ComException
  {
    // The empty parameter array means the native method receives no arguments beyond the interface
    // pointer itself.
    invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
    });
  }

  public VariantBool getBDisplaySearchDialog() throws ComException
  {
    VariantBool bool = new VariantBool();
    // The VariantBool holder is filled through the Pointer in the same way as the BStr getters.
    invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
        bool == null ? PTR_NULL : new Pointer(bool),
    });
    return bool;
  }

  public void setBDisplaySearchDialog(VariantBool value) throws ComException
  {
    // The VariantBool goes in by value, whereas getBDisplaySearchDialog passes a Pointer to
    // receive one. A null value is not swapped for PTR_NULL here as it is in the BStr setters.
    invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{
        value,
    });
  }

  public void destroySearchDialog() throws ComException
  {
    invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{
    });
  }

  public VariantBool getBScanSubDirectories() throws ComException
  {
    VariantBool bool = new VariantBool();
    invokeStandardVirtualMethod(11, (byte) 2, new Parameter[]{
        bool == null ? PTR_NULL : new Pointer(bool),
    });
    return bool;
  }

  public void setBScanSubDirectories(VariantBool value) throws ComException
  {
    invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{
        value,
    });
  }

  public BStr getSSearchDialogTitle() throws ComException
  {
    BStr bstr = new BStr();
    invokeStandardVirtualMethod(13, (byte) 2, new Parameter[]{
        bstr == null ? PTR_NULL : new Pointer(bstr),
    });
    return bstr;
  }

  public void setSSearchDialogTitle(BStr value) throws ComException
  {
    // A null title is sent as a null pointer, the same rule findSecurity applies to its two
    // strings.
    invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{
        value == null ? PTR_NULL : new Const(value),
    });
  }

  public Int32 getHSearchDlg() throws ComException
  {
    Int32 int32 = new Int32();
    invokeStandardVirtualMethod(15, (byte) 2, new Parameter[]{
        int32 == null ? PTR_NULL : new Pointer(int32),
    });
    return int32;
  }

  public void setHSearchDlg(Int32 value) throws ComException
  {
    // Passed by value, while getHSearchDlg at slot 15 receives its Int32 through a Pointer.
    invokeStandardVirtualMethod(16, (byte) 2, new Parameter[]{
        value,
    });
  }

  public Int getINrSecurities() throws ComException
  {
    Int int_ = new Int();
    // Int out parameter, filled by the native method and returned as the result.
    invokeStandardVirtualMethod(17, (byte) 2, new Parameter[]{
        int_ == null ? PTR_NULL : new Pointer(int_),
    });
    return int_;
  }

  public void closeSearch() throws ComException
  {
    invokeStandardVirtualMethod(18, (byte) 2, new Parameter[]{
    });
  }

  public VariantBool getBSecLeft() throws ComException
  {
    VariantBool bool = new VariantBool();
    invokeStandardVirtualMethod(19, (byte) 2, new Parameter[]{
        bool == null ? PTR_NULL : new Pointer(bool),
    });
    return bool;
  }

  public IID getIID()
  {
    return _iid;
  }

  public Object clone()
  {
    // Builds a new wrapper from this one through the protected constructor, so the result is an
    // IMLSecurityFinderImpl rather than a bare IUnknownImpl.
    return new IMLSecurityFinderImpl(this);
  }
}
