/*
 * Exports the effective security rights of a selected repository object, or of a whole folder,
 * user or group tree, to a CSV file, with one row per object, principal and right. execute reads
 * the repository proxy, logon token, rights-category map, principal list and locale from the
 * session, opens the writer, writes a header row and then dispatches on the exported object's
 * class. Folder exports go through processExportFolder, which picks the contents by a numeric type
 * code and may walk subfolders recursively. Every exported object ends in processExportObject,
 * which writes its rows. The objectPath and map fields carry the path prefix between these calls,
 * so each row's OBJECT column depends on the order in which folders and their contents are
 * visited.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.model.ExportDataModel;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.secviewer.util.export.DataPropertyValue;
import com.bo.secviewer.util.export.IWriter;
import com.bo.secviewer.util.export.WriterFactory;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * The fields hold the state of the export in progress; execute and processExportFolder overwrite
 * them, and the helper methods read them instead of taking parameters.
 */
public class ExportGroupsCommand extends BaseCommand {
    private SessionFacade sessFacade = null;
    private com.bo.repo_proxy.serialization.SessionInfo sessInfo = null;
    private RepositoryProxy repoProxy = null;
    private IWriter csvWriter = null;
    /**
     * Principals read from the session "userGroup" attribute. processExportObject writes one set
     * of rows for each of them, so an empty list yields no data rows.
     */
    private java.util.List userGroupList = null;
    /**
     * Path prefix for the OBJECT column. It starts as the event's path, then processExportFolder
     * and the recursive walks reassign it before exporting each folder's contents, and
     * processExportObject reads it.
     */
    private String objectPath = null;
    /**
     * Written to the TYPE column. Only OBJECT_TYPE rows get a document extension after the name,
     * and only FOLDER_TYPE rows can get the display-title replacement for kind 2.
     */
    private static final String FOLDER_TYPE = "F";
    private static final String OBJECT_TYPE = "O";
    private TreeDataModel selectedModel = null;
    private InternalSessionInfo internalSession = null;
    /**
     * Maps a right id to its category name; a right whose id has no category is left out of the
     * export.
     */
    private ObjectRights categoryRights = null;
    /**
     * Folder id to full path, filled as subfolders are visited so that a child can look up its
     * parent's path by parentId. processExportFolder creates a new map before each recursive walk.
     */
    private HashMap map = null;
    /**
     * Language used for the right descriptions in the RIGHT column.
     */
    private Locale locale = null;

    /**
     * Constructor for an action object with an array of arguments.
     *
     * @param args  An array of arguments.
     */
    public ExportGroupsCommand(Object[] args) {
        super(args);
    }

    /**
     * Executes the command.
     */
    public Object execute() {
        // The session must already hold both attributes; repoProxy is dereferenced on the next
        // lines, outside the try block.
        repoProxy = (RepositoryProxy) session.getAttribute(this.getDataContext(),
                "repoProxy");
        sessInfo = (com.bo.repo_proxy.serialization.SessionInfo) session.getAttribute(this.getDataContext(),
                "logonToken");
        sessFacade = repoProxy.getSessionFacade();

        Object exportObject = getEventData()
                                          .getEventArgument("ExportEvent.Object");
        // The right-to-category map is taken from "rights" and, when that is absent, from
        // "users_rights".
        categoryRights = (ObjectRights) session.getAttribute(this.getDataContext(),
                "rights");

        if (categoryRights == null) {
            categoryRights = (ObjectRights) session.getAttribute(this.getDataContext(),
                    "users_rights");
        }

        // object_type is only read for Folder exports, where it selects the kind of content in
        // processExportFolder.
        Integer object_type = (Integer) getEventData()
                                             .getEventArgument("ExportEvent.Object.Type");
        // The event's path becomes the first prefix of the OBJECT column; null means names are
        // written without a prefix.
        objectPath = (String) getEventData().getEventArgument("ExportEvent.Object.Path");

        String file_name = (String) getEventData()
                                        .getEventArgument("ExportEvent.FileName");

        locale = (Locale) session.getAttribute(this.getDataContext(),
                "SelectedLanguage");

        csvWriter = WriterFactory.getWriter(WriterFactory.CSV_WRITER);

        try {
            // The file is opened before anything is exported, so a FileNotFoundException here ends
            // in the first catch with nothing written.
            csvWriter.open(file_name);

            // Without an export object the file gets no rows at all, not even the header, and the
            // export still reports success.
            if (exportObject != null) {
                ExportDataModel exportDataModel = new ExportDataModel();
                // Header row. Every data row written by processExportObject has the same six
                // columns in this order.
                exportDataModel.add(new DataPropertyValue("TYPE"));
                exportDataModel.add(new DataPropertyValue("OBJECT"));
                exportDataModel.add(new DataPropertyValue("USER/GROUP"));
                exportDataModel.add(new DataPropertyValue("CATEGORY"));
                exportDataModel.add(new DataPropertyValue("RIGHT"));
                exportDataModel.add(new DataPropertyValue("VALUE"));

                csvWriter.write(exportDataModel);

                // Read after the header and used by every processExportObject call below.
                userGroupList = (java.util.List) session.getAttribute(this.getDataContext(),
                        "userGroup");

                // info object kinds: 3 = document, 2 = universe/connection/application, 1 = user/group
                if (exportObject instanceof Folder) {
                    processExportFolder(((Folder) (exportObject)).folderId,
                        object_type.intValue());
                } else if (exportObject instanceof Document) {
                    processExportObject(((Document) (exportObject)).getId(),
                        3,
                        ExportGroupsCommand.OBJECT_TYPE,
                        (Document) exportObject);
                } else if (exportObject instanceof DataConnection) {
                    processExportObject(((DataConnection) (exportObject)).getId(),
                        2,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                } else if (exportObject instanceof LightUniverse) {
                    processExportObject(((LightUniverse) (exportObject)).id,
                        2,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                } else if (exportObject instanceof Application) {
                    processExportObject(((Application) (exportObject)).id,
                        2,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                } else if (exportObject instanceof com.crystaldecisions.sdk.plugin.desktop.user.IUser) {
                    processExportObject(((com.crystaldecisions.sdk.plugin.desktop.user.IUser) (exportObject)).getID(),
                        1,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                } else if (exportObject instanceof UserGroup) {
                    // Groups go through exportGroupObject so that their subgroups are exported
                    // too.
                    exportGroupObject((UserGroup) exportObject);
                }
            }

            // The writer is closed here on the normal path; each catch block sets its own status
            // and returns.
            csvWriter.close();
        } catch (java.io.FileNotFoundException fnfExp) {
            fnfExp.printStackTrace();
            // Failure status with message level 3; the success message below uses level 1.
            status.setStatus("false");
            status.setMessages(fnfExp.getMessage(), 3);

            return status;
        } catch (Exception genExp) {
            // The rows written so far are kept in the file, which is closed.
            try {
                csvWriter.close();
            } catch (java.io.IOException closeExp) {
                closeExp.printStackTrace();
            }
            status.setStatus("false");
            // Any other failure, including those printed and rethrown by the recursive walks, is
            // shown to the user as an error dialog with the exception message.
            status.showError(true);
            status.setDialogInformation(createErrorDialog(genExp.getMessage()));

            return status;
        }

        status.setStatus("true");
        status.setMessages("Export has been successfully completed.", 1);

        return status;
    }

    /**
     * Writes the rights rows of one object for every principal in userGroupList and returns its
     * title, which folder callers append to objectPath. object_type selects the info object kind
     * passed to the session facade, and type fills the TYPE column. aDoc, when given, adds a file
     * extension to the name and limits the categories to those isSupportedCategory accepts.
     */
    private String processExportObject(int objectId, int object_type,
        String type, Document aDoc)
        throws Exception {
        String str = "";
        java.util.Vector vct = null;
        String ext = "";
        com.crystaldecisions.sdk.occa.infostore.IInfoObject infoObject = sessFacade.getObjectsInfoObject(sessInfo.logonToken(),
                objectId, object_type);
        String title = infoObject.getTitle();

        // Only a folder of kind 2 with this exact title gets the display title below. The replaced
        // title is also the one callers put into objectPath.
        if ((object_type == 2) &&
                title.equals("Root Folder 99") && type.equals(FOLDER_TYPE)) {
            title = "BusinessObjects Enterprise Applications";
        }

        if (aDoc != null) {
            ext = getDocumentExtension(aDoc);
        }

        // OBJECT column: prefix, ">", title, then the extension for objects only. For example,
        // objectPath "Reports>Sales", title "Q1" and extension ".xls" give "Reports>Sales>Q1.xls";
        // with a null prefix it is "Q1.xls".
        if (objectPath != null) {
            str = new StringBuffer().append(objectPath).append(">").append(title)
                                    .append(type.equals(OBJECT_TYPE) ? ext : "")
                                    .toString();
        } else {
            str = new StringBuffer().append(title)
                                    .append(type.equals(OBJECT_TYPE) ? ext : "")
                                    .toString();
        }

        ObjectRights rights = null;
        Boolean bool = null;

        for (int i = 0; i < userGroupList.size(); i++) {
            UserGroup currUserGroup = (UserGroup) userGroupList.get(i);
            // Effective rights, as selected by the constant, of this principal on the object; each
            // known right is then looked up in them.
            rights = sessFacade.getObjectRightsByPrincipal(infoObject,
                    currUserGroup.groupId, SecurityViewerConstants.EFFECTIVE_RIGHT);

            com.crystaldecisions.sdk.occa.infostore.IRightID[] rcID = infoObject.getSecurityInfo()
                                                                               .getKnownRights();

            String des = null;
            // LinkedHashMap keeps the categories in the order their first right was seen, and that
            // is the order in which categories other than General are written.
            HashMap categories = new LinkedHashMap();

            // A null rcID array gives this principal no rows.
            for (int t = 0; ((rcID != null) && (t < rcID.length)); t++) {
                String cate = categoryRights.getCategory(rcID[t].getID());

                // Rights without a category are skipped, and for documents so are categories that
                // the document's type does not support.
                if ((cate != null) &&
                        ((aDoc == null) || isSupportedCategory(cate, aDoc))) {
                    vct = (Vector) categories.get(cate);

                    if (vct == null) {
                        vct = new Vector();
                        categories.put(cate, vct);
                    }

                    des = rcID[t].getDescription(locale);
                    bool = rights.getRight(rcID[t].getID());

                    // A right missing from the principal's rights is written as Denied.
                    if (bool == null) {
                        bool = new Boolean(false);
                    }

                    ExportDataModel exportDataModel = new ExportDataModel();

                    // Cells in header order: type, path and name, principal, category, right
                    // description, Granted or Denied.
                    exportDataModel.add(new DataPropertyValue(type));
                    exportDataModel.add(new DataPropertyValue(str));
                    exportDataModel.add(new DataPropertyValue(
                            currUserGroup.groupName));
                    exportDataModel.add(new DataPropertyValue(cate));
                    exportDataModel.add(new DataPropertyValue(des));
                    exportDataModel.add(new DataPropertyValue(
                            bool.booleanValue() ? "Granted" : "Denied"));
                    // Rows are collected per category instead of being written at once, so that
                    // they can be regrouped below.
                    vct.add(exportDataModel);
                }
            }

            // When a General category was collected, its rows are written first, then each other
            // category in first-seen order, skipping General so its rows are not repeated.
            Vector vct2 = (Vector) categories.get("General");

            if (vct2 != null) {
                for (int t = 0; t < vct2.size(); t++) {
                    ExportDataModel exportdataModel = (ExportDataModel) vct2.get(t);
                    csvWriter.write(exportdataModel);
                }

                Set keys = categories.keySet();

                for (Iterator iter = keys.iterator(); iter.hasNext();) {
                    String key = (String) iter.next();

                    if (!key.equalsIgnoreCase("General")) {
                        Vector vct3 = (Vector) categories.get(key);

                        for (int t = 0; t < vct3.size(); t++) {
                            ExportDataModel exportDataModel = (ExportDataModel) vct3.get(t);
                            csvWriter.write(exportDataModel);
                        }
                    }
                }

                categories = null;
                vct2 = null;
            }
        }

        rights = null;

        // Bare title without path or extension, so callers build folder paths from titles only.
        return title;
    }

    /**
     * Exports the folder's own rights row unless folderId is -100, then its contents. Which
     * contents are exported depends on object_type.
     */
    private void processExportFolder(int folderId, int object_type)
        throws Exception {
        // "yes" in drillSubFolders, in any case, makes document and universe exports walk all
        // subfolders; any other value exports only the folder's direct contents.
        String subFolder = (String) session.getAttribute(this.getDataContext(),
                "drillSubFolders");
        // Kept in a field because the recursive walks pass it to every facade call.
        internalSession = repoProxy.getSessionRegistry(sessInfo.logonToken());

        // Info object kind for the folder row: 2 for type codes 512, 2048 and 99999, 1 for 999 and
        // 9999, otherwise 3. For example, object_type -1 keeps 3.
        int objKind = 3;

        if ((object_type == 512) ||
                (object_type == 2048) ||
                (object_type == 99999)) {
            objKind = 2;
        } else if ((object_type == 999) ||
                (object_type == 9999)) {
            objKind = 1;
        }

        // The folder row is written before objectPath is extended, so it carries the parent
        // prefix; its title then becomes part of the prefix for the folder's contents.
        if (folderId != -100) {
            if (objectPath != null) {
                objectPath = new StringBuffer().append(objectPath).append(" >")
                                               .append(processExportObject(folderId,
                            objKind, FOLDER_TYPE, null)).toString();
            } else {
                objectPath = processExportObject(folderId, objKind, FOLDER_TYPE,
                        null);
            }
        }

        if (object_type == -1) {
            if ((subFolder != null) && subFolder.equalsIgnoreCase("yes")) {
                // The walk reads each child's parent path from map, so the starting folder's path
                // must be stored before the walk starts.
                map = new HashMap();
                map.put(new Integer(folderId), objectPath);
                exportObjectsRecursively(folderId, objKind);
            } else {
                // Direct documents only; subfolders are not visited on this branch.
                DocumentList documentList = this.repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession,
                        new ObjectIdentifier(folderId));

                for (Iterator it = documentList.collection.iterator();
                        it.hasNext();) {
                    Document doc = (Document) it.next();
                    processExportObject(doc.getId(),
                        3,
                        ExportGroupsCommand.OBJECT_TYPE, doc);
                    doc = null;
                }

                documentList = null;
            }
        } else if (object_type == 512) {
            if ((subFolder != null) && subFolder.equalsIgnoreCase("yes")) {
                map = new HashMap();
                map.put(new Integer(folderId), objectPath);
                exportUniversesRecursively(folderId, objKind);
            } else {
                LightUniverseList universeList = this.repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession,
                        new ObjectIdentifier(folderId), false);

                for (Iterator it = universeList.collection.iterator();
                        it.hasNext();) {
                    LightUniverse universe = (LightUniverse) it.next();
                    processExportObject(universe.id,
                        2,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                    universe = null;
                }

                universeList = null;
            }
        } else if (object_type == 2048) {
            // Connections come from the tree cached in the session under "conxList", not from
            // folderId, and only the root's direct children are exported.
            TableTreeModel dataConxs = (TableTreeModel) session.getAttribute(this.getDataContext(),
                    "conxList");
            TreeDataModel rootDC = dataConxs.getTreeModel();
            Object[] dataConx = rootDC.getChildren();

            for (int i = 0; i < dataConx.length; i++) {
                TreeDataModel dc = (TreeDataModel) dataConx[i];
                DataConnection conx = (DataConnection) dc.getUserObject();
                processExportObject(conx.id,
                    2,
                    ExportGroupsCommand.OBJECT_TYPE, null);
            }
        } else if (object_type == 999) {
            // With folderId -100, users come from the tree model in the event. Otherwise they come
            // from the session's "allUsersList".
            if (folderId == -100) {
                TreeDataModel tmm = (TreeDataModel) (getEventData()
                           .getEventArgument("ExportEvent.TreeModel"));
                java.util.List allUsers = (java.util.List) tmm.getData("UsersList");

                for (int j = 0; j < allUsers.size(); j++) {
                    processExportObject(((com.crystaldecisions.sdk.plugin.desktop.user.IUser) (allUsers
                        .get(j))).getID(), 1,
                        ExportGroupsCommand.OBJECT_TYPE, null);
                }
            } else {
                TableTreeModel allUsers = (TableTreeModel) session.getAttribute(this.getDataContext(),
                        "allUsersList");
                TreeDataModel rootDomain = allUsers.getTreeModel();
                Object[] userNodes = rootDomain.getChildren();
                TreeDataModel userNode = null;

                for (int j = 0; j < userNodes.length; j++) {
                    userNode = (TreeDataModel) userNodes[j];

                    // Folder nodes carry their users in "UsersList"; other nodes are themselves
                    // users.
                    if (userNode.getUserObject() instanceof Folder) {
                        java.util.List folderUsers = (java.util.List) userNode.getData("UsersList");

                        for (int k = 0; k < folderUsers.size(); k++) {
                            processExportObject(((com.crystaldecisions.sdk.plugin.desktop.user.IUser) (folderUsers
                                .get(k))).getID(),
                                1,
                                ExportGroupsCommand.OBJECT_TYPE, null);
                        }
                    } else {
                        processExportObject(((com.crystaldecisions.sdk.plugin.desktop.user.IUser) (userNode
                            .getUserObject())).getID(),
                            1,
                            ExportGroupsCommand.OBJECT_TYPE, null);
                    }
                }
            }
        } else if (object_type == 9999) {
            // Each top-level group in the cached "allGroupList" tree is exported together with all
            // its subgroups through exportGroupObject.
            TableTreeModel allGroups = (TableTreeModel) session.getAttribute(this.getDataContext(),
                    "allGroupList");
            TreeDataModel rootGroup = allGroups.getTreeModel();
            Object[] groupNodes = rootGroup.getChildren();

            for (int i = 0; i < groupNodes.length; i++) {
                TreeDataModel groupNode = (TreeDataModel) groupNodes[i];
                UserGroup group = (UserGroup) groupNode.getUserObject();
                exportGroupObject(group);
            }
        } else if (object_type == 99999) {
            // Applications come from the "appList" tree in the session, and only the root's direct
            // children are exported.
            TableTreeModel apps = (TableTreeModel) session.getAttribute(this.getDataContext(),
                    "appList");
            TreeDataModel rootApp = apps.getTreeModel();
            Object[] appNodes = rootApp.getChildren();

            for (int i = 0; i < appNodes.length; i++) {
                TreeDataModel appNode = (TreeDataModel) appNodes[i];
                Application app = (Application) appNode.getUserObject();
                processExportObject(app.id,
                    2,
                    ExportGroupsCommand.OBJECT_TYPE, null);
            }
        }
    }

    /**
     * Depth first: a group's rows are written before those of its subgroups, in list order. For
     * example, group A with subgroups B and C, where B has subgroup D, gives the order A, B, D, C.
     */
    private void exportGroupObject(UserGroup group)
        throws Exception {
        processExportObject(group.groupId, 1,
            ExportGroupsCommand.OBJECT_TYPE, null);

        if ((group.subGroups != null) && (group.subGroups.size() > 0)) {
            for (int i = 0; i < group.subGroups.size(); i++) {
                UserGroup subGroup = (UserGroup) group.subGroups.get(i);
                exportGroupObject(subGroup);
            }
        }
    }

    /**
     * Exports each child folder, its subtree and its documents, then the documents directly in
     * folderId. Failures are printed and rethrown, so execute reports the failed export.
     */
    private void exportObjectsRecursively(int folderId, int objKind)
        throws Exception {
        try {
            // Child folders are listed here, then each child's own children are listed again below
            // to decide whether to recurse.
            FolderList objs = repoProxy.getFolderFacade().getChildFolderList(internalSession, folderId,
                    false);

            if ((objs != null) && (objs.collection.size() > 0)) {
                for (Iterator itf = objs.collection.iterator(); itf.hasNext();) {
                    Folder folder = (Folder) itf.next();
                    // objectPath is reset to the parent's stored path, because the previous
                    // sibling or its subtree left it pointing deeper.
                    objectPath = (String) map.get(new Integer(folder.parentId));
                    // processExportObject runs while objectPath still holds the parent path, so
                    // the folder row reads parent>title. The result is stored for the folder's own
                    // children. For example, parent "Reports" and folder "Sales" give
                    // "Reports>Sales".
                    objectPath = new StringBuffer().append(objectPath).append(">")
                                                   .append(processExportObject(folder.folderId,
                                objKind, FOLDER_TYPE, null)).toString();
                    map.put(new Integer(folder.folderId), objectPath);

                    FolderList sub_objs = repoProxy.getFolderFacade().getChildFolderList(internalSession,
                            folder.folderId, false);

                    // Recursion only happens when the child has subfolders of its own, and it
                    // exports that child's documents itself. A leaf folder's documents are
                    // exported by the loop below.
                    if ((sub_objs != null) &&
                            (sub_objs.collection.size() > 0)) {
                        exportObjectsRecursively(folder.folderId, objKind);
                        continue;
                    }

                    // export all Object of Folders
                    DocumentList doc_Obj = repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession,
                            new ObjectIdentifier(folder.folderId));
                    // The leaf folder's documents use its stored path as their prefix.
                    objectPath = (String) map.get(new Integer(folder.folderId));

                    for (Iterator it = doc_Obj.collection.iterator();
                            it.hasNext();) {
                        Document doc = (Document) it.next();
                        processExportObject(doc.getId(),
                            3,
                            ExportGroupsCommand.OBJECT_TYPE, doc);
                        doc = null;
                    }

                    doc_Obj = null;
                    folder = null;

                    sub_objs = null;
                }

                objs = null;
            }

            // export all Object of the Folder
            DocumentList doc_Obj = repoProxy.getDocumentFacade().getAllDocumentsSkelList(internalSession,
                    new ObjectIdentifier(folderId));
            // Documents directly in folderId are exported last, after all child folders, with
            // folderId's stored path as prefix; in a recursive call this exports the child
            // folder's own documents.
            objectPath = (String) map.get(new Integer(folderId));

            for (Iterator it = doc_Obj.collection.iterator(); it.hasNext();) {
                Document doc = (Document) it.next();
                processExportObject(doc.getId(),
                    3,
                    ExportGroupsCommand.OBJECT_TYPE, doc);
                doc = null;
            }

            doc_Obj = null;
        } catch (Exception ae) {
            ae.printStackTrace();
            throw ae;
        }
    }

    /**
     * Same walk as exportObjectsRecursively, but over universe folders and universes. Failures are
     * also printed and rethrown.
     */
    private void exportUniversesRecursively(int folderId, int objKind)
        throws Exception {
        try {
            FolderList objs = repoProxy.getFolderFacade().getChildUniverseFolderList(internalSession,
                    folderId, false);

            if ((objs != null) && (objs.collection.size() > 0)) {
                for (Iterator itf = objs.collection.iterator(); itf.hasNext();) {
                    Folder folder = (Folder) itf.next();
                    // Same prefix handling as in exportObjectsRecursively: the parent path comes
                    // from map, the folder row is written, then the new path is stored under the
                    // folder id.
                    objectPath = (String) map.get(new Integer(folder.parentId));
                    objectPath = new StringBuffer().append(objectPath).append(">")
                                                   .append(processExportObject(folder.folderId,
                                objKind, FOLDER_TYPE, null)).toString();
                    map.put(new Integer(folder.folderId), objectPath);

                    FolderList sub_objs = repoProxy.getFolderFacade().getChildUniverseFolderList(internalSession,
                            folder.folderId, false);

                    // A child with subfolders is handled by the recursive call, which also exports
                    // that child's own universes at its end; only leaf children get their
                    // universes exported here.
                    if ((sub_objs != null) &&
                            (sub_objs.collection.size() > 0)) {
                        exportUniversesRecursively(folder.folderId, objKind);
                        continue;
                    }

                    // export all Object of Folders
                    LightUniverseList univ_Obj = repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession,
                            new ObjectIdentifier(
                                folder.folderId), false);
                    objectPath = (String) map.get(new Integer(folder.folderId));

                    for (Iterator it = univ_Obj.collection.iterator();
                            it.hasNext();) {
                        LightUniverse light_univ = (LightUniverse) it.next();
                        processExportObject(light_univ.id,
                            2,
                            ExportGroupsCommand.OBJECT_TYPE, null);
                        light_univ = null;
                    }

                    folder = null;
                    univ_Obj = null;
                    sub_objs = null;
                }

                objs = null;
            }

            // export all Object of the Folder
            LightUniverseList univ_main_Obj = repoProxy.getUniverseFacade().getAllUniverseSkel(internalSession,
                    new ObjectIdentifier(folderId), false);
            // Universes directly in folderId come last and use its stored path as prefix.
            objectPath = (String) map.get(new Integer(folderId));

            for (Iterator it = univ_main_Obj.collection.iterator();
                    it.hasNext();) {
                LightUniverse light_univ = (LightUniverse) it.next();
                processExportObject(light_univ.id,
                    2,
                    ExportGroupsCommand.OBJECT_TYPE, null);
                light_univ = null;
            }

            univ_main_Obj = null;
        } catch (Exception ae) {
            ae.printStackTrace();
            throw ae;
        }
    }

    /**
     * Builds the suffix for a document's name: a dot plus getExt() when that is not empty, then a
     * fixed suffix for some AgnosticDocument kinds. For example, an AgnosticDocument with an empty
     * getExt() and kind "Word" gives ".doc".
     */
    private String getDocumentExtension(Document doc) {
        String ext = "";

        if (doc.getExt().length() > 0) {
            ext = new StringBuffer().append(ext).append(".").append(doc.getExt())
                                    .toString();
        }
        if (doc instanceof com.bo.repo_proxy.serialization.AgnosticDocument) {
            com.bo.repo_proxy.serialization.AgnosticDocument ag = (com.bo.repo_proxy.serialization.AgnosticDocument) doc;
            String type = ag.getKind();

            // Kinds are compared case-insensitively; an unlisted kind leaves only the getExt()
            // part.
            if (type.equalsIgnoreCase("CrystalReport")) {
                ext = new StringBuffer().append(ext).append(".rpt").toString();
            } else if (type.equalsIgnoreCase("Txt")) {
                ext = new StringBuffer().append(ext).append(".txt").toString();
            } else if (type.equalsIgnoreCase("Word")) {
                ext = new StringBuffer().append(ext).append(".doc").toString();
            } else if (type.equalsIgnoreCase("Powerpoint")) {
                ext = new StringBuffer().append(ext).append(".ppt").toString();
            } else if (type.equalsIgnoreCase("Rtf")) {
                ext = new StringBuffer().append(ext).append(".rtf").toString();
            }
        }

        return ext;
    }

    /**
     * Decides whether a right category is exported for object o. Non-document objects accept every
     * category except Overload for universes and folders. Documents start from false and accept
     * General plus the categories matching their type.
     */
    private boolean isSupportedCategory(String category, Object o) {
        // A null o also takes this branch and accepts every category.
        if ((o == null) || !(o instanceof Document)) {
            if (o instanceof LightUniverse) {
                if (category.equalsIgnoreCase("Overload")) {
                    return false;
                }
            } else if (o instanceof Folder) {
                if (category.equalsIgnoreCase("Overload")) {
                    return false;
                }
            }

            return true;
        }

        boolean sup = false;

        if (o instanceof com.bo.repo_proxy.serialization.FCDocument) {
            if (category.equalsIgnoreCase("Desktop Intelligence") ||
                    category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else if (o instanceof com.bo.repo_proxy.serialization.WIDocument) {
            if (category.equalsIgnoreCase("Web Intelligence") ||
                    category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else if (o instanceof com.bo.repo_proxy.serialization.FCAddin) {
            if (category.equalsIgnoreCase("Desktop Intelligence AddIn") ||
                    category.equalsIgnoreCase("Desktop Intelligence Template") ||
                    category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else if (o instanceof FCTemplate) {
            if (category.equalsIgnoreCase("Desktop Intelligence AddIn") ||
                    category.equalsIgnoreCase("Desktop Intelligence Template") ||
                    category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else if (o instanceof com.bo.repo_proxy.serialization.AgnosticDocument) {
            com.bo.repo_proxy.serialization.AgnosticDocument ag = (com.bo.repo_proxy.serialization.AgnosticDocument) o;
            String type = ag.getKind();

            if (type.equalsIgnoreCase("CrystalReport")) {
                if (category.equalsIgnoreCase("Crystal Report") ||
                        category.equalsIgnoreCase("General")) {
                    sup = true;
                }
            } else if (type.equalsIgnoreCase("ObjectPackage") ||
                    type.equalsIgnoreCase("Txt") ||
                    type.equalsIgnoreCase("Word") ||
                    type.equalsIgnoreCase("AFDashboardPage") ||
                    type.equalsIgnoreCase("Analytic") ||
                    type.equalsIgnoreCase("Analysis")) {
                if (category.equalsIgnoreCase("General")) {
                    sup = true;
                }
            } else {
                sup = true;
            }
        } else if (o instanceof com.bo.repo_proxy.serialization.XlsDocument) {
            if (category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else if (o instanceof com.bo.repo_proxy.serialization.PdfDocument) {
            if (category.equalsIgnoreCase("General")) {
                sup = true;
            }
        } else {
            sup = true;
        }

        return sup;
    }
}
