/*
 * Exposes a COM dispatch interface to Java: each public method packs its arguments into a
 * jniwrapper Parameter array and passes it to invokeStandardVirtualMethod with a fixed vtable
 * index, running with no gaps from 7 through 61. Index 7 is the first one after IUnknown's three
 * methods and IDispatch's four. Input strings are Const-wrapped BStrs, and a null one is sent as
 * PTR_NULL. SafeArray columns and out-values travel through Pointer, and each out-value is a fresh
 * holder that the native call fills and the method then returns. The class declares no instance
 * fields, only a static IID, so every call depends on its arguments, its index and the native
 * object alone.
 */
package com.pelrivo.metaliblib.impl;

import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLWriter;

/**
 * Every method in the body ends in the same inherited invokeStandardVirtualMethod call, whose
 * second argument, (byte) 2, is identical throughout. A new method must copy that value and pick
 * its slot to match the native interface's declaration order, because nothing in Java checks
 * either one.
 */
public class IMLWriterImpl extends com.jniwrapper.win32.automation.impl.IDispatchImpl implements IMLWriter
{
  /**
   * This is the interface id in its string form. It is public, and _iid below is parsed from it
   * exactly once.
   */
  public static final String INTERFACE_IDENTIFIER = "{EDC0C57F-8E8B-4417-A0CB-0D71252802E2}";

  /**
   * This is static, so the class builds one IID when it loads, and every instance shares it.
   * getIID returns this same object and never builds a new one.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);


  /**
   * This constructor does no setup beyond whatever IDispatchImpl's no-argument constructor does.
   * The other constructors each forward their arguments instead.
   */
  public IMLWriterImpl() { }

  /**
   * This protected wrapping form hands another implementation object unchanged to IDispatchImpl.
   * Any ComException that the superclass raises propagates out of this constructor.
   */
  protected IMLWriterImpl(com.jniwrapper.win32.com.impl.IUnknownImpl impl) throws com.jniwrapper.win32.com.ComException {
    super(impl); 
  }

  /**
   * This public wrapping form accepts any IUnknown and passes it straight to IDispatchImpl. The
   * constructor does no checks of its own, so whatever the superclass throws reaches the caller.
   */
  public IMLWriterImpl(com.jniwrapper.win32.com.IUnknown unknown) throws com.jniwrapper.win32.com.ComException {
    super(unknown); 
  }

  /**
   * The class id and the ClsCtx are handed to IDispatchImpl in that order. In COM, a CLSID names a
   * class, and a ClsCtx names the execution contexts that an instance may be created in.
   */
  public IMLWriterImpl(com.jniwrapper.win32.com.types.CLSID clsid, com.jniwrapper.win32.com.types.ClsCtx clsctx) throws com.jniwrapper.win32.com.ComException {
    super(clsid, clsctx); 
  }

  /**
   * This is the CLSID form with an added IUnknownImpl between the class id and the context. All
   * three go to IDispatchImpl in the order shown here.
   */
  public IMLWriterImpl(com.jniwrapper.win32.com.types.CLSID clsid, com.jniwrapper.win32.com.impl.IUnknownImpl unknownImpl, com.jniwrapper.win32.com.types.ClsCtx clsctx) throws com.jniwrapper.win32.com.ComException {
    super(clsid, unknownImpl, clsctx); 
  }

  /**
   * This is slot 7, the first custom slot. sName and sSymbol travel as Const-wrapped BStrs, and
   * each null string is sent as PTR_NULL. ePeriod goes into the list as is, with no wrapper and no
   * null test. getBSymbolExistsEx at slot 60 takes a PERIODICITY in the same position.
   */
  public void appendSecurity(com.jniwrapper.win32.automation.types.BStr sName, com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.PERIODICITY ePeriod) throws com.jniwrapper.win32.com.ComException {
    // The order of elements in the Parameter array is the native argument order. Swapping sName
    // and sSymbol would still compile and still send two strings, but each would land in the
    // other's place.
    invokeStandardVirtualMethod(
    7,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sName)), (sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), ePeriod});
  }

  /**
   * Slot 8. All eight values are passed by value in this order: date, value, open, high, low,
   * close, volume, OpenInt. Prices and volume are 32-bit floats, so whole numbers above 2^24 lose
   * precision. For example, 16777217 arrives as 16777216 and 123456789 as 123456792.
   */
  public void appendDataRec(com.jniwrapper.Int iDate, com.jniwrapper.Int iValue, com.jniwrapper.SingleFloat dOpen, com.jniwrapper.SingleFloat dHigh, com.jniwrapper.SingleFloat dLow, com.jniwrapper.SingleFloat dClose, com.jniwrapper.SingleFloat dVolume, com.jniwrapper.SingleFloat dOpenInt) throws com.jniwrapper.win32.com.ComException {
    // Each Int and SingleFloat holder is placed in the list directly, with no Pointer and no null
    // test. A null holder therefore goes into the array as null and does not become PTR_NULL.
    invokeStandardVirtualMethod(
    8,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iValue, dOpen, dHigh, dLow, dClose, dVolume, dOpenInt});
  }

  /**
   * Slot 9. Each SafeArray is passed by reference through a Pointer, and a null one becomes a null
   * pointer. The columns keep appendDataRec's order: dates, values, then opens, highs, lows,
   * closes, volumes and open interests.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Unlike the BStr inputs, each SafeArray is wrapped in Pointer rather than Const, which is
    // what makes it pass by reference. Each column is wrapped separately, and this code never
    // checks that the eight arrays have the same length.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * This overload also targets slot 9, but here laDates is a Java array of SafeArrays. That array
   * is packed into one PrimitiveArray, and a pointer to the packed block takes the laDates
   * position. The other seven arguments are marshalled exactly as in the single-SafeArray form.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray[] laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // The SafeArray[] is packed before the Parameter array is built. The Pointer made below
    // therefore refers to laDates_, not to the Java array itself.
    com.jniwrapper.PrimitiveArray laDates_ = new com.jniwrapper.PrimitiveArray(laDates);
    // From here on, the call is identical to the plain slot 9 form, with the packed laDates_ in
    // the first position and the other seven wrapped as usual.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates_)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same native method and layout as the laDates overload above, except that laValues is the
   * argument packed from a SafeArray[].
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray[] laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // The packed block is a local of this call and is built again on each call. Nothing is cached
    // between calls, so two calls with the same Java array each pack their own copy.
    com.jniwrapper.PrimitiveArray laValues_ = new com.jniwrapper.PrimitiveArray(laValues);
    // Only the second position differs from the plain form. laDates and the six float columns are
    // wrapped exactly as in the single-SafeArray overload.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues_)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faOpens is the argument packed from a
   * SafeArray[]. It keeps the third position.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray[] faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Java picks this overload only when the third argument's static type is SafeArray[]. Each
    // slot 9 overload packs exactly one column, so a call with two array-typed columns matches
    // none of them.
    com.jniwrapper.PrimitiveArray faOpens_ = new com.jniwrapper.PrimitiveArray(faOpens);
    // The packed opens take the third position, so the integer columns still lead and the float
    // columns keep the appendDataRec order.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens_)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faHighs is the argument packed from a
   * SafeArray[]. It keeps the fourth position.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray[] faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Packing changes only how the fourth argument is wrapped, from Pointer(SafeArray) to
    // Pointer(PrimitiveArray). Its position in the list does not change.
    com.jniwrapper.PrimitiveArray faHighs_ = new com.jniwrapper.PrimitiveArray(faHighs);
    // The call still uses index 9, so this overload reaches the same native method as every other
    // appendDataRecArrayEx form.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs_)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faLows is the argument packed from a
   * SafeArray[]. It stays in the fifth position, after faOpens and faHighs.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray[] faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Like every slot 9 form, this call puts the integer columns first and the six float columns
    // after them in appendDataRec order. A packed faLows therefore still sits between highs and
    // closes.
    com.jniwrapper.PrimitiveArray faLows_ = new com.jniwrapper.PrimitiveArray(faLows);
    // Apart from the fifth entry, this list matches the plain overload element for element.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows_)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faCloses is the argument packed from a
   * SafeArray[].
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray[] faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Packing one column leaves the other seven untouched. Here only the sixth entry of the
    // Parameter array changes.
    com.jniwrapper.PrimitiveArray faCloses_ = new com.jniwrapper.PrimitiveArray(faCloses);
    // The packed closes go in sixth, after lows and before volumes.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses_)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faVolumes is the argument packed from a
   * SafeArray[].
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray[] faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // A SafeArray[] of length n becomes one PrimitiveArray of n SafeArray elements. For n = 3, the
    // native side receives a single pointer to that three-element block, not three separate
    // pointers.
    com.jniwrapper.PrimitiveArray faVolumes_ = new com.jniwrapper.PrimitiveArray(faVolumes);
    // The packed volumes take the seventh position, and faOpenInterests follows as a plain
    // Pointer.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes_)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Same as the other slot 9 overloads, except that faOpenInterests is the argument packed from a
   * SafeArray[]. It keeps the last position.
   */
  public void appendDataRecArrayEx(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray[] faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This is the last column of the slot 9 family. With this overload, each of the eight
    // positions has one overload that packs it.
    com.jniwrapper.PrimitiveArray faOpenInterests_ = new com.jniwrapper.PrimitiveArray(faOpenInterests);
    // The packed open interests close the list in the eighth position, as in every slot 9 form.
    invokeStandardVirtualMethod(
    9,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests_))});
  }

  /**
   * Slot 10, next after appendDataRecArrayEx. It takes the same eight by-reference SafeArrays in
   * the same order. The two method families differ only in which native
   * method receives the arrays.
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Only the index, 10 here and 9 in appendDataRecArrayEx, tells the two families apart.
    // Swapping the numbers would send identical arguments to the other native method without any
    // error in Java.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where laDates is packed from a Java array of SafeArrays into a PrimitiveArray
   * and passed by pointer.
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray[] laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // laDates_ is a local that lives for the whole invocation, so the Pointer created below refers
    // to memory that stays reachable until the native call returns.
    com.jniwrapper.PrimitiveArray laDates_ = new com.jniwrapper.PrimitiveArray(laDates);
    // The layout is the same as the packed-laDates form of slot 9, and only the index differs.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates_)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where laValues is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray[] laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // Here the packed block stands in for the second column. The first column stays a plain
    // Pointer to laDates.
    com.jniwrapper.PrimitiveArray laValues_ = new com.jniwrapper.PrimitiveArray(laValues);
    // The other seven entries are wrapped exactly as in the plain slot 10 form.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues_)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faOpens is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray[] faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This overload packs the third column. As in slot 9, each slot 10 overload packs only one
    // column, so a call with two array-typed columns fails to resolve.
    com.jniwrapper.PrimitiveArray faOpens_ = new com.jniwrapper.PrimitiveArray(faOpens);
    // The packed opens take the third position, between the two integer columns and the remaining
    // price columns.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens_)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faHighs is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray[] faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This overload packs the fourth column. The surrounding entries keep their plain Pointer
    // wrapping.
    com.jniwrapper.PrimitiveArray faHighs_ = new com.jniwrapper.PrimitiveArray(faHighs);
    // The packed highs sit fourth, matching the position that the plain form gives faHighs.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs_)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faLows is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray[] faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This overload packs the fifth column, using the same PrimitiveArray step as every other
    // packed form.
    com.jniwrapper.PrimitiveArray faLows_ = new com.jniwrapper.PrimitiveArray(faLows);
    // The packed lows sit fifth, after highs and before closes.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows_)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faCloses is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray[] faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This overload packs the sixth column. The order of the list stays the appendDataRec order.
    com.jniwrapper.PrimitiveArray faCloses_ = new com.jniwrapper.PrimitiveArray(faCloses);
    // The packed closes go in sixth, and only that entry differs from the plain slot 10 form.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses_)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faVolumes is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray[] faVolumes, com.jniwrapper.win32.automation.types.SafeArray faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This overload packs the seventh column, leaving the final open-interest column as a plain
    // Pointer.
    com.jniwrapper.PrimitiveArray faVolumes_ = new com.jniwrapper.PrimitiveArray(faVolumes);
    // The packed volumes take the seventh position, just before faOpenInterests.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes_)), (faOpenInterests == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests))});
  }

  /**
   * Slot 10 overload where faOpenInterests is the argument packed from a SafeArray[].
   */
  public void appendDataRecArray(com.jniwrapper.win32.automation.types.SafeArray laDates, com.jniwrapper.win32.automation.types.SafeArray laValues, com.jniwrapper.win32.automation.types.SafeArray faOpens, com.jniwrapper.win32.automation.types.SafeArray faHighs, com.jniwrapper.win32.automation.types.SafeArray faLows, com.jniwrapper.win32.automation.types.SafeArray faCloses, com.jniwrapper.win32.automation.types.SafeArray faVolumes, com.jniwrapper.win32.automation.types.SafeArray[] faOpenInterests) throws com.jniwrapper.win32.com.ComException {
    // This is the last slot 10 overload. Between them, the eight packed forms cover each column
    // exactly once.
    com.jniwrapper.PrimitiveArray faOpenInterests_ = new com.jniwrapper.PrimitiveArray(faOpenInterests);
    // The packed open interests stay last, so the list order is the same as in all eighteen slot 9
    // and slot 10 overloads.
    invokeStandardVirtualMethod(
    10,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(laDates == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laDates)), (laValues == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(laValues)), (faOpens == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpens)), (faHighs == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faHighs)), (faLows == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faLows)), (faCloses == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faCloses)), (faVolumes == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faVolumes)), (faOpenInterests_ == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(faOpenInterests_))});
  }

  /**
   * Slot 11 gets an empty Parameter array. Whatever it acts on lives on the native object, because
   * this wrapper keeps no fields of its own.
   */
  public void closeDirectory() throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    11,
    (byte) 2,
    new com.jniwrapper.Parameter[]{});
  }

  /**
   * Slot 12 takes one Const-wrapped BStr, and a null sDirectory is sent as PTR_NULL rather than as
   * a BStr. createDirectoryEx at slot 39 adds a flag after the same string.
   */
  public void createDirectory(com.jniwrapper.win32.automation.types.BStr sDirectory) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    12,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sDirectory == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sDirectory))});
  }

  /**
   * openDirectory has the same single-string shape as createDirectory, one slot later. Only the
   * index separates the two, so mixing up 12 and 13 would call the other method silently.
   */
  public void openDirectory(com.jniwrapper.win32.automation.types.BStr sDirectory) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    13,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sDirectory == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sDirectory))});
  }

  /**
   * Slots 14, 15 and 16 form a run of one-string calls that take a file name, a name and a symbol,
   * in that order. Each one wraps its string the same way.
   */
  public void openSecurityByFilename(com.jniwrapper.win32.automation.types.BStr sFileName) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    14,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sFileName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sFileName))});
  }

  /**
   * Slot 15 takes a name. openSecurityByNameEx at slot 49 takes the same string followed by a
   * PERIODICITY and an INTERVAL.
   */
  public void openSecurityByName(com.jniwrapper.win32.automation.types.BStr sName) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    15,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sName))});
  }

  /**
   * Slot 16 takes a symbol. openSecurityBySymbolEx at slot 48 adds a PERIODICITY and an INTERVAL
   * after it, as the name variant does.
   */
  public void openSecurityBySymbol(com.jniwrapper.win32.automation.types.BStr sSymbol) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    16,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol))});
  }

  /**
   * Slot 17 takes the symbol form of the string. deleteSecurityByFileName at slot 36 takes a file
   * name instead, and deleteSecurityEx at slot 53 adds a period and an interval.
   */
  public void deleteSecurity(com.jniwrapper.win32.automation.types.BStr sSymbol) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    17,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol))});
  }

  /**
   * iRec is passed by value: the Int holder itself goes into the list, not a Pointer to it.
   */
  public void deleteSecRecord(com.jniwrapper.Int iRec) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    18,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iRec});
  }

  /**
   * iStartRec comes before iCountRec, and both are Int, so swapping them still compiles. For
   * example, (5, 2) and (2, 5) reach the native side as two different requests.
   */
  public void deleteSecRecords(com.jniwrapper.Int iStartRec, com.jniwrapper.Int iCountRec) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    19,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iStartRec, iCountRec});
  }

  /**
   * Slot 20. iRec leads, followed by iPriceMask, iVolumeMask and the six by-value prices and
   * volumes in the order of appendDataRec.
   */
  public void changePriceFields(com.jniwrapper.Int iRec, com.jniwrapper.Int iPriceMask, com.jniwrapper.Int iVolumeMask, com.jniwrapper.SingleFloat dOpen, com.jniwrapper.SingleFloat dHigh, com.jniwrapper.SingleFloat dLow, com.jniwrapper.SingleFloat dClose, com.jniwrapper.SingleFloat dVolume, com.jniwrapper.SingleFloat dOpenInt) throws com.jniwrapper.win32.com.ComException {
    // iPriceMask and iVolumeMask are plain Ints passed by value. This wrapper never reads their
    // bits, so the native side alone decides which fields change.
    invokeStandardVirtualMethod(
    20,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iRec, iPriceMask, iVolumeMask, dOpen, dHigh, dLow, dClose, dVolume, dOpenInt});
  }

  /**
   * Slot 21. The open security's new name, symbol and file name, each a BStr.
   */
  public void changeSecurityRecord(com.jniwrapper.win32.automation.types.BStr sName, com.jniwrapper.win32.automation.types.BStr sSymbol, com.jniwrapper.win32.automation.types.BStr sFileName) throws com.jniwrapper.win32.com.ComException {
    // Each of the three strings is tested for null separately, so any one of them can go as
    // PTR_NULL while the others carry text.
    invokeStandardVirtualMethod(
    21,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sName)), (sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), (sFileName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sFileName))});
  }

  /**
   * This is the first of the getters that use an out-parameter. A fresh BStr is allocated, its
   * address goes to slot 22, and the method returns the same holder once the call has filled it.
   */
  public com.jniwrapper.win32.automation.types.BStr getSDirectory() throws com.jniwrapper.win32.com.ComException {
    // A new holder is made on every call, so the results of separate calls never share one BStr
    // object.
    com.jniwrapper.win32.automation.types.BStr psDirectory = new com.jniwrapper.win32.automation.types.BStr();
    // The only argument is the Pointer to psDirectory. The method passes no input at all.
    invokeStandardVirtualMethod(
    22,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(psDirectory == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(psDirectory))});
    // The method returns the BStr holder itself, not a Java String, so the caller reads the text
    // from the holder.
    return psDirectory;

  }

  /**
   * Slot 23. Unlike appendSecurity, this takes an INTERVAL followed by iTimeStart and iTimeEnd,
   * all passed by value after the two strings.
   */
  public void appendIntradaySecurity(com.jniwrapper.win32.automation.types.BStr sName, com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.INTERVAL eInterval, com.jniwrapper.Int iTimeStart, com.jniwrapper.Int iTimeEnd) throws com.jniwrapper.win32.com.ComException {
    // eInterval, iTimeStart and iTimeEnd are placed in the list as is. Only the two strings get
    // the PTR_NULL substitution.
    invokeStandardVirtualMethod(
    23,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sName)), (sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), eInterval, iTimeStart, iTimeEnd});
  }

  /**
   * The symbol goes first as Const, followed by a Pointer to a fresh flag. The flag is returned
   * whatever value it holds, so the answer lies in its contents, not in whether the call returned.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBSymbolExists(com.jniwrapper.win32.automation.types.BStr sSymbol) throws com.jniwrapper.win32.com.ComException {
    // VariantBool follows the COM VARIANT_BOOL convention, in which true is -1 and false is 0. A
    // raw comparison with 1 would therefore misread a true result.
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    24,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    // The filled flag goes back to the caller, and this wrapper keeps no copy of it.
    return pbFound;

  }

  /**
   * Slot 25 takes no arguments. sortEx at slot 35 has the same empty shape, so only the index
   * distinguishes them.
   */
  public void sort() throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    25,
    (byte) 2,
    new com.jniwrapper.Parameter[]{});
  }

  /**
   * Slot 26 fills and returns a fresh BStr. Its setter sits one slot later, at 27.
   */
  public com.jniwrapper.win32.automation.types.BStr getSCopyrightString() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.BStr psCopyrightString = new com.jniwrapper.win32.automation.types.BStr();
    invokeStandardVirtualMethod(
    26,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(psCopyrightString == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(psCopyrightString))});
    // The returned holder belongs to this call alone. A later call to the getter allocates and
    // returns a different BStr.
    return psCopyrightString;

  }

  /**
   * The setter passes its BStr as a Const input. The matching getter at slot 26 passes a Pointer
   * for output instead.
   */
  public void setSCopyrightString(com.jniwrapper.win32.automation.types.BStr sCopyrightString) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    27,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sCopyrightString == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sCopyrightString))});
  }

  /**
   * Slot 28 reads an Int into a fresh holder. setIFields at slot 29 writes the value back.
   */
  public com.jniwrapper.Int getIFields() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.Int piFields = new com.jniwrapper.Int();
    invokeStandardVirtualMethod(
    28,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(piFields == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(piFields))});
    // The caller receives the filled Int holder. A second call returns a new holder, not this one
    // updated.
    return piFields;

  }

  /**
   * iFields is passed by value: the Int holder goes into the list directly, not through a Pointer
   * as in the getter.
   */
  public void setIFields(com.jniwrapper.Int iFields) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    29,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iFields});
  }

  /**
   * Slot 30 takes no arguments, so the call works only on state held by the native object.
   */
  public void closeSecurity() throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    30,
    (byte) 2,
    new com.jniwrapper.Parameter[]{});
  }

  /**
   * iDate comes before iTime, and both are by value. deleteIntradaySecRecordEx at slot 34 adds
   * iCount as a third argument.
   */
  public void deleteIntradaySecRecord(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    31,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime});
  }

  /**
   * Slot 32. It takes ten by-value arguments in this exact order. iPriceMask and iVolumeMask sit
   * between iTime and the prices, and the prices keep the appendDataRec order.
   */
  public void changePriceFieldsIntraday(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.Int iPriceMask, com.jniwrapper.Int iVolumeMask, com.jniwrapper.SingleFloat dOpen, com.jniwrapper.SingleFloat dHigh, com.jniwrapper.SingleFloat dLow, com.jniwrapper.SingleFloat dClose, com.jniwrapper.SingleFloat dVolume, com.jniwrapper.SingleFloat dOpenInt) throws com.jniwrapper.win32.com.ComException {
    // Compared with changePriceFields at slot 20, the single iRec becomes the iDate and iTime
    // pair, so the list grows from nine entries to ten.
    invokeStandardVirtualMethod(
    32,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, iPriceMask, iVolumeMask, dOpen, dHigh, dLow, dClose, dVolume, dOpenInt});
  }

  /**
   * iDate goes by value first, then the Pointer to a fresh flag. The flag reads in VARIANT_BOOL
   * terms, where true is -1.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBDateExists(com.jniwrapper.Int iDate) throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    33,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    // The method hands back the flag holder that the native side filled.
    return pbFound;

  }

  /**
   * Slot 34. iCount, the number of records from iDate and iTime on, is passed by value as a
   * native int.
   */
  public void deleteIntradaySecRecordEx(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.Int iCount) throws com.jniwrapper.win32.com.ComException {
    // The leading iDate and iTime pair matches deleteIntradaySecRecord at slot 31, and iCount is
    // appended after it.
    invokeStandardVirtualMethod(
    34,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, iCount});
  }

  /**
   * Slot 35 takes no arguments and has the same shape as sort at slot 25.
   */
  public void sortEx() throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    35,
    (byte) 2,
    new com.jniwrapper.Parameter[]{});
  }

  /**
   * This method takes a file name as one Const BStr at slot 36, and null is sent as PTR_NULL.
   */
  public void deleteSecurityByFileName(com.jniwrapper.win32.automation.types.BStr sFileName) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    36,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sFileName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sFileName))});
  }

  /**
   * Slot 37. iDate comes first, then iTime, then the out flag.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBRecordExists(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime) throws com.jniwrapper.win32.com.ComException {
    // The argument list matches getBTimeExists at slot 57, and only the index differs. A fresh
    // VariantBool is made for each call.
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    37,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    return pbFound;

  }

  /**
   * Slot 38 writes an Int into a fresh holder, and getILastTime at slot 46 does the same for a
   * time. Each returns its own new holder.
   */
  public com.jniwrapper.Int getILastDate() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.Int piDate = new com.jniwrapper.Int();
    invokeStandardVirtualMethod(
    38,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(piDate == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(piDate))});
    // The returned Int is the holder that the native side filled.
    return piDate;

  }

  /**
   * bCreateSubDir goes in by value as a VariantBool, directly in the list, after the Const
   * directory string. Under VARIANT_BOOL, true is -1 and false is 0.
   */
  public void createDirectoryEx(com.jniwrapper.win32.automation.types.BStr sDirectory, com.jniwrapper.win32.automation.types.VariantBool bCreateSubDir) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    39,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sDirectory == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sDirectory)), bCreateSubDir});
  }

  /**
   * All four arguments are passed by value in the order shown. The ratio and the factor are 32-bit
   * floats, so 0.1, for instance, arrives as about 0.100000001, since it has no exact float form.
   */
  public void split(com.jniwrapper.SingleFloat fSplitRatio, com.jniwrapper.SingleFloat fSplitFactor, com.jniwrapper.win32.automation.types.VariantBool bUsePriceFloor, com.jniwrapper.win32.automation.types.VariantBool bVolumeCorrect) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    40,
    (byte) 2,
    new com.jniwrapper.Parameter[]{fSplitRatio, fSplitFactor, bUsePriceFloor, bVolumeCorrect});
  }

  /**
   * splitEx keeps split's ratio, factor and two flags, and inserts iSplitFromDate and iSplitToDate
   * between the factor and the flags, making six entries in all.
   */
  public void splitEx(com.jniwrapper.SingleFloat fSplitRatio, com.jniwrapper.SingleFloat fSplitFactor, com.jniwrapper.Int iSplitFromDate, com.jniwrapper.Int iSplitToDate, com.jniwrapper.win32.automation.types.VariantBool bUsePriceFloor, com.jniwrapper.win32.automation.types.VariantBool bVolumeCorrect) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    41,
    (byte) 2,
    new com.jniwrapper.Parameter[]{fSplitRatio, fSplitFactor, iSplitFromDate, iSplitToDate, bUsePriceFloor, bVolumeCorrect});
  }

  /**
   * iDateFirst comes before iDateLast, both by value. This wrapper does not check whether the
   * first date is less than or equal to the last.
   */
  public void writeFirstLastDate(com.jniwrapper.Int iDateFirst, com.jniwrapper.Int iDateLast) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    42,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDateFirst, iDateLast});
  }

  /**
   * Slot 43. The period comes back as text in a BStr rather than as a PERIODICITY value.
   */
  public com.jniwrapper.win32.automation.types.BStr getSPeriodicity() throws com.jniwrapper.win32.com.ComException {
    // A fresh BStr receives the text, as in the other string getters.
    com.jniwrapper.win32.automation.types.BStr psPeriod = new com.jniwrapper.win32.automation.types.BStr();
    invokeStandardVirtualMethod(
    43,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(psPeriod == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(psPeriod))});
    // The caller gets the filled BStr holder back.
    return psPeriod;

  }

  /**
   * This has the same eight-entry layout as appendDataRec at slot 8, with iTime in the second
   * position where iValue was.
   */
  public void appendIntradayDataRec(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.SingleFloat dOpen, com.jniwrapper.SingleFloat dHigh, com.jniwrapper.SingleFloat dLow, com.jniwrapper.SingleFloat dClose, com.jniwrapper.SingleFloat dVolume, com.jniwrapper.SingleFloat dOpenInt) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    44,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, dOpen, dHigh, dLow, dClose, dVolume, dOpenInt});
  }

  /**
   * The file name goes first as Const, then the Pointer to a fresh flag. The answer comes back in
   * that VariantBool.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBIsUsed(com.jniwrapper.win32.automation.types.BStr sFileName) throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    45,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sFileName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sFileName)), (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    // The flag holder is returned as filled, and no copy is kept here.
    return pbFound;

  }

  /**
   * Slot 46 fills a fresh Int holder and returns it, in the same pattern as getILastDate at slot
   * 38.
   */
  public com.jniwrapper.Int getILastTime() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.Int piTime = new com.jniwrapper.Int();
    invokeStandardVirtualMethod(
    46,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(piTime == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(piTime))});
    // Each call returns a new Int. The holder from an earlier call does not change.
    return piTime;

  }

  /**
   * Slot 47. iTime comes second, before the prices. Unlike changePriceFields, there is no record
   * index or mask. The prices keep the appendDataRec order.
   */
  public void changeLastPriceRecord(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime, com.jniwrapper.SingleFloat dOpen, com.jniwrapper.SingleFloat dHigh, com.jniwrapper.SingleFloat dLow, com.jniwrapper.SingleFloat dClose, com.jniwrapper.SingleFloat dVolume, com.jniwrapper.SingleFloat dOpenInt) throws com.jniwrapper.win32.com.ComException {
    // The argument list matches appendIntradayDataRec at slot 44 entry for entry, so the two
    // differ only in their index.
    invokeStandardVirtualMethod(
    47,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, dOpen, dHigh, dLow, dClose, dVolume, dOpenInt});
  }

  /**
   * The symbol goes first as Const, then ePeriod and eInterval by value. openSecurityByNameEx at
   * slot 49 and deleteSecurityEx at slot 53 share this exact shape.
   */
  public void openSecurityBySymbolEx(com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.PERIODICITY ePeriod, com.pelrivo.metaliblib.INTERVAL eInterval) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    48,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), ePeriod, eInterval});
  }

  /**
   * This has the same three-entry shape as openSecurityBySymbolEx, with a name in place of the
   * symbol.
   */
  public void openSecurityByNameEx(com.jniwrapper.win32.automation.types.BStr sName, com.pelrivo.metaliblib.PERIODICITY ePeriod, com.pelrivo.metaliblib.INTERVAL eInterval) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    49,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sName)), ePeriod, eInterval});
  }

  /**
   * Slot 50 fills a fresh SingleFloat. Like the other float getters, it carries a 32-bit float, so
   * it keeps about seven significant decimal digits.
   */
  public com.jniwrapper.SingleFloat getFHigh() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.SingleFloat pdHigh = new com.jniwrapper.SingleFloat();
    invokeStandardVirtualMethod(
    50,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(pdHigh == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pdHigh))});
    return pdHigh;

  }

  /**
   * Slot 51 follows the same fresh-holder pattern as getFHigh, one slot later.
   */
  public com.jniwrapper.SingleFloat getFLow() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.SingleFloat pdLow = new com.jniwrapper.SingleFloat();
    invokeStandardVirtualMethod(
    51,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(pdLow == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pdLow))});
    return pdLow;

  }

  /**
   * The volume comes back as a 32-bit float. As with appendDataRec, whole numbers above 2^24 are
   * not exact; 16777217 would read back as 16777216.
   */
  public com.jniwrapper.SingleFloat getFVolume() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.SingleFloat pdVolume = new com.jniwrapper.SingleFloat();
    invokeStandardVirtualMethod(
    52,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(pdVolume == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pdVolume))});
    return pdVolume;

  }

  /**
   * deleteSecurityEx has the same symbol, PERIODICITY and INTERVAL shape as
   * openSecurityBySymbolEx, five slots later.
   */
  public void deleteSecurityEx(com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.PERIODICITY ePeriod, com.pelrivo.metaliblib.INTERVAL eInterval) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    53,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), ePeriod, eInterval});
  }

  /**
   * saSymbols goes into the list as the SafeArray parameter itself. It is not wrapped in Pointer
   * as the append families wrap their columns, and it has no PTR_NULL substitution.
   */
  public void deleteSecurities(com.jniwrapper.win32.automation.types.SafeArray saSymbols) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    54,
    (byte) 2,
    new com.jniwrapper.Parameter[]{saSymbols});
  }

  /**
   * Slot 55. It takes only the target directory's path, so it acts on whatever the native side
   * treats as current.
   */
  public void moveSecurity(com.jniwrapper.win32.automation.types.BStr sPath) throws com.jniwrapper.win32.com.ComException {
    // sPath is a Const BStr, and a null path is sent as PTR_NULL.
    invokeStandardVirtualMethod(
    55,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sPath == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sPath))});
  }

  /**
   * Slot 56 takes no arguments, so any effect comes from native state alone.
   */
  public void updateChart() throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    56,
    (byte) 2,
    new com.jniwrapper.Parameter[]{});
  }

  /**
   * iDate and iTime go by value, then the Pointer to a fresh flag, in the same order as
   * getBRecordExists at slot 37.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBTimeExists(com.jniwrapper.Int iDate, com.jniwrapper.Int iTime) throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    57,
    (byte) 2,
    new com.jniwrapper.Parameter[]{iDate, iTime, (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    // The caller receives the filled VariantBool, which reads true as -1.
    return pbFound;

  }

  /**
   * Slot 58 fills a fresh BStr through its Pointer, in the same way as getSDirectory at slot 22.
   */
  public com.jniwrapper.win32.automation.types.BStr getSFileName() throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.BStr psFileName = new com.jniwrapper.win32.automation.types.BStr();
    invokeStandardVirtualMethod(
    58,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(psFileName == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(psFileName))});
    // The caller gets the BStr holder itself, not a Java String.
    return psFileName;

  }

  /**
   * Slot 59. It has the same shape as moveSecurity: a single path string, with null sent as
   * a null pointer.
   */
  public void copySecurity(com.jniwrapper.win32.automation.types.BStr sFullPath) throws com.jniwrapper.win32.com.ComException {
    invokeStandardVirtualMethod(
    59,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sFullPath == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sFullPath))});
  }

  /**
   * ePeriod sits between the Const symbol and the out flag. Together with getBSymbolExists at 24
   * and Ex2 at 61, it makes three existence checks on one symbol.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBSymbolExistsEx(com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.PERIODICITY ePeriod) throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    60,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), ePeriod, (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    return pbFound;

  }

  /**
   * This is slot 61, the highest index used here. It has the same shape as getBSymbolExistsEx,
   * with an INTERVAL in place of the PERIODICITY.
   */
  public com.jniwrapper.win32.automation.types.VariantBool getBSymbolExistsEx2(com.jniwrapper.win32.automation.types.BStr sSymbol, com.pelrivo.metaliblib.INTERVAL eInterval) throws com.jniwrapper.win32.com.ComException {
    com.jniwrapper.win32.automation.types.VariantBool pbFound = new com.jniwrapper.win32.automation.types.VariantBool();
    invokeStandardVirtualMethod(
    61,
    (byte) 2,
    new com.jniwrapper.Parameter[]{(sSymbol == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Const(sSymbol)), eInterval, (pbFound == null ? com.jniwrapper.win32.com.impl.IUnknownImpl.PTR_NULL : new com.jniwrapper.Pointer(pbFound))});
    return pbFound;

  }

  /**
   * This returns the shared static _iid, never a per-instance value, so every wrapper of this
   * class reports the same interface id.
   */
  @Override
  public com.jniwrapper.win32.com.types.IID getIID() {
    return _iid;
  }

  
  /**
   * clone constructs a new IMLWriterImpl around this instance rather than calling super.clone().
   * Java picks the most specific constructor that accepts this object, and no
   * CloneNotSupportedException is declared.
   */
  @Override
public Object clone() {
	return new IMLWriterImpl(this);
}
  
  
}
