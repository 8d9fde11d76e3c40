/*
 * Builds and drives the user and group tree shown on a tab of the security main panel. create
 * stores the panel and the tree in static fields read by handle, setControl and the nested
 * classes, so it must run before them. Expanding or collapsing an item only updates the model's
 * expanded state and redraws it, without firing a load event. Selecting an item makes it the
 * panel's selected object, stores it in the session and fires a rights lookup. handle rebuilds the
 * columns and reloads the tree through the "allGroups" event when the session view-column flag is
 * 1.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.UserGroupsTableTreeControl;
import com.bo.secviewer.ui.control.provider.UsersTreeLabelProvider;
import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.session.SessionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Helper class for <b>Users</b> or <b>Groups</b> tab.
 */
public class UserGroupsTreeHandler  {
			
		/**
		 * Static, so all instances and the static selection adapter share one panel and one tree;
		 * each call to create replaces both.
		 */
		private static SecurityMainPanel parent = null;		
		private static UserGroupsTableTreeControl userGroups = null;
		
		private void attachListener(UserGroupsTableTreeControl tree)
		{
			tree.setLabelProvider(new UsersTreeLabelProvider(tree.getClass()));
			tree.getListenerAdapter().addTreeListener(new UserGrpTreeListener());			
			tree.getListenerAdapter().addSelectionListener(new UsersGrpSelectionAdapter(UserGroupsTreeHandler.this));
		 	tree.setAutoUpdateOn();	        
		}
		
		public UserGroupsTableTreeControl create(Panel panel, Composite container)   
		{			
			parent = (SecurityMainPanel)panel;
			
			// The column mask is read from the session here, which needs parent to be set on the
			// line above.
			userGroups = new UserGroupsTableTreeControl(container, SWT.BORDER, getPreferredTreeCol());           
			userGroups.setData("WIDGET_DATA", "allGroupList");
			
			attachListener(userGroups);  

			return userGroups;
		}
		
	    public void handle()
	    {
	        // The flag is only read, never reset here, so while it stays 1 every call rebuilds the
	        // columns and reloads the tree.
	        if (isViewColumnPropertyChanged())
	        {	            		        
	        	// Columns come first, then listeners and the label provider are attached again and
	        	// the shell is laid out, and the "allGroups" event reloads the tree with
	        	// auto-update on only while it runs.
	        	userGroups.adjustColumns(getPreferredTreeCol());	            
	        	attachListener(userGroups);
	            parent.getShell().layout(true, true);
	            userGroups.setAutoUpdateOn();	      
	            parent.getEventDelegator().triggerEvent("home", "allGroups", false, null);
	            userGroups.setAutoUpdateOff();             
	        }
	    }
		 
		 /**
		  * Computes the tree columns to display, adding the view column when the
		  * "displayViewColumn" option is set.
		  * @return int - the column mask
		  */
	     private static int getPreferredTreeCol()
	     {
	         // Gives NAME alone, or NAME with the VIEW_COLUMN bit OR-ed in when
	         // "displayViewColumn" is true.
	         int ret = UserGroupsTableTreeControl.NAME;
	
	         // The attribute must hold a Boolean, because a missing value makes the unboxing throw
	         // NullPointerException.
	         boolean showViewColumn = ((Boolean) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumn")).booleanValue();
	         if (showViewColumn)
	         {	           
	             ret |= UserGroupsTableTreeControl.VIEW_COLUMN;
	         }	        
	         return ret;
	     }
	
	     /**
	      * A method to check if the user has changed the "View Column" option.
	      * @return boolean
	      */
	     private static boolean isViewColumnPropertyChanged()
	     {
	         Integer viewColumnChangedFlag = (Integer) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumnChanged");
	
	         // Only the value 1 counts as changed; null, 0 or any other number gives false.
	         if (viewColumnChangedFlag != null && viewColumnChangedFlag.intValue() == 1)
	         {
	             return true;
	         }
	         return false;
	     }
	
	     public void setControl(TabItem tabItem)
	     {	    	 
	         tabItem.setControl(userGroups);	        	         
	     }
	     
	    /**
	     * Inner class user tree listener.
	     * This class will react when the user changed the user tree expansion.
	     */
	    class UserGrpTreeListener implements TreeListener
	    {
	        public void treeCollapsed(TreeEvent e)
	        {
	            TreeItem item = (TreeItem) e.item;
	            // A collapse event without an item is ignored.
	            if(item != null)
	            {
	            	userGroups.getListenerAdapter().deselectAll();
	            	TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
	            	model.setExpanded(false);
	            	userGroups.refresh(item);
	            }
	        }
	
	        /**
	         * Unlike the object and universe trees, expansion sends no load event and does not
	         * touch the model's selected flag; it only marks the model expanded and refreshes the
	         * item.
	         */
	        public void treeExpanded(TreeEvent e)
	        {              
	            TreeItem item = (TreeItem) e.item;	            
	            if(item != null)
	            {
	            	userGroups.getListenerAdapter().deselectAll();
	            	TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
	            	model.setExpanded(true);
	            	userGroups.refresh(item);
	            }
	        }
	    }
		
	    /**
	     * Selection adapter for the user/group tree.
	     * This class will react after the user has selected an item in the user/group tree.
	     */
	    static class UsersGrpSelectionAdapter extends SelectionAdapter
	    {
	        private final UserGroupsTreeHandler owner;
	
	        UsersGrpSelectionAdapter(UserGroupsTreeHandler owner) {
	        	this.owner = owner;
	        }
	
	        public void widgetSelected(SelectionEvent e)
	        {
	            TreeItem item = (TreeItem) e.item;
	            if(item != null)
	            {	               	                
	            	TreeDataModel treeData = (TreeDataModel)item.getData(TableTreeModel.TREE_MODEL);
	                parent.setSelObject(treeData.getUserObject());
	                // Selections from this tree always set the object type to 9999, where the
	                // universe tree sets 512 and the object tree sets -1.
	                parent.setSelObjectType(9999);
	                
	                IEventData data = new EventData();
	                data.setEventArgument("ObjectEvent.Rights.Object", parent.getSelObject());
	                parent.setObjectHasSelected(true);	                
	                parent.updateTabNavigator(treeData);	
		            // Unlike the universe tree, the choice is also stored in the session under
		            // "selObject".
		            parent.session.setAttribute(parent.getDataContext(), "selObject", parent.getSelObject());	
	                // Rights_Mode is 1 when the panel is not in effective-rights mode and 0 when
	                // it is.
	                if(!parent.isEffectiveRightMode())
					{
						data.setEventArgument("Rights_Mode", new Integer(1));
					}
					else
					{	
						data.setEventArgument("Rights_Mode", new Integer(0));
					}	     
	                parent.blinkRightsStatus();
	                parent.getEventDelegator().triggerEvent("home", "retrieveObjectRights", false, data);	                
	            }
	        }
	    }		

}
