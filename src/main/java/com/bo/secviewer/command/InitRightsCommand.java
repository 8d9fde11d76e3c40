/*
 * Clears the "rights" session attribute and reports success.
 */
package com.bo.secviewer.command;

import com.bo.ui.framework.internal.core.BaseCommand;

public class InitRightsCommand extends BaseCommand {

	public InitRightsCommand(Object[] eventData) {
		super(eventData);
	}

	@Override
	public Object execute() {
		session.setAttribute(getDataContext(), "rights", null);
		status.setStatus("true");
		return status;
	}

}
