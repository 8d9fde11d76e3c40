/*
 * Stand-in for the repository client library: one right with its value, as shown to a user.
 */
package com.bo.repo_proxy.serialization;

/**
 * A right, its description and its value.
 */
public class SecurityRight {

	private int id;
	private String description;
	private boolean granted;
	private boolean rightNotSpecified;

	/**
	 * Creates an empty right.
	 */
	public SecurityRight() {
	}

	/**
	 * @param id the right's id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the right's id
	 */
	public int getID() {
		return id;
	}

	/**
	 * @param description the right's description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the right's description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param granted true when granted, false when denied
	 */
	public void setGranted(boolean granted) {
		this.granted = granted;
	}

	/**
	 * @return true when granted
	 */
	public boolean isGranted() {
		return granted;
	}

	/**
	 * @param rightNotSpecified true when no value is set
	 */
	public void setRightNotSpecified(boolean rightNotSpecified) {
		this.rightNotSpecified = rightNotSpecified;
	}

	/**
	 * @return true when no value is set
	 */
	public boolean isRightNotSpecified() {
		return rightNotSpecified;
	}
}
