/*
 * Builds the model for a folder tree under a fixed home root whose user object is a Folder with
 * the home folder id. getDataBinding adds the "corporate" folder from the source map under that
 * root on the first binding only. Every call returns the same home model.
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.secviewer.ui.control.provider.ObjectsLabelProvider;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class ObjectTreeControl extends BaseCustomTreeControl {
	/**
	 * Cleared on the first non-null binding and never set back here, so the corporate node is
	 * added exactly once.
	 */
	private boolean refresh = true;

	private TreeDataModel home = null;

	public ObjectTreeControl(Composite parent, int style) {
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
				// Load only when refresh is true
				refresh = false;

				Map map = (Map) source;
				// The source must be a Map holding a Folder under "corporate". That folder gets a
				// placeholder DUMMY child before it is attached under home.
				Folder rootFolder = (Folder) map.get("corporate");
				
				TreeDataModel rootNode = new TreeDataModel(rootFolder.folderName);
				rootNode.add(createDummyNode());
				rootNode.setUserObject(rootFolder);
				home.add(rootNode);

			}
		}
		return home;
	}

	private TreeDataModel createDummyNode() {
		return new TreeDataModel("DUMMY");
	}

}
