/*
 * Stand-in for the server SDK: a security failure raised while rights are read in batches.
 */
package com.crystaldecisions.sdk.occa.security.internal;

/**
 * A security failure. The stand-in never raises it; the program only declares and rethrows it.
 */
public class SecurityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * A failure of one batch of a rights query.
	 */
	public static class BatchState extends SecurityException {

		private static final long serialVersionUID = 1L;
	}
}
