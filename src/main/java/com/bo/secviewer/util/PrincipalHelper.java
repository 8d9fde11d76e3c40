package com.bo.secviewer.util;

import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.internal.session.SessionManager;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

/**
 * This class implements principal helper. It reads the user or group
 * selected by the user from the session attributes.
 */
public class PrincipalHelper {
	
	/**
	 * @param sessionKey
	 * @return principal ID of the selected user or group.
	 * If selected user is null then result is -1.
	 */
	public static int getPrincipal(String sessionKey){
		// If "Source_Rights_Action" equals GROUP, ignoring case, the id comes from
		// "selectedGroup", which must then be present. Any other value, including null, falls back
		// to "selectedUser", and gives -1 when no user is set.
		SessionManager sessionmgr = SessionManager.getInstance();
		UserGroup userGroup = (UserGroup) sessionmgr.getAttribute(sessionKey,
				"selectedGroup");
		String source_rights = (String) sessionmgr.getAttribute(sessionKey,
				"Source_Rights_Action");
		int principal = -1;
		if ("GROUP".equalsIgnoreCase(source_rights))
			principal = userGroup.groupId;
		else{
			IUser selectedUser = (IUser) sessionmgr.getAttribute(sessionKey, "selectedUser");
			if(selectedUser != null)
				principal = selectedUser.getID();
		}
		return principal;
	}

	/**
	 * @param sessionKey
	 * @return the name of the selected user or group.
	 * If selected user is null then result is empty string.
	 */
	public static String getPrincipalName(String sessionKey){
		// Uses the same rule as getPrincipal, with the empty string in place of -1.
		SessionManager sessionmgr = SessionManager.getInstance();
		UserGroup userGroup = (UserGroup) sessionmgr.getAttribute(sessionKey,
				"selectedGroup");
		String source_rights = (String) sessionmgr.getAttribute(sessionKey,
				"Source_Rights_Action");
		String principalName = "";
		if ("GROUP".equalsIgnoreCase(source_rights))
			principalName = userGroup.groupName;
		else{
			IUser selectedUser = (IUser) sessionmgr.getAttribute(sessionKey, "selectedUser");
			if(selectedUser != null)
				principalName = selectedUser.getTitle();
		}
		return principalName;
	}

}
