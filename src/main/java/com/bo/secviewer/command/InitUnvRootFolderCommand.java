/*
 * Loads the repository's root folder with the rights of the principal chosen through
 * PrincipalHelper. It stores that folder as the single root node of a new table tree under the
 * session key rootUnvFolders. A RepoAccessException marks the status false and shows an error
 * dialog holding the exception text; other exceptions are not caught here.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;

public class InitUnvRootFolderCommand extends BaseCommand {
	public InitUnvRootFolderCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	@Override
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy");

		SessionInfo sessionInfo = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");


		int principalId = PrincipalHelper.getPrincipal(getDataContext());
		try {

			Folder rootUnvFolder;

			InternalSessionInfo intSessInfo = repoProxy
					.getSessionRegistry(sessionInfo.logonToken());

			rootUnvFolder = repoProxy.getFolderFacade().getRootFolderWithRights(intSessInfo,
					8, principalId);
			// The object type is overwritten with 512 before the folder becomes the node's user
			// object, so readers of the node see that type.
			rootUnvFolder.repoObjectType = 512;
			// Initialize tree
			TreeDataModel rootDataModel = new TreeDataModel(
					rootUnvFolder.folderName);
			rootDataModel.setUserObject(rootUnvFolder);
			// RIGHT_ID keeps the folder's rights on the node itself, next to its name.
			rootDataModel.setData("RIGHT_ID", rootUnvFolder.folderRights);

			TableTreeModel ttm = new TableTreeModel();
			ttm.setTreeModel(rootDataModel);
			session.setAttribute(getDataContext(), "rootUnvFolders", ttm);
			status.setStatus("true");
		} catch (RepoAccessException e) {
			e.printStackTrace();
			status.setStatus("false");
			status.showError(true);
			status.setDialogInformation(this.createErrorDialog(e.toString()));
		}
		return status;
	}

}
