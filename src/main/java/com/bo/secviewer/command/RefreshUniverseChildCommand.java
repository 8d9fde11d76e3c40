/*
 * Reloads the children of a selected folder node in the universe tree. It rebuilds the node as its
 * subfolders first and then its universes, each group sorted by name ignoring case, and each node
 * tagged with the rights the session's principal has on it. execute fills the three fields, and
 * buildUniverse reads them afterwards, so buildUniverse only works after execute has set them. The
 * home folder is left untouched. Each subfolder node gets a placeholder child so it can be
 * expanded before its content is loaded.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RefreshUniverseChildCommand extends BaseCommand {

    /**
     * These fields carry state from execute into buildUniverse for one run; they keep these
     * defaults until execute assigns them.
     */
    private RepositoryProxy repoProxy = null;
    private InternalSessionInfo intSessInfo = null;
    private int principalId = -1;

    public RefreshUniverseChildCommand(Object[] oCommands) {
        super(oCommands);
    }

    @Override
    public Object execute() {

        repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
        SessionInfo logonToken = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
        principalId = PrincipalHelper.getPrincipal(getDataContext());
        TreeDataModel treeModel = (TreeDataModel) getEventData().getEventArgument("selectedUnvFolder");
        Folder selectedFolder = (Folder) treeModel.getUserObject();

        // The home folder returns success at once, without a repository call and with its existing
        // children kept.
        if (selectedFolder.folderId == SecurityViewerConstants.HOME_FOLDER_ID) {
            status.setStatus("true");
            return status;
        }

        try {
            // Resolves the logon token into the internal session that the folder and universe
            // facades take; it is kept in a field so buildUniverse can reuse it.
            intSessInfo = repoProxy.getSessionRegistry(logonToken.logonToken());
            // The principal is passed so that each returned Folder carries that principal's rights
            // in folderRights.
            FolderList folderList = repoProxy.getFolderFacade().getChildFolderListWithRights(intSessInfo, new ObjectIdentifier(selectedFolder.folderId), 8, principalId);
            // Old children are cleared before rebuilding, so a refresh replaces them rather than
            // appending; with no subfolders the node ends up holding only its universes.
            treeModel.removeAllChild();
            if (folderList != null && folderList.collection.size() > 0) {
                List children = buildFolders(folderList);
                // Sorting ignores case, so "beta" comes before "Gamma".
                Collections.sort(children, new UnivFolderComparator());
                treeModel.addAll(children);
            }

            // Universes are added after the folders, so they always follow the subfolders under
            // the node.
            buildUniverse(treeModel);
            status.setStatus("true");
        } catch (Exception e) {
            e.printStackTrace();
            status.setStatus("false");
        }

        return status;
    }

    /**
     * Wraps each Folder in a node labelled by its name. The node holds the Folder as its user
     * object and the folder's rights under "RIGHT_ID". repoObjectType is set to 512 on the Folder
     * object itself. The order follows the facade's collection, and the caller sorts.
     */
    private List buildFolders(FolderList folderList) throws Exception {
        List folderList_ = new ArrayList();
        Iterator iterator = folderList.collection.iterator();
        while (iterator.hasNext()) {
            Folder folder = (Folder) iterator.next();
            folder.repoObjectType = 512;
            TreeDataModel model = new TreeDataModel(folder.folderName);
            // placeholder child so the node can be expanded before its content is loaded
            model.add(createDummyNode());
            model.setUserObject(folder);
            model.setData("RIGHT_ID", folder.folderRights);
            folderList_.add(model);
        }
        return folderList_;
    }

    private void buildUniverse(TreeDataModel treeModel) throws Exception {
        // The folder is read back from the node's user object, which is the same folder execute
        // queried.
        Folder selectedFolder = (Folder) treeModel.getUserObject();
        // Uses intSessInfo and principalId as set by execute.
        Collection objects = repoProxy.getUniverseFacade().getAllUniverseSkelWithRight(intSessInfo, new ObjectIdentifier(selectedFolder.folderId), principalId).collection;
        Collection objectsToAdd = new Vector();
        List listObjects = new ArrayList();
        // The returned collection is copied into a list so it can be sorted before nodes are
        // created.
        for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            listObjects.add(object);
        }

        Collections.sort(listObjects, new UnivComparator());
        objectsToAdd.addAll(listObjects);
        for (Iterator iterator = objectsToAdd.iterator(); iterator.hasNext();) {
            LightUniverse universe = (LightUniverse) iterator.next();
            TreeDataModel model = new TreeDataModel(universe.getName());
            model.setData("RIGHT_ID", universe.unvRights);
            model.setUserObject(universe);
            treeModel.add(model);
        }
    }

    private TreeDataModel createDummyNode() {
        return new TreeDataModel("DUMMY");
    }

    /**
     * Orders LightUniverse objects by name ignoring case; if a cast or name lookup throws, it
     * returns -1, which puts o1 first.
     */
    class UnivComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            try {
                LightUniverse f1 = (LightUniverse) o1;
                LightUniverse f2 = (LightUniverse) o2;

                return f1.getName().compareToIgnoreCase(f2.getName());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Compares the Folder user objects of two nodes by folderName ignoring case; unlike
     * UnivComparator it catches nothing, so a bad element makes the sort throw.
     */
    class UnivFolderComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            TreeDataModel t1 = (TreeDataModel) o1;
            Folder f1 = (Folder) t1.getUserObject();
            TreeDataModel t2 = (TreeDataModel) o2;
            Folder f2 = (Folder) t2.getUserObject();

            return f1.folderName.compareToIgnoreCase(f2.folderName);
        }
    }
}
