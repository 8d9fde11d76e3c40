/*
 * Fetches the subgroups of the user group passed as the groupObject event argument and stores them
 * under refreshedGroup in the session state. Any exception from the repository call is printed and
 * sets the status to "false". In that case the stored list is left unchanged.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.List;

public class RefreshGroupsCommand extends BaseCommand {

	public RefreshGroupsCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	@Override
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy");
		SessionFacade sessionFacade = repoProxy.getSessionFacade();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");

		UserGroup userGroup = (UserGroup) getEventData().getEventArgument(
				"groupObject");
		try {
			List subGroups = sessionFacade.getUserGroups(sessionInfo.logonToken(), userGroup);
			session.setAttribute(getDataContext(), "refreshedGroup", subGroups);
			status.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");
		}
		return status;
	}

}
