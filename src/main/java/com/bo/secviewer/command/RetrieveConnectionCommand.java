/*
 * Builds the connection tree and stores the TableTreeModel that wraps it in the session as
 * "conxList". The tree is a root folder node with one child per data connection, sorted by name
 * ignoring case, and each node holds the principal's rights under "RIGHT_ID". Without a principal
 * (-1), "rights" is cleared and the command fails before contacting the repository. execute
 * fetches the connections for the principal, and buildConnection sorts them and turns them into
 * nodes.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RetrieveConnectionCommand extends BaseCommand {

	public RetrieveConnectionCommand(Object[] oCommands) {
		super(oCommands);
	}

	public Object execute() {

		RepositoryProxy repoProxy = (RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy");
		SessionInfo logonToken = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");
		int principalId = PrincipalHelper.getPrincipal(getDataContext());

		if (principalId == -1) {
			session.setAttribute(getDataContext(), "rights", null);
			status.setStatus("false");
			return status;
		}

		// This call is outside the try, so an exception while resolving the session propagates out
		// of execute.
		InternalSessionInfo intSessInfo = repoProxy
				.getSessionRegistry(logonToken.logonToken());

		try {
			// Requests the root folder with 16 and then marks the returned folder with
			// repoObjectType 2048; the root node keeps its own rights like its children.
			Folder rootFolder = repoProxy.getFolderFacade()
					.getRootFolderWithRights(intSessInfo,
							16, principalId);
			rootFolder.repoObjectType = 2048;
			TreeDataModel treeModel = new TreeDataModel(rootFolder.folderName);
			treeModel.setUserObject(rootFolder);
			treeModel.setData("RIGHT_ID", rootFolder.folderRights);

			TableTreeModel tableModel = new TableTreeModel();
			tableModel.setTreeModel(treeModel);

			// The time the connection lookup takes is printed to standard error.
			long timeStart = System.currentTimeMillis();
			DataConnectionList allConnections = repoProxy.getUniverseFacade()
					.getDataConnectionsByPincipal(intSessInfo, principalId);
			long timeStop = System.currentTimeMillis();
			System.err.println("Connection Rights retrievel Took "
					+ (timeStop - timeStart) + "ms");
			// With a null collection the root has no children, but the tree is still stored and
			// the status is "true".
			if (allConnections.collection != null)
				treeModel.addAll(buildConnection(allConnections));

			// Stored only on success; after an exception, any earlier "conxList" stays in the
			// session.
			session.setAttribute(getDataContext(), "conxList", tableModel);

			status.setStatus("true");

		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");

		}

		return status;
	}

	/**
	 * Copies the connections into a list, sorts them with ConnComparator and makes one node per
	 * connection, labelled by its name, holding the connection as user object and connRights under
	 * "RIGHT_ID".
	 */
	private List buildConnection(DataConnectionList connectionList)
			throws Exception {
		List connectionList_ = new ArrayList();
		Collection objects = connectionList.collection;
		Collection objectsToAdd = new Vector();
		List listObjects = new ArrayList();
		for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
			Object object = iterator.next();
			listObjects.add(object);
		}

		Collections.sort(listObjects, new ConnComparator());
		objectsToAdd.addAll(listObjects);

		for (Iterator iterator = objectsToAdd.iterator(); iterator.hasNext();) {
			DataConnection conx = (DataConnection) iterator.next();
			TreeDataModel model = new TreeDataModel(conx.name);
			model.setUserObject(conx);
			model.setData("RIGHT_ID", conx.connRights);
			connectionList_.add(model);
		}

		return connectionList_;
	}

	/**
	 * Compares connection names ignoring case; if a cast or name access throws, it returns -1,
	 * which puts o1 first.
	 */
	class ConnComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			try {
				DataConnection f1 = (DataConnection) o1;
				DataConnection f2 = (DataConnection) o2;

				return f1.name.compareToIgnoreCase(f2.name);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}
}
