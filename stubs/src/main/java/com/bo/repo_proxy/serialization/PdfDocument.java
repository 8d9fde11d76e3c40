/*
 * Stand-in for the repository client library: a PDF document.
 */
package com.bo.repo_proxy.serialization;

/**
 * A PDF document.
 */
public class PdfDocument extends Document {

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 */
	public PdfDocument(int id, String name, String ext) {
		super(id, name, ext);
	}
}
