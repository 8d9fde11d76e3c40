/*
 * Looks up the rights that the session's principal has on one application and stores them in the
 * session as "rights". "Source_Rights_Action" decides whether a selected group or a selected user
 * must be present; if the required one is missing, "rights" is cleared and the status is "false".
 * The application comes from the event, and its info object is found by id in the "appInfoObjects"
 * collection already held in the session.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.util.Iterator;

public class RetrieveApplicationRightsCommand extends BaseCommand {

	public RetrieveApplicationRightsCommand(Object[] oCommands) {
		super(oCommands);
	}

	public Object execute() {
		SessionFacade sessFacade = ((RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy")).getSessionFacade();
		UserGroup userOrGroup = null;
		userOrGroup = (UserGroup) session.getAttribute(getDataContext(),
				"selectedGroup");
		String RIGHTS_TYPE = (String) session.getAttribute(getDataContext(),
				"Source_Rights_Action");
		IUser user = null;
		// "GROUP" is matched ignoring case, and any other value requires "selectedUser". The
		// selection only serves as a precondition here and is not used in the lookup.
		if (RIGHTS_TYPE.equalsIgnoreCase("GROUP")) {
			if (userOrGroup == null) {
				session.setAttribute(getDataContext(), "rights", null);
				status.setStatus("false");
				return status;
			}
		} else {
			user = (IUser) session.getAttribute(getDataContext(),
					"selectedUser");
			if (user == null) {
				session.setAttribute(getDataContext(), "rights", null);
				status.setStatus("false");
				return status;
			}
		}

		try {

			Application application = (Application) getEventData()
					.getEventArgument("AppObjectEvent.rights.applicationObject");
			// The event's "Rights_Mode" is passed unchanged to the rights lookup as the mode.
			Integer RIGHTS_MODE = (Integer) getEventData().getEventArgument(
					"Rights_Mode");
			Iterator iterator = ((IInfoObjects) session.getAttribute(
					getDataContext(), "appInfoObjects")).iterator();
			IInfoObject infoObject = null;

			// Linear search that stops at the first info object whose id equals the application's
			// id.
			while (iterator.hasNext()) {
				infoObject = (IInfoObject) iterator.next();
				if (infoObject.getID() == application.id)
					break;
			}

			// Rights are computed for the principal from PrincipalHelper, not for the selected
			// user or group.
			ObjectRights oRights = sessFacade
					.getObjectRightsByPrincipal(infoObject,
							PrincipalHelper.getPrincipal(getDataContext()),
							RIGHTS_MODE);

			session.setAttribute(getDataContext(), "rights", oRights);
			status.setStatus("true");
		} catch (RepoAccessException e) {
			status.setStatus("false");
			status.setMessages(e.toString());
			status.showError(true);
			status.setDialogInformation(createErrorDialog(e.toString()));
		}
		return status;
	}
}
