/*
 * Stand-in for the server SDK: one object of the repository (folder, document, universe,
 * connection, application, user or group).
 */
package com.crystaldecisions.sdk.occa.infostore;

/**
 * A repository object as the server describes it.
 */
public interface IInfoObject {

	/**
	 * @return the object's id
	 */
	int getID();

	/**
	 * @return the object's title
	 */
	String getTitle();

	/**
	 * @return the object's description, never null
	 */
	String getDescription();

	/**
	 * @return the object's cluster-unique id, never null
	 */
	String getCUID();

	/**
	 * @return the object's security information
	 */
	ISecurityInfo getSecurityInfo();
}
