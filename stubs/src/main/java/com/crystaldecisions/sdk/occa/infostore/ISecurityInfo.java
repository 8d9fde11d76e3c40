/*
 * Stand-in for the server SDK: the security information of an info object (a type the program
 * reaches only through IInfoObject.getSecurityInfo()).
 */
package com.crystaldecisions.sdk.occa.infostore;

/**
 * What the server knows about the security of one object.
 */
public interface ISecurityInfo {

	/**
	 * @return the rights that can be set on the object (a new array on each call)
	 */
	IRightID[] getKnownRights();
}
