/*
 * Stand-in for the repository client library: a universe (semantic layer over connections).
 */
package com.bo.repo_proxy.serialization;

/**
 * A universe and the connections it uses.
 */
public class LightUniverse {

	/** The universe's id. */
	public int id;

	/** The universe's name. */
	public String name;

	/** The effective rights of the principal it was read for, or null. */
	public ObjectRights unvRights;

	/** The ids of the connections the universe uses, never null. */
	public int[] connIds;

	/**
	 * @param id the universe's id
	 * @param name the universe's name
	 * @param connIds the ids of the connections it uses
	 */
	public LightUniverse(int id, String name, int[] connIds) {
		this.id = id;
		this.name = name;
		this.connIds = connIds == null ? new int[0] : connIds;
	}

	/**
	 * @return the universe's name
	 */
	public String getName() {
		return name;
	}
}
