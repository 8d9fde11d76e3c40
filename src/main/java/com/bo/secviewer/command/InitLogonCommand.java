/*
 * Prepares the logon screen: builds the three authentication choices as combo entries, stores them
 * as "securityModes", and fills logon defaults from secviewer.properties. initConfiguration looks
 * configured values up in the map that execute fills, so it must run after that map is complete.
 */
package com.bo.secviewer.command;

import com.bo.secviewer.util.PropertiesReader;
import com.bo.ui.framework.data.providers.model.ComboModel;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitLogonCommand extends BaseCommand {
	private String securityModes[] = new String[]{"secEnterprise", "secLDAP", "secWinAD"};
	
	/**
	 * Maps each mode key to its combo entry; execute replaces the entries on every run.
	 */
	private Map securityObject = new HashMap();
	
	public InitLogonCommand(Object[] eventData) {
		super(eventData);
	}

	@Override
	public Object execute() {
		List securityModesList = new ArrayList();
		ComboModel securityObj = new ComboModel("Enterprise", securityModes[0]);
		securityObject.put(securityModes[0], securityObj);
		securityModesList.add(securityObj);
		
		securityObj = new ComboModel("LDAP", securityModes[1]);
		securityObject.put(securityModes[1], securityObj);
		securityModesList.add(securityObj);
		
		securityObj = new ComboModel("Windows AD", securityModes[2]);
		securityObject.put(securityModes[2], securityObj);
		securityModesList.add(securityObj);
		
		initConfiguration();
		
		session.setAttribute(getDataContext(), "securityModes", securityModesList);
		status.setStatus("true");
		return status;
	}
	
	private void initConfiguration() {
		PropertiesReader reader = new PropertiesReader("secviewer.properties");
		
		ArrayList appCMSSystemPrior = null;
		ArrayList systems = reader.getProperties("System");
		if(systems != null && systems.size() > 0) {
			session.setAttribute(getDataContext(), "System", systems);
		}		
		// The same property is read again, and its first value becomes the default CMS.
		systems = reader.getProperties("System");
		if(systems != null && systems.size() > 0) {
			session.setAttribute(getDataContext(), "CMS", systems.get(0));
		}
		session.setAttribute(getDataContext(), "USERNAME", 
				reader.getProperty("UserName"));
		String authType = reader.getProperty("Authentication");
		// The configured value is used as a key into securityObject, so a value outside the three
		// mode keys stores null; a missing or empty value falls back to Enterprise.
		if(authType != null && authType.length() > 0) {
			session.setAttribute(getDataContext(), "authenticationType", 
					securityObject.get(authType));
		} else {
			session.setAttribute(getDataContext(), "authenticationType", 
					securityObject.get(securityModes[0]));
		}
		reader.flush();
	}

}
