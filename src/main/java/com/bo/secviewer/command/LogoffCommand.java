/*
 * Ends the repository session held in the session state. When that succeeds, it saves the user's
 * connection details and view preferences to secviewer.properties for the next logon. The status
 * is "true" in both outcomes; a RepoAccessException from closing skips the save.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.util.PropertiesReader;
import com.bo.ui.framework.data.providers.model.ComboModel;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.ArrayList;

public class LogoffCommand extends BaseCommand {
	public LogoffCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	public Object execute() {
		try {
			RepositoryProxy repoProxy = (RepositoryProxy) session
					.getAttribute(getDataContext(), "repoProxy");


			SessionInfo sessionInfo = (SessionInfo) session.getAttribute(
					getDataContext(), "logonToken");

			SessionFacade sessionFacade = repoProxy.getSessionFacade();
			sessionFacade.closeSession(sessionInfo.logonToken());
			status.setStatus("true");
			preserveSetting();
		} catch (RepoAccessException e) {
			status.setStatus("true");
		}
		return status;
	}

	private void preserveSetting() {
		String cms = (String) session.getAttribute(getDataContext(), "CMS");
		String userName = (String) session.getAttribute(getDataContext(),
				"USERNAME");
		ComboModel authComboModel = (ComboModel) session.getAttribute(
				getDataContext(), "authenticationType");
		String authenticationType = authComboModel.getValue();


		String pageSize = (String) session.getAttribute(getDataContext(),
				"pageSize");
		Boolean displayViewColumn = (Boolean) session.getAttribute(
				getDataContext(), "displayViewColumn");
		Boolean sortObjColumn = (Boolean) session.getAttribute(
				getDataContext(), "sortObjColumn");

		PropertiesReader propReader = new PropertiesReader(
				"secviewer.properties");

		propReader.setProperty("Pagination", pageSize);

		// The stored server list is kept most recent first: the current server is removed from it
		// and placed at the front. For example, current "srvB" with stored [srvA, srvB] gives
		// "srvB,srvA". Only the last occurrence is removed.
		ArrayList cmsList = propReader.getProperties("System");
		int nInd = cmsList.lastIndexOf(cms);
		if (nInd >= 0)
			cmsList.remove(nInd);
		String deli = ",";
		for (int i = 0; i < cmsList.size(); i++) {
			cms += deli + cmsList.get(i);
		}
		propReader.setProperty("System", cms);
		propReader.setProperty("UserName", userName);
		propReader.setProperty("Authentication", authenticationType);
		// Booleans are stored as 1 or 0, the form InitToolCommand parses back into the display and
		// sort flags.
		propReader.setProperty("DisplayViewColumn",
				displayViewColumn.booleanValue() ? String.valueOf(1) : String
						.valueOf(0));
		propReader.setProperty("sortObjColumn",
				sortObjColumn.booleanValue() ? String.valueOf(1) : String
						.valueOf(0));

		propReader.flush();
	}
}
