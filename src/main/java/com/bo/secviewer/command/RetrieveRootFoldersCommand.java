/*
 * Reads the public documents root folder with the selected principal's rights, makes it the single
 * root node of a TableTreeModel, and stores that under "rootFolders". The node's "RIGHT_ID" data
 * holds the folder's whole rights object, not a single value. Only RepoAccessException is caught
 * and turned into an error dialog. Other exceptions, such as one from a missing session attribute,
 * leave execute.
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

/**
 * <p>This command extracts the root folder of the public documents with its rights</p>
 *  
 */
public class RetrieveRootFoldersCommand extends BaseCommand {
	public RetrieveRootFoldersCommand(Object[] places) {
		super(places);
	}
	
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		
		try {
			InternalSessionInfo internalSessionInfo = repoProxy.getSessionRegistry(logonToken.logonToken());	
			Object rightsObject = null;
			if (session.getAttribute(getDataContext(), "rootFolders") != null) {
				rightsObject = null;
			}
			int principalId = PrincipalHelper.getPrincipal(getDataContext());
			Folder folder = repoProxy.getFolderFacade().getRootFolderWithRights(internalSessionInfo, 1, principalId);
			// The display name replaces the name the facade returned, and the tree node takes its
			// label from it.
			folder.folderName = "Public Documents";
			TreeDataModel rootFolderNode = new TreeDataModel(folder.folderName);
			rootFolderNode.setUserObject(folder);
			rootFolderNode.setData("RIGHT_ID", folder.folderRights);
			
			TableTreeModel ttm = new TableTreeModel();
			ttm.setTreeModel(rootFolderNode);
			
			session.setAttribute(getDataContext(), "rootFolders", ttm);
			status.setStatus("true");
		} catch (RepoAccessException e) {
			e.printStackTrace();
			status.setStatus("false");
			status.setMessages(e.toString());
			status.showError(true);
			status.setDialogInformation(createErrorDialog(e.toString()));
		}
		
		return status;
	}

}
