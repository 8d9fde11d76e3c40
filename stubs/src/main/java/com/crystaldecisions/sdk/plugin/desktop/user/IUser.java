/*
 * Stand-in for the server SDK: a user of the repository.
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * A user; its title is the logon name.
 */
public interface IUser extends IInfoObject {

	/**
	 * @return the user's aliases (one per authentication)
	 */
	IUserAliases getAliases();

	/**
	 * @return the user's full name, never null
	 */
	String getFullName();

	/**
	 * @return the user's e-mail address, never null
	 */
	String getEmailAddress();
}
