/*
 * Maps a type code to a writer: 1 gives a new CSVWriter, and any other code, PDF_WRITER's 2
 * included, gives null.
 */
package com.bo.secviewer.util.export;

public class WriterFactory {
	
	public static int CSV_WRITER = 1;
	public static int PDF_WRITER = 2;
	
	
	public static IWriter getWriter(int type) {
		IWriter writer = null;
		if (type == CSV_WRITER)
			writer = new CSVWriter();
		else if (type == PDF_WRITER) {
		}
		return writer;
	}

}
