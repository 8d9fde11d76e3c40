package com.bo.secviewer.model;

import com.bo.secviewer.util.export.DataPropertyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the list of DataPropertyValue fields to export
 */
public class ExportDataModel{
	private List list = null;
	/**
	 * Constructor, it initializes the list
	 */
	public ExportDataModel(){
		list = new ArrayList();
	}
	/**
	 * It Adds the DataPropertyValue to the list
	 * @param value
	 */
	public void add(DataPropertyValue value){
		// Null values are dropped, so getFields counts only stored entries and indexes stay dense.
		if(value != null)
			list.add(value);
	}
	/**
	 * It returns the particular field property
	 * @param index
	 */
	public DataPropertyValue getField(int index){
		DataPropertyValue record = null;
		if(list != null)
			record = (DataPropertyValue)list.get(index);
		return record;
	}	
	/**
	 * Returns the No of fields.
	 */
	public int getFields(){
		int recordCnt = 0;
		if(list != null)
			recordCnt = list.size();
		return recordCnt;
	}
}
