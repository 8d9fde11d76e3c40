package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This command extract users for a groups. A user pattern could also be considered if provided to arrive to a better pruning.</p>
 *
 */
public class SearchUserCommand extends BaseCommand {
	/**
	 * This is reassigned on every execute call.
	 */
	private SessionFacade sessFacade = null;
	
	public SearchUserCommand(Object[] places) {
		super(places);
	}

	/**
	 * Searches the selected group's users matching the pattern and stores their ids as Integer
	 * under "usersIdCache", and the users under "searchUserList".
	 */
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		sessFacade = repoProxy.getSessionFacade();
		String expr = (String)getEventData().getEventArgument("SearchEvent.UserPattern");
		UserGroup group = (UserGroup)session.getAttribute(getDataContext(), "selectedGroup");
		List list = null;
		try {
			if (group != null) {
				list = sessFacade.searchUsers(logonToken.logonToken(), expr, group.groupId);
				if (list == null || list.size() >= 0) {
					session.setAttribute(getDataContext(), "usersIdCache", null);
				}
			}
		} catch (Exception e) {
			status.setStatus("false");
			status.setMessages(e.getMessage());
			return status;
		}
		// With no group selected, or no list from the facade, there is nothing to list.
		if (list == null) {
			status.setStatus("false");
			return status;
		}
		List userIds = new ArrayList();
		// Each entry is cast to IUser, and only its numeric id is kept.
		for (int i = 0; i < list.size(); i++) {
			userIds.add(new Integer(((IUser)list.get(i)).getID()));
		}
		session.setAttribute(getDataContext(), "usersIdCache", userIds);
		// The search popup lists the matching users themselves.
		session.setAttribute(getDataContext(), "searchUserList", list);
		status.setStatus("true");
		return status;
	}

}
