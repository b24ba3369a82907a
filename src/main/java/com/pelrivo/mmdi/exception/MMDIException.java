/*
 * Checked exception that carries a reason, an error code and an invalid argument, each set only by
 * some of the constructors. Every constructor except the no-argument one writes an error entry to
 * the shared logger while the exception is being built.
 */
package com.pelrivo.mmdi.exception;

import com.dfn.pro.shared.DFNLogger;

public class MMDIException extends Exception {
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	private String reason = null;
	/**
	 * Stays -1 unless a constructor that takes an int code sets it.
	 */
	private int ERROR_CODE = -1;
	private String invalidArgument;

	public MMDIException() {
	}

	public MMDIException(String errorDescription, int errorCode) {
		super(errorDescription);
		reason = errorDescription;
		this.ERROR_CODE = errorCode;
		logger.error(errorCode + " " + errorDescription);
	}

	/**
	 * Leaves the error code at -1, and is the only constructor that sets the invalid argument.
	 */
	public MMDIException(String reason, String invalidArgument) {
		super(reason);
		this.reason = reason;
		this.invalidArgument = invalidArgument;
		logger.error(reason);
	}

	public MMDIException(String s, Throwable ex, int errorCode) {
		super(s, ex);
		reason = s;
		ERROR_CODE = errorCode;
		logger.error("<MMDISocket> | " + "MMDIException | " + reason + " Throwable "
				+ ex);
	}

	public MMDIException(String s, Throwable ex) {
		super(s, ex);
		reason = s;
		logger.error("<MMDISocket> | " + "MMDIException | " + reason + " Throwable "
				+ ex);
	}

	public MMDIException(Throwable ex) {
		super(ex);
		logger.error("<MMDISocket> | " + "MMDIException | Throwable " + ex);
	}

	public int getERROR_CODE() {
		return ERROR_CODE;
	}

	public String getInvalidArgument() {
		return invalidArgument;
	}
}
