package com.bo.ui.framework.internal.core.interfaces;

/**
 * Named arguments carried by an event to its commands.
 */
public interface IEventData {

	/**
	 * Stores an argument under a name.
	 * 
	 * @param key
	 *            the name of the argument
	 * @param value
	 *            the value, null allowed
	 */
	void setEventArgument(String key, Object value);

	/**
	 * Returns the argument stored under a name.
	 * 
	 * @param key
	 *            the name of the argument
	 * @return the value, or null when there is none
	 */
	Object getEventArgument(String key);
}
