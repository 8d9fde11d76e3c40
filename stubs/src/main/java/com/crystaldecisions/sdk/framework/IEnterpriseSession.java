/*
 * Stand-in for the server SDK: a logged-on session.
 */
package com.crystaldecisions.sdk.framework;

/**
 * A session opened by {@link ISessionMgr#logon}.
 */
public interface IEnterpriseSession {

	/**
	 * @return the manager of this session's logon tokens
	 */
	ILogonTokenMgr getLogonTokenMgr();
}
