/*
 * Stand-in for the repository client library: the factory of client-side objects.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Application;

/**
 * Creates client-side objects.
 */
public class IResourceFactory {

	private static final IResourceFactory INSTANCE = new IResourceFactory();

	private IResourceFactory() {
	}

	/**
	 * @return the factory
	 */
	public static IResourceFactory instance() {
		return INSTANCE;
	}

	/**
	 * @return a new, empty application
	 */
	public Application createApplication() {
		return new Application();
	}
}
