package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.secviewer.ui.control.provider.InheritanceLabelProvider;
import com.bo.secviewer.util.InheritanceHelper;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Builds its tree once from a list of ObjectPrincipalRight, then returns the same root.
 */
public class  InheritanceTreeControl extends BaseCustomTreeControl{
	TreeDataModel rootNode = null;
	private boolean isUpdated = false; 
	
	public InheritanceTreeControl(Composite parent, int style) {
		super(parent, style);
		this.rootNode = new TreeDataModel(TreeDataModel.ROOT_NODE);
		createContents();
		/*
		 * Set the Label Provider...
		 */ 
		getListenerAdapter().setLabelProvider(new InheritanceLabelProvider(this.getClass()));  
	}

	protected Object getDataBinding(Object value) {
		// After the first non-null bind, new data is ignored for the life of the control.
		if(value != null && !isUpdated){
			List data = (List)value;
			boolean foundPrivate = false;
			boolean isTopOfInheritance = false;
			InheritanceHelper helper = new InheritanceHelper();
			/*
			 * populate the heirarchy details to the helper
			 */ 
			for(int index = 0; index < data.size(); index++){
				ObjectPrincipalRight right = (ObjectPrincipalRight)data.get(index);
				// Overwritten on each pass, so only the last entry's isPrinciapal decides whether
				// the tree starts from the top of the hierarchy.
				foundPrivate = right.isPrinciapal();				
				helper.addData(new Integer(right.getId()),right.getSibling(),right);
			}
			/*
			 * Now this is flag to indicate the heirarchy has been broken.We have to do inherite element from the 
			 * top of the heirarchy.
			 */ 
			if(!foundPrivate)
				isTopOfInheritance = true;
			rootNode = helper.constructTreeStructure(isTopOfInheritance);
			isUpdated = true;
		}
		return rootNode;
	}
}
