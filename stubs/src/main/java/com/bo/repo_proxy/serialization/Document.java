/*
 * Stand-in for the repository client library: a document of the public folders (base class of
 * each document kind).
 */
package com.bo.repo_proxy.serialization;

/**
 * A document. Subclasses tell its kind.
 */
public class Document {

	private final int id;
	private final String ext;

	/** The document's name. */
	public String name;

	/** The effective rights of the principal it was read for, or null. */
	public ObjectRights docRights;

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 */
	public Document(int id, String name, String ext) {
		this.id = id;
		this.name = name;
		this.ext = ext == null ? "" : ext;
	}

	/**
	 * @return the document's id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the document's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the file extension without the dot, or ""
	 */
	public String getExt() {
		return ext;
	}
}
