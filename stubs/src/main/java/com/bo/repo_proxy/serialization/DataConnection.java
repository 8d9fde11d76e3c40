/*
 * Stand-in for the repository client library: a data connection used by universes.
 */
package com.bo.repo_proxy.serialization;

/**
 * A data connection.
 */
public class DataConnection {

	/** The connection's id. */
	public int id;

	/** The connection's name. */
	public String name;

	/** The effective rights of the principal it was read for, or null. */
	public ObjectRights connRights;

	/**
	 * @param id the connection's id
	 * @param name the connection's name
	 */
	public DataConnection(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return the connection's id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the effective rights of the principal it was read for, or null
	 */
	public ObjectRights getConnRights() {
		return connRights;
	}
}
