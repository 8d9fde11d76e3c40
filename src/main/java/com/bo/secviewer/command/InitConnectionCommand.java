/*
 * Loads the universe folders and universes under the root universe folder and stores them as one
 * list in session under "rootUnvFolders". Folders are sorted by name, ignoring case, and universes
 * follow them in the order the facade returns. Any failure is printed and reported as status
 * false.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InitConnectionCommand extends BaseCommand {

	public InitConnectionCommand(Object[] args) {
		super(args);
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
		SessionInfo sessInfo = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
		InternalSessionInfo intSessInfo = null;
		try {
			intSessInfo = repoProxy.getSessionRegistry(sessInfo.logonToken());
			Folder rootUniverseFolder = repoProxy.getFolderFacade().getRootUniverseFolder(
					intSessInfo, false);
			List unvFolders = null;
			
			unvFolders = (List) repoProxy.getFolderFacade().getChildUniverseFolderList(
					intSessInfo, rootUniverseFolder.folderId, false).collection;
			System.out.println("KSCSKS InitConnectionCommand.execute() -_SORTING UNIV FOLDERS ");
			// Sorting runs before the universes are appended, so the comparator only ever sees
			// Folder objects.
			Collections.sort(unvFolders, new UnivFolderComparator());
			List unvList = (List) repoProxy.getUniverseFacade().getLightUniverseList(
					intSessInfo, rootUniverseFolder.folderId, false).collection;
			
			unvFolders.addAll(unvList);

			session.setAttribute(getDataContext(), "rootUnvFolders", unvFolders);
			status.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("false");
		}
		return status;
		
	}
 /**
  * Orders folders by folderName, ignoring case. If either name is null or an argument is not a
  * Folder, the exception is printed and the pair compares as equal.
  */
 class UnivFolderComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {
			int compare = 0;
			try {
				Folder aUniFolder = (Folder) obj1;
				Folder bUniFolder = (Folder) obj2;
				compare = aUniFolder.folderName.compareToIgnoreCase(bUniFolder.folderName);
			} catch(Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	}
}
