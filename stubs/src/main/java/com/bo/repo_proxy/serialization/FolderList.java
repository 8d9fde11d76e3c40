/*
 * Stand-in for the repository client library: a list of Folder objects.
 */
package com.bo.repo_proxy.serialization;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of {@link Folder} objects, held in a mutable list.
 */
public class FolderList {

	/** The elements (a java.util.ArrayList). */
	public Collection collection = new ArrayList();

	/**
	 * Creates an empty list.
	 */
	public FolderList() {
	}
}
