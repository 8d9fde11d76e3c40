package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.core.interfaces.IEventData;

import java.util.HashMap;

/**
 * The arguments of one event, held in a map.
 */
public class EventData implements IEventData {

	private HashMap arguments = new HashMap();

	/**
	 * Creates an event data object with no arguments.
	 */
	public EventData() {
	}

	/**
	 * @see com.bo.ui.framework.internal.core.interfaces.IEventData#setEventArgument(java.lang.String, java.lang.Object)
	 */
	public void setEventArgument(String key, Object value) {
		arguments.put(key, value);
	}

	/**
	 * @see com.bo.ui.framework.internal.core.interfaces.IEventData#getEventArgument(java.lang.String)
	 */
	public Object getEventArgument(String key) {
		return arguments.get(key);
	}
}
