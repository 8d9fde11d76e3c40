/*
 * Renders table rows of ObjectPrincipalRight beans. Text comes from the inherited bean-based
 * provider, and icons are chosen per column. Column 0 shows the state of the explicit right,
 * column 1 shows whether the row is a user, a group or an object folder, and other columns get no
 * icon. The constructor loads six images from the classpath and caches each keyed by itself;
 * getColumnImage reads them back through the same fields.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.JavaBeanTableLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

public class InheritanceTableLabelProvider extends JavaBeanTableLabelProvider {

	/** Logger */
	private static final Logger logger = Logger.getLogger(InheritanceTableLabelProvider.class);
	
	private Image granted = null;
	private Image denied = null;
	private Image notSpecified = null;
	private Image group = null;
	private Image folder = null;
	private Object user = null;

	
	public InheritanceTableLabelProvider(Table table, boolean imageEnabled) {
		super(table, imageEnabled);

		logger.info("InheritanceTableLabelProvider() called ... ");
		
        denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
        notSpecified = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/not_specified.gif"));
        group = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/users_group.gif"));
        user = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/user_enabled.gif"));
        folder = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
		
	    this.getImageCache().put(denied, denied);
		this.getImageCache().put(granted, granted);
        this.getImageCache().put(group, group);
        this.getImageCache().put(user, user);
        this.getImageCache().put(folder, folder);
        this.getImageCache().put(notSpecified, notSpecified);
		
	}
	
	/**
	 * Before delegating, a bean for the public root folder has its object name overwritten with
	 * "Public Documents". The change stays on the bean, so every later read of that name sees it,
	 * not just this column.
	 */
	public String getColumnText(Object bean, int col) {

		if(bean instanceof ObjectPrincipalRight){
			if(((ObjectPrincipalRight)bean).getObjectId()==SecurityViewerConstants.PUBLIC_ROOT_FOLDER_ID){
			  ((ObjectPrincipalRight)bean).setObjectName("Public Documents");
			}
		}
		return super.getColumnText(bean, col);
	}
	
	public Image getColumnImage(Object bean, int column) {

		Image img = null;

        // With images disabled, every column returns null without the bean being inspected.
        if(this.isImageEnabled()){
            if(bean instanceof ObjectPrincipalRight){
            	
            	ObjectPrincipalRight ri = (ObjectPrincipalRight)bean;
            	
            	if(ri!=null){
            		
	            	if(column==0){
	            		// Order matters: isRightNotSpecified is checked before isGranted, so a
	            		// not-specified right never shows as granted or denied. A null explicit
	            		// right leaves column 0 without an icon.
	            		if(ri.getExplicitRight()!=null){
	                	    if(ri.getExplicitRight().isRightNotSpecified()){
	                        	img = (Image)this.getImageCache().get(notSpecified);
			        	    }else if(ri.getExplicitRight().isGranted()){
			                    img = (Image)this.getImageCache().get(granted);
			        	    }else{
			        	    	img = (Image)this.getImageCache().get(denied);
			        	    }
	            		}
	                	
	                }else if(column == 1){
	                	
	                    if(ri.isPrinciapal()){
	                    	
	                    	// For principals, an object name equal to "USER" ignoring case gets
	                    	// the user icon; any other name, including null, falls to the group
	                    	// icon.
	                    	if("USER".equalsIgnoreCase(ri.getObjectName())){
	                        	img = (Image)this.getImageCache().get(user);
	                    	}else{
	                    		img = (Image)this.getImageCache().get(group);
	                    	}
	                    }else{
                    		img = (Image)this.getImageCache().get(folder);                    		
	                    }
	                }
            	}
            }
        }
        return img;
	}
	
}
