/*
 * Supplies images for an application tree. Folder nodes get an open or closed folder icon
 * according to their expanded state, application nodes get an icon chosen by their cuid, and
 * Boolean values get a granted or denied icon. The four fixed images are loaded once in the
 * constructor and put in the inherited image cache keyed by themselves, so getImage fetches them
 * using the fields as keys. Application icons are loaded on first request by createImage and
 * cached under the cuid. Any other element, or a TreeDataModel holding neither a Folder nor an
 * Application, gets null.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ApplicationTableLabelProvider extends TreeLabelProvider {
  private static final Logger logger = Logger.getLogger(ApplicationTableLabelProvider.class);
  private Image granted = null;
  private Image denied = null;
  private Image folderClosed = null;
  private Image folderOpen = null;
  
  /**
   * There is no catch here, so a failing image load aborts construction.
   */
  public ApplicationTableLabelProvider(Class modelClass) {
    super(modelClass);
    logger.info("JavaBeanTableLabelProvider() called ... ");

    folderOpen = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_open21x20.gif"));
    folderClosed = new Image(null,this.getClass().getClassLoader().getResourceAsStream("images/folder_closed21x20.gif"));
    granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted22x22.gif"));
    denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied22x22.gif"));

    // Self-keyed entries: getImage looks them up with the same Image objects as keys.
    getImageCache().put(granted, granted);
    getImageCache().put(denied, denied);
    
    getImageCache().put(folderOpen, folderOpen);
    getImageCache().put(folderClosed, folderClosed);
    

  }
	
	public Image getImage(Object element)
	{
    Image img = null;
    if (element instanceof TreeDataModel)
    {
      TreeDataModel model = (TreeDataModel) element;
      Object obj = model.getUserObject();
      if (obj instanceof Folder)
      {
        img = null;
        // Expanded folders use the open icon; collapsed ones use the closed icon.
        if(model.getExpanded())
          img = (Image)getImageCache().get(folderOpen);
        else
          img = (Image)getImageCache().get(folderClosed);
      }
      else if (obj instanceof Application)
      {
        // The icon depends only on the cuid, so all nodes of one application share one cached
        // image.
        img = createImage(((Application)obj).cuid);
      }
    }
    else if (element instanceof Boolean)
    {
      img = null;
      Boolean isRight = (Boolean)element;
      // Only a true value picks granted; false picks denied.
      if(element != null && isRight.booleanValue() == true)
      {
        img = (Image) getImageCache().get(granted);
      }
      else
      {
        img = (Image) getImageCache().get(denied);
      }
    }
    return img;
	}
	
  // picks the application icon by the application's cuid and caches it
  private Image createImage(String cuid)
  {
    // The cache is checked by cuid first, and an image file is loaded only on a miss, so a cuid
    // found in the cache reuses the stored image.
    Image img = (Image)getImageCache().get(cuid);
    try
    {
      if(img == null)
      {
        // Each recognized cuid maps to one image file from the images folder; the comparison
        // ignores case.
        if("AVIDtyVgkkRGsYRNac8iUM0".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/webi_21x20.gif"));
          getImageCache().put("AVIDtyVgkkRGsYRNac8iUM0", img);    
        }
        else if ("ARwHr_yB.iJEkaqsnnOHauU".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/deski.gif"));
          getImageCache().put("ARwHr_yB.iJEkaqsnnOHauU", img);    
        }
        else if ("AY3aQPFefXxGinNQEMRoJiY".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/designer.gif"));
          getImageCache().put("AY3aQPFefXxGinNQEMRoJiY", img); 
        }
        else if ("AWNa_Y2M2V5Kkbb_0WHpGok".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/cmc.gif"));
          getImageCache().put("AWNa_Y2M2V5Kkbb_0WHpGok", img); 
        }
        else if ("AaaaLfczFUVIgfJc0gSQ4do".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/discussion.gif"));
          getImageCache().put("AaaaLfczFUVIgfJc0gSQ4do", img);
        }
        else if ("AZNPyzVNhWdGiG2Z8mS7L_s".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/encyclopedia.gif"));
          getImageCache().put("AZNPyzVNhWdGiG2Z8mS7L_s", img);
        }
        else if ("AXe2sSavO5ZDnwhaEqLTmTA".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/rct_21x20.gif"));
          getImageCache().put("AXe2sSavO5ZDnwhaEqLTmTA", img); 
        }
        else if ("Ac7UIwmYafpFuhiiw6FRXLQ".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/infoview.gif"));
          getImageCache().put("Ac7UIwmYafpFuhiiw6FRXLQ", img); 
        }
        else if ("AbxRrc0wjcxAvOnR5or2NIc".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/epm.gif"));
          getImageCache().put("AbxRrc0wjcxAvOnR5or2NIc", img); 
        }
        else if ("Aa1ZjkAwHRBFjm.qGvB1HmA".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/strategy_21x20.gif"));
          getImageCache().put("Aa1ZjkAwHRBFjm.qGvB1HmA", img); 
        }
        else if ("AWdXdLr2KahDv7jbATIq5A4".equalsIgnoreCase(cuid))
        {
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/crystalreport_21x20.gif"));
          getImageCache().put("AWdXdLr2KahDv7jbATIq5A4", img); 
        }
        else
        {
          // Any cuid not listed above gets the same icon as the last listed cuid, cached under
          // its own cuid.
          img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/strategy_21x20.gif"));
          getImageCache().put(cuid, img); 
        }
      }
    }
    catch (Exception e)
    {
      // A failure is printed and not rethrown, so the method returns whatever img held, which is
      // null when the cache missed and loading failed.
      e.printStackTrace();
    }
    return img;
  }

}
