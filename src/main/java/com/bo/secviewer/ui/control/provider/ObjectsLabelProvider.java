/*
 * Maps tree rows of repository content to icons. Folders are shown by expanded state, documents by
 * their concrete class, agnostic documents by their kind string, and universes by a fixed image;
 * Boolean values map to granted or denied. The constructor loads every image once from classpath
 * resources under images/ and caches it keyed by the image itself. It also adds two entries keyed
 * by the strings "CrystalReport" and "ObjectPackage". getImage only looks images up, except for
 * the universe entry, which it can reload, so the constructor must finish before any lookup by
 * field returns an image.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import org.eclipse.swt.graphics.Image;

public class ObjectsLabelProvider extends TreeLabelProvider {
	
	/**
	 * Each field below both holds a loaded image and serves as the key of its own cache entry, so
	 * reassigning one changes which cache entry later lookups hit.
	 */
	private Image folderClosed = null;
	private Image folderOpen = null;
	private Image fcDocument = null;
	private Image widDocument = null;
	private Image addInDocument = null;
	private Image universe = null;
	private Image excel = null;
	private Image pdf = null;
	private Image txt = null;
	private Image word = null;
	private Image epmAnalytic = null;
	private Image epmDashboard = null;
	private Object epmAnalysis = null;
	private Image granted = null;
	private Image denied = null;
	private Image hyperlink = null;
	private Image program = null;
	private Image powerPoint = null;
	private Object rtf = null;
	private Image publication = null;
	private Image fullClientAddin = null;
	private Image fullClientTemplate = null;
	private Image agnostic = null;
	
	

	
	public ObjectsLabelProvider(Class rowDataClass) {
		super(rowDataClass);
		

		folderOpen = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_open.gif"));
		folderClosed = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/folder_closed.gif"));
		fcDocument = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/bodoc.gif"));
		widDocument = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/widoc.gif"));
		addInDocument = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/addIn.gif"));
		excel = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/excel.gif"));
		pdf = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/pdf.gif"));
		txt = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/txt.gif"));
		word = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/word.gif"));
		epmAnalytic = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/analytic.gif"));
		epmDashboard = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/afdashboardpage.gif"));
		epmAnalysis = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/analysis.gif"));
		universe = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/universe.gif"));
		granted = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/granted.gif"));
		denied = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/denied.gif"));
		hyperlink = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/hyperlink.gif"));
		program = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/program.gif"));
		powerPoint = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/powerpoint.gif"));
		rtf = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/rtf.gif"));
		publication = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/publication.gif"));
		fullClientAddin = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/FullClientAddin.gif"));
		fullClientTemplate = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/FullClientTemplate.gif"));
		agnostic = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/agnostic.gif"));

		this.getImageCache().put(folderOpen, folderOpen);
		this.getImageCache().put(folderClosed, folderClosed);
		this.getImageCache().put(fcDocument, fcDocument);
		this.getImageCache().put(widDocument, widDocument);
		this.getImageCache().put(addInDocument, addInDocument);
		this.getImageCache().put(excel, excel);
		this.getImageCache().put(pdf, pdf);
		this.getImageCache().put(txt, txt);
		this.getImageCache().put(word, word);
		this.getImageCache().put(epmAnalytic, epmAnalytic);
		this.getImageCache().put(epmDashboard, epmDashboard);
		this.getImageCache().put(epmAnalysis, epmAnalysis);
		this.getImageCache().put(universe, universe);
		this.getImageCache().put(granted, granted);
		this.getImageCache().put(denied, denied);
		this.getImageCache().put(hyperlink, hyperlink);
		this.getImageCache().put(program, program);
		this.getImageCache().put(powerPoint, powerPoint);
		this.getImageCache().put(rtf, rtf);
		this.getImageCache().put(publication, publication);
		this.getImageCache().put(fullClientAddin, fullClientAddin);
		this.getImageCache().put(fullClientTemplate, fullClientTemplate);
		this.getImageCache().put(agnostic, agnostic);
		
		
		
		// These two images have no field; they are reached only through their string keys, which
		// getImage reuses verbatim for the matching agnostic kinds.
		Image img = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/creport.gif"));
		this.getImageCache().put("CrystalReport", img);

		Image img2 = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/objpack.gif"));
		this.getImageCache().put("ObjectPackage", img2);		
		
		

	}

	public Image getImage(Object obj) {
		
		if(obj instanceof TreeDataModel){
			TreeDataModel dm = (TreeDataModel)obj;
			// The icon depends on the wrapped user object, not on the model itself; a
			// TreeDataModel holding none of the handled types falls through to the final null.
			Object data = dm.getUserObject();
			
			if(data instanceof Folder){
				
				
				Image img = null;
				
				if(dm.getExpanded()){
					img = (Image)this.getImageCache().get(folderOpen);
				}else{
					img = (Image)this.getImageCache().get(folderClosed);
				}
			    return img;
			    
			}else if(data instanceof Document){
				
				Image img = null;
				
                if(data instanceof FCDocument){
                	
        			img = (Image)this.getImageCache().get(fcDocument);

                }else if(data instanceof WIDocument){
                	
        			img = (Image)this.getImageCache().get(widDocument);

                }else if(data instanceof FCAddin){
                	
        			img =  (Image)this.getImageCache().get(fullClientAddin);

                }else if(data instanceof FCTemplate){
                	
		        	img =  (Image)this.getImageCache().get(fullClientTemplate);
		        	
                }else if(data instanceof XlsDocument){
                	
		        	img = (Image)this.getImageCache().get(excel);
		        	
                }else if(data instanceof PdfDocument){
                	
		        	img = (Image)this.getImageCache().get(pdf);
		        	
                }else if(data instanceof AgnosticDocument){
                	
                	// The kind is compared ignoring case: "crystalreport" and "CRYSTALREPORT" both
                	// pick the "CrystalReport" entry. getKind must not return null here, because
                	// equalsIgnoreCase is called on the result.
                	String type = ((AgnosticDocument)data).getKind();
                	
                	// Each recognised kind has its own image. Any kind not listed, such as an
                	// empty string or an unknown name, drops to the agnostic image in the final
                	// else.
                	if(type.equalsIgnoreCase("CrystalReport")){
                		  
                    	img = (Image)this.getImageCache().get("CrystalReport");
                		
                	}else if(type.equalsIgnoreCase("ObjectPackage")){
                 		  
                		img = (Image)this.getImageCache().get("ObjectPackage");
                		
                	}else if(type.equalsIgnoreCase("Txt")){
                 		  
                   		img = (Image)this.getImageCache().get(txt);
                   		
                	}else if(type.equalsIgnoreCase("Word")){
                 		  
                  		img = (Image)this.getImageCache().get(word);
                  		
                	}else if(type.equalsIgnoreCase("Analytic")){
                 		  
               			img = (Image)this.getImageCache().get(epmAnalytic);
               			
                	}else if(type.equalsIgnoreCase("AFDashboardPage")){
                 		  
              			img = (Image)this.getImageCache().get(epmDashboard);
              			
                	}else if(type.equalsIgnoreCase("Analysis")){
                 		  
             			img = (Image)this.getImageCache().get(epmAnalysis);
             			
                	}else if(type.equalsIgnoreCase("Hyperlink")){
                 		  
             			img = (Image)this.getImageCache().get(hyperlink);
             			
                	}else if(type.equalsIgnoreCase("Program")){
                 		  
            			img = (Image)this.getImageCache().get(program);
            			
                	}else if(type.equalsIgnoreCase("Powerpoint")){
                 		  
           			img = (Image)this.getImageCache().get(powerPoint);
           			
                	}else if(type.equalsIgnoreCase("Rtf")){
                 		  
          			img = (Image)this.getImageCache().get(rtf);
          			
                	}else if(type.equalsIgnoreCase("Publication")){
                 		  
         			img = (Image)this.getImageCache().get(publication);
         			
                	}else{
                		
                		// just agnostic image
                		img = (Image)this.getImageCache().get(agnostic);
                	}

                }
                return img;

			}else if(data instanceof LightUniverse){
				
				// The field is both the cache key and the target of the lookup, so a hit leaves it
				// pointing at the same image. If the lookup yields null, the image is reloaded
				// from images/universe.gif and stored under the new instance, which becomes the
				// key for later calls.
				this.universe = (Image)this.getImageCache().get(universe);
				
				if(this.universe==null){
                	universe = new Image(null, this.getClass().getClassLoader().getResourceAsStream("images/universe.gif"));
        			this.getImageCache().put(universe, universe);
				}
        		return this.universe;
			}
			
		}else if(obj instanceof Boolean){
			
			Image img = null;
			
	        // True shows granted and false shows denied; nothing else about the row is inspected.
	        if(obj!=null && ((Boolean)obj).booleanValue()){
	        	img = (Image)this.getImageCache().get(granted);
	        	
	        }else{
	        	img = (Image)this.getImageCache().get(denied);
	        }
	        
	        return img;
	        
	    }
		
		// Reached for any row that is neither a TreeDataModel nor a Boolean, and for a
		// TreeDataModel whose user object matches none of the branches above.
		return null;
	}

}
