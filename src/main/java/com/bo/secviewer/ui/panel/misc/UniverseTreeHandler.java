/*
 * Builds and drives the universe tree shown on a tab of the security main panel. create stores the
 * panel and the tree in static fields read by handle, setControl and the nested classes, so it
 * must run first. Expanding a folder for the first time fires an event that loads its children.
 * Selecting an item fires a rights lookup for it at once, with no double-click delay. handle
 * rebuilds the columns and reloads the tree through the "universes" event when the session
 * view-column flag is 1.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.UniverseTableTreeControl;
import com.bo.secviewer.ui.control.provider.ObjectsLabelProvider;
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
 * Helper class for the Universe tab.
 */
public class UniverseTreeHandler
{
    /**
     * Static, so all instances and the static selection adapter share one panel and one tree; each
     * call to create replaces both.
     */
    private static SecurityMainPanel parent = null;
    private static UniverseTableTreeControl universeTree = null;

    public UniverseTableTreeControl create(Panel panel, Composite container)
    {
        parent = (SecurityMainPanel)panel;
        // The column mask is read from the session here, which needs parent to be set on the line
        // above.
        universeTree = new UniverseTableTreeControl(container, SWT.BORDER, getPreferredTreeCol());           
        universeTree.setData("WIDGET_DATA", "rootUnvFolders");
        attachListener(universeTree);
        
        return universeTree;
    }
   
    private void attachListener(UniverseTableTreeControl tree)
    {
        tree.setLabelProvider(new ObjectsLabelProvider(parent.getClass()));
        tree.getListenerAdapter().addTreeListener(new UnivTreeListener());
        tree.getListenerAdapter().addSelectionListener(new UnivSelectionAdapter(this));
        tree.setAutoUpdateOn();        
    }

    public void handle()
    {
        // The decision uses the value read here, and the log line calls the check a second time.
        boolean viewColumnChanged = isViewColumnPropertyChanged();
		System.out.println(	"UniverseTreeHandler.handle()-- isViewColumnPropertyChanged "+ isViewColumnPropertyChanged());
		            
        if (viewColumnChanged)
        {
            // Columns are rebuilt, listeners and the label provider are attached again and the
            // shell is laid out before the "universes" event reloads the tree, with auto-update on
            // only while that event runs.
            universeTree.adjustColumns(getPreferredTreeCol());
            attachListener(universeTree);
            parent.getShell().layout(true, true);
            universeTree.setAutoUpdateOn();
            parent.getEventDelegator().triggerEvent("home", "universes", false, null);                         	
            universeTree.setAutoUpdateOff();
        }           
    }
    
    /**
     * Computes the tree columns to display, adding the view column when the
     * "displayViewColumn" option is set.
     * @return int - the column mask
     */
    private static int getPreferredTreeCol()
    {
        // Gives NAME alone, or NAME with the VIEW_COLUMN bit OR-ed in when "displayViewColumn" is
        // true.
        int ret = UniverseTableTreeControl.NAME;

        // The attribute must hold a Boolean, because a missing value makes the unboxing throw
        // NullPointerException.
        boolean showViewColumn = ((Boolean) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumn")).booleanValue();
        if (showViewColumn)
        {
            ret |= UniverseTableTreeControl.VIEW_COLUMN;
        }
        return ret;
    }

    private static boolean isViewColumnPropertyChanged()
    {
        Integer viewColumnChangedFlag = (Integer) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumnChanged");

        // Only 1 counts as changed, and the flag is not reset here, so while it stays 1 every call
        // to handle rebuilds the columns and reloads the tree.
        if (viewColumnChangedFlag != null && viewColumnChangedFlag.intValue() == 1)
        {
            return true;
        }
        return false;
    }

    public void setControl(TabItem tabItem)
    {
        tabItem.setControl(universeTree);
    }
    
    /**
     * Inner class universe tree listener.
     * This class will react when the user changed the universe tree expansion.
     */
    class UnivTreeListener implements TreeListener
    {
        /**
         * Collapsing clears the selection, marks the model as not expanded and redraws the item,
         * and it leaves the session "selObject" unchanged.
         */
        public void treeCollapsed(TreeEvent e)
        {
            TreeItem item = (TreeItem) e.item;
            universeTree.getListenerAdapter().deselectAll();
            TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
            model.setExpanded(false);
            universeTree.refresh(item);
        }

        public void treeExpanded(TreeEvent e)
        {
            TreeItem item = (TreeItem) e.item;
            universeTree.getListenerAdapter().deselectAll();
            
            universeTree.setAutoUpdateOn();
            TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
            model.setExpanded(true);

            // The first expansion sets the model's selected flag, points the container at this
            // item and fires "refreshChildUniverse" with the model as "selectedUnvFolder"; once
            // the flag is set, later expansions only refresh the item.
            if (!model.isSelected())
            {
                model.setSelected(true);                         	

                parent.updateStatusBar(1, "Updating folder content. Please wait...");
                universeTree.getContainer(parent.getDataContext()).setCurrentNode(item);
                IEventData data = new EventData();
                data.setEventArgument("selectedUnvFolder", model);                
                parent.getEventDelegator().triggerEvent("home", "refreshChildUniverse", false, data);
            }
            else
            {
                universeTree.refresh(item);
            }
            
            // Auto-update, switched on before the model is read, is switched off again on both
            // branches.
            universeTree.setAutoUpdateOff();	            
            
        }
    }

    /**
     * Selection adapter for the universe tree.
     * This class will react after the user has selected an item in the universe tree.
     */
    static class UnivSelectionAdapter extends SelectionAdapter
    {
        private final UniverseTreeHandler owner;

        UnivSelectionAdapter(UniverseTreeHandler owner) {
          this.owner = owner;
        }

        public void widgetSelected(SelectionEvent e)
        {
            // A selection event without an item does nothing.
            TreeItem item = (TreeItem) e.item;
            if(item != null)
            {
                TreeDataModel treeData = (TreeDataModel)item.getData(TableTreeModel.TREE_MODEL);
                // Unlike the object tree, no principal check is made and the session "selObject"
                // is not written; the rights request is sent for every selected item.
                parent.setSelObject(treeData.getUserObject());
                parent.setSelObjectType(512);

                IEventData data = new EventData();

                data.setEventArgument("ObjectEvent.Rights.Object", parent.getSelObject());
			     
                // Rights_Mode is 1 when the panel is not in effective-rights mode and 0 when it
                // is.
                if(!parent.isEffectiveRightMode())
                {
                	data.setEventArgument("Rights_Mode", new Integer(1));
                }
                else
                {	
                	data.setEventArgument("Rights_Mode", new Integer(0));
                }
                parent.setObjectHasSelected(true);
                parent.updateTabNavigator(treeData); 				    
                // The rights status is blinked and the navigator updated before the
                // "retrieveObjectRights" event is sent.
                parent.blinkRightsStatus();	                
                parent.getEventDelegator().triggerEvent("home", "retrieveObjectRights", false, data);
            }
        }
    }
}
