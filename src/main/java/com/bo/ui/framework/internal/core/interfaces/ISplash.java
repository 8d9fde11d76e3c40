package com.bo.ui.framework.internal.core.interfaces;

/**
 * A splash window shown while the program starts. The framework closes it before it opens its own
 * Display.
 */
public interface ISplash {

	/**
	 * Closes the splash window.
	 */
	void close();
}
