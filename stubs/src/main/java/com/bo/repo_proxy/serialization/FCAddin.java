/*
 * Stand-in for the repository client library: an add-in of the desktop reporting tool.
 */
package com.bo.repo_proxy.serialization;

/**
 * An add-in of the desktop reporting tool.
 */
public class FCAddin extends Document {

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 */
	public FCAddin(int id, String name, String ext) {
		super(id, name, ext);
	}
}
