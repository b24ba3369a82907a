/*
 * Wraps a native COM dispatch interface so Java code can call it: every method forwards to
 * invokeStandardVirtualMethod with a fixed vtable slot and a Parameter array. Inputs go in wrapped
 * as Const or passed by value. Results come back through a newly allocated holder that the native
 * side writes into through a Pointer, and that holder is then returned. The class keeps no
 * instance fields, so whatever the open, seek and read calls change is held by the native object
 * behind the base IDispatchImpl.
 */
package com.pelrivo.metaliblib.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLReader;
import com.pelrivo.metaliblib.INTERVAL;
import com.pelrivo.metaliblib.PERIODICITY;

public class IMLReaderImpl extends IDispatchImpl implements IMLReader {
	/**
	 * Braced interface ID string, parsed once into _iid; getIID reports that value, so it has to
	 * name the same native interface the slot numbers below index into.
	 */
	public static final String INTERFACE_IDENTIFIER = "{326DE151-C4C0-4692-9EB1-00A7DC647CF4}";

	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	/**
	 * Builds the wrapper through the base no-argument constructor without naming a class or an
	 * existing object to attach to.
	 */
	public IMLReaderImpl() {
		super();
	}

	protected IMLReaderImpl(IUnknownImpl unknown) throws ComException {
		super(unknown);
	}

	/**
	 * Attaches to an object the caller already holds; the base constructor may throw ComException.
	 */
	public IMLReaderImpl(IUnknown unknown) throws ComException {
		super(unknown);
	}

	/**
	 * Asks the base class to create a new native object of the given class in the given context;
	 * creation failures surface as ComException.
	 */
	public IMLReaderImpl(CLSID clsid, ClsCtx clsctx) throws ComException {
		super(clsid, clsctx);
	}

	public IMLReaderImpl(CLSID clsid, IUnknownImpl unknown, ClsCtx clsctx) throws ComException {
		super(clsid, unknown, clsctx);
	}

	@Override
	public void closeDirectory() throws ComException {
		// Slot 7 is the first one after the three IUnknown and four IDispatch methods that every
		// dispatch interface starts with; from here the slots run one per native method up to 65,
		// and a wrong number would call a different native method with no type check in Java.
		invokeStandardVirtualMethod(7, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void closeSecurity() throws ComException {
		invokeStandardVirtualMethod(8, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void openDirectory(
			BStr sDirectory
			) throws ComException {
		// A null BStr is sent as PTR_NULL, a null pointer on the native side, instead of failing
		// in Java; a non-null one is wrapped in Const so it goes in as an input only, the same as
		// in the other open methods.
		invokeStandardVirtualMethod(9, (byte) 2, new Parameter[] {sDirectory == null ? PTR_NULL : new Const(sDirectory),
		});
	}

	@Override
	public void openSecurityByFilename(
			BStr sFileName
			) throws ComException {
		invokeStandardVirtualMethod(10, (byte) 2, new Parameter[] {sFileName == null ? PTR_NULL : new Const(sFileName),
		});
	}

	@Override
	public void openSecurityByName(
			BStr sName
			) throws ComException {
		invokeStandardVirtualMethod(11, (byte) 2, new Parameter[] {sName == null ? PTR_NULL : new Const(sName),
		});
	}

	@Override
	public void openSecurityBySymbol(
			BStr sSymbol
			) throws ComException {
		invokeStandardVirtualMethod(12, (byte) 2, new Parameter[] {sSymbol == null ? PTR_NULL : new Const(sSymbol),
		});
	}

	@Override
	public void readDay() throws ComException {
		invokeStandardVirtualMethod(13, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void readMaster() throws ComException {
		invokeStandardVirtualMethod(14, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void seek(
			Int lRecordNumber
			) throws ComException {
		// The Int goes into the array as given, not wrapped in Const or Pointer, so the record
		// number is passed by value.
		invokeStandardVirtualMethod(15, (byte) 2, new Parameter[] {lRecordNumber,
		});
	}

	@Override
	public void seekToBegin() throws ComException {
		invokeStandardVirtualMethod(16, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void seekToDate(
			BStr sDate
			) throws ComException {
		invokeStandardVirtualMethod(17, (byte) 2, new Parameter[] {sDate == null ? PTR_NULL : new Const(sDate),
		});
	}

	@Override
	public void seekToNearestDate(
			BStr sDate,
			VariantBool bBefore
			) throws ComException {
		// Two inputs in declaration order: the date as a Const BStr (or PTR_NULL), then the flag
		// passed by value.
		invokeStandardVirtualMethod(18, (byte) 2, new Parameter[] {sDate == null ? PTR_NULL : new Const(sDate),bBefore,
		});
	}

	@Override
	public void seekToEnd() throws ComException {
		invokeStandardVirtualMethod(19, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public Int getIMaFirstDate() throws ComException {
		// Each getter allocates a fresh holder, passes its address through a Pointer as the
		// out-parameter and returns that same object after the call, so callers get a new Int
		// every time and no result is shared between calls.
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(20, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public Int getIMaLastDate() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(21, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public Int getIMaRecords() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(22, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public Int getIMaRecordsLeft() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(23, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public BStr getSMaSecFileName() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(24, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public BStr getSMaSecName() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(25, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public BStr getSMaSecSymbol() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(26, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public SingleFloat getDSeClose() throws ComException {
		// The result is a single-precision float, so values keep only about seven significant
		// digits.
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(27, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public Int getISeDate() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(28, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public SingleFloat getDSeHigh() throws ComException {
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(29, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public SingleFloat getDSeLow() throws ComException {
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(30, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public Int getISeRecords() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(31, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public SingleFloat getDSeOpen() throws ComException {
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(32, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public SingleFloat getDSeOpenInterest() throws ComException {
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(33, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public Int getISeRecordsLeft() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(34, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public SingleFloat getDSeVolume() throws ComException {
		SingleFloat pdsValue = new SingleFloat();
		invokeStandardVirtualMethod(35, (byte) 2, new Parameter[] {pdsValue == null ? PTR_NULL : new Pointer(pdsValue),
		});
		return pdsValue;
	}

	@Override
	public SafeArray getISeADate() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		// The SafeArray holder goes through a Pointer so the native side can fill in a whole array
		// in one call; the returned object holds whatever the native side wrote.
		invokeStandardVirtualMethod(36, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getISeATime() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(37, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeAOpen() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(38, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeAHigh() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(39, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeALow() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(40, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeAClose() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(41, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeAVolume() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(42, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public SafeArray getDSeAOpenInterest() throws ComException {
		SafeArray ppsaValue = new SafeArray();
		invokeStandardVirtualMethod(43, (byte) 2, new Parameter[] {new Pointer(ppsaValue),
		});
		return ppsaValue;
	}

	@Override
	public BStr getSDirectory() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(44, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public VariantBool getIsMetastockDirectory(
			BStr sPath
			) throws ComException {
		VariantBool pblbValue = new VariantBool();
		// The input path comes first and the output flag last, the same order every getter here
		// uses when it takes an argument.
		invokeStandardVirtualMethod(45, (byte) 2, new Parameter[] {sPath == null ? PTR_NULL : new Const(sPath),pblbValue == null ? PTR_NULL : new Pointer(pblbValue),
		});
		return pblbValue;
	}

	@Override
	public Int getISeTime() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(46, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public PERIODICITY getMaPeriodicity() throws ComException {
		PERIODICITY pPeriodicity = new PERIODICITY();
		// The out-holder is the same PERIODICITY type that openSecurityBySymbolEx and
		// openSecurityByNameEx accept as an input.
		invokeStandardVirtualMethod(47, (byte) 2, new Parameter[] {pPeriodicity == null ? PTR_NULL : new Pointer(pPeriodicity),
		});
		return pPeriodicity;
	}

	@Override
	public BStr getSMaStartTime() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(48, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public BStr getSMaEndTime() throws ComException {
		BStr pbstrValue = new BStr();
		invokeStandardVirtualMethod(49, (byte) 2, new Parameter[] {pbstrValue == null ? PTR_NULL : new Pointer(pbstrValue),
		});
		return pbstrValue;
	}

	@Override
	public INTERVAL getMaInterval() throws ComException {
		INTERVAL pInterval = new INTERVAL();
		invokeStandardVirtualMethod(50, (byte) 2, new Parameter[] {pInterval == null ? PTR_NULL : new Pointer(pInterval),
		});
		return pInterval;
	}

	@Override
	public void readDayArray() throws ComException {
		invokeStandardVirtualMethod(51, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public Int16 getIStartIndex() throws ComException {
		// Int16 is a 16-bit value, so the start index ranges from -32768 to 32767; the matching
		// setter uses the next slot, 53.
		Int16 psValue = new Int16();
		invokeStandardVirtualMethod(52, (byte) 2, new Parameter[] {psValue == null ? PTR_NULL : new Pointer(psValue),
		});
		return psValue;
	}

	@Override
	public void setIStartIndex(
			Int16 value
			) throws ComException {
		// The setter passes its value directly, by value, with no holder.
		invokeStandardVirtualMethod(53, (byte) 2, new Parameter[] {value,
		});
	}

	@Override
	public Int getIRound() throws ComException {
		Int pdlValue = new Int();
		// Unlike the start-index pair, the getter at slot 54 and the setter at slot 56 are not
		// adjacent, because destroyArrays sits at 55 between them.
		invokeStandardVirtualMethod(54, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public void destroyArrays() throws ComException {
		invokeStandardVirtualMethod(55, (byte) 2, new Parameter[] {
		});
	}

	@Override
	public void setIRound(
			Int value
			) throws ComException {
		invokeStandardVirtualMethod(56, (byte) 2, new Parameter[] {value,
		});
	}

	@Override
	public Int getIMaNrFields() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(57, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public Int getIMaInterval() throws ComException {
		Int pdlValue = new Int();
		invokeStandardVirtualMethod(58, (byte) 2, new Parameter[] {pdlValue == null ? PTR_NULL : new Pointer(pdlValue),
		});
		return pdlValue;
	}

	@Override
	public VariantBool getBSymbolExists(
			BStr Symbol
			) throws ComException {
		VariantBool bSymbolExists = new VariantBool();
		invokeStandardVirtualMethod(59, (byte) 2, new Parameter[] {Symbol == null ? PTR_NULL : new Const(Symbol),bSymbolExists == null ? PTR_NULL : new Pointer(bSymbolExists),
		});
		return bSymbolExists;
	}

	@Override
	public void openSecurityBySymbolEx(
			BStr sSymbol,
			PERIODICITY periodicity,
			INTERVAL interval
			) throws ComException {
		// Three inputs in this order: the symbol as a Const BStr or PTR_NULL, then the periodicity
		// and interval passed as given, the same types that getMaPeriodicity and getMaInterval
		// return.
		invokeStandardVirtualMethod(60, (byte) 2, new Parameter[] {sSymbol == null ? PTR_NULL : new Const(sSymbol),periodicity,interval,
		});
	}

	@Override
	public void openSecurityByNameEx(
			BStr sName,
			PERIODICITY periodicity,
			INTERVAL interval
			) throws ComException {
		invokeStandardVirtualMethod(61, (byte) 2, new Parameter[] {sName == null ? PTR_NULL : new Const(sName),periodicity,interval,
		});
	}

	@Override
	public VariantBool getBDateExists(
			Int lDate
			) throws ComException {
		VariantBool pbDateExists = new VariantBool();
		// The date goes in by value, ahead of the Pointer to the output flag.
		invokeStandardVirtualMethod(62, (byte) 2, new Parameter[] {lDate,pbDateExists == null ? PTR_NULL : new Pointer(pbDateExists),
		});
		return pbDateExists;
	}

	@Override
	public VariantBool getBReadOldMasterFile() throws ComException {
		VariantBool pbReadOldMasterFile = new VariantBool();
		invokeStandardVirtualMethod(63, (byte) 2, new Parameter[] {pbReadOldMasterFile == null ? PTR_NULL : new Pointer(pbReadOldMasterFile),
		});
		return pbReadOldMasterFile;
	}

	@Override
	public void setBReadOldMasterFile(
			VariantBool readOldMasterFile
			) throws ComException {
		// The flag is passed by value to slot 64, right after the getter at slot 63.
		invokeStandardVirtualMethod(64, (byte) 2, new Parameter[] {readOldMasterFile,
		});
	}

	@Override
	public void displayMSDirBrowser(
			BStr sDlgTitle,
			BStr sInitDir,
			BStr sStartDir
			) throws ComException {
		// The title is passed by reference through a Pointer, while the initial and start
		// directories are passed as Const inputs.
		invokeStandardVirtualMethod(65, (byte) 2, new Parameter[] {sDlgTitle == null ? PTR_NULL : new Pointer(sDlgTitle),sInitDir == null ? PTR_NULL : new Const(sInitDir),sStartDir == null ? PTR_NULL : new Const(sStartDir),
		});
	}

	// Same vtable slot as the single-title overload, with the titles passed as an array.
	@Override
	public void displayMSDirBrowser(
			BStr sDlgTitle[],
			BStr sInitDir,
			BStr sStartDir
			) throws ComException {
		// The titles are put into a PrimitiveArray so that one Pointer can carry the whole array
		// to slot 65, in the same position the single BStr takes in the other overload.
		PrimitiveArray sDlgTitleArray = new PrimitiveArray(sDlgTitle);
		invokeStandardVirtualMethod(65, (byte) 2, new Parameter[] {sDlgTitleArray == null ? PTR_NULL : new Pointer(sDlgTitleArray),sInitDir == null ? PTR_NULL : new Const(sInitDir),sStartDir == null ? PTR_NULL : new Const(sStartDir),
		});
	}

	/**
	 * Returns the static IID, the same object for every instance.
	 */
	public IID getIID() {
		return _iid;
	}

	@Override
	public Object clone() {
		// Passes this instance to the IUnknownImpl constructor, the most specific match, so the
		// base class decides what the new wrapper shares with this one.
		return new IMLReaderImpl(this);
	}
}
