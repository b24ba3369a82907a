/*
 * Wraps a second native COM dispatch interface with two calls: one sends a user name and an
 * organisation as input strings, and the other takes no arguments. Both forward to
 * invokeStandardVirtualMethod at slots 7 and 8, right after the seven IUnknown and IDispatch
 * slots.
 */
package com.pelrivo.metaliblib.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLRegistration;

public class IMLRegistrationImpl extends IDispatchImpl implements IMLRegistration {
	public static final String INTERFACE_IDENTIFIER = "{AF42E4DF-ACA3-44FF-ACA4-2E96E6C12F74}";

	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IMLRegistrationImpl() {
		super();
	}

	protected IMLRegistrationImpl(IUnknownImpl unknown) throws ComException {
		super(unknown);
	}

	public IMLRegistrationImpl(IUnknown unknown) throws ComException {
		super(unknown);
	}

	public IMLRegistrationImpl(CLSID clsid, ClsCtx clsctx) throws ComException {
		super(clsid, clsctx);
	}

	public IMLRegistrationImpl(CLSID clsid, IUnknownImpl unknown, ClsCtx clsctx) throws ComException {
		super(clsid, unknown, clsctx);
	}

	@Override
	public void setRegistrationInfo(
			BStr sUserName,
			BStr sOrganisation
			) throws ComException {
		// Both strings go in as Const inputs in this order, and either one is sent as PTR_NULL
		// when it is null.
		invokeStandardVirtualMethod(7, (byte) 2, new Parameter[] {sUserName == null ? PTR_NULL : new Const(sUserName),sOrganisation == null ? PTR_NULL : new Const(sOrganisation),
		});
	}

	@Override
	public void displayAboutDlg() throws ComException {
		invokeStandardVirtualMethod(8, (byte) 2, new Parameter[] {
		});
	}

	public IID getIID() {
		return _iid;
	}

	@Override
	public Object clone() {
		// As in the reader wrapper, the IUnknownImpl constructor builds the copy.
		return new IMLRegistrationImpl(this);
	}
}
