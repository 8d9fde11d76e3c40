/*
 * Expands one folder node of the object tree. execute reads the selected node from the event and
 * fetches its child folders, with the rights of the chosen principal or without rights, depending
 * on the displayViewColumn flag. Unless the folder is the home or My folder, it then replaces the
 * node's children with the sorted folder nodes followed by its documents. The fields repoProxy,
 * intSessInfo and principalId are set in execute before the helpers run, and buildDocuments relies
 * on them. Any exception sets the status to "false".
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.bo.ui.framework.internal.session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RefreshObjectsChildCommand extends BaseCommand {

	private RepositoryProxy repoProxy = null;
	private InternalSessionInfo intSessInfo = null;
	private int principalId    = -1;

	public RefreshObjectsChildCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	@Override
	public Object execute() {
		repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(),
				"repoProxy");
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");

		TreeDataModel selectedFolder = (TreeDataModel) getEventData()
				.getEventArgument("selectedFolder");
		Folder folder = (Folder) selectedFolder.getUserObject();

		FolderList foldersInGroup = null;
		principalId = PrincipalHelper.getPrincipal(getDataContext());
		try {

			intSessInfo = repoProxy.getSessionRegistry(sessionInfo
					.logonToken());
			// The rights variant asks for the folders together with principalId's rights; the
			// other path requests the plain list.
			if (rightsAllowed()) {
				foldersInGroup = repoProxy.getFolderFacade().getChildFolderListWithRights(intSessInfo,
						new ObjectIdentifier(folder.folderId),
						1, principalId);
			} else {
				foldersInGroup = repoProxy.getFolderFacade().getChildFolderList(intSessInfo,
						new ObjectIdentifier(folder.folderId), false);
			}
			// For the home and My folder ids the fetched list is not used, and the node keeps its
			// current children.
			if (folder.folderId != SecurityViewerConstants.HOME_FOLDER_ID
					&& folder.folderId != SecurityViewerConstants.MY_FOLDER_ID) {
				// Removing every child first drops the DUMMY placeholder and any earlier results,
				// so repeated refreshes do not duplicate nodes.
				selectedFolder.removeAllChild();
				if (foldersInGroup != null
						&& foldersInGroup.collection.size() > 0) {

					List folders = buildFolders(foldersInGroup);
					Collections
							.sort(folders, new ObjectFolderComparator());
					selectedFolder.addAll(folders);
				}
				// Documents are added after the folders, so each expanded node lists folders
				// first; this runs even when there are no subfolders.
				buildDocuments(selectedFolder);
			}

			status.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");
		}
		return status;
	}

	/**
	 * Build a list of tree nodes given a folder list.
	 *
	 * @param folderList
	 * @return the folder nodes, each with a dummy child
	 * @throws Exception
	 */
	private List buildFolders(FolderList folderList) throws Exception {
		List folders = new ArrayList();

		Iterator subFolderIterator = folderList.collection.iterator();
		while (subFolderIterator.hasNext()) {
			Folder folder = (Folder) subFolderIterator.next();
			TreeDataModel folderNode = new TreeDataModel(folder.folderName);
			// Each folder node gets a DUMMY child so it has children before its own contents are
			// loaded; refreshing that node later removes it.
			folderNode.add(createDummyNode());
			folderNode.setUserObject(folder);
			folderNode.setData("RIGHT_ID", folder.folderRights);
			folders.add(folderNode);
		}
		return folders;
	}

	private void buildDocuments(TreeDataModel folderNode) throws Exception {
		Folder currentFolder = (Folder) folderNode.getUserObject();
		ObjectIdentifier currentFolderObjectId = new ObjectIdentifier(
				currentFolder.folderId);
		DocumentList allDocuments = null;
		Boolean sortObjColumn = (Boolean) session.getAttribute(
				getDataContext(), "sortObjColumn");

		// With sortObjColumn on, documents come ordered by SI_KIND then SI_NAME; otherwise they
		// are ordered by SI_NAME alone.
		List sortKey = new ArrayList(2);
		// Whether rights are requested follows displayViewColumn, the same choice made for
		// folders.
		if (rightsAllowed()) {
			if (sortObjColumn) {
				// By SI_KIND
				sortKey.add("SI_KIND");
				sortKey.add("SI_NAME");
				allDocuments = repoProxy.getDocumentFacade().getAllDocumentSkelWithRightsList(
						intSessInfo, currentFolderObjectId, principalId, sortKey);
			} else {
				sortKey.add("SI_NAME");
			}

			allDocuments = repoProxy.getDocumentFacade().getAllDocumentSkelWithRightsList(
					intSessInfo, currentFolderObjectId, principalId, sortKey);
		} else {
			if (sortObjColumn) {
				// By SI_KIND
				sortKey.add("SI_KIND");
				sortKey.add("SI_NAME");
				allDocuments = repoProxy.getDocumentFacade().getAllDocumentsSkelList(
						intSessInfo, currentFolderObjectId, sortKey);
			} else {
				sortKey.add("SI_NAME");
				allDocuments = repoProxy.getDocumentFacade().getAllDocumentsSkelList(
						intSessInfo, currentFolderObjectId, sortKey);
			}
		}
		Iterator documentIterator = allDocuments.collection.iterator();
		while (documentIterator.hasNext()) {
			Document document = (Document) documentIterator.next();
			TreeDataModel repositoryNode = new TreeDataModel(document.getName());
			repositoryNode.setUserObject(document);
			ObjectRights docRights = null;
			// Only the listed document types carry rights here; any other type gets a null
			// RIGHT_ID.
			if (document instanceof FCDocument) {
				docRights = ((FCDocument) document).docRights;
			} else if (document instanceof WIDocument) {
				docRights = ((WIDocument) document).docRights;
			} else if (document instanceof AgnosticDocument) {
				docRights = ((AgnosticDocument) document).docRights;
			} else if (document instanceof FCAddin) {
				docRights = ((FCAddin) document).docRights;
			} else if (document instanceof FCTemplate) {
				docRights = ((FCTemplate) document).docRights;
			} else if (document instanceof XlsDocument) {
				docRights = ((XlsDocument) document).docRights;
			} else if (document instanceof PdfDocument) {
				docRights = ((PdfDocument) document).docRights;
			}
			repositoryNode.setData("RIGHT_ID", docRights);
			folderNode.add(repositoryNode);
		}
	}

	private TreeDataModel createDummyNode() {
		return new TreeDataModel("DUMMY");
	}

	/**
	 * Orders folder nodes by name ignoring case, so "alpha" comes before "Beta"; a case-sensitive
	 * compare would put "Beta" first.
	 */
	class ObjectFolderComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			Folder folder1 = (Folder)((TreeDataModel) o1).getUserObject();
			Folder folder2 = (Folder)((TreeDataModel) o2).getUserObject();
			return folder1.folderName.compareToIgnoreCase(folder2.folderName);
		}
	}

	/**
	 * Reads the flag through the SessionManager singleton rather than the inherited session; true
	 * means rights are fetched with the objects.
	 */
	private boolean rightsAllowed() {
		boolean rAllowed = true;
		Boolean displayViewColumn = (Boolean) SessionManager.getInstance()
				.getAttribute(getDataContext(), "displayViewColumn");
		if (displayViewColumn.booleanValue()) {
			rAllowed = true;
		} else {
			rAllowed = false;
		}
		return rAllowed;
	}

}
