/*
 * Checked exception, with or without a message, for malformed input.
 */
package com.pelrivo.mmdi.exception;

public class MalformatedDICException extends Exception {
	public MalformatedDICException() {
		super();
	}
	public MalformatedDICException(String message) {
		super(message);
	}
}
