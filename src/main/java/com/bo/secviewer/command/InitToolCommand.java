/*
 * Prepares the session state the viewer needs after a user has logged on. It reads the repository
 * proxy and logon token that LogonCommand stored and fetches the application objects. It then
 * loads saved preferences from secviewer.properties, falling back to defaults when a value is
 * missing or not an integer. The page size, the rights-language choices and the two column flags
 * go back into the session, where LogoffCommand later reads them to save them again. Any exception
 * inside the try block sets the status to "false" instead of propagating.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.util.PreferredRightsHelper;
import com.bo.secviewer.util.PropertiesReader;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.TreeSet;

public class InitToolCommand extends BaseCommand {
	public InitToolCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	@Override
	public Object execute() {
		RepositoryProxy repoProxy = (RepositoryProxy) session
				.getAttribute(getDataContext(), "repoProxy");
		SessionFacade sessionFacade = repoProxy.getSessionFacade();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute(
				getDataContext(), "logonToken");
		try {

			IInfoObjects appInfoObjects = sessionFacade
					.getApplicationObjects(sessionInfo.logonToken());

			session.setAttribute(getDataContext(), "appInfoObjects",
					appInfoObjects);

			PropertiesReader propReader = new PropertiesReader(
					"secviewer.properties");
			String pagination = propReader.getProperty("Pagination");

			// Pagination is kept as a string and parsing only checks it, so "25" stays "25", while
			// "abc" or a missing key becomes the default page size.
			if (pagination == null) {
				pagination = String.valueOf(SecurityViewerConstants.DEFAULT_PAGE_SIZE);
			} else {
				try {
					Integer.parseInt(pagination);
				} catch (NumberFormatException nfe) {
					pagination = String.valueOf(SecurityViewerConstants.DEFAULT_PAGE_SIZE);
				}
			}
			session.setAttribute(getDataContext(), "pageSize", pagination);
			// TopN starts out equal to the page size.
			session.setAttribute(getDataContext(), "TopN", pagination);

			// Get Rights language list
			Locale[] cLocales = Locale.getAvailableLocales();
			// A TreeSet sorts the names, so the stored list runs Chinese, Default, English,
			// French, German, Japanese, Simplified_Chinese, Traditional_Chinese.
			Collection languageList = new TreeSet();

			languageList.add("Default");
			languageList.add("Japanese");
			languageList.add("French");
			languageList.add("Chinese");
			languageList.add("English");
			languageList.add("German");
			languageList.add("Simplified_Chinese");
			languageList.add("Traditional_Chinese");

			session.setAttribute(getDataContext(), "RightsLanguage", "Default");
			session.setAttribute(getDataContext(), "RightLanguageList",
					new ArrayList(languageList));
			session.setAttribute(getDataContext(), "SelectedLanguage", Locale
					.getDefault());

			// Get last value of option Display View Column
			String displayValue = propReader.getProperty("DisplayViewColumn");
			// Showing the view column is the default; only a stored value other than 1, or a
			// non-integer, turns it off.
			Boolean displayViewColumn = new Boolean(true);
			if (displayValue != null) {
				try {
					int iv = Integer.parseInt(displayValue);
					if (iv != 1)
						displayViewColumn = new Boolean(false);
				} catch (NumberFormatException nfe) {
					displayViewColumn = new Boolean(false);
				}
			}
			session.setAttribute(getDataContext(), "displayViewColumn",
					displayViewColumn);

			// Get last value of option sortObjColumn
			String sortByName = propReader.getProperty("sortObjColumn");
			// Sorting by object kind is off by default and turns on only for a stored value of
			// exactly 1; LogoffCommand writes both flags back as 1 or 0.
			Boolean sortObjColumn = new Boolean(false);
			if (sortByName != null) {
				try {
					int iv = Integer.parseInt(sortByName);
					if (iv != 1)
						sortObjColumn = new Boolean(false);
					else
						sortObjColumn = new Boolean(true);
				} catch (NumberFormatException nfe) {
					sortObjColumn = new Boolean(false);
				}
			}
			session.setAttribute(getDataContext(), "sortObjColumn",
					sortObjColumn);

			InternalSessionInfo intSessInfo = repoProxy
					.getSessionRegistry(sessionInfo.logonToken());
			PreferredRightsHelper pRightsHelper = new PreferredRightsHelper(
					intSessInfo);

			status.setStatus("true");
		} catch (Exception e) {
			status.setStatus("false");
		}
		return status;
	}

}
