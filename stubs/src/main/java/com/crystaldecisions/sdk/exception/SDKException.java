/*
 * Stand-in for the server SDK: the checked exception raised when the server cannot be reached
 * or refuses a request.
 */
package com.crystaldecisions.sdk.exception;

/**
 * Raised by the logon when the server named in the system name is not this machine, or when the
 * system name cannot be read.
 */
public class SDKException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public SDKException(String message) {
		super(message);
	}
}
