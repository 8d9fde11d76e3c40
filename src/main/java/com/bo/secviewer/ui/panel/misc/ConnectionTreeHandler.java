/*
 * Builds and drives the tree control for the connections tab. create stores the owning
 * SecurityMainPanel and the control in static fields, which every other method and both inner
 * listener classes read. create must therefore come first, and the latest call wins for every
 * instance. Expanding or collapsing keeps each node's TreeDataModel expanded flag in step and
 * refreshes that node. Selecting a node always fires a retrieveObjectRights request for the node's
 * object.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.ConnectionTableTreeControl;
import com.bo.secviewer.ui.control.provider.ConnectionLabelProvider;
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
 * 
 * Table handler for Connection Tab
 * 
 */
public class ConnectionTreeHandler {

		private static SecurityMainPanel parent = null;
		private static ConnectionTableTreeControl connectionTree = null;
		
		public ConnectionTreeHandler()
		{}		
		
		public ConnectionTableTreeControl create(Panel owner, Composite composite)
		{			
			// parent must be set before getPreferredTreeCol, which reads the session through
			// parent's data context.
			parent = (SecurityMainPanel) owner;									
			int treeColumn = getPreferredTreeCol();
			connectionTree = new ConnectionTableTreeControl(composite, SWT.BORDER, treeColumn);			
			connectionTree.setData("WIDGET_DATA", "conxList");
			attachListener(connectionTree);	
			return connectionTree;
		}
		
	    private void attachListener (ConnectionTableTreeControl connectionTree)
	    {	
	       // Each call adds a fresh label provider and a new pair of listeners, and leaves
	       // auto-update on.
	       connectionTree.setLabelProvider(new ConnectionLabelProvider(parent.getClass()));				

	       connectionTree.getListenerAdapter().addTreeListener(new ConnTreeListener());

	       connectionTree.getListenerAdapter().addSelectionListener(new ConnSelectionAdapter(this));

	       connectionTree.setAutoUpdateOn();	       	       
	    }	    
	    
		// name column, plus the view column when the session setting asks for it
		private static int getPreferredTreeCol()
		{
			// The columns are a bit mask. NAME is always present, and VIEW_COLUMN is ORed in when
			// displayViewColumn is true.
			int treeColumn = ConnectionTableTreeControl.NAME;
			Boolean viewColumnFlag = (Boolean) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumn");			
			if (viewColumnFlag)
				treeColumn |= ConnectionTableTreeControl.VIEW_COLUMN;					
			return treeColumn;				
		}				
				
		public void handle()
		{			
			// Acts only when displayViewColumnChanged equals the Integer 1. The flag is not
			// cleared here.
			if (isViewColumnPropertyChanged())
			{
				connectionTree.adjustColumns(getPreferredTreeCol());
				attachListener(connectionTree);	
				parent.getShell().layout(true,true);					
				connectionTree.setAutoUpdateOn();
				// After the "connections" reload event, the tree is refreshed from the root folder
				// that expandRootFolder returns for the conxList container. Focus is then given to
				// the tree, and only after that is auto-update switched off.
				parent.getEventDelegator().triggerEvent("home", "connections", false, null);
				connectionTree.refresh(parent.expandRootFolder(connectionTree.getContainer(parent.getDataContext()), "conxList"));
				connectionTree.setFocus();
				connectionTree.setAutoUpdateOff();
			}
		}
			
		private static boolean isViewColumnPropertyChanged()
		{
			Integer viewColumnChangedFlag = (Integer) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumnChanged");
			// A missing attribute or any value other than 1 counts as unchanged.
			if (viewColumnChangedFlag != null && viewColumnChangedFlag.intValue() == 1)
				return true;
			else
				return false;	
		}

		public void setControl(TabItem tabItem)
		{
			tabItem.setControl(connectionTree);
		}	
		
	    // ConnectionSelectionAdapter
		static class ConnSelectionAdapter extends SelectionAdapter {

			private final ConnectionTreeHandler owner;

			ConnSelectionAdapter(ConnectionTreeHandler _owner) {

				owner = _owner;

			}

			public void widgetSelected(SelectionEvent event) {

				TreeItem item = (TreeItem)event.item;

				if (item != null) {

					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);

					// Every connection selection is stored on the panel with the fixed type 2048.
					// Unlike the applications tab, it is not written to the session.
					parent.setSelObject(data.getUserObject());					

					parent.setSelObjectType(2048);
					
					IEventData eventData = new EventData();
					
					eventData.setEventArgument(
							"ObjectEvent.Rights.Object",
							parent.getSelObject());
					
					parent.setObjectHasSelected(true);

					parent.updateTabNavigator(data);						

					// Rights_Mode is 1 outside effective-rights mode and 0 inside it.
					if (!parent.isEffectiveRightMode())
					{
						eventData.setEventArgument("Rights_Mode", new Integer(1));
					}
					else
					{
						eventData.setEventArgument("Rights_Mode", new Integer(0));
					}					

					parent.blinkRightsStatus();

					// The rights status blinks and the arguments are complete before the request
					// is fired.
					parent.getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);	
				}
			}
		}

		class ConnTreeListener implements TreeListener {

			public void treeCollapsed(TreeEvent event) {
				TreeItem item = (TreeItem) event.item;
				if (item != null) {
					// The selection is cleared first, then the node's model records the new
					// expanded state and only that item is refreshed.
					connectionTree.getListenerAdapter().deselectAll();
					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);		
					
					data.setExpanded(false);
					connectionTree.refresh(item);
				}
			}

			public void treeExpanded(TreeEvent event) {
				TreeItem item = (TreeItem) event.item;
				if (item != null) {			
					connectionTree.getListenerAdapter().deselectAll();
					
					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);					
					
					data.setExpanded(true);
					
					connectionTree.refresh(item);
				}
			}
		}		
}
