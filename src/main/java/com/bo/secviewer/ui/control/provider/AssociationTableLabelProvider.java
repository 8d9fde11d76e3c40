/*
 * Supplies text and images for a table whose rows are AssocObjectsModel objects. Column 0 shows
 * the superclass's text and an icon picked by the object type code, column 1 shows only an image
 * for right 3 of the row's ObjectRights, and column 2 shows fixed text. The five images are loaded
 * once in the constructor and cached keyed by themselves, and no image is returned while images
 * are disabled.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.secviewer.model.AssocObjectsModel;
import com.bo.ui.framework.data.providers.JavaBeanTableLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

public class AssociationTableLabelProvider extends JavaBeanTableLabelProvider
{
  private static final Logger logger = Logger.getLogger(AssociationTableLabelProvider.class);
	private Image granted = null;
	private Image denied = null;
	private Image connectionImg = null;
	private Image folder = null;
	private Image universeImg = null;
	/**
	 * Constructor for LabelProvider.
	 */
	public AssociationTableLabelProvider(Table table, boolean imageEnabled)
	{
	  super(table,imageEnabled);
    logger.info("AssociationTableLabelProvider() called ... ");
    denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
    granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
    folder = new Image(null,this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
    connectionImg = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/connection.gif"));
    universeImg = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/universe.gif"));
    getImageCache().put(denied, denied);
    getImageCache().put(granted, granted);
    getImageCache().put(connectionImg, connectionImg);
    getImageCache().put(universeImg, universeImg);
    getImageCache().put(folder, folder);
	}

	/**
	 * @see com.bo.ui.framework.data.providers.JavaBeanTableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int index)
	{
	  // Column 0 uses the superclass text, column 2 a fixed TBC, and any other index, including 1,
	  // an empty string.
	  String text = "";
	  if(index == 0)
	  {
	    text = super.getColumnText(element, index);
	  }
	  else if (index == 2)
	  {
	    text = "TBC";
	  }
		return text;
	}

	/**
	 * @see com.bo.ui.framework.data.providers.JavaBeanTableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int index)
	{
	  Image img = null;
	  // With images disabled every column gets null.
	  if(isImageEnabled())
	  {
	    if(index == 1)
	    {
	      // The element is cast without a check, so rows must be AssocObjectsModel with non-null
	      // ObjectRights or this throws.
	      AssocObjectsModel model = (AssocObjectsModel)element;
	      // right id 3 is the view right
	      Boolean isRight = model.getObjectRights().getRight(3);
	      // A null or false right gives the denied image.
	      if(isRight != null && isRight.booleanValue() == true)
	      {
	        img = (Image) getImageCache().get(granted);
	      }
	      else
	      {
	        img = (Image) getImageCache().get(denied);
	      }
	    }
	    else if (index == 0)
	    {
	      AssocObjectsModel model = (AssocObjectsModel)element;
	      int objectType = model.getObjectType();
	      // Only codes 512, 2048 and 64 have icons here; any other type gets null.
	      if(objectType == 512)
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
	    }
	  }
		return img;
	}

}
