/*
 * Stand-in for the repository client library: a spreadsheet document.
 */
package com.bo.repo_proxy.serialization;

/**
 * A spreadsheet document.
 */
public class XlsDocument extends Document {

	/**
	 * @param id the document's id
	 * @param name the document's name
	 * @param ext the file extension without the dot, or ""
	 */
	public XlsDocument(int id, String name, String ext) {
		super(id, name, ext);
	}
}
