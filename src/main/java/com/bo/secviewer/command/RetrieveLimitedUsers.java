/*
 * Fills one placeholder folder of the user tree built by RetrieveAllUsersCommand. It reads the
 * IUser list that the folder holds under "UsersList", replaces the placeholder child with one node
 * per user and tags each node with the principal's effective rights under "RIGHT_ID". The fields
 * hold the proxy and the principal for the run.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.util.Iterator;
import java.util.List;

public class RetrieveLimitedUsers extends BaseCommand {

	private RepositoryProxy repoProxy = null;
	private InternalSessionInfo intSessInfo = null;
	private int principalId = -1;

	public RetrieveLimitedUsers(Object[] oCommands) {
		super(oCommands);
	}

	@Override
	public Object execute() {

		repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(),
				"repoProxy");
		SessionInfo logonToken = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");
		TreeDataModel selectedFolderModel = (TreeDataModel) getEventData()
				.getEventArgument("selectedFolder");
		List users = (List) selectedFolderModel.getData("UsersList");
		principalId = PrincipalHelper.getPrincipal(getDataContext());
		// drop the placeholder child before adding the real users
		if (users.size() > 0)
			selectedFolderModel.removeAllChild();

		try {
			TreeDataModel model = null;
			IInfoObject infoObject = null;
			// A failed info-object or rights lookup ends the loop: users added so far stay under
			// the folder, the rest are skipped, and the status is "false".
			for (Iterator iterator = users.iterator(); iterator.hasNext();) {
				IUser user = (IUser) iterator.next();
				model = new TreeDataModel(user.getTitle());
				model.setUserObject(user);
				infoObject = null;
				// Each user costs two facade calls, one for the info object and one for the
				// rights, so a folder of 100 users makes 200 calls.
				infoObject = repoProxy.getSessionFacade().getObjectsInfoObject(
						logonToken.logonToken(), user.getID(),
						1);
				model.setData("RIGHT_ID", repoProxy.getSessionFacade()
						.getObjectRightsByPrincipal(infoObject, principalId,
								SecurityViewerConstants.EFFECTIVE_RIGHT));
				selectedFolderModel.add(model);
			}

			status.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");
		}

		return status;
	}
}
