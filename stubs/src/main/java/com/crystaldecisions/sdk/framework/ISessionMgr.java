/*
 * Stand-in for the server SDK: the session manager that logs a user on.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * Logs users on to the repository server.
 */
public interface ISessionMgr {

	/**
	 * Logs a user on.
	 *
	 * @param user the user name (or a logon token when the password is empty)
	 * @param password the password
	 * @param cms the system name, "host" or "host:port"
	 * @param authMode the authentication mode, such as "secEnterprise"
	 * @return the new session
	 * @throws SDKException when the server cannot be reached; its subclass
	 *             SDKServerException when the credentials are refused
	 */
	IEnterpriseSession logon(String user, String password, String cms, String authMode) throws SDKException;
}
