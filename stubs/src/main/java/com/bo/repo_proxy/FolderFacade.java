/*
 * Stand-in for the repository client library: the facade of folders (public folders, universe
 * folders and the roots of the other trees).
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.Repository.RepoObject;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.List;

/**
 * Reads folders. Tree types: 1 public folders, 8 universe folders, 16 connections, 999 users,
 * 9999 groups, 99999 applications. Rights are the effective rights of the given principal.
 */
public class FolderFacade {

	private static final String[] KINDS = { Repository.PUBLIC_FOLDER, Repository.UNIVERSE_FOLDER,
			Repository.CONNECTION_FOLDER, Repository.USERS_FOLDER, Repository.GROUPS_FOLDER,
			Repository.APPLICATION_FOLDER };
	private static final int[] TYPES = { 1, 8, 16, 999, 9999, 99999 };

	private final Repository repository;

	FolderFacade(Repository repository) {
		this.repository = repository;
	}

	/**
	 * @param session the session
	 * @param type the tree type
	 * @param principalId the user or group whose rights are read
	 * @return the root folder of that tree with the principal's effective rights
	 * @throws RepoAccessException for an unknown tree type, or a tree the data lacks
	 */
	public Folder getRootFolderWithRights(InternalSessionInfo session, int type, int principalId)
			throws RepoAccessException {
		String kind = null;
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				kind = KINDS[i];
			}
		}
		if (kind == null) {
			throw new RepoAccessException("Unknown folder type " + type);
		}
		RepoObject root = repository.root(kind);
		if (root == null) {
			throw new RepoAccessException("The repository has no root folder of type " + type);
		}
		return folder(root, principalId, true);
	}

	/**
	 * @param session the session
	 * @param withRights ignored
	 * @return the root of the universe folders, without rights
	 */
	public Folder getRootUniverseFolder(InternalSessionInfo session, boolean withRights) {
		return folder(repository.root(Repository.UNIVERSE_FOLDER), 0, false);
	}

	/**
	 * @param session the session
	 * @param folderId a universe folder
	 * @param withRights ignored
	 * @return its universe subfolders, without rights
	 */
	public FolderList getChildUniverseFolderList(InternalSessionInfo session, int folderId, boolean withRights) {
		return list(folderId, Repository.UNIVERSE_FOLDER, 0, false);
	}

	/**
	 * @param session the session
	 * @param folder a folder
	 * @param withRights ignored
	 * @return its subfolders, without rights
	 */
	public FolderList getChildFolderList(InternalSessionInfo session, ObjectIdentifier folder, boolean withRights) {
		return getChildFolderList(session, folder.getId(), withRights);
	}

	/**
	 * @param session the session
	 * @param folderId a folder
	 * @param withRights ignored
	 * @return its subfolders, without rights
	 */
	public FolderList getChildFolderList(InternalSessionInfo session, int folderId, boolean withRights) {
		RepoObject parent = repository.get(folderId);
		return list(folderId, parent == null ? "" : parent.kind, 0, false);
	}

	/**
	 * @param session the session
	 * @param folder a folder
	 * @param type the tree type (1 public, 8 universe)
	 * @param principalId the user or group whose rights are read
	 * @return its subfolders with the principal's effective rights
	 */
	public FolderList getChildFolderListWithRights(InternalSessionInfo session, ObjectIdentifier folder, int type,
			int principalId) {
		RepoObject parent = repository.get(folder.getId());
		return list(folder.getId(), parent == null ? "" : parent.kind, principalId, true);
	}

	/**
	 * @param session the session
	 * @param object any repository object
	 * @return the ids of its parent folders, top-down, ending with its immediate parent
	 */
	public Query.Path getObjectsParentFolders(InternalSessionInfo session, IInfoObject object) {
		RepoObject o = object == null ? null : repository.get(object.getID());
		return new Query.Path(o == null ? new int[0] : repository.parentPath(o));
	}

	private FolderList list(int folderId, String kind, int principalId, boolean withRights) {
		FolderList result = new FolderList();
		List children = repository.children(folderId, kind);
		for (int i = 0; i < children.size(); i++) {
			result.collection.add(folder((RepoObject) children.get(i), principalId, withRights));
		}
		return result;
	}

	private Folder folder(RepoObject o, int principalId, boolean withRights) {
		Folder folder = new Folder();
		folder.folderId = o.id;
		folder.folderName = o.title;
		folder.parentId = o.parentId;
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i].equals(o.kind)) {
				folder.repoObjectType = TYPES[i];
			}
		}
		if (withRights) {
			folder.folderRights = repository.rights(o, principalId, 0);
		}
		return folder;
	}
}
