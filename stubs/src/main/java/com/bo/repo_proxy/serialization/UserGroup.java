/*
 * Stand-in for the repository client library: a group of users with its subgroups.
 */
package com.bo.repo_proxy.serialization;

import java.util.List;

/**
 * A user group.
 */
public class UserGroup {

	/** The group's id. */
	public int groupId;

	/** The group's name. */
	public String groupName;

	/** The direct subgroups (UserGroup elements), or null. */
	public List subGroups;

	/**
	 * @param groupId the group's id
	 * @param groupName the group's name
	 */
	public UserGroup(int groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}
}
