/*
 * Turns an ObjectRights into a tree of categories, each holding one leaf per known right with its
 * localized description and Boolean value. Rights are sorted by numeric ID first, so the leaves in
 * a category follow ID order. Categories keep the order in which they are first met, except that
 * "General" is moved to the front. A new tree is built on every binding.
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.secviewer.ui.control.provider.RightsLabelProvider;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.session.SessionManager;
import com.crystaldecisions.sdk.occa.infostore.IRightID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.widgets.Composite;

public class RightsTreeControl extends BaseCustomTreeControl {

	/**
	 * Read on every binding; setRightMode only affects trees built after the call.
	 */
	private int rightMode  = SecurityViewerConstants.EFFECTIVE_RIGHT;
	private Locale locale = null;


	public RightsTreeControl(Composite parent, int style) {
		super(parent, style);
		createContents();
		this.getListenerAdapter().setLabelProvider(
				new RightsLabelProvider(this.getClass()));
	}

	
	protected Object getDataBinding(Object source) {		
		
		// The locale comes from the session's "SelectedLanguage" attribute. The default locale is
		// used only when that lookup throws.
		try {
			locale = (Locale)SessionManager.getInstance().getAttribute(this.getDataContext(), "SelectedLanguage");
		}catch(Exception e) {
			System.out.println("Locale is not found for the selected language " + e.getMessage());
			if ( locale == null ) {
				locale = Locale.getDefault();
			}
		}
		TreeDataModel home = new TreeDataModel(TreeDataModel.ROOT_NODE);
		home.setExpanded(true);
		if (source != null) {

			HashMap categorySet = new LinkedHashMap();
			ObjectRights rights = (ObjectRights) source;
			IRightID[] rightIDs = (IRightID[]) rights.getKnownRights();		
			List sortedList = new ArrayList();
			for(int i=0; i<rightIDs.length; i++) {
				sortedList.add(rightIDs[i]);
			}
			
			// The sorted order is written back into the same array the category loop walks. For
			// example, IDs 6, 3 become 3, 6.
			Collections.sort(sortedList,new RightComparator());
			
			for(int i=0; i<sortedList.size(); i++) {
				rightIDs[i] =  (IRightID) sortedList.get(i);
			}
			

			for (int i = 0; rightIDs != null && i < rightIDs.length; i++) {				
				String cat = rights.getCategory(rightIDs[i].getID());
				// Rights with no category are left out of the tree.
				if( cat != null ) {					
					TreeDataModel catModel = (TreeDataModel) categorySet.get(cat);
										
					if ( catModel == null) {
						catModel =  new TreeDataModel(cat);
						categorySet.put(cat,catModel);							
					}
					
					String value =  rightIDs[i].getDescription(locale);
					TreeDataModel rightModel = new TreeDataModel(value,true);
					
					// In effective-right mode a null value becomes false. In other modes null is
					// kept as the leaf's user object.
					Boolean flag =  rights.getRight(rightIDs[i].getID());
					if( rightMode == SecurityViewerConstants.EFFECTIVE_RIGHT) {
						if( flag == null) {
							flag = new Boolean(false);
						}
					}
					rightModel.setUserObject(flag);
					rightModel.setData("RIGHT_ID",rightIDs[i]);
					catModel.add(rightModel);
				}
			}			
			Iterator iter =  categorySet.values().iterator();
			while(iter.hasNext()) {			
				TreeDataModel node = (TreeDataModel) iter.next();				
				// The comparison ignores case, and the matching category is inserted at index 0
				// while the others are appended in map order.
				if("General".equalsIgnoreCase(node.getValue())) {					
					home.insert(node,0);
				}else {
					home.add(node);
				}				
			}
		}		
		return home;
	}
	
	public void setRightMode(int mode) {
		rightMode = mode;
	}
	
	/**
	 * Orders rights by ascending ID; comparing directly instead of subtracting cannot overflow.
	 */
	class RightComparator implements Comparator {
	    public int compare(Object o, Object o2) {
	       	
	    	int  right1 =  ((IRightID)o).getID();
	    	int  right2 =  ((IRightID)o2).getID();
	        
	        if(right1 < right2)
	            return -1;
	        else if(right1 == right2)
	            return 0;
	        else
	            return 1;
	    }
	}
	

}
