/*
 * Stand-in for the repository client library: a folder of one of the repository's trees.
 */
package com.bo.repo_proxy.serialization;

/**
 * A folder. Its fields are read and written directly.
 */
public class Folder {

	/** The folder's id. */
	public int folderId;

	/** The folder's name. */
	public String folderName;

	/** The tree type the folder was read with (1 public, 8 universe, 16 connection, ...). */
	public int repoObjectType;

	/** The effective rights of the principal it was read for, or null. */
	public ObjectRights folderRights;

	/** The id of the parent folder, 0 at the top. */
	public int parentId;

	/**
	 * Creates an empty folder.
	 */
	public Folder() {
	}
}
