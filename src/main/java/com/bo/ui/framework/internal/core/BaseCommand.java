package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.session.SessionManager;

/**
 * Base of the commands an event runs. The framework creates a new instance for each execution
 * through the (Object[]) constructor, gives it the session, the event data, the data context and a
 * fresh status, then calls {@link #execute()} and acts on {@link #status}.
 */
public abstract class BaseCommand {

	/**
	 * The session store, shared with panels and controls.
	 */
	protected SessionManager session;

	/**
	 * The status of this execution, read by the framework after execute().
	 */
	protected CommandStatus status;

	private IEventData eventData = null;

	private String dataContext = null;

	/**
	 * Creates the command.
	 * 
	 * @param args
	 *            arguments of the route; none are passed today
	 */
	public BaseCommand(Object[] args) {
		session = SessionManager.getInstance();
		status = new CommandStatus();
	}

	/**
	 * Runs the command.
	 * 
	 * @return the status
	 * @throws Exception
	 *             on any failure, which the framework logs and counts as status "false"
	 */
	public abstract Object execute() throws Exception;

	/**
	 * @return the data context of the program
	 */
	protected String getDataContext() {
		return dataContext;
	}

	/**
	 * @return the data of the event, or null when the event carries none
	 */
	protected IEventData getEventData() {
		return eventData;
	}

	/**
	 * Creates an error box for {@link CommandStatus#setDialogInformation(DialogInfo)}.
	 * 
	 * @param message
	 *            the text of the box
	 * @return the dialog information
	 */
	protected DialogInfo createErrorDialog(String message) {
		return new DialogInfo("Error", message, true);
	}

	/**
	 * Creates an information box for {@link CommandStatus#setDialogInformation(DialogInfo)}.
	 * 
	 * @param message
	 *            the text of the box
	 * @param title
	 *            the title of the box
	 * @return the dialog information
	 */
	protected DialogInfo createInfoDialog(String message, String title) {
		return new DialogInfo(title, message, false);
	}

	void prepare(String context, IEventData data) {
		dataContext = context;
		eventData = data;
		status = new CommandStatus();
	}

	CommandStatus getCommandStatus() {
		return status;
	}
}
