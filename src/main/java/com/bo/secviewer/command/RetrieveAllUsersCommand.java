package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.util.PrincipalHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the user tree under a root folder and stores it in the session as "allUsersList".
 */
public class RetrieveAllUsersCommand extends BaseCommand {

    public RetrieveAllUsersCommand(Object[] oCommands) {
        super(oCommands);
    }

    @Override
    public Object execute() {
        RepositoryProxy repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
        SessionInfo logonToken = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
        int principalId = PrincipalHelper.getPrincipal(getDataContext());

        // Without a principal, "rights" is cleared and the command fails before calling the
        // repository.
        if (principalId == -1) {
            session.setAttribute(getDataContext(), "rights", null);
            status.setStatus("false");
            return status;
        }

        InternalSessionInfo intSessInfo = repoProxy.getSessionRegistry(logonToken.logonToken());

        try {
            Folder rootFolder = repoProxy.getFolderFacade().getRootFolderWithRights(intSessInfo, 999, principalId);
            rootFolder.repoObjectType = 999;
            TreeDataModel treeModel = new TreeDataModel(rootFolder.folderName);
            treeModel.setUserObject(rootFolder);
            treeModel.setData("RIGHT_ID", rootFolder.folderRights);

            TableTreeModel tableModel = new TableTreeModel();
            tableModel.setTreeModel(treeModel);

            // If users is null, the stored tree holds only the root folder.
            List users = repoProxy.getSessionFacade().getAllUsers(logonToken.logonToken());

            if (users != null) {
                // large user lists are split into lazily loaded folders
                if (users.size() > 100) {
                    treeModel.addAll(buildLogicalUserFolder(users));
                } else {
                    treeModel.addAll(buildUsers(users, principalId, repoProxy));
                }
            }

            session.setAttribute(getDataContext(), "allUsersList", tableModel);

            status.setStatus("true");

        } catch (Exception e) {
            e.printStackTrace();
            status.setStatus("false");

        }

        return status;
    }

    /**
     * Groups users into placeholder folders of 100 each. For example, 250 users give folders of
     * 100, 100 and 50. RetrieveLimitedUsers reads each folder's "UsersList" when the folder is
     * expanded.
     */
    List buildLogicalUserFolder(List users) {
        List folderNodes = new ArrayList();
        // The keys are lower-cased titles, so iteration follows title order ignoring case. The id
        // after a NUL keeps users whose titles are equal ignoring case apart.
        Map indexedUsers = new TreeMap();
        for (int i = 0; i < users.size(); i++) {
            indexedUsers.put(((IUser) users.get(i)).getTitle().toLowerCase() + "\u0000"
                    + ((IUser) users.get(i)).getID(), users.get(i));
        }
        List tempList = null;
        int count = 0;
        Iterator iterator = indexedUsers.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                IUser user = (IUser) indexedUsers.get(iterator.next());

                // every 100 users (sorted by title) start a new folder named after the first one
                if (count % 100 == 0) {
                    // The label is at most the first 6 characters of the first title. For example,
                    // "administrator" gives "admini".
                    TreeDataModel model = new TreeDataModel(user.getTitle().substring(0, Math.min(6, user.getTitle().length())));
                    model.add(new TreeDataModel("DUMMY_NODE"));
                    Folder folder = new Folder();
                    // These folders carry id -100 rather than a repository id.
                    folder.folderId = -100;
                    folder.repoObjectType = 999;
                    model.setUserObject(folder);
                    tempList = new ArrayList();
                    model.setData("UsersList", tempList);
                    folderNodes.add(model);
                }
                // tempList is always set here, because the first key has count 0 and creates a
                // folder.
                tempList.add(user);
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return folderNodes;
    }

    /**
     * Builds one node per user with that user's rights under "RIGHT_ID". A failed rights lookup
     * still adds the user, with null rights.
     */
    List buildUsers(List users, int principalId, RepositoryProxy repoProxy) {
        List userList_ = new ArrayList();
        Iterator iterator = users.iterator();
        while (iterator.hasNext()) {
            try {
                IUser user = (IUser) iterator.next();
                TreeDataModel model = new TreeDataModel(user.getTitle());
                model.setUserObject(user);
                ObjectRights rights = null;
                try {
                    IInfoObject infoObject = repoProxy.getSessionFacade().getObjectsInfoObject(((SessionInfo) session.getAttribute(getDataContext(), "logonToken")).logonToken(), user.getID(), 1);
                    rights = repoProxy.getSessionFacade().getObjectRightsByPrincipal(infoObject, principalId, SecurityViewerConstants.EFFECTIVE_RIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                model.setData("RIGHT_ID", rights);

                userList_.add(model);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        System.out.println("Total User Size " + users.size());
        return userList_;
    }
}
