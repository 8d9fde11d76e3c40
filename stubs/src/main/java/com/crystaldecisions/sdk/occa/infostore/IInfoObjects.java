/*
 * Stand-in for the server SDK: a collection of info objects.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

/**
 * A collection of {@link IInfoObject}s.
 */
public interface IInfoObjects {

	/**
	 * @return an iterator over the IInfoObject elements
	 */
	Iterator iterator();
}
