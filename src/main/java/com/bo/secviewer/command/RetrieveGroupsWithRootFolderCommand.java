/*
 * Builds the group tree under a root folder and stores it in the session as "allGroupList". The
 * groups come from the "userGroup" session attribute, so RetrieveGroupsCommand has to run first;
 * if that attribute is absent, the tree holds only the root. Each group node holds the principal's
 * effective rights on that group, and nodes for its subgroups are nested below it recursively.
 * Without a principal (-1), "rights" is cleared and the command fails before contacting the
 * repository.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RetrieveGroupsWithRootFolderCommand extends BaseCommand {

	public RetrieveGroupsWithRootFolderCommand(Object[] oCommands) {
		super(oCommands);
	}

	public Object execute() throws Exception {

		RepositoryProxy repoProxy = (RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy");
		SessionFacade sessFacade = repoProxy.getSessionFacade();
		SessionInfo logonToken = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");
		int principalId = PrincipalHelper.getPrincipal(getDataContext());
		if (principalId == -1) {
			session.setAttribute(getDataContext(), "rights", null);
			status.setStatus("false");
			return status;
		}

		// This call is outside the try, so a failure here propagates, as execute declares.
		InternalSessionInfo intSessInfo = repoProxy
				.getSessionRegistry(logonToken.logonToken());

		try {
			// Requests the root folder with 9999 and marks the returned folder with that same
			// value as repoObjectType.
			Folder rootFolder = repoProxy.getFolderFacade()
					.getRootFolderWithRights(intSessInfo,
							9999, principalId);
			rootFolder.repoObjectType = 9999;
			TreeDataModel treeModel = new TreeDataModel(rootFolder.folderName);
			treeModel.setUserObject(rootFolder);
			treeModel.setData("RIGHT_ID", rootFolder.folderRights);

			TableTreeModel tableModel = new TableTreeModel();
			tableModel.setTreeModel(treeModel);
			List userGroupList = (List) session.getAttribute(getDataContext(),
					"userGroup");

			if (userGroupList != null)
				treeModel.addAll(buildUserGroup(userGroupList,
						principalId, repoProxy));

			session.setAttribute(getDataContext(), "allGroupList", tableModel);

			status.setStatus("true");

		} catch (Exception e) {
			// On failure nothing is stored, so any earlier "allGroupList" stays in the session.
			status.setStatus("false");
			e.printStackTrace();
			return status;
		}

		status.setStatus("true");
		return status;
	}

	/**
	 * Returns one node per group, labelled by groupName, with subgroup nodes built by recursion;
	 * for example, group A with subgroups B and C gives A with children B and C, each holding its
	 * own rights. A failed rights lookup keeps the group with null rights, while any other failure
	 * skips only that group and its subgroups.
	 */
	List buildUserGroup(List userGroupList, int principalId,
			RepositoryProxy repoProxy) {
		List groupList_ = new ArrayList();
		Iterator iterator = userGroupList.iterator();
		while (iterator.hasNext()) {
			try {
				UserGroup userGroup = (UserGroup) iterator.next();
				TreeDataModel model = new TreeDataModel(userGroup.groupName);
				model.setUserObject(userGroup);
				ObjectRights rights = null;
				try {
					// Fetches the group's info object by groupId, reading the logon token from the
					// session again for each group.
					IInfoObject infoObject = repoProxy.getSessionFacade()
							.getObjectsInfoObject(
									((SessionInfo) session.getAttribute(
											getDataContext(), "logonToken"))
											.logonToken(), userGroup.groupId,
									1);
					rights = repoProxy.getSessionFacade()
							.getObjectRightsByPrincipal(infoObject,
									principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
				} catch (Exception e) {
					e.printStackTrace();
				}

				model.setData("RIGHT_ID", rights);

				// sub groups are added recursively below their parent
				if (userGroup.subGroups != null && userGroup.subGroups.size() > 0)
					model.addAll(buildUserGroup(userGroup.subGroups,
							principalId, repoProxy));

				groupList_.add(model);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return groupList_;
	}
}
