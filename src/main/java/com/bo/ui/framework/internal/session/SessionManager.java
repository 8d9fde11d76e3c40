package com.bo.ui.framework.internal.session;

import java.util.HashMap;

/**
 * The session store of the program: one map of attributes per data context. Null values are
 * stored like any other value. Panels, controls and commands all share the single instance.
 */
public class SessionManager {

	private static SessionManager instance = null;

	private HashMap contexts = new HashMap();

	private SessionManager() {
	}

	/**
	 * Returns the single session store.
	 * 
	 * @return the session manager
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Returns an attribute of a data context.
	 * 
	 * @param dataContext
	 *            the data context
	 * @param key
	 *            the attribute name
	 * @return the value, or null when it is not set or set to null
	 */
	public Object getAttribute(String dataContext, String key) {
		HashMap attributes = (HashMap) contexts.get(dataContext);
		if (attributes == null) {
			return null;
		}
		return attributes.get(key);
	}

	/**
	 * Stores an attribute in a data context.
	 * 
	 * @param dataContext
	 *            the data context
	 * @param key
	 *            the attribute name
	 * @param value
	 *            the value, null allowed
	 */
	public void setAttribute(String dataContext, String key, Object value) {
		HashMap attributes = (HashMap) contexts.get(dataContext);
		if (attributes == null) {
			attributes = new HashMap();
			contexts.put(dataContext, attributes);
		}
		attributes.put(key, value);
	}
}
