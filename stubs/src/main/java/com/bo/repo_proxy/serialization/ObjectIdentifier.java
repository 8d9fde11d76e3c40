/*
 * Stand-in for the repository client library: the id of a repository object.
 */
package com.bo.repo_proxy.serialization;

/**
 * Identifies a repository object by id.
 */
public class ObjectIdentifier {

	private final int id;

	/**
	 * @param id the object's id
	 */
	public ObjectIdentifier(int id) {
		this.id = id;
	}

	/**
	 * @return the object's id
	 */
	public int getId() {
		return id;
	}
}
