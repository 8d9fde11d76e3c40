/*
 * Stand-in for the server SDK: one alias of a user (the account of one authentication).
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

/**
 * One alias of a user.
 */
public interface IUserAlias {

	/**
	 * @return 0 for an enterprise account, 1 for a third-party account
	 */
	int getType();

	/**
	 * @return true when the account is disabled
	 */
	boolean isDisabled();
}
