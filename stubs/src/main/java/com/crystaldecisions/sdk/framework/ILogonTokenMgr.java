/*
 * Stand-in for the server SDK: the logon token manager of a session (a type the program reaches
 * only through IEnterpriseSession.getLogonTokenMgr()).
 */
package com.crystaldecisions.sdk.framework;

/**
 * Hands out the logon token of a session.
 */
public interface ILogonTokenMgr {

	/**
	 * @return the token that identifies the session to the repository client
	 */
	String getDefaultToken();
}
