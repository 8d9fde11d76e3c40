/*
 * Writes export rows to a text file, one line per ExportDataModel. open creates the file behind a
 * BufferedWriter, each write(model) adds one line, and close flushes and closes it. Calls must go
 * open, then write, then close.
 */
package com.bo.secviewer.util.export;

import com.bo.secviewer.model.ExportDataModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CSVWriter implements IWriter {

	private BufferedWriter writer;
	private File file;
	private static String lineSeparator = System.getProperty("line.separator");

	CSVWriter() {

	}

	public String getFileName() {
		if (file != null)
			return file.getName();
		else
			return null;
	}

	public void setFileName(String filename) {
		this.file = new File(filename);
	}

	/**
	 * FileWriter creates the file or empties an existing one.
	 */
	public void open(String filename) throws IOException {
		this.setFileName(filename);
		FileWriter fWriter = new FileWriter(filename);
		this.writer = new BufferedWriter(fWriter);
	}

	private void write(String line) throws IOException {
		writer.write(line);
		writer.write(lineSeparator);
	}

	public void close() throws IOException {
		if (writer != null) {
			writer.flush();
			writer.close();
		}

	}

	public void write(ExportDataModel model) throws IOException {
		StringBuffer sb = new StringBuffer();
		// Every field, the last included, is followed by a comma: fields "a" and "b" give the line
		// "a,b,".
		for (int i = 0; i < model.getFields(); i++) {
			sb.append(model.getField(i).toString());
			sb.append(",");
		}
		this.write(sb.toString());
	}

}
