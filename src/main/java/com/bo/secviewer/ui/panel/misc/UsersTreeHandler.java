/*
 * Builds the users table-tree for a SecurityMainPanel and wires its label provider, tree listener
 * and selection listener. The panel and tree sit in static fields that every handler instance and
 * the nested listeners share, so create must run before handle, setControl or any listener event.
 * Selecting an item records the chosen object in the panel and the session, then fires a
 * "retrieveObjectRights" event. Expanding a node that is not yet selected fires a "getUsers" event
 * for that folder. handle rebuilds the columns when the session flags that the view-column setting
 * has changed.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.UsersTableTreeControl;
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

public class UsersTreeHandler
{
	/**
	 * These are static, so the most recent create call decides which panel and tree every handler
	 * instance and listener uses.
	 */
	private static SecurityMainPanel parent = null;
	private static UsersTableTreeControl usersTree = null;

	private void attachListener(UsersTableTreeControl userTree)
	{
		userTree.setLabelProvider(new UsersTreeLabelProvider(parent
				.getClass()));
		userTree.getListenerAdapter().addTreeListener(new UsersTreeListener());
		userTree.getListenerAdapter().addSelectionListener(
				new UsersSelectionAdapter(this));
		userTree.setAutoUpdateOn();
	}

	public UsersTableTreeControl create(Panel panel, Composite composite)
	{
		parent = (SecurityMainPanel) panel;
		// getPreferredTreeCol reads parent's data context, so parent has to be assigned on the
		// line above first.
		usersTree = new UsersTableTreeControl(composite, SWT.BORDER, getPreferredTreeCol());
		usersTree
				.setData("WIDGET_DATA", "allUsersList");
		attachListener(usersTree);
		return usersTree;
	}

	public void handle()
	{
		// Acts only when the session attribute "displayViewColumnChanged" holds Integer 1; null or
		// any other value leaves the tree unchanged.
		if (isViewColumnPropertyChanged() == true)
		{
			usersTree.adjustColumns(getPreferredTreeCol());
			attachListener(usersTree);
			parent.getShell().layout(true, true);
			// Auto update is switched on only while the "users" event runs, and it is switched off
			// again once the event returns.
			usersTree.setAutoUpdateOn();
			parent.getEventDelegator().triggerEvent("home", "users",
					false, null);
			usersTree.setAutoUpdateOff();
		}
	}

	private static int getPreferredTreeCol()
	{
		int colStyle = UsersTableTreeControl.NAME;
		Boolean viewMode = (Boolean) SessionManager.getInstance()
				.getAttribute(parent.getDataContext(), "displayViewColumn");
		// viewMode is unboxed without a null check, so "displayViewColumn" must be set in the
		// session beforehand. For example, true gives NAME | VIEW_COLUMN and false gives NAME
		// alone.
		if (viewMode.booleanValue())
		{
			colStyle = UsersTableTreeControl.NAME
					| UsersTableTreeControl.VIEW_COLUMN;
		}
		return colStyle;
	}

	private static boolean isViewColumnPropertyChanged()
	{
		Integer viewModeChanged = (Integer) SessionManager.getInstance()
				.getAttribute(parent.getDataContext(), "displayViewColumnChanged");
		if (viewModeChanged != null && viewModeChanged.intValue() == 1)
			return true;
		return false;
	}

	public void setControl(TabItem tabitem)
	{
		tabitem.setControl(usersTree);
	}

	static class UsersSelectionAdapter extends SelectionAdapter
	{
		private final UsersTreeHandler handler;

		UsersSelectionAdapter(UsersTreeHandler treeHandler)
		{
			handler = treeHandler;
		}

		public void widgetSelected(SelectionEvent e)
		{
			TreeItem item = (TreeItem) e.item;
			if (item != null)
			{
				TreeDataModel node = (TreeDataModel) item
						.getData(TableTreeModel.TREE_MODEL);
				parent.setSelObject(node.getUserObject());
				// A Folder whose folderId is -100 is saved to the session and the event as no
				// selection.
				if (parent.getSelObject() instanceof Folder
						&& ((Folder) parent.getSelObject()).folderId == -100)
					parent.setSelObject(null);
				parent.setSelObjectType(999);
				parent.session.setAttribute(parent.getDataContext(),
						"selObject", parent
								.getSelObject());
				IEventData event = new EventData();
				event
						.setEventArgument("ObjectEvent.Rights.Object",
								parent.getSelObject());
				parent.setObjectHasSelected(true);
				parent.updateTabNavigator(node);
				// Rights_Mode is 1 when effective-right mode is off and 0 when it is on.
				if (parent.isEffectiveRightMode() == false)
					event.setEventArgument("Rights_Mode",
							new Integer(1));
				else
					event.setEventArgument("Rights_Mode",
							new Integer(0));
				parent.blinkRightsStatus();
				parent.getEventDelegator().triggerEvent("home",
						"retrieveObjectRights", false, event);
				// The node's user object is put back as the panel selection after the event, so a
				// -100 folder cleared above becomes the selection again.
				parent.setSelObject(node.getUserObject());
				parent.selModel = node;
			}
		}
	}

	class UsersTreeListener implements TreeListener
	{
		public void treeCollapsed(TreeEvent event)
		{
			TreeItem treeItem = (TreeItem) event.item;
			if (treeItem != null)
			{
				// Collapsing clears the selection and marks the model collapsed before the item is
				// redrawn.
				usersTree.getListenerAdapter().deselectAll();
				TreeDataModel model = (TreeDataModel) treeItem
						.getData(TableTreeModel.TREE_MODEL);
				model.setExpanded(false);
				usersTree.refresh(treeItem);
			}
		}

		public void treeExpanded(TreeEvent event)
		{
			TreeItem treeItem = (TreeItem) event.item;
			if (treeItem != null)
			{
				usersTree.setAutoUpdateOn();
				usersTree.getListenerAdapter().deselectAll();
				TreeDataModel model = (TreeDataModel) treeItem
						.getData(TableTreeModel.TREE_MODEL);
				model.setExpanded(true);
				// A node not yet marked selected is marked, made the container's current node and
				// sent as "selectedFolder" in a "getUsers" event. An already selected node is only
				// refreshed.
				if (model.isSelected() == false)
				{
					model.setSelected(true);
					usersTree.getContainer(parent.getDataContext()).setCurrentNode(treeItem);
					IEventData data = new EventData();
					data.setEventArgument("selectedFolder", model);
					parent.getEventDelegator().triggerEvent("home",
							"getUsers", false, data);
				}
				else
				{
					usersTree.refresh(treeItem);
				}
				usersTree.setAutoUpdateOff();
			}
		}
	}
}
