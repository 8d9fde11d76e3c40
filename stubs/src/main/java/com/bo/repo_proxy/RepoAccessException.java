/*
 * Stand-in for the repository client library: the checked exception of a failed repository
 * request.
 */
package com.bo.repo_proxy;

/**
 * A repository request failed.
 */
public class RepoAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public RepoAccessException(String message) {
		super(message);
	}
}
