/*
 * Shows a group tree in an SWT tree with a Name column and, depending on a column flag, a View
 * column that reports whether each node's object grants right 3. getDataBinding takes a
 * TableTreeModel. On the first binding it builds the whole item tree from the model's root
 * TreeDataModel, and afterwards it rebuilds only the subtree under the model's current node.
 * setTreeItemContents fills one item, stores its model on it and recurses into child models, so
 * refresh and later bindings can read the model back from the item. A label provider must be set
 * before binding because every fill calls it, and the bound model is kept per session under its
 * own key.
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

public class UserGroupsTableTreeControl extends BaseCustomTableTreeControl
{
  private TreeDataModel homeModel = null;
  private TreeLabelProvider labelProvider = null;
  /**
   * Column flags tested against noOfCol; NAME is 0, so mask equals VIEW_COLUMN and only the low
   * bit of noOfCol matters.
   */
  public static int NAME=0;
  public static int VIEW_COLUMN=1;
  private int noOfCol=0;
  private int mask = NAME|VIEW_COLUMN;

  /**
   * Builds with noOfCol left at 0, so only the Name column is created.
   */
  public UserGroupsTableTreeControl(Composite composite, int style)
  {
    super(composite,style);
    createContents();
  }
  
  public UserGroupsTableTreeControl(Composite composite, int style,int noOfCol)
  {
    super(composite,style);
    this.noOfCol = noOfCol;
    createContents();
  }
  
  /**
   * @see com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl#createContents()
   */
  protected void createContents()
  {
    super.createContents();
    // 1st column with image
    TreeColumn nameColumn = new TreeColumn(getListenerAdapter(), SWT.LEFT);
    nameColumn.setText("Name");
    nameColumn.setWidth(300);
    TreeColumn viewColumn = null;
    // Only the low bit counts: noOfCol 1 or 3 gives 1 and adds the View column, while 0 or 2 gives
    // 0 and leaves Name alone.
    if((noOfCol & mask) == VIEW_COLUMN)
    {
      viewColumn = new TreeColumn(getListenerAdapter(), SWT.LEFT);
      viewColumn.setText("View");
      viewColumn.setWidth(75);
    }
    getListenerAdapter().pack();
    // Disposing the tree also disposes the label provider. From then on, any provider passed to
    // setLabelProvider belongs to this control.
    this.getListenerAdapter().addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e)
      {
        if(getLabelProvider() != null)
          getLabelProvider().dispose();
      }
    });
  }
  
  /**
   * Disposing the tree runs the dispose listener registered by createContents, which disposes the
   * current label provider. createContents then builds the columns again from the new noOfCol and
   * registers another listener.
   */
  public void adjustColumns(int noOfCol)
  {
    this.noOfCol = noOfCol;
    getListenerAdapter().dispose();
    this.createContents();
    
  }

  /**
   * @see com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl#getDataBinding(java.lang.Object)
   */
  protected Object getDataBinding(Object data)
  {
    // Null data leaves the tree untouched.
    if(data != null)
    {
      TableTreeModel model = (TableTreeModel)data;
      // No root node yet means a first binding: all items are cleared, one top-level item is built
      // for the whole model and recorded as the root, so the next call takes the else branch.
      if(model.getRootNode() == null)
      {
        getListenerAdapter().removeAll();
        TreeDataModel treeModel = model.getTreeModel();
        TreeItem item = createTreeItem();
        this.setTreeContents(item, treeModel);
        model.setRootNode(item);
      }
      else
      {
        // Later bindings rebuild only the current node's subtree from the model stored on that
        // item; with no current node nothing changes.
        TreeItem currentNode = model.getCurrentNode();
        if(currentNode != null)
        {
          
          TreeDataModel tm = (TreeDataModel)currentNode.getData(TableTreeModel.TREE_MODEL);
          setTreeContents(currentNode, tm);
        }
      }
    }
    return homeModel;
  }
  
  private TreeItem createTreeItem()
  {
    return new TreeItem(getListenerAdapter(),SWT.NONE);
  }
  
  /**
   * Children are removed first so that rebuilding an existing item does not leave its old child
   * items next to the new ones.
   */
  private void setTreeContents(TreeItem item, TreeDataModel model)
  {
    item.removeAll();
    setTreeItemContents(item, model);
   
  }

  protected void setTreeItemContents(
    TreeItem item,
    TreeDataModel model)
  {
    // The View text starts as Denied and becomes Granted only when right 3 is present and true. A
    // missing ObjectRights or a null right leaves Denied, and right is then set to false so the
    // label provider receives a Boolean rather than null.
    String value = model.getValue();
    ObjectRights objRights = (ObjectRights)model.getData("RIGHT_ID");
    Boolean right = null;
    String rightStr="Denied";
    if(objRights != null)
    {
      // right id 3 is the view right
      right = objRights.getRight(3);
      if(right != null && right.booleanValue() == true)
      {
        rightStr="Granted";
      }
    }
    if(right == null)
    {
      right = new Boolean(false);
    }
    
    item.setText(0, value);
    // getLabelProvider() is dereferenced here, so with no provider set the first item throws
    // NullPointerException.
    item.setImage(0,getLabelProvider().getImage(model));
    
    item.setText(1, rightStr);
    item.setImage(1,getLabelProvider().getImage(right));
    // Storing the model under TREE_MODEL is what lets refresh and getDataBinding find the model
    // for an item later.
    item.setData(TableTreeModel.TREE_MODEL, model);
    
    List treeElements = model.getTreeElements(); // get treeElements for the selected hierarchy nodes
    if(treeElements != null && treeElements.size() > 0) // if treeElements is not empty then fill the child items recursively
    {
      // Depth-first: each child item is created under item and filled completely, including its
      // own children, before the next sibling.
      for (Iterator iter = treeElements.iterator(); iter.hasNext();)
      {
        TreeDataModel childModel = (TreeDataModel) iter.next();
        TreeItem childItem = new TreeItem(item,SWT.NONE);
        setTreeItemContents(childItem, childModel);
      }
    }
  }

  /**
   * @see com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl#refresh(org.eclipse.swt.widgets.TreeItem)
   */
  public void refresh(TreeItem item)
  {
    // Updates only the Name column's text and image from the stored model; the View column and the
    // child items keep their current values.
    TreeDataModel model = (TreeDataModel)item.getData(TableTreeModel.TREE_MODEL);
    item.setText(0, model.getValue());
    item.setImage(0, getLabelProvider().getImage(model));
  }

  /**
   * @see com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl#getContainer(java.lang.String)
   */
  public TableTreeModel getContainer(String sessionId)
  {
    // The bound model lives in the session under allGroupList, so each session keeps its own tree
    // state, and setContainer must write the same key.
    return (TableTreeModel)SessionManager.getInstance().getAttribute(sessionId, "allGroupList");
    
  }

  /**
   * @see com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl#setContainer(java.lang.String, java.lang.Object)
   */
  public void setContainer(String sessionId, TableTreeModel model)
  {
    SessionManager.getInstance().setAttribute(sessionId, "allGroupList", model);
  }

  public LabelProvider getLabelProvider()
  {
    return labelProvider;
  }

  public void setLabelProvider(TreeLabelProvider labelProvider)
  {
    this.labelProvider = labelProvider;
  }

}
