/*
 * Stand-in for the server SDK: the aliases of a user.
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

import java.util.Iterator;

/**
 * The aliases of one user.
 */
public interface IUserAliases {

	/**
	 * @return an iterator over the IUserAlias elements
	 */
	Iterator iterator();
}
