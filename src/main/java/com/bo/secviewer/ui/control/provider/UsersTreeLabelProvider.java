/*
 * Picks the SWT icon for each users-tree node and for Boolean cells. The constructor loads the
 * granted, denied and two folder images and puts them in the image cache. The user, group and any
 * missing folder images are loaded lazily in getImage and stored in the cache keyed by the image
 * itself. getImage looks at the user object inside each TreeDataModel node: IUser nodes are sorted
 * by their aliases, and UserGroup and Folder nodes get a fixed or expand-dependent icon.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class UsersTreeLabelProvider extends TreeLabelProvider {
	/**
	 * Each image field doubles as its own cache key: getImage passes the current field to the
	 * cache's get and stores a newly made image under itself, so a field stays null until its
	 * first lookup loads it.
	 */
	private Image activeUser = null;
	private Image disabledUser = null;
	private Image thirdPartyUser = null;
	private Image granted = null;

	private Image denied = null;
	
	private Image folderOpen = null;
	private Image folderClosed = null;
	
	private Image userGroup = null;

	private static final Logger logger = Logger.getLogger(ConnectionLabelProvider.class);

	/**
	 * Constructor.
	 * 
	 * @param type Class type
	 */
	public UsersTreeLabelProvider(Class type) {
		super(type);
		logger.info("UsersTreeLabelProvider() called ... ");
		granted = new Image(null, getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
		denied = new Image(null, getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		
		// getImage never reloads granted or denied; the Boolean branch depends on these entries.
		getImageCache().put(granted, granted);
		getImageCache().put(denied, denied);
		
		folderOpen = new Image(null, getClass().getClassLoader().getResourceAsStream("images/folder_open.gif"));
		folderClosed = new Image(null, getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));	
		// Cached under themselves, as getImage looks them up.
		getImageCache().put(folderOpen, folderOpen);
		getImageCache().put(folderClosed, folderClosed);
	}

	/**
	 * @see com.bo.ui.framework.data.providers.TreeLabelProvider#getImage(java.lang.Object) Override for user objects.
	 *  
	 */
	public Image getImage(Object element) {
		
		if (element instanceof TreeDataModel ) {
			TreeDataModel userModel = (TreeDataModel) element;
			Object userObject = userModel.getUserObject();
			if (userObject instanceof IUser) {
				IUserAliases aliases = ((IUser) userObject).getAliases();
				IUserAlias alias = null;

				// Stops at the first non-null alias of type 1. If there is none, alias is left as
				// the last element iterated, or null when there are no aliases. Example: [type 0,
				// type 1 disabled] gives the disabled icon, [type 0 disabled] gives it too, and no
				// aliases gives the active icon.
				Iterator it = aliases.iterator();
				while (it.hasNext()) {
					alias = (IUserAlias) it.next();

					if (alias != null && alias.getType() == 1)
						break;
				}
				if ( alias != null && alias.isDisabled() ) {
					// On the first call the field is null, so the lookup misses and a new image is
					// loaded and cached; later calls find it under the same object.
					disabledUser = (Image) getImageCache().get(disabledUser);
					if (disabledUser == null) {
						disabledUser = new Image(null, getClass().getClassLoader().getResourceAsStream("images/user_disabled.gif"));
						getImageCache().put(disabledUser, disabledUser);
					}
					return disabledUser;
				}
				// Check if the user is a third-party user
				else if (alias != null && alias.getType() == 1) {
					thirdPartyUser = (Image) getImageCache().get(thirdPartyUser);
					if (thirdPartyUser == null) {
						thirdPartyUser = new Image(null, getClass().getClassLoader().getResourceAsStream("images/external_user.gif"));
						getImageCache().put(thirdPartyUser, thirdPartyUser);
					}
					return thirdPartyUser;
				} else {
					// Reached when alias is null, or when it is an enabled alias of a type other
					// than 1.
					activeUser = (Image) getImageCache().get(activeUser);
					if (activeUser == null) {
						activeUser = new Image(null, getClass().getClassLoader().getResourceAsStream("images/user_enabled.gif"));
						getImageCache().put(activeUser, activeUser);
					}
					return activeUser;
				}
				
			}

			else if(userObject instanceof UserGroup){
				userGroup = (Image) getImageCache().get(userGroup);
				if (userGroup == null) {
					userGroup = new Image(null, getClass().getClassLoader().getResourceAsStream("images/users_group.gif"));
					getImageCache().put(userGroup, userGroup);
				}
				return userGroup;
			}
			else if (userObject instanceof Folder) {
				// The folder icon follows the node's expanded flag; the reload only runs if the
				// constructor's entry is no longer in the cache.
				if(userModel.getExpanded()) {
					folderOpen = (Image) getImageCache().get(folderOpen);
					if (folderOpen == null) {
						folderOpen = new Image(null, getClass().getClassLoader().getResourceAsStream("images/folder_open.gif"));
						getImageCache().put(folderOpen, folderOpen);
					}
					return folderOpen;
				} else {
					folderClosed = (Image) getImageCache().get(folderClosed);
					if (folderClosed == null) {
						folderClosed = new Image(null, getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
						getImageCache().put(folderClosed, folderClosed);
					}
					return folderClosed;
				}
			}
			
		} else if (element instanceof Boolean) {
			
			Image img = null;
			// false gives the denied image and true the granted one, both taken from the
			// constructor's cache entries.
			if (element == null || !((Boolean) element).booleanValue())
				img = (Image) getImageCache().get(denied);
			else
				img = (Image) getImageCache().get(granted);
			return img;

		}
		
		
		// Any other element gets no icon, as does a TreeDataModel whose user object is none of the
		// three handled types.
		return null;
	}

}
