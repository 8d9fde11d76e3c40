/*
 * Shows the user group hierarchy as a tree with a " User Group" label above it in a one-column
 * grid. getDataBinding builds a full tree from a list of root groups by recursing through their
 * subGroups, but only while the refresh flag is set. update sets the flag again and remembers the
 * first selected node, and keepSelected selects that node again. Call update before rebinding and
 * keepSelected afterwards.
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class UserGroupTreeControl extends BaseCustomTreeControl {
	private boolean refresh = true;

	private TreeDataModel selItem = null;
	
	public UserGroupTreeControl(Composite parent, int style) {
		super(parent, style);
		createContents();		
	}

	/**
	 * The label composite is created before super.createContents, so it takes the first grid row
	 * and the tree the second. The tree fills and grabs the remaining space both ways.
	 */
	public void createContents() {		

		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.marginWidth = 0;
		gridLayout1.numColumns = 1;
		gridLayout1.marginTop = 0;
		gridLayout1.marginBottom = 0;
		gridLayout1.verticalSpacing = 1;
		gridLayout1.marginHeight = 0;
		this.setLayout(gridLayout1);

		
		
		Composite labelComposite = new Composite(this,SWT.NONE);
		labelComposite.setLayout(new FillLayout());
		labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		
		Label lbl = new Label(labelComposite, SWT.NONE);
		lbl.setAlignment(SWT.LEFT);
		lbl.setText(" User Group");
		
		super.createContents();
		
		this.getListenerAdapter().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
	}
	
	

	/**
	 * The source must be an ArrayList of UserGroup. When refresh is false this returns null
	 * instead of a tree.
	 */
	protected Object getDataBinding(Object source) {
		TreeDataModel home = null;
		if( refresh ) {
			 	home = new TreeDataModel(TreeDataModel.ROOT_NODE);
			 	ArrayList childNodes = (ArrayList)source;
				for(int i=0; i<childNodes.size(); i++) {
					UserGroup rootGroup =  (UserGroup)childNodes.get(i);
					TreeDataModel node = new TreeDataModel(rootGroup.groupName);
					node.setUserObject(rootGroup);
					node.addAll(buildTreeNode(node,rootGroup));
					home.add(node);
				}			

			refresh = false;
		}	
		return home;
	}
	
	/**
	 * Only the first element of a non-empty selection is kept. An empty selection leaves the
	 * earlier selItem in place.
	 */
	public void update() {
		refresh = true;
		StructuredSelection selection =  (StructuredSelection) this.getListenerAdapter().getSelection();
		if ( selection != null && !selection.isEmpty() ) {
			selItem = (TreeDataModel) selection.getFirstElement();
		}
	}
	
	public void keepSelected() {
		
		if ( selItem != null ) {	
			this.getListenerAdapter().setSelection(new StructuredSelection(selItem));
		}
	}
	

	/**
	 * Returns null when the group has no subGroups list and an empty list when that list is empty.
	 * Each child node gets its own descendants, depth-first, before it is returned to the caller.
	 */
	private List buildTreeNode(TreeDataModel parentNode, UserGroup userGroup) {
		
		List subGroup  = userGroup.subGroups;		
		List nodes = null;
		
		if ( subGroup != null ) {	
			nodes = new ArrayList();	
			
			for(int i=0; i<subGroup.size(); i++ ) {
				UserGroup childGroup =  (UserGroup)subGroup.get(i);
				TreeDataModel newNode = new TreeDataModel(childGroup.groupName);
				newNode.setUserObject(childGroup);
				
				nodes.add(newNode);
				newNode.addAll(buildTreeNode(newNode,childGroup));				
			}
		}
		return nodes;
	}

	

}
