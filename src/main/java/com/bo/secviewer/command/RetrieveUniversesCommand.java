/*
 * Loads every universe in light form through the universe facade for the logged-on session, and
 * stores the list's collection under "unvList".
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.ui.framework.internal.core.BaseCommand;

/**
 * <p>This command extracts all the universes</p>
 *  
 */
public class RetrieveUniversesCommand extends BaseCommand {
	public RetrieveUniversesCommand(Object[] places) {
		super(places);
	}
	
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");
		SessionInfo logonToken = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		
		try {
			InternalSessionInfo internalSessionInfo = repoProxy.getSessionRegistry(logonToken.logonToken());	
			LightUniverseList objects = repoProxy.getUniverseFacade().getAllLightUniverseList(internalSessionInfo, false);

			session.setAttribute(getDataContext(), "unvList", objects.collection);
			
			status.setStatus("true");
		} catch (Exception e) {
			// Any exception, whether from the registry lookup or the facade, is printed and
			// reported as false, and any earlier "unvList" stays in place.
			e.printStackTrace();
			status.setStatus("false");
		}
		
		return status;
	}

}
