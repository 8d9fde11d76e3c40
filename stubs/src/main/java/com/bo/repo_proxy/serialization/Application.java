/*
 * Stand-in for the repository client library: an application of the server (its rights set
 * what users may do in it).
 */
package com.bo.repo_proxy.serialization;

/**
 * An application. Its fields are read and written directly.
 */
public class Application {

	/** The application's id. */
	public int id;

	/** The application's name. */
	public String name;

	/** The application's description. */
	public String description;

	/** The application's cluster-unique id. */
	public String cuid;

	/** Whether the principal it was read for may view it (effective View right). */
	public boolean hasRights;

	/**
	 * Creates an empty application.
	 */
	public Application() {
	}

	/**
	 * @return the application's name
	 */
	public String getName() {
		return name;
	}
}
