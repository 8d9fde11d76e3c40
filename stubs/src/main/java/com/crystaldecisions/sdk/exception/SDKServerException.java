/*
 * Stand-in for the server SDK: the exception raised by the server itself, here for a logon with
 * an unknown user name or a wrong password.
 */
package com.crystaldecisions.sdk.exception;

/**
 * Raised when the server was reached but refused the credentials.
 */
public class SDKServerException extends SDKException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what the server answered
	 */
	public SDKServerException(String message) {
		super(message);
	}
}
