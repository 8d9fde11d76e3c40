package com.bo.secviewer.util.export;

/**
 * One field of an exported record. It holds the value given to its constructor,
 * and the writers put it out through toString.
 */
public class DataPropertyValue {
	private Object value;

	/**
	 * Constructor.
	 * 
	 * @param value
	 *            the value of the field
	 */
	public DataPropertyValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns the value as text.
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
