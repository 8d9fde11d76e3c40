package com.bo.ui.framework.internal.core;

/**
 * The outcome of one command execution. After execute() the framework reads it: a status "false"
 * stops the event's chain and its view action, a dialog asked for by showError or showInfo is
 * shown, and the messages go to the status bar.
 */
public class CommandStatus {

	private String status = null;

	private String messages = null;

	private int level = 1;

	private boolean showError = false;

	private boolean showInfo = false;

	private DialogInfo dialogInformation = null;

	CommandStatus() {
	}

	/**
	 * Sets the status of the execution.
	 * 
	 * @param status
	 *            "true" or "false"
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets a status-bar message at the information level.
	 * 
	 * @param messages
	 *            the message
	 */
	public void setMessages(String messages) {
		setMessages(messages, 1);
	}

	/**
	 * Sets a status-bar message.
	 * 
	 * @param messages
	 *            the message
	 * @param level
	 *            1 information, 2 warning, 3 error
	 */
	public void setMessages(String messages, int level) {
		this.messages = messages;
		this.level = level;
	}

	/**
	 * Asks for the dialog information to be shown as an error box.
	 * 
	 * @param showError
	 *            true to show it
	 */
	public void showError(boolean showError) {
		this.showError = showError;
	}

	/**
	 * Asks for the dialog information to be shown as an information box.
	 * 
	 * @param showInfo
	 *            true to show it
	 */
	public void showInfo(boolean showInfo) {
		this.showInfo = showInfo;
	}

	/**
	 * Sets the message box to show.
	 * 
	 * @param dialogInformation
	 *            the dialog, from createErrorDialog or createInfoDialog
	 */
	public void setDialogInformation(DialogInfo dialogInformation) {
		this.dialogInformation = dialogInformation;
	}

	String getStatus() {
		return status;
	}

	String getMessages() {
		return messages;
	}

	int getLevel() {
		return level;
	}

	boolean isDialogRequested() {
		return dialogInformation != null && (showError || showInfo);
	}

	DialogInfo getDialogInformation() {
		return dialogInformation;
	}
}
