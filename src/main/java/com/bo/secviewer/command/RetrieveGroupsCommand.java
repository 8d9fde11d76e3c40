/*
 * Fetches all principals for the logon token through the session facade and stores the list in the
 * session as "userGroup", where RetrieveGroupsWithRootFolderCommand reads it. Nothing is caught,
 * so a failing lookup propagates out of execute and leaves "userGroup" unchanged.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.List;

public class RetrieveGroupsCommand extends BaseCommand {

	public RetrieveGroupsCommand(Object[] oCommands) {
		super(oCommands);
	}

	public Object execute() throws Exception {
		SessionFacade sessFacade = ((RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy")).getSessionFacade();
		SessionInfo logonToken = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");
		List principals = null;
		principals = sessFacade.extractAllPrincipals(logonToken
				.logonToken());

		session.setAttribute(getDataContext(), "userGroup", principals);

		status.setStatus("true");
		return status;
	}
}
