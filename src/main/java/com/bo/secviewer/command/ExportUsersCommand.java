/*
 * Writes a CSV file that lists the effective rights of every user returned by getAllUsers on a
 * chosen repository object, with one row per user and right. execute reads the session and event
 * arguments, opens the writer, writes a header and then dispatches on the object's class. Folders
 * go through processExportFolder, which may walk subfolders with the two recursive methods. Single
 * objects and groups go to processExportObject, which builds and writes the rows. The methods
 * share fields set by execute, and objectPath grows as folders are entered so that later rows
 * carry the folder path.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.bo.secviewer.model.ExportDataModel;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.secviewer.util.export.DataPropertyValue;
import com.bo.secviewer.util.export.IWriter;
import com.bo.secviewer.util.export.WriterFactory;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * A command that runs once per export event; execute must run first because it sets every field
 * the private methods read.
 */
public class ExportUsersCommand extends BaseCommand {
	
	private SessionFacade sessFacade = null;
	private SessionInfo sessInfo = null;
	private RepositoryProxy repoProxy = null;
	private IWriter csvWriter = null;
	/**
	 * Users fetched once in execute; each exported object gets a block of rows for every one of
	 * them.
	 */
	private List userList = null;
	/**
	 * Path prefix put before object names in the OBJECT column; null means no prefix.
	 */
	private String objectPath = null;
	
	/**
	 * Value of the TYPE column; it also decides whether an extension is appended and whether the
	 * root folder title is replaced.
	 */
	private static final String FOLDER_TYPE = "F";
	private static final String OBJECT_TYPE = "O";
	
	private TreeDataModel selectedModel = null;
	/**
	 * Maps a right ID to its category name; rights with no category are left out of the export.
	 */
	ObjectRights categoryRights = null;
	
	/**
	 * Set only in processExportFolder and used by the folder, document and universe facade calls
	 * there and in the recursive methods.
	 */
	InternalSessionInfo internalSession = null;
	
	/**
	 * Maps a folder ID to the full path string of that folder; it is seeded with the start folder
	 * so that each child can look up its parent's path.
	 */
	private HashMap map = null;
	
	/**
	 * Language used for the right descriptions in the RIGHT column.
	 */
	private Locale locale = null;

	public ExportUsersCommand(Object[] args) {
		super(args);
	}

	public Object execute() {
		// These reads sit before the try block, so an exception here leaves execute without
		// setting a status.
		repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
		sessInfo = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
		sessFacade = repoProxy.getSessionFacade();
		
		Object obj = getEventData().getEventArgument("ExportEvent.Object");
		
		categoryRights = (ObjectRights)session.getAttribute(getDataContext(), "rights");
		// Falls back to the "users_rights" attribute when "rights" is absent from the session.
		if(categoryRights==null)
		   categoryRights = (ObjectRights) session.getAttribute(getDataContext(), "users_rights");
		
		// Used only when the object is a Folder, where it becomes processExportFolder's parentType
		// and selects what is exported.
		Integer type = (Integer)getEventData().getEventArgument("ExportEvent.Object.Type");
		objectPath = (String)getEventData().getEventArgument("ExportEvent.Object.Path");
		String filename = (String)getEventData().getEventArgument("ExportEvent.FileName");
		locale = (Locale)session.getAttribute(getDataContext(), "SelectedLanguage");
		
		
		csvWriter = WriterFactory.getWriter(WriterFactory.CSV_WRITER);
		
		try{
		  csvWriter.open(filename);
		  // With no object in the event, the file is opened and closed with no header row, and the
		  // status still reports success.
		  if(obj!=null){
  		  userList = sessFacade.getAllUsers(sessInfo.logonToken());
  		  ExportDataModel dataModel = new ExportDataModel();
          // Header row with six columns, in the same order as the data rows built in
          // processExportObject.
          dataModel.add(new DataPropertyValue("TYPE"));
          dataModel.add(new DataPropertyValue("OBJECT"));
          dataModel.add(new DataPropertyValue("USER/GROUP"));
          dataModel.add(new DataPropertyValue("CATEGORY"));
          dataModel.add(new DataPropertyValue("RIGHT"));
          dataModel.add(new DataPropertyValue("VALUE"));
          csvWriter.write(dataModel);
  		
  		
  		  // The int passed on is the type argument of getObjectsInfoObject: 3 for documents, 2 for
  		  // data connections, universes and applications, 1 for users. Only a Document is passed
  		  // as doc, so only documents get an extension and category filtering. An object of any
  		  // other class leaves just the header in the file.
  		  if(obj instanceof Folder){
  			  processExportFolder(((Folder)obj).folderId, type );
		    }else if(obj instanceof Document){
			  processExportObject(((Document)obj).getId(), 3, OBJECT_TYPE, (Document)obj);
		    }else if(obj instanceof DataConnection){
		      processExportObject(((DataConnection)obj).getId(), 2, OBJECT_TYPE, null);
		    }else if(obj instanceof LightUniverse){
		      processExportObject(((LightUniverse)obj).id, 2, OBJECT_TYPE, null);
		    }else if(obj instanceof Application){
		      processExportObject(((Application)obj).id, 2, OBJECT_TYPE, null);
		    }else if(obj instanceof IUser){
			   processExportObject(((IUser)obj).getID(), 1, OBJECT_TYPE, null);
		    }else if(obj instanceof UserGroup){
			   exportGroupObject((UserGroup)obj);
  		  }
		
		  }
		csvWriter.close();
		
		
		}catch(FileNotFoundException fe){
	  	   	fe.printStackTrace();
	  	   	// Reported through the status messages at level 3, with no error dialog.
	  	   	status.setStatus("false");
	  	   	status.setMessages(fe.getMessage(), 3);
	  	   	return status;
		}catch(Exception e){
	  	   	e.printStackTrace();
	  	   	// The rows written so far are kept in the file, which is closed.
	  	   	try{
	  	   		csvWriter.close();
	  	   	}catch(IOException ce){
	  	   		ce.printStackTrace();
	  	   	}
	  	   	// Other failures, including those rethrown by the recursive methods, end with an error
	  	   	// dialog built from the exception message.
	  	   	status.setStatus("false");
	  	   	status.showError(true);
	  	   	status.setDialogInformation(createErrorDialog(e.getMessage()));
	  	   	return status;
		}
		status.setStatus("true");
        status.setMessages("Export has been successfully completed.", 1);
       	return status;
	}
	
	/**
	 * Loads the info object, builds its display name, then asks for each user's effective rights
	 * and writes that user's rows grouped by category. It returns the plain title, without path or
	 * extension, so that folder callers can append it to objectPath.
	 */
	private String  processExportObject(int objID, int type, String objectType, Document doc) throws Exception
	{
		ObjectRights objRights = null;
	  
	    IInfoObject obj = sessFacade.getObjectsInfoObject(sessInfo.logonToken(), objID, type);
	  
	    String objectName = obj.getTitle();
	  
	  
	    // Only a folder looked up with type 2 and this exact title is renamed, and the new name is
	    // also returned, so it reaches objectPath too.
	    if(type == 2 && objectName.equals("Root Folder 99") && objectType.equals(FOLDER_TYPE))
	         objectName = "BusinessObjects Enterprise Applications";
		
	    // Example: a document with getExt "wid" has objectPath "Reports >Sales" and title "Q1",
	    // which gives fullName "Reports >Sales >Q1.wid"; a folder never gets an extension.
	    String extension = "";
	    if(doc!=null)
		   extension = getDocumentExtension(doc);
	  
	    // Full path shown in the export rows; only the plain title is returned
	    String fullName;
	    if(objectPath!=null)
		   fullName = objectPath+" >"+objectName+(objectType.equals(OBJECT_TYPE)?extension:"");
	    else
	       fullName = objectName+(objectType.equals(OBJECT_TYPE)?extension:"");
	
	 
	  
        IUser user = null;
        ExportDataModel dataModel = null;
        
        // The rows for one user are collected in catMap and written before the next user is
        // processed, so the output is ordered by user first and then by category.
        for(int i=0; i<userList.size();i++){
   	        user = (IUser)userList.get(i);
    	    objRights = sessFacade.getObjectRightsByPrincipal(obj, user.getID(), SecurityViewerConstants.EFFECTIVE_RIGHT);
    	   
       	    IRightID[] knownRights = obj.getSecurityInfo().getKnownRights();
    
       	    IRightID right = null;
       	 // LinkedHashMap keeps categories in the order their first right appears, and that order
       	 // is used for every category except General.
       	 HashMap catMap = new LinkedHashMap();
       	   
       	    for(int j=0; knownRights!=null && j<knownRights.length; j++)
       	    {
       	    	right = knownRights[j];
       	    	
                String categoryName = categoryRights.getCategory(right.getID());
	    	  
                // Rights whose ID has no category in categoryRights produce no row.
                if(categoryName != null){
        	       boolean isSupport = true;
        	       // Filtering applies only when a Document was passed; for other objects every
        	       // categorised right is kept.
        	       if(doc!=null)
        		      isSupport = isSupportedCategory(categoryName, doc);
        	   
        	       if(isSupport){
    				  Vector vect = (Vector)catMap.get(categoryName);
    		          if(vect==null){
    			         vect = new Vector();
    			         catMap.put(categoryName, vect);
    		          }
    			      String rightName =  right.getDescription(locale);
    			      Boolean grantType = objRights.getRight(right.getID());
    			  
    			      // A right with no value in the user's effective rights is written as Denied.
    			      if(grantType==null)
    				     grantType = new Boolean(false);
    			 
    			      String grantString = (grantType.booleanValue()?"Granted":"Denied");
    			      dataModel = new ExportDataModel();
    				  dataModel.add(new DataPropertyValue(objectType));
                      dataModel.add(new DataPropertyValue(fullName));
                      dataModel.add(new DataPropertyValue(user.getTitle()));
                      dataModel.add(new DataPropertyValue(categoryName));
                      dataModel.add(new DataPropertyValue(rightName));
                      dataModel.add(new DataPropertyValue(grantString));
                      vect.add(dataModel);
                   }
                }
        	   
    	   }
           
           
           // Rows are written only when a "General" category exists, and it goes first
           Vector vect = (Vector)catMap.get("General");
           
           if(vect != null){
              for(int j=0; j<vect.size();j++){
         	     dataModel = (ExportDataModel)vect.get(j);
                 csvWriter.write(dataModel);
      	   
              }
              // The remaining categories follow in insertion order; General is skipped here
              // because its rows were already written.
              Set keys = catMap.keySet();
              String key = null;
              for(Iterator iter = keys.iterator(); iter.hasNext();){
            	  key = (String)iter.next();
      	          if(key.equalsIgnoreCase("General"))
      		          continue;
      	          vect = (Vector)catMap.get(key);
      	          for(int j=0; j<vect.size();j++){
              	    dataModel = (ExportDataModel)vect.get(j);
                    csvWriter.write(dataModel);
      	          }
      	   
              }
              System.gc();
              vect = null;
              key = null;
              catMap = null;
           }
           dataModel = null;
           knownRights = null;
           right = null;
    	   objRights = null;
    	   user = null;
        }
        obj = null;
	    return objectName;
	}
	
	/**
	 * Works out the info-object type from parentType, writes the folder's own rows and extends
	 * objectPath, then exports the folder's contents in the way parentType selects.
	 */
	private void processExportFolder(int folderID, int parentType)throws Exception{
		
	   // Only the value "yes", in any case, turns on recursion, and only the -1 and 512 branches
	   // read it.
	   String drillSubFolders = (String)session.getAttribute(getDataContext(), "drillSubFolders");	
		
		
	   internalSession = repoProxy.getSessionRegistry(sessInfo.logonToken());
	  
	   // Example: parentType 512, 2048 or 99999 gives type 2; 999 or 9999 gives 1; anything else,
	   // such as -1, gives 3.
	   int type = 3;
	  
	   if(parentType==512 || parentType==2048 || parentType==99999)
	      type = 2;
	   else if(parentType==999 || parentType==9999)
	      type = 1;
	  // A folderID of -100 writes no folder row and leaves objectPath unchanged.
	  if(folderID!=-100){
          if(objectPath!=null){
	         // objectPath is a field, so the extended path stays in place for all later rows; for
	         // example, null becomes "Reports", and then "Reports >Sales" on a following call.
	         objectPath = objectPath+" >"+this.processExportObject(folderID, type, FOLDER_TYPE, null);
          }else
             objectPath = this.processExportObject(folderID, type, FOLDER_TYPE, null);
         }
	   if(parentType == -1){
		 if(drillSubFolders!=null && drillSubFolders.equalsIgnoreCase("yes")){
		    // A fresh map per export holds the start folder's path, which the recursive method
		    // looks up for its first children.
		    map = new HashMap();
		    map.put(new Integer(folderID), objectPath);
		    exportObjectsRecursively(folderID, type);
		    return;
		 }else{
		  // Without recursion, only the documents directly inside the folder are exported, each
		  // with the type worked out above.
		  DocumentList docList = repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession, new ObjectIdentifier(folderID));
	      for(Iterator iter=docList.collection.iterator(); iter.hasNext();){
		      Document doc = (Document)iter.next();
		      this.processExportObject(doc.getId(), type, OBJECT_TYPE, doc);
		      doc = null;
		  }
		  docList = null;
         }
	   }else if(parentType == 512){ 
		 if(drillSubFolders!=null && drillSubFolders.equalsIgnoreCase("yes")){
		   map = new HashMap();
	       map.put(new Integer(folderID), objectPath);
		   exportUniversesRecursively(folderID, type);
		   return;
		 }else{
		  LightUniverseList universeList = repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession, new ObjectIdentifier(folderID), false);
          for(Iterator iter=universeList.collection.iterator(); iter.hasNext();){
	          LightUniverse univ = (LightUniverse)iter.next();
	          this.processExportObject(univ.id, type, OBJECT_TYPE, null);
	          univ = null;
	      }
	      universeList=null;
         }
	   }
	  
	   else if(parentType == 2048){
           // Data connections come from the children of the "conxList" tree in the session, not
           // from folderID.
           Object[] conxNds = ((TableTreeModel)session.getAttribute(getDataContext(), "conxList")).getTreeModel().getChildren();
           for(int i=0; i<conxNds.length; i++){
     	       DataConnection dc = (DataConnection)((TreeDataModel)conxNds[i]).getUserObject();
     	       this.processExportObject(dc.id, type, OBJECT_TYPE, null);
           }
	   }
	  
	   else if(parentType == 999){
	      if(folderID==-100){
	    	  // This local list comes from the tree model in the event, not from the field of the
	    	  // same name used for the per-user loop.
	    	  List userList = (List)((TreeDataModel)getEventData().getEventArgument("ExportEvent.TreeModel")).getData("UsersList");
	    	  for(int i=0; i<userList.size();i++){
	    	      IUser user = (IUser)userList.get(i);
	    	      this.processExportObject(user.getID(), type, OBJECT_TYPE, null);
	    	  }
	      }else{
	          // Children of the "allUsersList" tree are either Folder nodes that carry a
	          // "UsersList" or single user nodes, and both kinds are exported user by user.
	          Object[] usersNds = ((TableTreeModel)session.getAttribute(getDataContext(), "allUsersList")).getTreeModel().getChildren();
              Object userNd = null;
              
              for(int i=0; i<usersNds.length; i++){
    	          TreeDataModel nd = (TreeDataModel)usersNds[i];
    	          if(nd.getUserObject() instanceof Folder){
    		         List userList = (List)nd.getData("UsersList");
    		         for(int j=0; j<userList.size();j++){
        		         IUser user = (IUser)userList.get(j);
        		         this.processExportObject(user.getID(), type, OBJECT_TYPE, null);
    		         }
    		  
    	          }else{
    		     IUser user = (IUser)nd.getUserObject();
    		     this.processExportObject(user.getID(), type, OBJECT_TYPE, null);
    	          }
              }
	      }
	   } 
	   
	   else if(parentType == 9999){
           // Each top-level group in "allGroupList" is exported together with its subgroups.
           Object[] groupNds = ((TableTreeModel)session.getAttribute(getDataContext(), "allGroupList")).getTreeModel().getChildren();
           for(int i=0; i<groupNds.length; i++){
    	       UserGroup grp = (UserGroup)((TreeDataModel)groupNds[i]).getUserObject();
    	       exportGroupObject(grp);
           }
	   }
	   else if(parentType == 99999){
           Object[] appNds = ((TableTreeModel)session.getAttribute(getDataContext(), "appList")).getTreeModel().getChildren();
           Application app = null;
           for(int i=0; i<appNds.length; i++){
    	       app = (Application)((TreeDataModel)appNds[i]).getUserObject();
    	       this.processExportObject(app.id, type, OBJECT_TYPE, null);
    	       app = null;
           }
	   }
	   
	
	
	}
	
	/**
	 * Depth first with no limit: a group A with a subgroup B that has a subgroup C writes rows for
	 * A, then B, then C, all looked up with type 1.
	 */
	private void exportGroupObject(UserGroup grp) throws Exception {
      processExportObject(grp.groupId, 1, OBJECT_TYPE, null);
      if(grp.subGroups!=null && grp.subGroups.size()>0){
    	  for(int i=0; i<grp.subGroups.size();i++){
    		   exportGroupObject((UserGroup)grp.subGroups.get(i));
    	  }
      }
   }
	
	
	/**
	 * For each child folder, writes its rows and stores its path in map. A child that has
	 * subfolders recurses; a leaf child has its documents exported at once. Finally the documents
	 * directly in parentId are exported.
	 */
	private  void exportObjectsRecursively(int parentId, int type) throws Exception{
		try{
		FolderList folderList = repoProxy.getFolderFacade().getChildFolderList(internalSession, parentId, false);
		
		if(folderList!=null && folderList.collection.size()>0){
				for(Iterator iter=folderList.collection.iterator(); iter.hasNext();){
			        Folder folder = (Folder)iter.next();
			        // The parent's path is always in map here, because a folder is stored before
			        // any recursion into it. Paths joined here use ">" with no space: {10:"Root"}
			        // and child title "Sub" give "Root>Sub".
			        objectPath = ( String)map.get(new Integer(folder.parentId));
			        objectPath = objectPath+">"+this.processExportObject(folder.folderId, type, FOLDER_TYPE, null);
			        map.put(new Integer(folder.folderId), objectPath);
            	    
			        FolderList subfolderList = repoProxy.getFolderFacade().getChildFolderList(internalSession, folder.folderId, false);
            	    
			        // A folder with subfolders has its documents exported by the recursive call,
			        // after its subfolders; only a leaf folder's documents are exported below.
			        if(subfolderList!= null && subfolderList.collection.size()>0){
            		   exportObjectsRecursively(folder.folderId, type);
            		   continue;
			        }
            	    
            	    // Documents are looked up with type 3 whatever type was passed in.
            	    DocumentList docList = repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession, new ObjectIdentifier(folder.folderId));
                    objectPath = (String)map.get(new Integer(folder.folderId));
                    for(Iterator iter1=docList.collection.iterator(); iter1.hasNext();){
            	        Document doc = (Document)iter1.next();
            	        this.processExportObject(doc.getId(), 3, OBJECT_TYPE, doc);
            	        doc = null;
            	   
                    }
                    folder = null;
                    docList = null;
                }
				folderList = null;
		}
		
            
            // Runs after all child folders, so the folder's own documents are written after its
            // subfolders' contents; objectPath is reset from map so that these rows show
            // parentId's path and not that of the last child.
            DocumentList docList = repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession, new ObjectIdentifier(parentId));
            objectPath = (String)map.get(new Integer(parentId));
            for(Iterator iter1=docList.collection.iterator(); iter1.hasNext();){
            	Document doc = (Document)iter1.next();
            	this.processExportObject(doc.getId(), 3, OBJECT_TYPE, doc);
            	doc = null;
		    }
            docList = null;
				
		
		}catch(Exception e){
			e.printStackTrace();
			// Rethrown so that execute's handler closes the file and shows the error dialog.
			throw e;
		}
	}
	
	/**
	 * Mirrors exportObjectsRecursively over universe folders, except that the universes themselves
	 * are always looked up with type 2.
	 */
	private void exportUniversesRecursively(int parentId, int type) throws Exception{
		try{
		FolderList bridgeUniverseFolders = repoProxy.getFolderFacade().getChildUniverseFolderList(internalSession, parentId, false);
		
		
		if(bridgeUniverseFolders!=null && bridgeUniverseFolders.collection.size()>0){
			for(Iterator iter=bridgeUniverseFolders.collection.iterator(); iter.hasNext();){
		        Folder folder = (Folder)iter.next();
		        objectPath = ( String)map.get(new Integer(folder.parentId));
		        objectPath = objectPath+">"+this.processExportObject(folder.folderId, type, FOLDER_TYPE, null);
		        map.put(new Integer(folder.folderId), objectPath);
            	    
		        FolderList subfolderList = repoProxy.getFolderFacade().getChildUniverseFolderList(internalSession, folder.folderId, false);
            	    
		        // As for documents: the recursive call exports the universes of a folder that
		        // has subfolders.
		        if(subfolderList!= null && subfolderList.collection.size()>0){
        		   exportUniversesRecursively(folder.folderId, type);
        		   continue;
		        }
            	    
		        LightUniverseList bridgeUniverseList = repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession, new ObjectIdentifier(folder.folderId), false);
                objectPath = (String)map.get(new Integer(folder.folderId));
                for(Iterator iter1=bridgeUniverseList.collection.iterator(); iter1.hasNext();){
                	LightUniverse univ = (LightUniverse)iter1.next();
                	this.processExportObject(univ.id, 2, OBJECT_TYPE, null);
            	    univ = null;
            	   
                }
                folder = null;
                bridgeUniverseList = null;
            }
		}
		// Universes directly in parentId come last, with objectPath reset to parentId's stored
		// path.
		LightUniverseList bridgeUniverseList = repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession, new ObjectIdentifier(parentId), false);
            
            objectPath = (String)map.get(new Integer(parentId));
            for(Iterator iter1=bridgeUniverseList.collection.iterator(); iter1.hasNext();){
            	LightUniverse univ = (LightUniverse)iter1.next();
            	this.processExportObject(univ.id, 2, OBJECT_TYPE, null);
        	    univ = null;
            }
		   bridgeUniverseList = null;
				
		
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	
	/**
	 * Appends "." plus getExt when that is not empty, then adds a suffix by kind for
	 * AgnosticDocument. Example: ext "" and kind "Word" give ".doc"; ext "x" and kind "Txt" give
	 * ".x.txt"; other kinds add nothing.
	 */
	private String getDocumentExtension(Document doc){
		String extension = "";
		if(doc.getExt().length()>0)
		  extension = extension+"."+doc.getExt();
	  
		if(doc instanceof AgnosticDocument){
		   String kind = ((AgnosticDocument)doc).getKind();
	       if(kind.equalsIgnoreCase("CrystalReport"))
	       	extension  = extension+".rpt";
	       else if(kind.equalsIgnoreCase("Txt"))
	       	extension  = extension+".txt";
	       else if(kind.equalsIgnoreCase("Word"))
	       	extension  = extension+".doc";
	       else if(kind.equalsIgnoreCase("Powerpoint"))
	       	extension  = extension+".ppt";
	       else if(kind.equalsIgnoreCase("Rtf"))
	       	extension  = extension+".rtf";
        }
		
		
		return extension;
		
	}
	
	/**
	 * Returns false only when a known document class or kind is paired with a category it does not
	 * accept; General is accepted for every document class listed. Example: a WIDocument with
	 * "Desktop Intelligence" gives false, and with "General" gives true.
	 */
	private boolean isSupportedCategory(String rightCategory, Object obj){
		
		if(obj!= null && obj instanceof Document){
			if(obj instanceof FCDocument){
				if(!rightCategory.equalsIgnoreCase("Desktop Intelligence") && !rightCategory.equalsIgnoreCase("General"))
				   return false;
			} else if(obj instanceof WIDocument){
				if(!rightCategory.equalsIgnoreCase("Web Intelligence") && !rightCategory.equalsIgnoreCase("General"))
				   return false;
			}else if(obj instanceof FCAddin){
				// FCAddin and FCTemplate accept the same three categories.
				if(!rightCategory.equalsIgnoreCase("Desktop Intelligence AddIn") 
						&& !rightCategory.equalsIgnoreCase("Desktop Intelligence Template") 
						&& !rightCategory.equalsIgnoreCase("General"))
				   return false;
			}else if(obj instanceof FCTemplate){
				if(!rightCategory.equalsIgnoreCase("Desktop Intelligence AddIn") 
						&& !rightCategory.equalsIgnoreCase("Desktop Intelligence Template") 
						&& !rightCategory.equalsIgnoreCase("General"))
				   return false;
			}else if(obj instanceof AgnosticDocument){
				String kind = ((AgnosticDocument)obj).getKind();
			    // Other AgnosticDocument kinds that are not named here accept every category.
			    if(kind.equalsIgnoreCase("CrystalReport")){
			    	if(!rightCategory.equalsIgnoreCase("Crystal Report")
			    			&& !rightCategory.equalsIgnoreCase("General"))
			    		       return false;
			    }else if(kind.equalsIgnoreCase("ObjectPackage") 
			    		|| kind.equalsIgnoreCase("Txt") 
			    		  || kind.equalsIgnoreCase("Word")
			    		    || kind.equalsIgnoreCase("AFDashboardPage")
			    		      || kind.equalsIgnoreCase("Analytic")
			    		        || kind.equalsIgnoreCase("Analysis")
			    		){
			    	if(!rightCategory.equalsIgnoreCase("General"))
			    		return false;
			    }
			}else if(obj instanceof XlsDocument){
				if(!rightCategory.equalsIgnoreCase("General"))
				   return false;
			}else if(obj instanceof PdfDocument){
				if(!rightCategory.equalsIgnoreCase("General"))
				   return false;
			}
			 
		}
		else if(obj instanceof LightUniverse){
			if(rightCategory.equalsIgnoreCase("Overload"))
			      return false;
		}else if(obj instanceof Folder){
			if(rightCategory.equalsIgnoreCase("Overload"))
			      return false;
			else
		          return true;
		}
		return true;
	}

}
