/*
 * Stand-in for the repository client library: an open repository session.
 */
package com.bo.repo_proxy.serialization;

/**
 * An open session, known by its logon token.
 */
public class SessionInfo {

	private final String logonToken;

	/**
	 * @param logonToken the session's token
	 */
	public SessionInfo(String logonToken) {
		this.logonToken = logonToken;
	}

	/**
	 * @return the session's token, which every later call passes back
	 */
	public String logonToken() {
		return logonToken;
	}
}
