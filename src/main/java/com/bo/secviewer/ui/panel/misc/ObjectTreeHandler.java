/*
 * Builds and drives the object tree shown on a tab of the security main panel. create stores the
 * panel and the tree in static fields that handle, setControl and the nested listeners all read,
 * so create must run before any of them. Expanding a folder fires an event that loads its children
 * once. A single click is delayed by the platform double-click time and then fires a rights lookup
 * for the clicked object, while a double click cancels it and, on a Document, opens its
 * associations instead. handle rebuilds the columns and reloads the tree when the session flag for
 * the view column or for object sorting is 1.
 */
package com.bo.secviewer.ui.panel.misc;

import com.bo.repo_proxy.serialization.Document;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.ObjectTableTreeControl;
import com.bo.secviewer.ui.control.provider.ObjectsLabelProvider;
import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.session.SessionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Helper class for the <b>Objects</b> tab.
 */
public class ObjectTreeHandler
{
    /**
     * Static, so every instance and every listener shares one panel and one tree; each call to
     * create replaces both.
     */
    private static SecurityMainPanel parent = null;
    private static ObjectTableTreeControl objectTree = null;
    
    public ObjectTableTreeControl create(Panel panel, Composite container)
    {
    	parent = (SecurityMainPanel)panel;

        // The column mask is read from the session here, which needs parent to be set on the line
        // above.
        objectTree = new ObjectTableTreeControl(container, SWT.BORDER, getPreferredTreeCol());           
        objectTree.setData("WIDGET_DATA", "rootFolders");
        attachListener(objectTree);

        return objectTree;
    }

    private void attachListener(ObjectTableTreeControl tree)
    {
        tree.setLabelProvider(new ObjectsLabelProvider(parent.getClass()));
        tree.getListenerAdapter().addTreeListener(new ObjectTreeListener());
        tree.getListenerAdapter().addMouseListener(new ObjectMouseListener());
        tree.setAutoUpdateOn();      
    }
    
    public void handle()
    {
        // Because || short-circuits, when the view-column flag is 1 the sort flag is neither read
        // nor reset to 0 in this call.
        if (isViewColumnPropertyChanged() || isSortObjColumnPropertyChanged())
        {
        	// Columns are rebuilt first, then the label provider and listeners are attached again
        	// and the shell is laid out, and only then does the "objects" event reload the tree,
        	// with auto-update on while that event runs and off afterwards.
        	objectTree.adjustColumns(getPreferredTreeCol());
        	attachListener(objectTree);
            parent.getShell().layout(true, true);
            objectTree.setAutoUpdateOn();
            parent.getEventDelegator().triggerEvent("home", "objects", false, null);        
            objectTree.setAutoUpdateOff();
        }
    }

    /**
     * Computes the tree columns to display, adding the view column when the
     * "displayViewColumn" option is set.
     * @return int - the column mask
     */
    private static int getPreferredTreeCol()
    {
        // The mask starts as the name column, and the VIEW_COLUMN bit is OR-ed in when
        // "displayViewColumn" is true, so the result is either NAME or NAME | VIEW_COLUMN.
        int ret = ObjectTableTreeControl.NAME;

        // The attribute must hold a Boolean, because a missing value makes the unboxing throw
        // NullPointerException; parent must already have been set by create.
        boolean showViewColumn = ((Boolean) SessionManager.getInstance().getAttribute(parent.getDataContext(), "displayViewColumn")).booleanValue();
        if (showViewColumn)
        {
            ret |= ObjectTableTreeControl.VIEW_COLUMN;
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

        // Only the value 1 counts as changed, so null, 0 or any other number gives false, and this
        // method leaves the flag as it is.
        if (viewColumnChangedFlag != null && viewColumnChangedFlag.intValue() == 1)
        {
            return true;
        }
        return false;
    }

    public void setControl(TabItem tabItem)
    {
        tabItem.setControl(objectTree);
    }

    /**
     * A method to check if the user has changed the sort criteria for objects
     * @return boolean
     */
    private static boolean isSortObjColumnPropertyChanged()
    {
        // Unlike the view-column check, a value of 1 here is consumed: it is set back to 0 before
        // true is returned, so the next call gives false until the flag is set to 1 again.
        Integer sortChangedFlag = (Integer)SessionManager.getInstance().getAttribute(parent.getDataContext(), "sortObjColumnChanged");
        if(sortChangedFlag != null && sortChangedFlag.intValue() == 1)
        {
            //reset the "changed state" attribute
            SessionManager.getInstance().setAttribute(parent.getDataContext(), "sortObjColumnChanged", new Integer(0));
            return true;
        }

        return false;
    }

    /**
     * Inner class object tree listener.
     * This class will react when the user press mouse button on the object tree.
     */
    public class ObjectMouseListener implements MouseListener
    {
    	/*
    	 * This flag identifies that the double click event 
    	 * is attended by the listener class
    	 */
    	private boolean mouseDoubleClick =  false;
    	// Last element handled on mouse down; a repeated click on it is ignored
    	TreeDataModel lastDownElement = null;		
       
		/**
		 * Works on the first selected item, and any such item becomes the panel's selected object,
		 * but only a Document user object sends the association event and clears the tree
		 * selection.
		 */
		public void mouseDoubleClick(MouseEvent e) {
			// Tells the pending single-click handler to skip
			mouseDoubleClick = true;
			TreeItem[] items = objectTree.getListenerAdapter().getSelection();
            if (items.length > 0)	
            {
            	TreeItem ti = items[0];
            	if(ti == null)
                {
                    return;                    
                }
            	TreeDataModel td = (TreeDataModel)ti.getData(TableTreeModel.TREE_MODEL);
            	parent.setSelObject(td.getUserObject());
            	if(parent.getSelObject() instanceof Document){
					IEventData data = new EventData();
	                data.setEventArgument("ObjectEvent.Rights.Object", parent.getSelObject());
	                parent.getEventDelegator().triggerEvent("home", "showObjectAssoc", false, data);
	                objectTree.getListenerAdapter().deselectAll();
            	}
            	parent.setObjectHasSelected(true);
            }	
			// Clearing the last element means the next single click on the same item is handled
			// again instead of being ignored as a repeat.
			lastDownElement = null;
		}

		public void mouseUp(MouseEvent e) {
			
		}
		
		public void mouseDown(MouseEvent e)
        {
			// The shell's display supplies both the timer and the platform double-click interval.
			final Display display = parent.getShell().getDisplay();
			// Each press clears the flag, and a double click that arrives within the interval sets
			// it again before the delayed runnable checks it.
			mouseDoubleClick = false;
			
			// The single-click work is deferred by the double-click interval so that a double
			// click can cancel it; with a 500 ms interval, for example, the runnable reads the
			// selection 500 ms after the press.
			display.timerExec(display.getDoubleClickTime(), new Runnable() {
                public void run()
                {
                	// The selection is read when the timer fires, not at the press, so it reflects
                	// whatever is selected at that moment.
                	TreeItem[] items = objectTree.getListenerAdapter().getSelection();
                    if (items.length > 0)	
                    {
                    	if(mouseDoubleClick)
                    		return;
                    	TreeItem ti = items[0];
                    	if(ti == null)
                        {
                            return;                    
                        }
                    	TreeDataModel td = (TreeDataModel)ti.getData(TableTreeModel.TREE_MODEL);
                        // A click on an item whose user object equals that of the last handled
                        // element does nothing; otherwise the item becomes the new last element.
                        if(lastDownElement!=null && td.getUserObject().equals(lastDownElement.getUserObject())) {
                        	return;
                        }
                        else
                        	lastDownElement = td;
                    	parent.setSelObject(td.getUserObject());
                    	parent.setSelObjectType(-1);
                    	parent.updateTabNavigator(td);	            		
                    	// The selected object is also stored in the session under "selObject",
                    	// which the tree listener sets to null on collapse and before loading
                    	// children.
                    	parent.session.setAttribute(parent.getDataContext(), "selObject", td.getUserObject());	
	            		// Rights are requested only once a principal has been chosen; otherwise
	            		// the status bar asks for a group or user, yet the object is still marked
	            		// as selected.
	            		if(parent.verifyPrincipalChosen()){
	            			IEventData data = new EventData();	            				                
	        				data.setEventArgument("ObjectEvent.Rights.Object", parent.getSelObject());	        
	        				
	        				// Rights_Mode is 1 when the panel is not in effective-rights mode and
	        				// 0 when it is.
	        				if(!parent.isEffectiveRightMode())
	        				{
	        					data.setEventArgument("Rights_Mode", new Integer(1));
	        				}
	        				else
	        				{	
	        					data.setEventArgument("Rights_Mode", new Integer(0));
	        				}
	        				parent.getEventDelegator().triggerEvent("home", "retrieveObjectRights", false, data);	
	            		}else{
	            			parent.updateStatusBar(1, "Select a group or a user"); 
	            		}
	            		parent.setObjectHasSelected(true);
                    }	
                }});
        }	
    }

    /**
     * Inner class object tree listener.
     * This class will react when the user changed the object tree expansion.
     */
    class ObjectTreeListener implements TreeListener
    {
        /**
         * Collapsing marks the model as not expanded, clears the tree selection and the session
         * "selObject", then redraws the item.
         */
        public void treeCollapsed(TreeEvent e)
        {
            TreeItem item = (TreeItem) e.item;
            objectTree.getListenerAdapter().deselectAll();
            TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
            model.setExpanded(false);
            parent.session.setAttribute(parent.getDataContext(), "selObject", null);
            objectTree.refresh(item);
        }

        public void treeExpanded(TreeEvent e)
        {
        	objectTree.setAutoUpdateOn();
        	objectTree.getListenerAdapter().deselectAll();
            final TreeItem item = (TreeItem) e.item;
            objectTree.getListenerAdapter().deselectAll();

            TreeDataModel model = (TreeDataModel) item.getData(TableTreeModel.TREE_MODEL);
            model.setExpanded(true);

            // The model's selected flag records that the children were already requested: the
            // first expansion sets it, points the container at this item and fires
            // "refreshChildObjects" with the model as "selectedFolder", while later expansions
            // only refresh the item.
            if (!model.isSelected())
            {
                model.setSelected(true);

                parent.updateStatusBar(1, "Updating folder content. Please wait...");
                objectTree.getContainer(parent.getDataContext()).setCurrentNode(item);
                IEventData data = new EventData();
                data.setEventArgument("selectedFolder", model);
                parent.session.setAttribute(parent.getDataContext(), "selObject", null);    
                parent.getEventDelegator().triggerEvent("home", "refreshChildObjects", false, data);                                              
            }  
            else
            {
                objectTree.refresh(item);
            }
            // Auto-update, switched on at the start of this method, is switched off again on both
            // branches.
            objectTree.setAutoUpdateOff();
        }
        
    }
}
