/*
 * Loads where the right chosen in the event comes from for the selected object and the current
 * principal: through groups, through parent folders, and as the explicit setting on the object
 * itself. execute maps the object's class to an id and two lookup codes, then fetches the info
 * object. It then stores three session attributes: "inheritedGroups", "inheritedFolders" and
 * "explicitRight". applyFilter and getExplicitRight read session and event data again, so they
 * depend on the same data context as execute.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.repo_proxy.serialization.SecurityRight;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.List;

public class GetRightsInheritanceCommand extends BaseCommand {

	private SessionFacade sessFacade = null;
	
	public GetRightsInheritanceCommand(Object[] params) {
		super(params);
	}
	@Override
	public Object execute() {
		
		sessFacade = ((RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy")).getSessionFacade();
		SessionInfo sessInfo = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
		Object obj = getEventData().getEventArgument("ObjectEvent.Rights.Object");
		String source_rights_action = (String) session.getAttribute(getDataContext(), 
				"Source_Rights_Action");
		
		try {
			int objectId = -1;
			// Defaults used for documents and ordinary folders; the branches below switch to 2
			// with 8 or 16 for universe folders, universes, applications and connections. With a
			// null or unmatched object, objectId stays -1.
			int ocaType = 3;
			int ocaExtractionType = 1;
			if(obj != null) {
				if(obj instanceof Document) {
					Document doc = (Document) obj;				
					objectId = doc.getId();
				} else if(obj instanceof Folder) {
					Folder folder = (Folder) obj;
					objectId = folder.folderId;					
					// A folder whose repository type is 512 is looked up like a universe.
					if(folder.repoObjectType == 512) {
						ocaType = 2;
						ocaExtractionType = 8;
					}
				} else if(obj instanceof LightUniverse) {
					LightUniverse unv = (LightUniverse) obj;
					objectId = unv.id;
					ocaType = 2;
					ocaExtractionType = 8;
					
				} else if(obj instanceof DataConnection) {
					DataConnection conn = (DataConnection) obj;
					objectId = conn.id;
					ocaType = 2;
					ocaExtractionType = 16;
					
				} else if(obj instanceof Application) {
					Application app = (Application) obj;
					objectId = app.id;
					ocaType = 2;
					ocaExtractionType = 8;
					
				}
			}
			
			int principalId = PrincipalHelper.getPrincipal(getDataContext());

			
			//get rights inheritance	
			IInfoObject infoObject = null;
			List groupInherit = null;
			List folderInherit = null;
			SecurityRight right = (SecurityRight) getEventData().getEventArgument("selectedRight");
			
			infoObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), 
					objectId, ocaType);
			groupInherit = sessFacade.getGroupInheritance(sessInfo.logonToken(), infoObject, 
					right, principalId, SecurityViewerConstants.EXPLICIT_RIGHT);
			
			folderInherit = sessFacade.getFolderInheritance(sessInfo.logonToken(), infoObject, 
					ocaExtractionType, right, principalId, SecurityViewerConstants.EXPLICIT_RIGHT);
			
			// Attributes are set in this order, so a failure in getExplicitRight leaves the first
			// two already updated while status becomes false.
			session.setAttribute(getDataContext(), "inheritedGroups", applyFilter(groupInherit, 
					source_rights_action));
			session.setAttribute(getDataContext(), "inheritedFolders", folderInherit);
			session.setAttribute(getDataContext(), "explicitRight", 
					getExplicitRight(infoObject, principalId, source_rights_action));
			
			
			status.setStatus("true");
			
		} catch (Exception e) {
			
			e.printStackTrace();
			status.setStatus("false");
		}
		
		return status;
	}
	
	/**
	 * Changes the selected right from the event to show the explicit setting: a null result marks
	 * it not specified, otherwise the Boolean marks it granted or denied. The not-specified case
	 * leaves the granted flag untouched. The name argument becomes the object name, and execute
	 * passes the Source_Rights_Action value.
	 */
	private ObjectPrincipalRight getExplicitRight(IInfoObject obj, int principalId, String name)
			throws Exception {
		SecurityRight right = (SecurityRight) getEventData().getEventArgument("selectedRight");
		Boolean bright = sessFacade.getObjectRightsByPrincipal(obj, 
				principalId, SecurityViewerConstants.EXPLICIT_RIGHT).getRight(right.getID());

		if(bright == null) {
			right.setRightNotSpecified(true);
		} else if(bright.booleanValue()) {
			right.setGranted(true);
		} else {
			right.setGranted(false);
		}
		ObjectPrincipalRight oprRight = new ObjectPrincipalRight();
		oprRight.setExplicitRight(right);
		oprRight.setPrincipalName(
				PrincipalHelper.getPrincipalName(getDataContext()));
		oprRight.setObjectName(name);
		return oprRight;
	}
	
	/**
	 * Clears the sibling on at most two entries and returns the same list, changed in place. When
	 * the source is USER, ignoring case, it clears the first entry for the selected group; in
	 * every case it then clears the first entry for the current principal.
	 */
	private List applyFilter(List inheritedGrps, String fromSrc) {
		UserGroup group = null;
		ObjectPrincipalRight optRight = null;
		if("USER".equalsIgnoreCase(fromSrc)) {
			group = (UserGroup) session.getAttribute(getDataContext(), "selectedGroup");
			for(int i=0;i<inheritedGrps.size();i++) {
				optRight = (ObjectPrincipalRight) inheritedGrps.get(i);
				if(optRight.getPrincipalId() == group.groupId) {
					optRight.setSibling(null);
					break;
				}
			}
		}
		
		for(int i=0;i<inheritedGrps.size();i++) {
			optRight = (ObjectPrincipalRight) inheritedGrps.get(i);
			if(PrincipalHelper.getPrincipal(getDataContext()) == optRight.getPrincipalId()) {
				optRight.setSibling(null);
				break;
			}
		}
		
		return inheritedGrps;
	}
	
}
