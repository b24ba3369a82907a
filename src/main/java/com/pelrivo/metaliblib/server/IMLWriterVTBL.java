/*
 * Declares the native signature of every method that a COM server object exposes through an
 * IDispatch-based interface, so that incoming calls reach Java callbacks. The constructor pairs
 * each method name with its HResult return type and a Parameter array, then hands the whole list
 * to the base table in one call. Plain values are inputs, Pointer slots carry results the method
 * writes back, and Pointer.Const slots pass SAFEARRAY inputs by reference. Getter entries also
 * pass the index of their result slot.
 */
package com.pelrivo.metaliblib.server;

import com.jniwrapper.Int;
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
 * IDispatchVTBL stands for the IUnknown and IDispatch methods that every automation interface
 * begins with. The entries added here describe the slots that follow them.
 */
public class IMLWriterVTBL extends IDispatchVTBL {


    public IMLWriterVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
         // Each entry's place in this list, not its name, decides which COM call it answers, so
         // inserting an entry shifts every later slot. The trailing number on getter entries
         // equals the position of the Pointer slot in that method's array. For example,
         // getBSymbolExists (BStr, Pointer) passes 1 and getBRecordExists (Int, Int, Pointer)
         // passes 2. The fields declared below are already set here, because Java runs instance
         // initializers right after super returns.
         final VirtualMethodCallback[] members = new VirtualMethodCallback[] {//The order is very important here
                    new VirtualMethodCallback(this, "appendSecurity", new HResult(), appendSecurity),
                    new VirtualMethodCallback(this, "appendDataRec", new HResult(), appendDataRec),
                    new VirtualMethodCallback(this, "appendDataRecArrayEx", new HResult(), appendDataRecArrayEx),
                    new VirtualMethodCallback(this, "appendDataRecArray", new HResult(), appendDataRecArray),
                    new VirtualMethodCallback(this, "closeDirectory", new HResult(), closeDirectory),
                    new VirtualMethodCallback(this, "createDirectory", new HResult(), createDirectory),
                    new VirtualMethodCallback(this, "openDirectory", new HResult(), openDirectory),
                    new VirtualMethodCallback(this, "openSecurityByFilename", new HResult(), openSecurityByFilename),
                    new VirtualMethodCallback(this, "openSecurityByName", new HResult(), openSecurityByName),
                    new VirtualMethodCallback(this, "openSecurityBySymbol", new HResult(), openSecurityBySymbol),

                    new VirtualMethodCallback(this, "deleteSecurity", new HResult(), deleteSecurity),
                    new VirtualMethodCallback(this, "deleteSecRecord", new HResult(), deleteSecRecord),
                    new VirtualMethodCallback(this, "deleteSecRecords", new HResult(), deleteSecRecords),
                    new VirtualMethodCallback(this, "changePriceFields", new HResult(), changePriceFields),
                    new VirtualMethodCallback(this, "changeSecurityRecord", new HResult(), changeSecurityRecord),
                    new VirtualMethodCallback(this, "getSDirectory", new HResult(),getSDirectory, 0),
                    new VirtualMethodCallback(this, "appendIntradaySecurity", new HResult(), appendIntradaySecurity),
                    new VirtualMethodCallback(this, "getBSymbolExists", new HResult(), getBSymbolExists, 1),
                    new VirtualMethodCallback(this, "sort", new HResult(), sort),
                    new VirtualMethodCallback(this, "getSCopyrightString", new HResult(),getSCopyrightString, 0),

                    new VirtualMethodCallback(this, "setSCopyrightString", new HResult(), setSCopyrightString),
                    new VirtualMethodCallback(this, "getIFields", new HResult(),getIFields, 0),
                    new VirtualMethodCallback(this, "setIFields", new HResult(), setIFields),
                    new VirtualMethodCallback(this, "closeSecurity", new HResult(), closeSecurity),
                    new VirtualMethodCallback(this, "deleteIntradaySecRecord", new HResult(), deleteIntradaySecRecord),
                    new VirtualMethodCallback(this, "changePriceFieldsIntraday", new HResult(), changePriceFieldsIntraday),
                    new VirtualMethodCallback(this, "getBDateExists", new HResult(), getBDateExists, 1),
                    new VirtualMethodCallback(this, "deleteIntradaySecRecordEx", new HResult(), deleteIntradaySecRecordEx),

                    new VirtualMethodCallback(this, "sortEx", new HResult(), sortEx),
                    new VirtualMethodCallback(this, "deleteSecurityByFileName", new HResult(), deleteSecurityByFileName),
                    new VirtualMethodCallback(this, "getBRecordExists", new HResult(), getBRecordExists, 2),
                    new VirtualMethodCallback(this, "getILastDate", new HResult(),getILastDate, 0),
                    new VirtualMethodCallback(this, "createDirectoryEx", new HResult(), createDirectoryEx),
                    new VirtualMethodCallback(this, "split", new HResult(), split),
                    new VirtualMethodCallback(this, "splitEx", new HResult(), splitEx),
                    new VirtualMethodCallback(this, "writeFirstLastDate", new HResult(), writeFirstLastDate),
                    new VirtualMethodCallback(this, "getSPeriodicity", new HResult(),getSPeriodicity, 0),
                    new VirtualMethodCallback(this, "appendIntradayDataRec", new HResult(), appendIntradayDataRec),

                    new VirtualMethodCallback(this, "getBIsUsed", new HResult(), getBIsUsed, 1),
                    new VirtualMethodCallback(this, "getILastTime", new HResult(),getILastTime, 0),
                    new VirtualMethodCallback(this, "changeLastPriceRecord", new HResult(), changeLastPriceRecord),
                    new VirtualMethodCallback(this, "openSecurityBySymbolEx", new HResult(), openSecurityBySymbolEx),
                    new VirtualMethodCallback(this, "openSecurityByNameEx", new HResult(), openSecurityByNameEx),
                    new VirtualMethodCallback(this, "getFHigh", new HResult(),getFHigh, 0),
                    new VirtualMethodCallback(this, "getFLow", new HResult(),getFLow, 0),
                    new VirtualMethodCallback(this, "getFVolume", new HResult(),getFVolume, 0),
                    new VirtualMethodCallback(this, "deleteSecurityEx", new HResult(), deleteSecurityEx),
                    new VirtualMethodCallback(this, "deleteSecurities", new HResult(), deleteSecurities),

                    new VirtualMethodCallback(this, "moveSecurity", new HResult(), moveSecurity),
                    new VirtualMethodCallback(this, "updateChart", new HResult(), updateChart),
                    new VirtualMethodCallback(this, "getBTimeExists", new HResult(),getBTimeExists, 2),
                    new VirtualMethodCallback(this, "getSFileName", new HResult(),getSFileName, 0),
                    new VirtualMethodCallback(this, "copySecurity", new HResult(), copySecurity),
                    new VirtualMethodCallback(this, "getBSymbolExistsEx", new HResult(), getBSymbolExistsEx, 2),
                    new VirtualMethodCallback(this, "getBSymbolExistsEx2", new HResult(), getBSymbolExistsEx2, 2)
            };

            // Registers all 55 callbacks in one call. Adding a method needs both a Parameter field
            // and an entry placed at its slot above.
            addMembers(members);


    }

    /**
     * Two BStr inputs followed by the library's PERIODICITY type, all passed by value, with
     * nothing returned but the HResult.
     */
    private final Parameter[] appendSecurity = new Parameter[]
        {
            new BStr(),
            new BStr(),
            new PERIODICITY()
        };

    /**
     * Eight value slots, two Int followed by six SingleFloat in this order. appendIntradayDataRec
     * and changeLastPriceRecord declare the same layout.
     */
    private final Parameter[] appendDataRec = new Parameter[]
        {
            new Int(),
            new Int(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat()

        };

    /**
     * Eight SAFEARRAY inputs, as many as appendDataRec has value slots, each reached through a
     * const pointer that marks it as input only.
     */
    private final Parameter[] appendDataRecArrayEx = new Parameter[]
        {
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray())

        };

    /**
     * This has the same signature as appendDataRecArrayEx. Which of the two a caller reaches
     * depends only on the entry's position in the constructor list.
     */
    private final Parameter[] appendDataRecArray = new Parameter[]
        {
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray()),
            new Pointer.Const(new SafeArray())

        };

    /**
     * Empty arrays, here and for sort, closeSecurity, sortEx and updateChart, describe methods
     * that take no arguments and report only through their HResult.
     */
    private final Parameter[] closeDirectory = new Parameter[]
        {
        };

    private final Parameter[] createDirectory = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] openDirectory = new Parameter[]
        {
          new BStr()
         };

    private final Parameter[] openSecurityByFilename = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] openSecurityByName = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] openSecurityBySymbol = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] deleteSecurity = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] deleteSecRecord = new Parameter[]
        {
            new Int()
        };

    /**
     * Two Int inputs. deleteIntradaySecRecord and writeFirstLastDate share this layout, and
     * deleteIntradaySecRecordEx adds a third Int.
     */
    private final Parameter[] deleteSecRecords = new Parameter[]
        {
            new Int(),
            new Int()
        };

    /**
     * Three Int followed by six SingleFloat. changePriceFieldsIntraday adds a fourth Int before
     * the same six floats, so its floats start at index 4 instead of 3.
     */
    private final Parameter[] changePriceFields = new Parameter[]
        {
            new Int(),
            new Int(),
            new Int(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat()
        };

    /**
     * Three BStr inputs, all passed by value.
     */
    private final Parameter[] changeSecurityRecord = new Parameter[]
        {

        new BStr(),
            new BStr(),
            new BStr()
        };

    private final Parameter[] getSDirectory = new Parameter[]
        {
            new Pointer(new BStr())
        };

    /**
     * Two BStr, the library's INTERVAL type and two Int, all inputs passed by value.
     */
    private final Parameter[] appendIntradaySecurity = new Parameter[]
        {

            new BStr(),
            new BStr(),
            new INTERVAL(),
            new Int(),
            new Int()
        };

    /**
     * The BStr is read as input, and the VariantBool behind the pointer is written back, with true
     * as -1 and false as 0. That pointer sits at index 1, which is why this entry passes 1 rather
     * than 0.
     */
    private final Parameter[] getBSymbolExists = new Parameter[]
        {
            new BStr(),
            new Pointer(new VariantBool())
        };

    private final Parameter[] sort = new Parameter[]
        {
         };

    private final Parameter[] getSCopyrightString = new Parameter[]
        {
            new Pointer(new BStr())
        };

    private final Parameter[] setSCopyrightString = new Parameter[]
        {
            new BStr()
        };

    private final Parameter[] getIFields = new Parameter[]
        {
            new Pointer(new Int())

        };

    private final Parameter[] setIFields = new Parameter[]
        {
            new Int()
        };

    private final Parameter[] closeSecurity = new Parameter[]
        {
         };

    private final Parameter[] deleteIntradaySecRecord = new Parameter[]
        {
            new Int(),
            new Int()
        };

    private final Parameter[] changePriceFieldsIntraday = new Parameter[]
        {
            new Int(),
            new Int(),
            new Int(),
            new Int(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat()
        };
    /**
     * One Int input, then the result pointer at index 1, matching the 1 its entry passes.
     */
    private final Parameter[] getBDateExists = new Parameter[]
        {
            new Int(),
            new Pointer(new VariantBool())
        };
    private final Parameter[] deleteIntradaySecRecordEx = new Parameter[]
        {
            new Int(),
            new Int(),
            new Int()
        };

    private final Parameter[] sortEx = new Parameter[]
        {
         };
    private final Parameter[] deleteSecurityByFileName = new Parameter[]
        {
         new BStr()

        };

    /**
     * Two Int inputs, then the result pointer, so this entry passes index 2. getBTimeExists uses
     * the same layout and index.
     */
    private final Parameter[] getBRecordExists = new Parameter[]
        {
            new Int(),
            new Int(),
            new Pointer(new VariantBool())
        };
    /**
     * Result-only getters such as this one have a single Pointer slot and pass index 0.
     */
    private final Parameter[] getILastDate = new Parameter[]
        {
            new Pointer(new Int())


        };
    private final Parameter[] createDirectoryEx = new Parameter[]
        {
         new BStr(),
         new VariantBool()
         };
      /**
       * Two SingleFloat inputs, then two VariantBool inputs. splitEx keeps this order but inserts
       * two Int after the floats, so its flags move from indexes 2 and 3 to 4 and 5.
       */
      private final Parameter[] split = new Parameter[]
        {
         new SingleFloat(),
         new SingleFloat(),
         new VariantBool(),
         new VariantBool()
        };
    private final Parameter[] splitEx = new Parameter[]
        {
         new SingleFloat(),
         new SingleFloat(),
         new Int(),
         new Int(),
         new VariantBool(),
         new VariantBool()
        };
    private final Parameter[] writeFirstLastDate = new Parameter[]
        {
         new Int(),
         new Int()

        };

     /**
      * The result is a BStr, not the PERIODICITY type that other methods take as input.
      */
     private final Parameter[] getSPeriodicity = new Parameter[]
        {
          new Pointer(new BStr())

        };
    private final Parameter[] appendIntradayDataRec = new Parameter[]
        {
            new Int(),
            new Int(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat()

        };

    /**
     * This has the same BStr-then-pointer layout as getBSymbolExists, so it passes the same index
     * 1.
     */
    private final Parameter[] getBIsUsed = new Parameter[]
        {
            new BStr(),
            new Pointer(new VariantBool())
        };

    private final Parameter[] getILastTime = new Parameter[]
        {
            new Pointer(new Int())
        };

    private final Parameter[] changeLastPriceRecord = new Parameter[]
        {
            new Int(),
            new Int(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat(),
            new SingleFloat()
        };
    /**
     * BStr, PERIODICITY and INTERVAL inputs. openSecurityByNameEx and deleteSecurityEx use this
     * same three-slot layout.
     */
    private final Parameter[] openSecurityBySymbolEx = new Parameter[]
         {
           new BStr(),
           new PERIODICITY(),
           new INTERVAL()

         };
    private final Parameter[] openSecurityByNameEx = new Parameter[]
         {
           new BStr(),
           new PERIODICITY(),
           new INTERVAL()

         };
    /**
     * A pointer to SingleFloat carries the result, and getFLow and getFVolume read back the same
     * type.
     */
    private final Parameter[] getFHigh = new Parameter[]
         {
           new Pointer(new SingleFloat())
         };
    private final Parameter[] getFLow = new Parameter[]
         {
           new Pointer(new SingleFloat())

         };
    private final Parameter[] getFVolume= new Parameter[]
         {
           new Pointer(new SingleFloat())

         };
    private final Parameter[] deleteSecurityEx = new Parameter[]
         {
            new BStr(),
            new PERIODICITY(),
            new INTERVAL()
         };

    /**
     * Unlike the append array methods, this SafeArray slot is declared directly rather than
     * through Pointer.Const.
     */
    private final Parameter[] deleteSecurities = new Parameter[]
         {
            new SafeArray()

         };

    private final Parameter[] moveSecurity = new Parameter[]
         {
            new BStr()
         };
     private final Parameter[] updateChart = new Parameter[]
         {


         };

    private final Parameter[] getBTimeExists = new Parameter[]
         {
            new Int(),
            new Int(),
            new Pointer(new VariantBool())

         };

   private final Parameter[] getSFileName = new Parameter[]
        {
        new Pointer(new BStr())
        };
    private final Parameter[] copySecurity = new Parameter[]
        {
          new BStr()
        };
    /**
     * The PERIODICITY input sits between the BStr and the result pointer, so the result stays at
     * index 2. getBSymbolExistsEx2 puts INTERVAL in that middle position instead.
     */
    private final Parameter[] getBSymbolExistsEx = new Parameter[]
        {
          new BStr(),
          new PERIODICITY(),
          new Pointer(new VariantBool())
         };
    private final Parameter[] getBSymbolExistsEx2 = new Parameter[]
        {
          new BStr(),
          new INTERVAL(),
          new Pointer(new VariantBool())
        };




}
