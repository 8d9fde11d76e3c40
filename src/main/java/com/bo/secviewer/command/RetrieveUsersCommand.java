/*
 * Fetches the users of the group carried in the event's "groupObject" argument and caches the
 * returned list under "usersIdCache".
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.List;

/**
 * <p>This command extracts the users of a group. The list is then set in the datacontext.</p>
 *
 */
public class RetrieveUsersCommand extends BaseCommand {
	public RetrieveUsersCommand(Object[] places) {
		super(places);
	}

	public Object execute() {
		SessionFacade sessFacade = ((RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy")).getSessionFacade();
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		// The group is read before the try block. A missing or non-UserGroup argument therefore
		// throws out of execute instead of setting a false status.
		int groupId = ((UserGroup)getEventData().getEventArgument("groupObject")).groupId;

		try {
			List list = sessFacade.getUsersByGroup(logonToken.logonToken(), groupId);
			session.setAttribute(getDataContext(), "usersIdCache", list);
			status.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");
		}
		return status;
	}

}
