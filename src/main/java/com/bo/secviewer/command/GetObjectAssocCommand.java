/*
 * Builds the list of rights associations for a selected document and the current principal, and
 * stores it in session as "objectAssocList". execute resolves the document and adds the
 * principal's rights on its application. It then adds the chain of parent folders ending in the
 * document, then each universe the document uses with its folder chain and data connections.
 * getFolderAssociation links folder models parent to child through setChildObject and returns the
 * top one, and createAssocObject turns repository objects into AssocObjectsModel entries. The
 * fields are filled at the start of execute and read by the helpers, so the helpers work only
 * after that.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.Query;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.secviewer.model.AssocObjectsModel;
import com.bo.secviewer.util.PreferredRightsHelper;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetObjectAssocCommand extends BaseCommand {

	private SessionFacade sessFacade = null;
	private SessionInfo sessInfo = null;
	private RepositoryProxy repoProxy = null;
	/**
	 * Set once the logon token is registered; getUniverseAssociation reads it for the universe and
	 * connection lookups.
	 */
	private InternalSessionInfo intSessInfo = null;
	
	public GetObjectAssocCommand(Object[] params) {
		super(params);
	}
	@Override
	public Object execute() {
		
		repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
		sessFacade = repoProxy.getSessionFacade();
		sessInfo = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
		Object obj = getEventData().getEventArgument("ObjectEvent.Rights.Object");
		int documentId = -1;
		int principalId = -1;
		principalId = PrincipalHelper.getPrincipal(getDataContext());
		// Without a resolved principal, the rights attribute is cleared and the command fails
		// before any repository call.
		if(principalId == -1) {
			session.setAttribute(getDataContext(), "rights", null);		
			status.setStatus("false");
			return status;
		}
		
		// Anything other than a Document leaves documentId at -1, and that value is passed on to
		// getDocumentInfo as is.
		if(obj != null && obj instanceof Document) {
			Document doc = (Document) obj;
			documentId = doc.getId();			
		}
		
		try {
			List objectAssocList = new ArrayList();
			Document document = null;
			
			//	get internal session info
			intSessInfo = repoProxy.getSessionRegistry(sessInfo.logonToken());		
			document = repoProxy.getDocumentFacade().getDocumentInfo (intSessInfo, documentId, false);
			
			// Stays empty unless the document is one of the two handled subtypes; an empty array
			// leads to the no-universe placeholder below.
			int[] universeIds = new int[]{};
			
			IInfoObject infoObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), 
					document.getId(), 3);	
			ObjectRights objRights = sessFacade.getObjectRightsByPrincipal(infoObject, principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
			
			AssocObjectsModel assocObject = null;
			AssocObjectsModel objectPluginRights = null;
			// Each branch adds the application entry first, so it is the first item in the list.
			// It then builds the document's model, overwriting what createAssocObject set with the
			// document's id, name, rights and a type of 1 or 2.
			if(document instanceof FCDocument) {
				FCDocument fcDoc = (FCDocument) document;
				fcDoc.docRights = objRights;
				universeIds = fcDoc.unvIds;
				objectPluginRights = getObjectPluginRights("ARwHr_yB.iJEkaqsnnOHauU", principalId);
				objectPluginRights.setObjectType(SecurityViewerConstants.DESKI_APP_TYPE);
				objectAssocList.add(objectPluginRights);

				assocObject = createAssocObject(fcDoc);
				assocObject.setId(fcDoc.getId());
				assocObject.setName(fcDoc.name);
				assocObject.setObjectRights(fcDoc.docRights);
				assocObject.setObjectType(1);
			} else if(document instanceof WIDocument) {
				WIDocument wiDoc = (WIDocument) document;
				wiDoc.docRights = objRights;
				universeIds = wiDoc.unvIds;
				objectPluginRights = getObjectPluginRights("AVIDtyVgkkRGsYRNac8iUM0", principalId);
				objectPluginRights.setObjectType(SecurityViewerConstants.WEBI_APP_TYPE);
				objectAssocList.add(objectPluginRights);

				assocObject = createAssocObject(wiDoc);				
				assocObject.setId(wiDoc.getId());
				assocObject.setName(wiDoc.name);
				assocObject.setObjectRights(wiDoc.docRights);
				assocObject.setObjectType(2);
				
			}
			
			//	internal folder							
			Query.Path path = repoProxy.getFolderFacade().getObjectsParentFolders(intSessInfo, infoObject);
			// Type 64 makes getFolderAssociation walk the whole path from index 0, and the
			// document ends up as the innermost child of the chain.
			AssocObjectsModel assocFolder = getFolderAssociation(path, 64, 
					principalId, assocObject);
			
			// When no folder could be fetched, the document model goes into the list on its own.
			if(assocFolder != null) {
				objectAssocList.add(assocFolder);
			} else {
				objectAssocList.add(assocObject);
			}
			
			//	universe association
			if(universeIds.length > 0) {				
				objectAssocList.addAll(getUniverseAssociation(universeIds, principalId));
			} else {				
				// Placeholder entry typed 512, the same type createAssocObject gives universes.
				AssocObjectsModel noUniverseAssocModel = new AssocObjectsModel();
				noUniverseAssocModel.setName("<No Universe association found>");
				noUniverseAssocModel.setObjectType(512);
				objectAssocList.add(noUniverseAssocModel);
			}
			
			session.setAttribute(getDataContext(), "objectAssocList", objectAssocList);
			status.setStatus("true");			
			
		} catch (Exception e) {
			
			status.setDialogInformation(createInfoDialog("No associated rights can be displayed for this object", "Associated rights"));
			status.showInfo(true);
			
			status.setStatus("false");
			status.setMessages("No associated rights can be displayed for this object");
		}
		
		return status;
	}
	
    /**
     * Builds a linked chain of folder models from path.parentIds and returns its top, or null when
     * no folder could be fetched. For types 8 and 16 the leading ids are skipped: 3 when the path
     * has exactly four ids, otherwise 4. For example, with six ids and type 8 only ids[4] and
     * ids[5] are fetched, with lookup type 2. Any other type starts at index 0 with lookup type 3.
     */
    private AssocObjectsModel getFolderAssociation(Query.Path path,
	            int infoObjectType, int principalId, AssocObjectsModel assocObject) throws Exception {
	    	int startIndex = 0;
	    	int objType = 3;
	    	if(infoObjectType == 8 || 
	    			infoObjectType == 16) {
	    		if(path.parentIds.length == 4) {
	    			startIndex = 3;
	    		} else {
	    			startIndex = 4;
	    		}
	    		objType = 2;
	    	}
	    	
	        IInfoObject iinfoObject = null;
	        AssocObjectsModel assocFolder = null;
	        AssocObjectsModel parentFolder = null;
	        AssocObjectsModel rootFolder = null;
	        boolean rootFolderSet = false;
	        ObjectRights rights = null;
	        
	        // chain the parent folders from the top down, ending with the object itself
	        for(int i = startIndex; i < path.parentIds.length;i++) {

	            iinfoObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), path.parentIds[i], objType);
	            // Ids whose info object comes back null are skipped, and the chain links the
	            // previous folder straight to the next one found.
	            if(iinfoObject != null) {
	                rights = sessFacade.getObjectRightsByPrincipal(iinfoObject, principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
	                
	                assocFolder = createAssocObject(iinfoObject);
	                assocFolder.setObjectRights(rights);
	                if(!rootFolderSet) {
	                    parentFolder = assocFolder;
	                    rootFolder = assocFolder;
	                    rootFolderSet = true;
	                } else {
	                	parentFolder.setChildObject(assocFolder);
	                	parentFolder = assocFolder;
	                }
	            }
	            
	        }
	        // assocFolder holds the last model created, so the given object becomes the child of
	        // the deepest folder.
	        if(assocFolder != null) {
	        	assocFolder.setChildObject(assocObject);
	        }
	            
	        return rootFolder;
	}
	
    /**
     * For each universe id, in order, adds the universe (wrapped in its folder chain when one is
     * found), then one entry per data connection or a single placeholder when it has none. The
     * universe's rights come from its info object. Connection rights come from
     * extractDataConnectionSkel with the preferred connection right ids.
     */
    private List getUniverseAssociation(int[] unvIds, int principalId) throws Exception {
		List unvAssocObjList = new ArrayList();
		IInfoObject invObject = null;
		ObjectRights objRights = null;
		AssocObjectsModel assocUniv = null;
		for(int i=0;i<unvIds.length;i++) {
			
			LightUniverse unv = repoProxy.getUniverseFacade().getLightUniverseInfo(intSessInfo, 
					unvIds[i], false);
			
			invObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), unvIds[i], 2);
			objRights = sessFacade.getObjectRightsByPrincipal(invObject, principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
			assocUniv = createAssocObject(unv);
			assocUniv.setObjectRights(objRights);
			
			//	get universe's folder
			Query.Path path = repoProxy.getFolderFacade().getObjectsParentFolders(intSessInfo, invObject);
			
			// Type 8 skips the first three or four parent ids of the universe's path, as
			// getFolderAssociation shows.
			AssocObjectsModel assocFolder = getFolderAssociation(path, 8, 
					principalId, assocUniv);
			
			if(assocFolder != null) {
				unvAssocObjList.add(assocFolder);
			} else {
				unvAssocObjList.add(assocUniv);
			}
			
			int[] connIds = unv.connIds;
			
			DataConnection dataCon = null;
			IInfoObject connObject = null;
			
			if(connIds.length > 0) { 

				for(int j=0;j<connIds.length;j++) {
					
					connObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), connIds[j], 2);
					dataCon = repoProxy.getUniverseFacade()
						.extractDataConnectionSkel(intSessInfo, connObject, 
								principalId, PreferredRightsHelper.getInstance().connectionRightIds());
					// createAssocObject takes the rights from the connection itself, so no
					// separate rights lookup is made here.
					unvAssocObjList.add(createAssocObject(dataCon));
				}
			} else {
				// A placeholder of its own, typed as a connection; the universe's model stays as
				// it is in the folder chain or the entry added above.
				AssocObjectsModel noConnectionAssocModel = new AssocObjectsModel();
				noConnectionAssocModel.setName("<No Connection association found>");
				noConnectionAssocModel.setObjectType(2048);
				unvAssocObjList.add(noConnectionAssocModel);
			}
			
		}
		return unvAssocObjList;
	}
	
	/**
	 * Finds the application with the given CUID among the "appInfoObjects" in session, ignoring
	 * case, and returns it with the principal's rights. Returns null when no application in that
	 * collection has the CUID.
	 */
	private AssocObjectsModel getObjectPluginRights(String objectCUID, int principalId) throws Exception {
		IInfoObjects infoObjects = (IInfoObjects) session.getAttribute(getDataContext(), "appInfoObjects");
		Iterator it = infoObjects.iterator();
		IInfoObject infoObj = null;
		Application app = null;
		while(it.hasNext()) {
			infoObj = (IInfoObject) it.next();
			// The first match wins; infoObj is left on the matching entry and is reused below for
			// the rights lookup.
			if(infoObj.getCUID().equalsIgnoreCase(objectCUID)) {
				app = IResourceFactory.instance().createApplication();
				app.id = infoObj.getID();
				app.name = infoObj.getTitle();
				app.description = infoObj.getDescription();
				app.cuid = infoObj.getCUID();
				break;
			}
		}
		ObjectRights objRights = null;
		AssocObjectsModel assocObj = null;
		if(app != null) {
			objRights = sessFacade.getObjectRightsByPrincipal(infoObj, principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
			assocObj = createAssocObject(app);
			assocObj.setObjectRights(objRights);
		}
		return assocObj;
	}
	
	/**
	 * Fills id, name and a type code from the object: 512 for universes, 2048 for connections and
	 * 64 for other info objects. Applications get no type, and only connections bring their rights
	 * along. Any other object yields an empty model. Callers set the rights themselves, and the
	 * type too for applications and documents.
	 */
	private AssocObjectsModel createAssocObject(Object obj) {
		AssocObjectsModel assocObject = new AssocObjectsModel();
		if (obj instanceof LightUniverse) {
			LightUniverse unv = (LightUniverse) obj;
			assocObject.setId(unv.id);
			assocObject.setName(unv.name);
			assocObject.setObjectType(512);
		} else if (obj instanceof DataConnection) {
			DataConnection conn = (DataConnection) obj;
			assocObject.setId(conn.id);
			assocObject.setName(conn.name);
			assocObject.setObjectRights(conn.getConnRights());
			assocObject.setObjectType(2048);
		} else if (obj instanceof IInfoObject) {
			IInfoObject iinfoObj = (IInfoObject) obj;
			assocObject.setId(iinfoObj.getID());
			assocObject.setName(iinfoObj.getTitle());
			assocObject.setObjectType(64);
		} else if (obj instanceof Application) {
			Application app = (Application) obj;
			assocObject.setId(app.id);
			assocObject.setName(app.getName());
		}
		return assocObject;
	}
}
