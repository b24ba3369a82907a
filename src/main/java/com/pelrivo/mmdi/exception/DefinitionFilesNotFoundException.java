/*
 * Checked exception, with or without a message, for definition files that are not found.
 */
package com.pelrivo.mmdi.exception;

public class DefinitionFilesNotFoundException extends Exception{
	public DefinitionFilesNotFoundException() {
		super();
	}
	public DefinitionFilesNotFoundException(String message) {
		super(message);
	}
}
