package com.bo.ui.framework.data.providers.model;

/**
 * One entry of a combo box: the label shown and the value it stands for.
 */
public class ComboModel {

	private String label;

	private String value;

	/**
	 * Creates an entry.
	 * 
	 * @param label
	 *            the text shown in the combo
	 * @param value
	 *            the value behind the text
	 */
	public ComboModel(String label, String value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Returns the value behind the label.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the label, which is what a combo viewer without a label provider shows.
	 * 
	 * @return the label
	 */
	public String toString() {
		return label;
	}
}
