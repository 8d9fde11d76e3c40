/*
 * Builds and drives the tree control for the applications tab. create stores the owning
 * SecurityMainPanel and the new control in static fields, which handle, setControl and both inner
 * listener classes all read. create must therefore run before any of them, and a later create
 * replaces both fields for every instance. Expanding or collapsing a node copies the new state
 * into its TreeDataModel and refreshes that node. A selection makes the node's object the panel's
 * selection and fires a rights request, which differs for folders and other application objects.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.ApplicationTableTreeControl;
import com.bo.secviewer.ui.control.provider.ApplicationTableLabelProvider;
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
 * Table handler for Application Tab
 * 
 */
public class ApplicationTableHandler {

		private static SecurityMainPanel parent = null;
		private static ApplicationTableTreeControl applicationTree = null;
		
		public ApplicationTableHandler()
		{}		
		
		public ApplicationTableTreeControl create(Panel owner, Composite composite)
		{			
			parent = (SecurityMainPanel) owner;			
			// parent is assigned just above, and getPreferredTreeCol depends on it to reach the
			// session's data context.
			int treeColumn = getPreferredTreeCol();
		    applicationTree = new ApplicationTableTreeControl(composite, SWT.BORDER, treeColumn);			
			applicationTree.setData("WIDGET_DATA", "appList");
			attachListener(applicationTree);	
			return applicationTree;
		}
		
	    private void attachListener (ApplicationTableTreeControl applicationTree)
	    {	
	       // Each call adds a fresh label provider, a tree listener and a selection listener, and
	       // leaves auto-update on.
	       applicationTree.setLabelProvider(new ApplicationTableLabelProvider(parent.getClass()));				

	       applicationTree.getListenerAdapter().addTreeListener(new AppTreeListener());

	       applicationTree.getListenerAdapter().addSelectionListener(new AppSelectionAdapter(this));

	       applicationTree.setAutoUpdateOn();	       	       
	    }		
				
		public void handle()
		{			
			// Runs only when the session flag displayViewColumnChanged is 1, and otherwise leaves
			// the tree as it is. The flag is never reset here.
			if (isViewColumnPropertyChanged())
			{
				// The column set is rebuilt from the current displayViewColumn setting, and
				// listeners and the label provider are attached again. The shell is then laid out
				// again so the new columns take their space.
				applicationTree.adjustColumns(getPreferredTreeCol());
				attachListener(applicationTree);	
				parent.getShell().layout(true,true);					
				// Auto-update is on only while the "applications" reload event runs, and is then
				// turned off. A tree that has been through handle is therefore left with
				// auto-update off, unlike one just created.
				applicationTree.setAutoUpdateOn();
				parent.getEventDelegator().triggerEvent("home", "applications", false, null);
				applicationTree.setAutoUpdateOff();
			}
		}
	
		// name column, plus the view column when the session setting asks for it
		private static int getPreferredTreeCol()
		{
			// The column choice is a bit mask. With the setting true the result is NAME |
			// VIEW_COLUMN, and with false it is NAME alone.
			int treeColumn = ApplicationTableTreeControl.NAME;
			Boolean viewColumnFlag = (Boolean) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumn");		
			if (viewColumnFlag)
				treeColumn |= ApplicationTableTreeControl.VIEW_COLUMN;					
		    return treeColumn;				
		}
		
		private static boolean isViewColumnPropertyChanged()
		{
			Integer viewColumnChangedFlag = (Integer) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumnChanged");
			// Only an Integer value of exactly 1 means changed. A missing attribute or any other
			// number gives false.
			if (viewColumnChangedFlag != null && viewColumnChangedFlag.intValue() == 1)
				return true;
			else
				return false;	
		}

		public void setControl(TabItem tabItem)
		{
			tabItem.setControl(applicationTree);
		}	
		
	    // AppSelectionAdapter
		static class AppSelectionAdapter extends SelectionAdapter {

			private final ApplicationTableHandler owner;

			AppSelectionAdapter(ApplicationTableHandler _owner) {

				owner = _owner;

			}

			public void widgetSelected(SelectionEvent event) {

				TreeItem item = (TreeItem)event.item;

				if (item != null) {

					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);

					// The node's user object becomes the panel's selected object, with the fixed
					// type 99999 for every application-tab selection.
					parent.setSelObject(data.getUserObject());
					
					parent.setSelObjectType(99999);

					IEventData eventData = new EventData();

					// A Folder is sent as ObjectEvent.Rights.Object with a retrieveObjectRights
					// request and is also stored in the session as selObject. Any other object is
					// sent under the application-object key with retrieveAppRights and is not
					// stored in the session.
					if (parent.getSelObject() instanceof Folder)	
					{	
						eventData.setEventArgument(
								"ObjectEvent.Rights.Object",
								parent.getSelObject());
						
						parent.setObjectHasSelected(true);

						parent.updateTabNavigator(data);	

						parent.session.setAttribute(parent.getDataContext(),
								"selObject", parent.getSelObject());

						if (!parent.isEffectiveRightMode())
						{
							// Rights_Mode is 1 when the panel is not in effective-rights mode and
							// 0 when it is.
							eventData.setEventArgument("Rights_Mode", new Integer(1));
						}
						else
						{
							eventData.setEventArgument("Rights_Mode", new Integer(0));
						}					

						// The status blink and all event arguments are set before the request is
						// triggered.
						parent.blinkRightsStatus();

						parent.getEventDelegator().triggerEvent("home",
								"retrieveObjectRights", false, eventData);						
					}
					else
					{						
						eventData.setEventArgument(
								"AppObjectEvent.rights.applicationObject",
								parent.getSelObject());
						
						parent.setObjectHasSelected(true);

						parent.updateTabNavigator(data);

						if (!parent.isEffectiveRightMode())
						{
							eventData.setEventArgument("Rights_Mode", new Integer(1));
						}
						else
						{
							eventData.setEventArgument("Rights_Mode", new Integer(0));
						}					

						parent.blinkRightsStatus();

						parent.getEventDelegator().triggerEvent("home",
								"retrieveAppRights", false, eventData);	
					}	
				}
			}
		}

		class AppTreeListener implements TreeListener {

			public void treeCollapsed(TreeEvent event) {
				TreeItem item = (TreeItem) event.item;
				if (item != null) {
					// Any selection is cleared before the node's expanded flag is mirrored into
					// its model and only that item is refreshed.
					applicationTree.getListenerAdapter().deselectAll();
					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);		
					data.setExpanded(false);
					applicationTree.refresh(item);
				}
			}

			public void treeExpanded(TreeEvent event) {
				TreeItem item = (TreeItem) event.item;
				if (item != null) {			
					applicationTree.getListenerAdapter().deselectAll();
					TreeDataModel data = (TreeDataModel)item
							.getData(TableTreeModel.TREE_MODEL);					
					data.setExpanded(true);
					applicationTree.refresh(item);
				}
			}
		}
}
