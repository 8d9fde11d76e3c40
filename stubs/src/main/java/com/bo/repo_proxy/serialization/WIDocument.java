/*
 * Stand-in for the repository client library: a report document of the web reporting tool.
 */
package com.bo.repo_proxy.serialization;

/**
 * A report document of the web reporting tool and the universes it uses.
 */
public class WIDocument extends Document {

	/** The ids of the universes the document uses, never null. */
	public int[] unvIds;

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 * @param unvIds the ids of the universes the document uses
	 */
	public WIDocument(int id, String name, String ext, int[] unvIds) {
		super(id, name, ext);
		this.unvIds = unvIds == null ? new int[0] : unvIds;
	}
}
