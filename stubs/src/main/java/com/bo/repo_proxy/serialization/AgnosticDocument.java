/*
 * Stand-in for the repository client library: a document of any other kind (report, text, word
 * processing file, package ...).
 */
package com.bo.repo_proxy.serialization;

/**
 * A document whose kind is named by a string, such as "CrystalReport", "Txt" or "Word".
 */
public class AgnosticDocument extends Document {

	private final String kind;

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 * @param kind the document's kind
	 */
	public AgnosticDocument(int id, String name, String ext, String kind) {
		super(id, name, ext);
		this.kind = kind == null ? "" : kind;
	}

	/**
	 * @return the document's kind, never null
	 */
	public String getKind() {
		return kind;
	}
}
