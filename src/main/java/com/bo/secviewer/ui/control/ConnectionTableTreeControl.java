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

/*
 * This control is used to display all the connections.
 * It is Table-Tree 
 * It shows the name and the granted/denied view right of each connection
 */
public class ConnectionTableTreeControl extends BaseCustomTableTreeControl{
	/*
	 * Root node for the tree...
	 */
	private TreeDataModel homeModel = null;
	/**
	 * The label provider must be set before binding; image lookups call it without a null check.
	 */
	private TreeLabelProvider labelProvider = null;		
	public static int NAME = 0x00;
	public static int VIEW_COLUMN = 0x01; 
	/*
	 * used to decide a columns to be added...
	 */
	private int noOfCol = 0;
	/**
	 * NAME is 0, so the mask covers only bit 0, and the VIEW_COLUMN bit alone adds the View
	 * column.
	 */
	private int mask = NAME | VIEW_COLUMN; 
	
	public ConnectionTableTreeControl(Composite parent, int style,int noOfCol) {
		super(parent, style);
		this.noOfCol = noOfCol; 
		createContents();
	}
	
	public ConnectionTableTreeControl(Composite parent, int style) {
		super(parent, style);		
		createContents();
	}
	
	/**
	 * Disposes the current widget and rebuilds it, so the columns follow the new noOfCol.
	 */
	public void adjustColumns(int noOfCol){
		this.noOfCol = noOfCol;
		getListenerAdapter().dispose();
		createContents();
	}	
	
	protected void createContents() {
		super.createContents();		
		TreeColumn column;
		column = new TreeColumn(getListenerAdapter(), SWT.LEFT);
		column.setText("Name");
		column.setWidth(300);
		column = null;
		// Example: noOfCol 1 or 3 shows Name and View; 0 or 2 shows Name only.
		if((noOfCol & mask) == VIEW_COLUMN){
			column = new TreeColumn(getListenerAdapter(), SWT.LEFT);
			column.setText("View");
			column.setWidth(75);	
		}		
		getListenerAdapter().pack();
		// The label provider is released when the tree widget is disposed.
		getListenerAdapter().addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e){
            	if(getLabelProvider() != null)	
            		getLabelProvider().dispose();          	
            }                        
        });		
	}

	/**
	 * The first bind fills the whole tree and records its root. Later binds rebuild only
	 * currentNode's subtree. The returned homeModel is never set here.
	 */
	protected Object getDataBinding(Object enterpriseInfo) {		
		if(enterpriseInfo != null){
			TableTreeModel model = (TableTreeModel)enterpriseInfo;
			/*
			 * This is first time attempt to fill the tree
			 */
			if(model.getRootNode() == null){
				// Drops items from an earlier model before the new root is created.
				getListenerAdapter().removeAll();
				TreeDataModel tree = model.getTreeModel();
				TreeItem root =  createTreeItem();
				/*
				 * Set the tree in the table control	
				 */
				setTreeContents(root,tree);			
				model.setRootNode(root);								
			}else{
				/*
				 * Get the parent object and set the contents to this object...
				 */
				TreeItem currentNode =  model.getCurrentNode();
				if(currentNode != null){
					setTreeContents(currentNode,(TreeDataModel)currentNode.getData(TableTreeModel.TREE_MODEL));
				}				
			}	
		}				
		return homeModel;
	}

	private TreeItem createTreeItem(){
		return new TreeItem(getListenerAdapter(),SWT.NULL);
	}
	
	private void setTreeContents(TreeItem root,TreeDataModel treeModel){
		// Old children are cleared so a rebuild does not duplicate them.
		root.removeAll();
		setTreeItemContents(root,treeModel);
	}
	
	protected void setTreeItemContents(TreeItem root,TreeDataModel treeModel){
		/*
		 * Get the name of the node...
		 */		
		String name = treeModel.getValue();
		/*
		 * Check the view right (id 3) granted or denied
		 */
		String rightValue = "Denied"; 
		Boolean rightGot = null;
		// Unlike the application tree, "RIGHT_ID" holds an ObjectRights here.
		ObjectRights objectRight = (ObjectRights)treeModel.getData("RIGHT_ID");
		if(objectRight != null){
			rightGot = objectRight.getRight(3); 
			if(rightGot != null && rightGot.booleanValue())
				rightValue = "Granted";
		}
		// A missing ObjectRights or a null right both show Denied with the false image.
		if(rightGot == null)
			rightGot = new Boolean(false);
		
		root.setText(0,name);
		root.setImage(0,getLabelProvider().getImage(treeModel));
		root.setText(1,rightValue);
		root.setImage(1,getLabelProvider().getImage(rightGot));
		root.setData(TableTreeModel.TREE_MODEL,treeModel);
		List subCategories = treeModel.getTreeElements();		
		if(subCategories != null && subCategories.size() > 0){
			Iterator itr = subCategories.iterator();
			while(itr.hasNext()){
				TreeDataModel subCate = (TreeDataModel)itr.next();
				// Depth-first recursion, creating one child item per sub-element in list order.
				setTreeItemContents(new TreeItem(root,SWT.NULL),subCate);
			}
		}
	}
	
	public void refresh(TreeItem currentTreeItem){
		TreeDataModel dataModel = (TreeDataModel)currentTreeItem.getData(TableTreeModel.TREE_MODEL);
		currentTreeItem.setText(0,dataModel.getValue());
		currentTreeItem.setImage(0,getLabelProvider().getImage(dataModel));
	}
			
	public TableTreeModel getContainer(String dataContext) {
		// Tree state is shared through the session key "conxList" for the given data context.
		return (TableTreeModel)SessionManager.getInstance().getAttribute(dataContext,"conxList");
	}

	public void setContainer(String dataContext,TableTreeModel enterpriseInfo) {
		SessionManager.getInstance().setAttribute(dataContext,"conxList",enterpriseInfo);
	}

	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(TreeLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}						
}
