/*
 * Looks up the rights that the selected principal holds on the object carried by the event, and
 * stores them in the session under "rights". The concrete type of the event object decides the
 * numeric id and the object type passed to the session facade. The info object found there is then
 * asked for that principal's rights, in the mode given by the event. When there is no principal or
 * no object, the current "rights" value moves to "users_rights" and "rights" is cleared, so
 * RightsCategoryCommand can fall back to the saved value.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

/**
 * <p>This command extracts the rights rendered as a ObjectRights object</p>
 *
 */
public class RetrieveObjectRightsCommand extends BaseCommand {
	public RetrieveObjectRightsCommand(Object[] places) {
		super(places);
	}

	public Object execute() {
		
		SessionFacade sessFacade = ((RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy")).getSessionFacade();
		UserGroup group = (UserGroup)session.getAttribute(getDataContext(), "selectedGroup");
		Integer mode = (Integer)getEventData().getEventArgument("Rights_Mode");
		Object rightsObject = getEventData().getEventArgument("ObjectEvent.Rights.Object");
		// The id stays -1 only when the event object matches none of the types below, and the
		// lookup still runs with it.
		int objectId = -1;
		// default value
		int objectType = 3;
		// A principal id of -1 counts as no principal and takes the clearing branch below.
		int principalId = PrincipalHelper.getPrincipal(getDataContext());
		
		if (principalId == -1 || rightsObject == null) {
			// remove the rights in context or viewer
			ObjectRights tmpRights = (ObjectRights)session.getAttribute(getDataContext(), "rights");
			// The old rights are copied only when present, so a null "rights" never overwrites an
			// earlier saved "users_rights".
			if (tmpRights != null) { 
				session.setAttribute(getDataContext(), "users_rights", tmpRights);
			}
			session.setAttribute(getDataContext(), "rights", null);
			status.setStatus("false");
			return status;
		}
		try {
			if (rightsObject != null) {
				if (rightsObject instanceof Document) {
					Document doc = (Document)rightsObject;
					objectId = doc.getId();
					objectType = 3;
				} else if (rightsObject instanceof Folder) {
					Folder folder = (Folder)rightsObject;
					objectId = folder.folderId;
					// Folders map by repoObjectType: 512 or 2048 give type 2, 999 or 9999 give
					// type 1, and 99999 gives type 2. RetrieveObjectsCommand sets 99999 on the
					// applications root folder. Any other value keeps the default of 3.
					if (folder.repoObjectType == 512  || folder.repoObjectType == 2048)
						objectType = 2; 
					else if (folder.repoObjectType == 999 || folder.repoObjectType == 9999) 
						objectType = 1;
					else if (folder.repoObjectType == 99999)
						objectType = 2; 
				} else if (rightsObject instanceof LightUniverse) {
					LightUniverse universe = (LightUniverse)rightsObject;
					objectId = universe.id;
					objectType = 2;
				} else if (rightsObject instanceof DataConnection) {
					DataConnection dataConn = (DataConnection)rightsObject;
					objectId = dataConn.id;
					objectType = 2;
				} else if (rightsObject instanceof IUser) {
					IUser user = (IUser)rightsObject;
					objectId = user.getID();
					objectType = 1;
				} else if (rightsObject instanceof UserGroup) {
					UserGroup userGroup = (UserGroup)rightsObject;
					objectId = userGroup.groupId;
					objectType = 1;
				}
				// The info object is looked up with the session's logon token. When it is not
				// found, rights stays null and "rights" is cleared in the session below.
				IInfoObject infoObject = sessFacade.getObjectsInfoObject(((SessionInfo)session.getAttribute(getDataContext(), "logonToken")).logonToken(), objectId, objectType);
				ObjectRights rights = null;
		
				if (infoObject != null) { 
					rights = sessFacade.getObjectRightsByPrincipal(infoObject, principalId, mode);
				}

				session.setAttribute(getDataContext(), "rights", rights);
				
				status.setMessages("Group :"+group.groupName);
		
				status.setStatus("true");
			} 
		} catch (Exception e) {
			// A failure before the rights are stored leaves the previous "rights" value in place
			// and reports false.
			e.printStackTrace();
			status.setStatus("false");
		}
		return status;
	}
	
}
