/*
 * Gives each row of a user table an icon based on the user's aliases: disabled, third-party (alias
 * type 1) or active. The same icon is returned for every column, since col is never read. Nothing
 * is returned for beans that are not IUser, or when images are disabled. Images load lazily on
 * first use and are cached keyed by themselves.
 */
package com.bo.secviewer.ui.control.provider;

import com.bo.ui.framework.data.providers.JavaBeanTableLabelProvider;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases;

import java.util.Iterator;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

public class UserTableLabelProvider extends JavaBeanTableLabelProvider {
	
	private Image activeUser = null;
	private Image disabledUser = null;
	private Image thirdPartyUser = null;
	

	public UserTableLabelProvider(Table table, boolean imageEnabled) {
		super(table, imageEnabled);
	}

	public Image getColumnImage(Object bean, int col) {
		
        if(this.isImageEnabled()){
            if(bean!=null && bean instanceof IUser){
            	// An empty alias collection leaves alias null, which falls through to the
            	// active-user icon.
            	IUserAliases aliases = ((IUser)bean).getAliases();
            	
            	IUserAlias alias = null;
            	
            	// stops at the first alias of type 1, otherwise the last alias is kept
            	Iterator it = aliases.iterator();
            	while(it.hasNext()){
            		alias = (IUserAlias)it.next();
            		if(alias!=null && alias.getType()==1){
            			break;
            		}
            	}
            	
            	// The disabled test comes first, so a disabled type-1 alias shows as disabled
            	// rather than third-party; when no type-1 alias exists, the last alias decides.
            	if(alias!=null && alias.isDisabled()){
            		
            		disabledUser = (Image)this.getImageCache().get(disabledUser);
            		
            		if(disabledUser==null){
                    	// The resource is read with the class loader of the table widget's class,
                    	// not the class loader of this provider.
                    	disabledUser = new Image(null, this.getTable().getClass().getClassLoader().getResourceAsStream("images/user_disabled.gif"));
            			this.getImageCache().put(disabledUser, disabledUser);
            		}
                    return disabledUser;
                    
            	}else if(alias!=null && alias.getType()==1){
            		
            		thirdPartyUser = (Image)this.getImageCache().get(thirdPartyUser);
                    
            		if(thirdPartyUser==null){
                    	thirdPartyUser = new Image(null, this.getTable().getClass().getClassLoader().getResourceAsStream("images/external_user.gif"));
            			this.getImageCache().put(thirdPartyUser, thirdPartyUser);
            		}
                	return thirdPartyUser;

            	}else{

            		activeUser = (Image)this.getImageCache().get(activeUser);
                    
            		if(activeUser==null){
                    	activeUser = new Image(null, this.getTable().getClass().getClassLoader().getResourceAsStream("images/user_enabled.gif"));
            			this.getImageCache().put(activeUser, activeUser);
            		}
                	return activeUser;
            		
                }
            }
        }
        return null;
	}
	
}
