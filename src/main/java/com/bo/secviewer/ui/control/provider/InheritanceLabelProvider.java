/*
 * Labels tree rows whose data model is an ObjectPrincipalRight. The text comes from either the
 * principal or the object the right concerns, and the icon comes from its explicit right. Both
 * methods cast the row to TreeDataModel and read the entry stored under TreeDataModel.DATA_MODEL,
 * so any other row type fails with a ClassCastException. The constructor loads the icons and
 * caches each one keyed by itself before either method runs.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.eclipse.swt.graphics.Image;

public class InheritanceLabelProvider extends TreeLabelProvider {

	private Image granted = null;
	private Image denied = null;
	private Image notSpecified = null;
	private Image group = null;
	private Image folder = null;
	

	public InheritanceLabelProvider(Class rowDataClass) {
		super(rowDataClass);
		

        denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
        notSpecified = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/not_specified.gif"));
        group = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/users_group.gif"));
        folder = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
		
	    this.getImageCache().put(denied, denied);
		this.getImageCache().put(granted, granted);
        this.getImageCache().put(group, group);
        this.getImageCache().put(folder, folder);
        this.getImageCache().put(notSpecified, notSpecified);
		
	}

	public String getText(Object obj) {
		
		String text = "";
		
		// A null entry passes the cast but fails the instanceof test below, so the empty string is
		// returned.
		ObjectPrincipalRight principal = (ObjectPrincipalRight)((TreeDataModel)obj).getData(TreeDataModel.DATA_MODEL);
		
		if(principal instanceof ObjectPrincipalRight){
			
		    if(principal.isPrinciapal()){
		    	text = principal.getPrincipalName();
			}else{
				// The public root folder gets a fixed caption instead of its stored object name;
				// any other object id uses getObjectName.
				if(principal.getObjectId()==SecurityViewerConstants.PUBLIC_ROOT_FOLDER_ID){
					text = "Public Documents";
				}else{
					text = principal.getObjectName();
				}
			}
		}
		return text;
	}
	
	public Image getImage(Object obj) {


		ObjectPrincipalRight principal = (ObjectPrincipalRight)((TreeDataModel)obj).getData(TreeDataModel.DATA_MODEL);
        Image img = null;
        
        if(principal instanceof ObjectPrincipalRight){
        	
        	ObjectPrincipalRight ri = principal;
        	
        	if(ri!=null){
        		
        		// A missing explicit right means nothing was set, so the not-specified icon is
        		// used; otherwise isGranted alone picks granted or denied.
        		if(ri.getExplicitRight()!=null){
                    if(ri.getExplicitRight().isGranted()){
                    	img = (Image)this.getImageCache().get(granted);
		        	}else{
		        		img = (Image)this.getImageCache().get(denied);
		        	}
        		}else{
        			img = (Image)this.getImageCache().get(notSpecified);
        		}
        	}
    
		}
		return img;
	}
	
}
