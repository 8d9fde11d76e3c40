/*
 * Logs a user on to the repository server using the server name, user name, password and
 * authentication type held in the session state. It reuses or creates the session's
 * RepositoryProxy and normalises the server name through the inner IPResolver. It then fills a
 * SessionSpec, logs on through the Crystal Enterprise session manager and opens a repository
 * session with the resulting logon token. The opened SessionInfo is stored under "logonToken",
 * which the other commands read. Each failure path goes through createStatus, which marks the
 * status false and attaches an error dialog.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.ui.framework.data.providers.model.ComboModel;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public class LogonCommand extends BaseCommand {

	/**
	 * Held as a field so isAdministrator can use the proxy set up by execute.
	 */
	private RepositoryProxy repoProxy = null;
	private static final String CMC_APPLICATION_NAME = "CMC";

	public LogonCommand(Object[] endPointArguments) {
		super(endPointArguments);
	}

	public Object execute() {
		try {
			repoProxy = (RepositoryProxy) this.session.getAttribute(
					getDataContext(), "repoProxy");
			// One proxy is created per session state and stored, so later commands and logons
			// share it.
			if (repoProxy == null) {
				repoProxy = new RepositoryProxy();
				this.session.setAttribute(getDataContext(), "repoProxy",
						repoProxy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cms = (String) this.session.getAttribute(getDataContext(),
				"CMS");
		String username = (String) this.session.getAttribute(getDataContext(),
				"USERNAME");
		String password = (String) this.session.getAttribute(getDataContext(),
				"password");
		ComboModel authComboModel = (ComboModel) this.session.getAttribute(
				getDataContext(), "authenticationType");
		String authenticationType = authComboModel.getValue();

		SessionSpec spec = new SessionSpec();
		SessionInfo sessionInfo = null;
		// A literal localhost is replaced by this machine's host name; if that lookup fails, an
		// error is recorded but logon still continues with the original value.
		if (cms != null && cms.equalsIgnoreCase("localhost")) {
			try {
				InetAddress localHost = InetAddress.getLocalHost();
				cms = localHost.getHostName();
			} catch (UnknownHostException uhe) {
				createStatus("The Security Viewer cannot connect to the server. Check that the server name is correct, and that the server is running.");
			}
		}
		IPResolver resolver = null;
		try {
			// A non-numeric port, as in "srv:abc", ends the command here with an "Invalid port"
			// error.
			resolver = new IPResolver(cms);
		} catch (NumberFormatException nfe) {
			createStatus("Invalid port");
			return status;
		}

		spec.domain(resolver.getValidHostName());
		// A missing user name becomes Guest and is written back, so LogoffCommand saves it.
		if (username == null) {
			username = "Guest";
			this.session.setAttribute(getDataContext(), "USERNAME", username);
		} else {
			username = username.trim();
		}
		spec.userName(username);
		if (password == null)
			password = "";
		spec.userPass(password.trim());
		spec.authMode(authenticationType);
		spec.appName(CMC_APPLICATION_NAME);
		spec.withAcl(true);

		try {
			ISessionMgr sessionMgr = null;
			IEnterpriseSession enterpriseSession = null;
			String logon_token = null;
			sessionMgr = CrystalEnterprise.getSessionMgr();
			logon_token = spec.ssoToken();
			// A non-empty SSO token from the spec is used instead of the user name and password.
			if (logon_token != null && !logon_token.equals("")) {
				enterpriseSession = sessionMgr.logon(logon_token, "", spec
						.domain(), spec.authMode());
			} else {
				enterpriseSession = sessionMgr.logon(spec.userName(), spec
						.userPass(), spec.domain(), spec.authMode());
			}
			// The repository session is opened with the default token of the new enterprise
			// session.
			spec.logonToken(enterpriseSession.getLogonTokenMgr()
					.getDefaultToken());
			sessionInfo = repoProxy.getSessionFacade().openSession(spec);
			this.session.setAttribute(getDataContext(), "logonToken",
					sessionInfo);
			status.setStatus("true");
		} catch (SDKServerException sdkExp) {
			createStatus("Invalid username/password");
			return status;
		} catch (SDKException sdke) {
			createStatus("The Security Viewer cannot connect to the server. Check that the server name is correct, and that the server is running.");
			return status;
		} catch (Exception e) {
			createStatus("You are not authorized to log in. Ask your administrator to allow you to connect to the Security Viewer.");
			return status;
		}

		return status;
	}

	private void createStatus(String error) {
		status.setDialogInformation(this.createErrorDialog(error));
		status.showError(true);
		status.setStatus("false");
	}

	private boolean isAdministrator(String logonToken) throws Exception {
		boolean isAdminGroupMember = false;
		InternalSessionInfo intSessInfo = null;
		intSessInfo = repoProxy.getSessionRegistry(logonToken);
		int userId = intSessInfo.getUserId();
		// Group 2 is the administrators group
		List idList = repoProxy.getSessionFacade().getUsersByGroup(
				logonToken, 2);
		if (idList != null && idList.size() > 0) {
			// binarySearch needs the id list sorted in ascending order, so the answer holds only
			// when getUsersByGroup returns it sorted.
			int index = Collections.binarySearch(idList, new Integer(userId));
			if (index >= 0) {
				isAdminGroupMember = true;
			}
		}
		return isAdminGroupMember;
	}

	/**
	 * Splits a "host" or "host:port" string and rebuilds it with the host name resolved; for
	 * example, "srv:6400" gives host srv and port 6400.
	 */
	class IPResolver {
		private String host = null;
		private int port = -1;
		private String unresolvedHost = null;

		IPResolver(String host) {
			if (host != null) {
				unresolvedHost = host.trim();
				int colon = unresolvedHost.indexOf(':');
				if (colon == -1) {
					setHost(unresolvedHost);
				} else {
					String name = unresolvedHost.substring(0, colon);
					int portNumber = Integer.parseInt(unresolvedHost
							.substring(colon + 1));
					setHost(name);
					setPort(portNumber);
				}
			}
		}

		/**
		 * Returns the host name, with port number attached if needed.
		 * 
		 * @return a string with the host name and port number separated by a
		 *         colon (if any)
		 */
		String getValidHostName() {
			StringBuffer validName = new StringBuffer();

			if (unresolvedHost != null) {
				// The port is appended only when one was parsed, since -1 marks none; a port of 0
				// is still appended.
				if (port > -1) {
					validName.append(getHost());
					validName.append(":");
					validName.append(getPort());
				} else {
					validName.append(getHost());
				}
				return validName.toString();
			}
			// With a null server name the domain is an empty string.
			return "";
		}

		/**
		 * return the resolved host name
		 * 
		 * @return the resolved host name
		 */
		String getHost() {
			String addr = null;
			try {
				// Each call does a name lookup and falls back to the raw host when the name cannot
				// be resolved.
				InetAddress inetAddr = InetAddress.getByName(host);
				addr = inetAddr.getHostName();
			} catch (UnknownHostException uhe) {
				addr = host;
			}
			return addr;
		}

		void setHost(String host) {
			this.host = host;
		}

		int getPort() {
			return port;
		}

		void setPort(int port) {
			this.port = port;
		}

	}

}
