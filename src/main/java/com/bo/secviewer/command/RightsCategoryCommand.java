/*
 * Puts each known right of the object's rights into a named category, then binds the id-to-name
 * map onto that rights object. The rights come from "rights", or from "users_rights" (saved by
 * RetrieveObjectRightsCommand) when "rights" is null. A name is "General" for plugin type 0;
 * otherwise it is the right's localized category, or failing that a name looked up from the
 * plugin's prog id. isSupportedCategory then drops names that don't fit the event object. The
 * status is always true.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * <p>This command extracts and categorizes the rights for an object.</p>
 */
public class RightsCategoryCommand extends BaseCommand {
	/**
	 * Language for the category names. It is read from "SelectedLanguage" on each execute, with
	 * the JVM default as fallback.
	 */
	private Locale locale = null;
	
	public RightsCategoryCommand(Object[] places) {
		super(places);
	}

	/**
	 * Retrieve the categories.
	 * 
	 */
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		ObjectRights rights = (ObjectRights)session.getAttribute(getDataContext(), "rights");
		// In this branch "rights" stays null and the saved value remains under "users_rights".
		if (rights == null) {
			rights = (ObjectRights)session.getAttribute(getDataContext(), "users_rights");
			session.setAttribute(getDataContext(), "rights", null);
			session.setAttribute(getDataContext(), "users_rights", rights);
		} else {
			session.setAttribute(getDataContext(), "rights", rights);
		}
		Object rightsObject = getEventData().getEventArgument("ObjectEvent.Rights.Object");
		
		locale = (Locale)session.getAttribute(getDataContext(), "SelectedLanguage");
		if (locale == null) {
			System.out.println(" Default Locale ");
			locale = Locale.getDefault();
		}
		if (rights != null) {
			// LinkedHashMap keeps the rights in the order getKnownRights returns them when the map
			// is bound.
			HashMap map = new LinkedHashMap();
			IRightID[] ids = (IRightID[])rights.getKnownRights();
			for (int i = 0; ids != null && i < ids.length; i++) {
				// plugin type of the right, held in the bits above the lower 16
				int category = (ids[i].getID() >> 16) & 8191;
				// A right id that is already mapped is skipped, so a duplicate in the array keeps
				// the first name.
				if (map.get(new Integer(ids[i].getID()))== null) {
					//no translation available
					String name = "<<unknown>>";
					if (category == 0) {
						// build a known category with general inheritable rights.
						name = "General";
					} else if (!(ids[i].getCategory(locale).equals(""))) {
						name = ids[i].getCategory(locale);
					} else {
						// Last fallback: the plugin manager of the registered session's info store
						// is asked for the plugin of this type. A failed lookup is printed, and
						// the name stays "<<unknown>>".
						IPluginInfo pluginInfo = null;
						InternalSessionInfo sessionInfo = repoProxy.getSessionRegistry(logonToken.logonToken());
						if (sessionInfo.infoStore != null) {
							try {
								pluginInfo= sessionInfo.infoStore.getPluginMgr().getPluginInfo(new Integer(category));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (pluginInfo != null) {
							name = SecurityViewerConstants.getPluginName(pluginInfo.getProgID());
						}
					}						
					// A name that is not supported is left out of the map, so that right gets no
					// category in the bound map.
					if (isSupportedCategory(name, rightsObject))
						map.put(new Integer(ids[i].getID()), name);				
				}
			}
			rights.bindRightCategory(map);
		}
		status.setStatus("true");
		return status;
	}
	
	/**
	 * Decides whether a category name is shown for the given object, matching names without regard
	 * to case. For the listed document types, only their own category names plus "General" are
	 * kept, and any other document keeps all names. Universes and folders keep every name except
	 * "Overload". A null or any other object keeps all names.
	 */
	private boolean isSupportedCategory(String name, Object rightsObject) {
		boolean flag = true;
		if (rightsObject != null && rightsObject instanceof Document) {
			if (rightsObject instanceof FCDocument) {
				if (name.equalsIgnoreCase("Desktop Intelligence") || name.equalsIgnoreCase("General")) {
					// require to be displayed
				} else {
					flag = false;
				}
			} else if (rightsObject instanceof WIDocument) {
				if (name.equalsIgnoreCase("Web Intelligence") || name.equalsIgnoreCase("General")) {
					//require to be displayed
				} else {
					flag = false;
				}
			} else if (rightsObject instanceof FCAddin) {
				if (name.equalsIgnoreCase("Desktop Intelligence AddIn") || name.equalsIgnoreCase("Desktop Intelligence Template") || name.equalsIgnoreCase("General")) {
					//require to be displayed
				} else {
					flag = false;
				}
			} else if (rightsObject instanceof FCTemplate) {
				if (name.equalsIgnoreCase("Desktop Intelligence AddIn") || name.equalsIgnoreCase("Desktop Intelligence Template") || name.equalsIgnoreCase("General")) {
					//require to be displayed
				} else {
					flag = false;	
				}
			} else if (rightsObject instanceof AgnosticDocument) {
				AgnosticDocument doc = (AgnosticDocument)rightsObject;
				// The kind is compared without regard to case. A kind that appears in neither list
				// leaves the flag true, so all names are kept.
				String subType = doc.getKind();
				if (subType.equalsIgnoreCase("CrystalReport")) {
					if (name.equalsIgnoreCase("Crystal Report") || name.equalsIgnoreCase("General")) {
						//require to be displayed
					} else {
						flag = false;
					}
				} else if (subType.equalsIgnoreCase("ObjectPackage") || 
				           subType.equalsIgnoreCase("Txt") || 
				           subType.equalsIgnoreCase("Word") || 
				           subType.equalsIgnoreCase("AFDashboardPage") || 
				           subType.equalsIgnoreCase("Analytic") || 
				           subType.equalsIgnoreCase("Analysis")) {
					if (name.equalsIgnoreCase("General")) {
						//require to be displayed
					} else {
						flag = false;
					}
				}
			} else if (rightsObject instanceof XlsDocument) {
				if (name.equalsIgnoreCase("General")) {
					//require to be displayed
				} else {
					flag = false;
				}
			} else if (rightsObject instanceof PdfDocument) {
				if (name.equalsIgnoreCase("General")) {
					//require to be displayed
				} else {
					flag = false;
				}
			}
		} else if (rightsObject instanceof LightUniverse) {
			if (name.equalsIgnoreCase("Overload")) {
				flag = false;
			}
		} else if (rightsObject instanceof Folder) {
			if (name.equalsIgnoreCase("Overload")) {
				flag = false;
			} else {
				flag = true;
			}
		}
		
		return flag;
	}

}
