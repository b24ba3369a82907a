/*
 * Checked exception whose message constructor also logs that message as an error, while the
 * no-argument constructor logs nothing.
 */
package com.pelrivo.mmdi.exception;

import com.dfn.pro.shared.DFNLogger;

public class NotYetImplementedException extends Exception {
	private static DFNLogger logger = DFNLogger.getSharedInstance();

	public NotYetImplementedException() {
		super();
	}
	public NotYetImplementedException(String message) {
		super(message);
		logger.error(message);
	}
}
