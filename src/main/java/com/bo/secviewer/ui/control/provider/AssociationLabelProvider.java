/*
 * Supplies tree images for associated objects when a node allows images. An AssocObjectsModel gets
 * an icon chosen by its object type code, and a Boolean gets a granted or denied icon. The
 * constructor loads nine images once and puts each in the inherited image cache keyed by itself,
 * so getImage looks them up using the fields as keys. Any other node, an unmatched type code, or a
 * node that disallows images yields null.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.secviewer.model.AssocObjectsModel;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.eclipse.swt.graphics.Image;

public class AssociationLabelProvider extends TreeLabelProvider
{
	private Image granted = null;
	private Image denied = null;
	private Image connectionImg = null;
	private Image folder = null;
	private Image universeImg = null;
	private Image fcDocument = null;
	private Image widDocument = null;
	private Image deski = null;
	private Image webi = null;
	/**
	 * Constructor for LabelProvider.
	 */
	public AssociationLabelProvider(Class modelClass)
	{
	  super(modelClass);
	  // If one load throws, that field and every later one stay null; the error is printed,
	  // construction goes on, and the null fields are still put in the cache below.
	  try
	  {
	    denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
	    granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
	    folder = new Image(null,this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
	    connectionImg = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/connection16x16.gif"));
	    universeImg = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/universe.gif"));
	    fcDocument = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/bodoc.gif"));
	    deski = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/deski16x16.gif"));
	    widDocument = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/widoc.gif"));
	    webi = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/webi16x16.gif"));
	  }
    catch (Throwable e)
    {
    	e.printStackTrace();
    }
    getImageCache().put(denied, denied);
    getImageCache().put(granted, granted);
    getImageCache().put(connectionImg, connectionImg);
    getImageCache().put(universeImg, universeImg);
    getImageCache().put(folder, folder);
    getImageCache().put(fcDocument, fcDocument);
    getImageCache().put(widDocument, widDocument);
    getImageCache().put(deski, deski);
    getImageCache().put(webi, webi);
	}

	public Image getImage(Object obj)
	{
	  Image img = null;
	  if(obj instanceof TreeDataModel)
	  {
	    TreeDataModel model = (TreeDataModel)obj;
	    Object userObject = model.getUserObject();
			// Nodes that do not allow images get null whatever they hold.
			if(model.isImageAllowed())
			{
				if(userObject instanceof AssocObjectsModel)
				{
					// choose the icon by the object type code
					int objectType = ((AssocObjectsModel)userObject).getObjectType();
					// Codes are tried in order and the first match wins; a code matching none
					// leaves img null.
					if(objectType == SecurityViewerConstants.DESKI_APP_TYPE)
					{
						img = (Image)getImageCache().get(deski);
					}
					else if (objectType == SecurityViewerConstants.WEBI_APP_TYPE)
					{
						img = (Image)getImageCache().get(webi);
					}
				    else if (objectType == 512)
				    {
				      img = (Image)getImageCache().get(universeImg);
				    }	
				    else if(objectType == 2048)
				    {
				      img = (Image)getImageCache().get(connectionImg);
				    }
				    else if(objectType == 64)
				    {
				      img = (Image)getImageCache().get(folder);
				    }
				    else if (objectType == 1)
					{
						img = (Image)getImageCache().get(fcDocument);
				    }
				    else if (objectType == 2)
					{
						img = (Image)getImageCache().get(widDocument);
				    }
				}
				else if(userObject instanceof Boolean)
				{
					img = null;
					Boolean isRight = (Boolean)userObject;
					// Only a true value gives granted; false gives denied.
					if(isRight != null && isRight.booleanValue() == true)
					{
						img = (Image) getImageCache().get(granted);
					}
					else
					{
						img = (Image) getImageCache().get(denied);
					}
				}
			}
	  }
		return img;
	}

}
