/*
 * Stand-in for the repository client library: a template of the desktop reporting tool.
 */
package com.bo.repo_proxy.serialization;

/**
 * A template of the desktop reporting tool.
 */
public class FCTemplate extends Document {

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 */
	public FCTemplate(int id, String name, String ext) {
		super(id, name, ext);
	}
}
