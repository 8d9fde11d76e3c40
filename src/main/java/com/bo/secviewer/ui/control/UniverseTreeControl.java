/*
 * Builds a one-level model of universes under a fixed home root on the first non-null binding. The
 * source list's first element is the root folder. It is removed from the list, and the remaining
 * elements become its direct children. Folders get a placeholder DUMMY child, while universes are
 * added as leaves. Every call returns the same home model.
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.secviewer.ui.control.provider.ObjectsLabelProvider;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class UniverseTreeControl extends BaseCustomTreeControl {
	/**
	 * Set to false on the first non-null binding, so the list is loaded only once.
	 */
	private boolean refresh = true;

	private TreeDataModel home = null;
	private TreeDataModel rootUniv = null;

	public UniverseTreeControl(Composite parent, int style) {
		super(parent, style);
		createContents();

		this.getListenerAdapter().setLabelProvider(
				new ObjectsLabelProvider(this.getClass()));
		initTree();
	}

	private void initTree() {

		home = new TreeDataModel(TreeDataModel.ROOT_NODE);
		home.setExpanded(true);
		Folder folder = new Folder();
		folder.folderId = SecurityViewerConstants.HOME_FOLDER_ID;
		home.setUserObject(folder);

	}

	protected Object getDataBinding(Object source) {
		if (source != null) {
			if (refresh) {
				refresh = false;
				
			  List universeList = (List) source;	
			  // For a list of root, F, U, the root folder becomes the node under home and gets
			  // children F (with DUMMY) and U.
			  Folder rootFolder = (Folder) universeList.get(0);
					
			  rootUniv = new TreeDataModel(rootFolder.folderName);
			  rootUniv.setUserObject(rootFolder);
			  home.add(rootUniv);
			  // Removes the root from the list the caller passed in, so loadTreeNode sees only its
			  // children.
			  universeList.remove(0);				
			  loadTreeNode(rootUniv,universeList);
			}
			
		}
		return home;
	}
	
	
	/**
	 * Appends one node per element in list order. Any element that is not a Folder must be a
	 * LightUniverse or the cast fails.
	 */
	public void loadTreeNode(TreeDataModel parent,List list){
		int i = 0;
		while(i < list.size() ) {
			TreeDataModel node = null;

			Object source = list.get(i);
			if( source instanceof Folder) {
				Folder folder = (Folder)list.get(i);
				// Each folder's repoObjectType is set to 512 before it becomes a node.
				folder.repoObjectType = 512;
				node = new TreeDataModel(folder.folderName);
				node.add(createDummyNode());
				node.setUserObject(folder);	
			}else {				
			 	LightUniverse universe = (LightUniverse)source;
				node  = new TreeDataModel(universe.getName());
				node.setUserObject(universe);
			}			

			parent.add(node);
			i++;

		}
	}

	private TreeDataModel createDummyNode() {
		return new TreeDataModel("DUMMY");
	}


}
