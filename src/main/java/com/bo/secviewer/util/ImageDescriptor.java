/*
 * Holds relative image paths for the pager, search and about icons; each is built by prefixing
 * defaultPath to a file name.
 */
package com.bo.secviewer.util;

public interface ImageDescriptor
{
	/**
	 * Changing this prefix moves every path below it.
	 */
	public static final String defaultPath = "images/";

	public static final String PAGE_NEXT = defaultPath + "page_next.gif";

	public static final String PAGE_LAST = defaultPath + "page_last.gif";

	public static final String PAGE_FIRST = defaultPath + "page_first.gif";

	public static final String PAGE_PREVIOUS = defaultPath + "page_prev.gif";

	public static final String SEARCH = defaultPath + "search.gif";
	
	public static final String ABOUT = defaultPath + "deswizunv0.gif";
	
	public static final String ABOUT_BO_LOGO = defaultPath + "skin_bo.gif";
}
