/*
 * Clears the stored search pattern and search user list from the session so the next search starts
 * with nothing, then reports success.
 */
package com.bo.secviewer.command;

import com.bo.ui.framework.internal.core.BaseCommand;

public class InitSearchCommand extends BaseCommand {
	public InitSearchCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	@Override
	public Object execute() {
		session.setAttribute(getDataContext(), "searchPattern", null);
		session.setAttribute(getDataContext(), "searchUserList", null);
		status.setStatus("true");
		return status;
	}

}
