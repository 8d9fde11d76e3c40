package com.bo.secviewer.ui.control;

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
 * This control is used to display all the applications.
 * It is Table-Tree 
 * It shows the name and the granted/denied right of each application
 */
public class ApplicationTableTreeControl extends BaseCustomTableTreeControl {
	/*
	 * Root node for the tree...
	 */
	private TreeDataModel homeModel = null;
	private TreeLabelProvider labelProvider = null;		
	public static int NAME = 0x00;
	public static int VIEW_COLUMN = 0x01; 
	/*
	 * used to decide a columns to be added...
	 */
	private int noOfCol = 0;
	/**
	 * NAME is 0, so the mask covers only bit 0, and only the VIEW_COLUMN bit of noOfCol decides
	 * the second column.
	 */
	private int mask = NAME | VIEW_COLUMN; 
	
	public ApplicationTableTreeControl(Composite parent, int style,int noOfCol) {
		super(parent, style);
		this.noOfCol = noOfCol; 
		createContents();
	}
	
	public ApplicationTableTreeControl(Composite parent, int style) {
		super(parent, style);		
		createContents();
	}
	
	/**
	 * Disposes the widget from getListenerAdapter and runs createContents again, so the columns
	 * follow the new noOfCol.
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
		// Example: noOfCol 1 or 3 adds the View column; 0 or 2 shows only Name.
		if((noOfCol & mask) == VIEW_COLUMN){
			column = new TreeColumn(getListenerAdapter(), SWT.LEFT);
			column.setText("View");
			column.setWidth(75);	
		}		
		getListenerAdapter().pack();
		// The label provider is disposed together with the tree widget.
		getListenerAdapter().addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e){
            	if(getLabelProvider() != null)	
            		getLabelProvider().dispose();          	
            }                        
        });		
	}

	/**
	 * On the first bind the whole tree is built and its root recorded. Later binds rebuild only
	 * the subtree under currentNode. The returned homeModel is never set in this class.
	 */
	protected Object getDataBinding(Object enterpriseInfo) {		
		if(enterpriseInfo != null){
			TableTreeModel model = (TableTreeModel)enterpriseInfo;
			/*
			 * This is first time attempt to fill the tree
			 */
			if(model.getRootNode() == null){
				// Clears items from an earlier model before the new root is added.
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
		// Children are removed first so a rebuild does not append duplicates.
		root.removeAll();
		setTreeItemContents(root,treeModel);
	}
	
	protected void setTreeItemContents(TreeItem root,TreeDataModel treeModel){
		/*
		 * Get the name of the node...
		 */		
		String name = treeModel.getValue();
		/*
		 * Check the right granted or denied
		 */
		String rightValue = "Denied"; 
		// "RIGHT_ID" holds a Boolean here. A missing value shows Denied with the false image.
		Boolean rightGot = (Boolean)treeModel.getData("RIGHT_ID");
		if(rightGot != null && rightGot.booleanValue())
			rightValue = "Granted";
		if(rightGot == null)
			rightGot = new Boolean(false);
		
		root.setText(0,name);
		// A label provider must be set before binding, since it is called without a null check.
		root.setImage(0,getLabelProvider().getImage(treeModel));
		root.setText(1,rightValue);
		root.setImage(1,getLabelProvider().getImage(rightGot));
		root.setData(TableTreeModel.TREE_MODEL,treeModel);
		List subCategories = treeModel.getTreeElements();		
		if(subCategories != null && subCategories.size() > 0){
			Iterator itr = subCategories.iterator();
			while(itr.hasNext()){
				TreeDataModel subCate = (TreeDataModel)itr.next();
				// Depth-first recursion, one new child item per sub-element, in list order.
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
		// Tree state is shared through the session key "appList" for the given data context.
		return (TableTreeModel)SessionManager.getInstance().getAttribute(dataContext,"appList");
	}

	public void setContainer(String dataContext,TableTreeModel enterpriseInfo) {
		SessionManager.getInstance().setAttribute(dataContext,"appList",enterpriseInfo);
	}

	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(TreeLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}						
}
