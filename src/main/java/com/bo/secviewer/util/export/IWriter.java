/*
 * Writer contract: open a named file, write one ExportDataModel per call, then close.
 */
package com.bo.secviewer.util.export;

import com.bo.secviewer.model.ExportDataModel;

import java.io.IOException;

public interface IWriter {

	public void open(String filename) throws IOException;
	
	public void write(ExportDataModel model) throws IOException;
	
	public void close() throws IOException; 
	
}
