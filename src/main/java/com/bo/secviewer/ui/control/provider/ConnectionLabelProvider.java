/*
 * Picks icons for tree rows that wrap a DataConnection or a Folder, and a granted or denied icon
 * when the row value is a Boolean. The constructor loads five images from classpath resources
 * under images/ and stores each in the inherited image cache, keyed by the image itself. getImage
 * then reads them back through that cache, using the same fields as keys, so each field and its
 * cache entry must stay paired.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ConnectionLabelProvider extends TreeLabelProvider {
	
	private Image connectionImg = null;
	private Image granted = null;
	private Image denied = null;
	private Image folderOpen = null;
	private Image folderClosed = null;
	
	/** Logger */
	private static final Logger logger = Logger.getLogger(ConnectionLabelProvider.class);
	

	
	public ConnectionLabelProvider(Class rowDataClass) {
		super(rowDataClass);
		
		logger.info("ConnectionLabelProvider() called ... ");
		
		// Each image is read with the class loader of this class, so the gif files must sit on its
		// classpath under images/.
		connectionImg = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/connection16x16.gif"));
		granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
	    denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		folderOpen = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_open.gif"));
		folderClosed = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));	
		
		this.getImageCache().put(connectionImg, connectionImg);
		this.getImageCache().put(granted, granted);
		this.getImageCache().put(denied, denied);
		this.getImageCache().put(folderOpen, folderOpen);
		this.getImageCache().put(folderClosed, folderClosed);
		

	}

	public Image getImage(Object obj) {

		Image image = null;
		

	    if(obj instanceof TreeDataModel){
			TreeDataModel childModel = (TreeDataModel)obj;
			Object data = childModel.getUserObject();
			
			// Only the wrapped user object decides the icon; a TreeDataModel holding anything
			// other than a connection or a folder yields null.
			if(data instanceof DataConnection){
				
			    image = (Image)this.getImageCache().get(connectionImg);

			}else if(data instanceof Folder){	
				
				// The folder icon follows the node's current expanded flag, so the same folder
				// shows open after expanding and closed after collapsing.
				if(childModel.getExpanded()){
					image = (Image)this.getImageCache().get(folderOpen);
				}else{
					image = (Image)this.getImageCache().get(folderClosed);
				}

			}

		}else if(obj instanceof Boolean){
			
			Image img = null;
			
	        // Boolean.TRUE maps to granted and Boolean.FALSE maps to denied.
	        if(obj!=null && ((Boolean)obj).booleanValue()){
	        	img = (Image)this.getImageCache().get(granted);
	        	
	        }else{
	        	img = (Image)this.getImageCache().get(denied);
	        }
	        
	        return img;
	        
	    }
		
		return image;
	}
	
}
