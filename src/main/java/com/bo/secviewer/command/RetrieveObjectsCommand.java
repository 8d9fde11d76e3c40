/*
 * Builds the application tree for the selected principal and stores it under "appList" as a
 * TableTreeModel. The root node is the applications root folder, read with the principal's rights,
 * then renamed and tagged with repoObjectType 99999; RetrieveObjectRightsCommand maps that tag
 * later. Each application the session facade returns for the principal becomes a child node whose
 * "RIGHT_ID" is its hasRights flag. With no principal, "rights" is cleared and false is returned.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.Iterator;
import java.util.List;

/**
 * <p>This command extracts all the applications as IInfoObjects.</p>
 *  
 */
public class RetrieveObjectsCommand extends BaseCommand {
	public RetrieveObjectsCommand(Object[] places) {
		super(places);
	}
	
	public Object execute() throws com.crystaldecisions.sdk.occa.security.internal.SecurityException {
		RepositoryProxy repoProxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");
		SessionFacade sessFacade = repoProxy.getSessionFacade();
		IInfoObjects appInfoObjects = (IInfoObjects)session.getAttribute(getDataContext(), "appInfoObjects");
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		
		try {
			int principalId = PrincipalHelper.getPrincipal(getDataContext());
			if (principalId == -1) {
				session.setAttribute(getDataContext(), "rights", null);
				status.setStatus("false");
				return status;
			}
			// Resolves the internal session registered for the logon token, which the folder
			// facade call below needs.
			InternalSessionInfo internalSessionInfo = repoProxy.getSessionRegistry(logonToken.logonToken());	
			List list = sessFacade.extractApplicationsByGroup(appInfoObjects, principalId);
			
			Folder folder = repoProxy.getFolderFacade().getRootFolderWithRights(internalSessionInfo, 99999, principalId);
			folder.repoObjectType = 99999;
			folder.folderName = "BusinessObjects Enterprise Applications";
			TreeDataModel rootFolderNode = new TreeDataModel(folder.folderName);
			rootFolderNode.setUserObject(folder);
			// The root's "RIGHT_ID" holds the result of getRight(3) on the folder's rights, while
			// the children hold a Boolean, so readers of this key see two value types.
			rootFolderNode.setData("RIGHT_ID", (folder.folderRights.getRight(3)));
			
			TableTreeModel ttm = new TableTreeModel();
			ttm.setTreeModel(rootFolderNode);
			
			
			
			// An empty list still stores a tree that holds only the root node.
			if (!(list.isEmpty())) {
					  Iterator it = list.iterator();
					  
					  while(it.hasNext()) {
						  Application application = (Application)it.next();
						  TreeDataModel apps = new TreeDataModel(application.name);
						  apps.setUserObject(application);
						  Boolean hasRights = new Boolean(application.hasRights);
						  apps.setData("RIGHT_ID", hasRights);
						  rootFolderNode.add(apps);
					  }
			}
			session.setAttribute(getDataContext(), "appList", ttm);
			status.setStatus("true");
		} catch (com.crystaldecisions.sdk.occa.security.internal.SecurityException.BatchState e) {
			// The batch-state security exception goes back to the caller, as the throws clause
			// allows. Any other exception becomes an error dialog showing its message.
			throw e;
		} catch (Exception e) {
			status.setStatus("false");
			status.setMessages(e.getMessage());
			status.showError(true);
			status.setDialogInformation(createErrorDialog(e.getMessage()));
		}
		return status;
	}

}
