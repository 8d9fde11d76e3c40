package com.bo.ui.framework.internal.core.interfaces;

/**
 * A custom control that the framework binds to a session attribute. The attribute name is the
 * control's "WIDGET_DATA" value.
 */
public interface ICustomComposite {

	/**
	 * Called by the framework after each event, with the current value of the bound session
	 * attribute, so that the control can show it.
	 * 
	 * @param value
	 *            the session value, possibly null
	 */
	void bindSessionValue(Object value);
}
