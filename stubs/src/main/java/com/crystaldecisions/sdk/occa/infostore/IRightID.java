/*
 * Stand-in for the server SDK: the identity and texts of one right.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;

/**
 * One right. Ids below 65536 are general rights; a plug-in right has the plug-in type in the
 * bits above the lower 16.
 */
public interface IRightID {

	/**
	 * @return the right's id
	 */
	int getID();

	/**
	 * @param locale the language wanted
	 * @return the right's description in that language, or in the default text
	 */
	String getDescription(Locale locale);

	/**
	 * @param locale the language wanted
	 * @return the right's category name, or "" when the caller should derive it from the
	 *         plug-in
	 */
	String getCategory(Locale locale);
}
