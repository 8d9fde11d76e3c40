/*
 * Shows universes and folders in an SWT tree with a 300-pixel name column and, when the column
 * count's low bit is set, a view column. Binding a TableTreeModel builds the whole tree from a new
 * root item the first time, and afterwards rebuilds only the model's current node.
 * setTreeItemContents attaches each TreeDataModel to its item and recurses into the children.
 * Names are shown exactly as the models hold them. The TableTreeModel is kept in the session under
 * "rootUnvFolders".
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.session.SessionManager;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class UniverseTableTreeControl extends BaseCustomTableTreeControl {

	private TreeDataModel homeModel = null;
	private TreeLabelProvider labelProvider = null;	
	public static int NAME = 0;
	public static int VIEW_COLUMN = 1; 	
	private int noOfCol = 0;
	/**
	 * The mask equals 1, so a count of 1 or 3 adds the view column and 0 or 2 does not.
	 */
	private int mask = NAME | VIEW_COLUMN;

	public UniverseTableTreeControl(Composite parent, int style,int column) {
		super(parent, style);
		this.noOfCol = column;
		// createContents runs after noOfCol is set because it decides the columns from it.
		createContents();
	}

	protected void createContents() {

		super.createContents();

		TreeColumn column = new TreeColumn(this.getListenerAdapter(),
				SWT.LEFT);
		column.setText("Name");
		column.setWidth(300);

		TreeColumn viewCol = null;

		if ((noOfCol & mask) == VIEW_COLUMN) {
			viewCol = new TreeColumn(this.getListenerAdapter(), SWT.LEFT);
			viewCol.setText("View");
			viewCol.setWidth(75);
		}
		
		// Packs the tree after the columns are added.
		this.getListenerAdapter().pack();
		// When the tree widget is disposed, the label provider set through setLabelProvider is
		// disposed with it.
		this.getListenerAdapter().addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent evt){
					if( getLabelProvider() != null) {
						getLabelProvider().dispose();
					}
				}
			
		});

	}
	
	/**
	 * Disposes the current tree widget and runs createContents again to rebuild the columns from
	 * the new count.
	 */
	public void  adjustColumns(int noOfCols){
		this.noOfCol = noOfCols;
		this.getListenerAdapter().dispose();
		createContents();
	}

	protected Object getDataBinding(Object source) {
		if  (source !=null) {
			
	        TableTreeModel tableTreeModel = (TableTreeModel) source;
	        // The first binding is recognised by a missing root node; only then is the tree
	        // cleared and built from the top model.
	        if (tableTreeModel.getRootNode()==null) {
		        this.getListenerAdapter().removeAll();		
				TreeDataModel treeDataModel =  tableTreeModel.getTreeModel();	
				
				// A DUMMY placeholder is appended to the top model, so the root item is created
				// with one child item for it.
				treeDataModel.add(createDummyNode());
				
				TreeItem root = createTreeItem();
				setTreeContents(root,treeDataModel);
				tableTreeModel.setRootNode(root);
	        }else {
	        		// get the currently expanded item 
				TreeItem item =  tableTreeModel.getCurrentNode();
				// With no current node recorded, nothing is rebuilt.
				if( item !=  null ) {
					setTreeContents(item,(TreeDataModel) item.getData(TableTreeModel.TREE_MODEL));
				}
	        }

			
		}
		return homeModel;
	}
	
	private TreeItem createTreeItem(){
		return new TreeItem(this.getListenerAdapter(), SWT.NONE);
	}
	
	private void setTreeContents(TreeItem parent , TreeDataModel model){
		// Existing children are removed before repopulating, so rebuilding the same node twice
		// does not duplicate its children.
		parent.removeAll();
		setTreeItemContents(parent,model);		
	}

	/**
	 * Redraws only column 0 from the model stored on the item.
	 */
	public void refresh(TreeItem item) {
		TreeDataModel treeDataModel =  (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
		item.setText(0,treeDataModel.getValue());		
		item.setImage(0, this.getLabelProvider().getImage(treeDataModel));
	}
	
	protected void setTreeItemContents(TreeItem item, TreeDataModel model){
		
		String name =  model.getValue();			
		// Rights are read from the model's "RIGHT_ID" data. The text is Granted only when
		// getRight(3) returns TRUE; missing rights or a null value give Denied and a false Boolean
		// for the image.
		ObjectRights objRights =  (ObjectRights) model.getData("RIGHT_ID");
		String label = "Denied";
		Boolean boolObj = null;
		if (objRights != null ) {
			boolObj = objRights.getRight(3);
			if (  boolObj != null && boolObj.booleanValue()) {
				label = "Granted";
			}
		}

		if(boolObj == null) {
			boolObj = new Boolean(false);
		}

		item.setText(0,name);
		item.setImage(0, this.getLabelProvider().getImage(model));
		// Unlike the column setup, this always writes column 1, whatever the column count.
		item.setText(1, label);
		item.setImage(1,this.getLabelProvider().getImage(boolObj));
			
		// Storing the model under TREE_MODEL lets refresh and later rebuilds of an expanded node
		// find it.
		item.setData(TableTreeModel.TREE_MODEL,model);
			
		// Each child model gets a new child item, filled depth-first. A null or empty list leaves
		// a leaf.
		List treeElements =  model.getTreeElements();
		if( treeElements != null ) {				
			if(treeElements.size() > 0) {
				Iterator iter = treeElements.iterator();
				while(iter.hasNext()) {
					TreeDataModel childModel = (TreeDataModel) iter.next();
					TreeItem child = new TreeItem(item,SWT.NONE);
					setTreeItemContents(child,childModel);						
						}
				}
		}
		
	}

	/**
	 * Read and written under the given name with "rootUnvFolders" as the attribute key.
	 */
	public TableTreeModel getContainer(String name) {
		return (TableTreeModel) SessionManager.getInstance()
				.getAttribute(name, "rootUnvFolders");

	}

	public void setContainer(String name, TableTreeModel model) {
		SessionManager.getInstance().setAttribute(name,
				"rootUnvFolders", model);

	}

	private TreeDataModel createDummyNode() {
		return new TreeDataModel("DUMMY");
	}
	
	
	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(TreeLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

}
