/*
 * Shows repository objects in an SWT tree with a name column and an optional view-right column
 * reading Granted or Denied. getDataBinding takes a TableTreeModel. On the first binding it clears
 * the tree, fills a new root item from the model's top TreeDataModel and stores that item back as
 * the root node. Later bindings rebuild only the model's current node, from the TreeDataModel
 * attached to that item. setTreeItemContents walks the models recursively and attaches each model
 * to its item, which is how refresh and those later rebuilds find it again. The TableTreeModel is
 * kept in the session under "rootFolders".
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Document;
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

public class ObjectTableTreeControl extends BaseCustomTableTreeControl {

	private TreeDataModel homeModel = null;
	public static int NAME = 0;
	public static int VIEW_COLUMN = 1; 	
	private TreeLabelProvider labelProvider = null;
	private int noOfCol = 0;
	/**
	 * NAME | VIEW_COLUMN is 0 | 1, so the mask is 1 and only the low bit of the column count
	 * matters: a count of 3 gives 3 & 1 = 1 and adds the view column, while 2 gives 0 and does
	 * not.
	 */
	private int mask = NAME | VIEW_COLUMN;
	

	
	/**
	 * noOfCol is assigned before createContents runs because createContents reads it to decide
	 * whether to add the view column.
	 */
	public ObjectTableTreeControl(Composite parent, int style, int column) {
		super(parent, style);
		this.noOfCol = column;
		createContents();
	}

	protected void createContents() {

		super.createContents();

		TreeColumn column = new TreeColumn(this.getListenerAdapter(), SWT.LEFT);
		column.setText("Name");
		column.setWidth(250);		
		TreeColumn viewCol = null;

		if ((noOfCol & mask) == VIEW_COLUMN) {
			viewCol = new TreeColumn(this.getListenerAdapter(), SWT.LEFT);
			viewCol.setText("View");
			viewCol.setWidth(75);
		}
		// Disposing the tree widget also disposes the label provider set through setLabelProvider.
		this.getListenerAdapter().addDisposeListener(new DisposeListener(){
				
				public void widgetDisposed(DisposeEvent evt){
					if( getLabelProvider() != null) {
						getLabelProvider().dispose();
					}
				}
			
		});
				
	}
	
	/**
	 * Disposes the current tree widget and runs createContents again, so the view column is added
	 * or left out according to the new count.
	 */
	public void  adjustColumns(int noOfCols){
		this.noOfCol = noOfCols;
		this.getListenerAdapter().dispose();
		createContents();
	}
	

	protected Object getDataBinding(Object source) {
		
		if(source !=  null) {				
			buildTreeItem(source);
		}
		return homeModel;
	}
	
	private void buildTreeItem(Object source){
		TableTreeModel tableTreeModel = (TableTreeModel) source;		
		// A missing root node marks the first binding; the whole tree is rebuilt only in this
		// branch.
		if( tableTreeModel.getRootNode() == null) {
			
			this.getListenerAdapter().removeAll();		
			TreeDataModel treeDataModel =  tableTreeModel.getTreeModel();
			// A placeholder child named DUMMY is appended to the top model before drawing, so the
			// root item is created with one child item for it.
			treeDataModel.add(createDummyNode());
			TreeItem root = createRootItem();
			setTreeContents(root,treeDataModel);
			tableTreeModel.setRootNode(root);
		}else {
			// get the currently expanded item 
			TreeItem item =  tableTreeModel.getCurrentNode();
			// If no current node is set, a later binding leaves the tree unchanged.
			if( item !=  null ) {
				setTreeContents(item,(TreeDataModel) item.getData(TableTreeModel.TREE_MODEL));
			}
		}		
	}
	
	private TreeItem createRootItem(){
		return new TreeItem(this.getListenerAdapter(), SWT.NONE);
	}
	
	private void setTreeContents(TreeItem parent , TreeDataModel model){		
		// Old child items are removed first so that rebuilding an item does not add a second copy
		// of its children.
		parent.removeAll();
		setTreeItemContents(parent,model);		
	}
	
	/**
	 * Only column 0 is updated, from the model stored on the item; the view column keeps its
	 * value.
	 */
	public void refresh(TreeItem item) {
		TreeDataModel treeDataModel =  (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
		item.setText(0,treeDataModel.getValue());
		item.setImage(0, this.getLabelProvider().getImage(treeDataModel));
	}
	
	protected void setTreeItemContents(TreeItem item, TreeDataModel model){
		
			String docNameWithExtension = getDocNameWithExtension(model) ;
			// Rights come from the model's "RIGHT_ID" data. The label is Granted only when those
			// rights exist and getRight(3) returns TRUE. Missing rights or a null result give
			// Denied, and a false Boolean is used for the image.
			ObjectRights objRights =  (ObjectRights) model.getData("RIGHT_ID");

			item.setText(0,docNameWithExtension);
			// A label provider must be set through setLabelProvider before binding, because every
			// item takes its images from it.
			item.setImage(0, this.getLabelProvider().getImage(model));

			if ((noOfCol & mask) == VIEW_COLUMN) {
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

				item.setText(1, label);
				item.setImage(1,this.getLabelProvider().getImage(boolObj));
			}
				
			// The model is stored on the item under TableTreeModel.TREE_MODEL so that refresh and
			// the rebuild of an expanded node can read it back.
			item.setData(TableTreeModel.TREE_MODEL,model);
			
			// Creates one child item per child model and fills it depth-first. A null or empty
			// child list leaves the item as a leaf.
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
	 * The session attribute is keyed by the given name together with "rootFolders"; setContainer
	 * writes the same key.
	 */
	public TableTreeModel getContainer(String name) {
		return (TableTreeModel) SessionManager.getInstance().getAttribute(name,"rootFolders");

	}
	
	public void setContainer(String name,TableTreeModel model) {
		SessionManager.getInstance().setAttribute(name,"rootFolders",model);
		
	}
	
	private TreeDataModel createDummyNode(){
		return new TreeDataModel("DUMMY");
	}
	
	
	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(TreeLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}
	
	/**
	 * For Document user objects the name becomes the document's name, plus "." and the extension
	 * when that is not empty. Any other user object keeps the model's value.
	 */
	private String getDocNameWithExtension(TreeDataModel model) {
		
		String name = model.getValue();
		Object userObj = model.getUserObject();
		
		if ( userObj  instanceof Document ) {
			Document doc = (Document)userObj;
			// The model's value is written back below, so a rebuilt item starts again from the
			// document's own name and its extension is not appended twice.
			name = doc.getName();
		   if (doc.getExt().length()>0) {
		    name=name+"."+doc.getExt();
		   }
		   if (userObj  instanceof AgnosticDocument) {
		    String kind=((AgnosticDocument)userObj).getKind();
		    // Kinds are matched ignoring case, and only the five listed kinds add a suffix. For
		    // example, a Word document named Sales with an empty extension gives Sales.doc, while
		    // an extension of x gives Sales.x.doc.
		    if  (kind.equalsIgnoreCase("CrystalReport"))
		     name=name+"."+"rpt";
		    else if (kind.equalsIgnoreCase("Txt"))
		     name=name+"."+"txt";
		     else if (kind.equalsIgnoreCase("Word"))
		     name=name+"."+"doc";
		   else   if  (kind.equalsIgnoreCase("Powerpoint"))
		     name=name+"."+"ppt";
		    else if (kind.equalsIgnoreCase("Rtf"))
		     name=name+"."+"rtf";
		    
		   }
		}
		model.setValue(name);
		 return name;

	}
}
