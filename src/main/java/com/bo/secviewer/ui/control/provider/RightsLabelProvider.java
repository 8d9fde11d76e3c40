/*
 * Chooses icons for rights tree nodes whose user object is a Boolean: null means no decided value,
 * true means granted and false means denied. Images are loaded lazily on first need and cached
 * keyed by themselves; the constructor loads none.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.eclipse.swt.graphics.Image;

public class RightsLabelProvider extends TreeLabelProvider {

	private Image granted = null;
	private Image denied = null;
	private Image notSpecified = null;
	private Image rightCategory = null;
	

	public RightsLabelProvider(Class rowDataClass) {
		super(rowDataClass);
		
	}

	public Image getImage(Object obj) {
		
		if(obj instanceof TreeDataModel){
			TreeDataModel dm = (TreeDataModel)obj;
			// The user object must be a Boolean or null; any other type throws ClassCastException
			// here, outside the try block, so it is not caught below.
			Boolean data = (Boolean)dm.getUserObject();
			
			// Nodes that disallow images get none, whatever their value.
			if(dm.isImageAllowed()){
				
				try{
					
					if(data==null){
						
						// A null value on a node with children marks a category heading; a
						// childless node with null is a right that was never set.
						if(dm.hasChildren()){
							// Every branch uses the same lazy pattern: look up the field in the
							// cache, load from the classpath only when that yields null, then
							// cache the new image keyed by itself.
							rightCategory = (Image)this.getImageCache().get(rightCategory);
							if(rightCategory==null){
								rightCategory = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/right_categories.gif"));
			        			this.getImageCache().put(rightCategory, rightCategory);
							}
							return rightCategory;
						}else{
							notSpecified = (Image)this.getImageCache().get(notSpecified);
							if(notSpecified==null){
								notSpecified = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/not_specified.gif"));
			        			this.getImageCache().put(notSpecified, notSpecified);
							}
							return notSpecified;
						}
				    }else if(data){
						granted = (Image)this.getImageCache().get(granted);
						if(granted==null){
			                granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
		        			this.getImageCache().put(granted, granted);
						}
						return granted;
				    }else{
				    	denied = (Image)this.getImageCache().get(denied);
						if(denied==null){
					        denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		        			this.getImageCache().put(denied, denied);
						}
						return denied;
				    }

				}catch(Exception ex){
					ex.printStackTrace();
					return null;
				}
				
			}else{
			    return null;
		    }
		}
		
		return null;
	}

}
