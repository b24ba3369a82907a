/*
 * Checked exception, with or without a message, for invalid configuration.
 */
package com.pelrivo.mmdi.exception;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException() {
		super();
	}

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
