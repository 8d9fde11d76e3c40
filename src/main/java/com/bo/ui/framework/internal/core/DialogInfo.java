package com.bo.ui.framework.internal.core;

/**
 * A message box a command asks for: its title, its text and whether it reports an error. Commands
 * create it through {@link BaseCommand#createErrorDialog(String)} or
 * {@link BaseCommand#createInfoDialog(String, String)}.
 */
public class DialogInfo {

	private String title;

	private String message;

	private boolean error;

	DialogInfo(String title, String message, boolean error) {
		this.title = title;
		this.message = message;
		this.error = error;
	}

	String getTitle() {
		return title;
	}

	String getMessage() {
		return message;
	}

	boolean isError() {
		return error;
	}
}
