/*
 * Stand-in for the server SDK: the entry point that hands out the session manager. The server
 * is the in-memory repository of the repository client stand-in; it answers only on this
 * machine.
 */
package com.crystaldecisions.sdk.framework;

import com.bo.repo_proxy.Repository;
import com.crystaldecisions.sdk.exception.SDKException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Entry point of the server SDK.
 */
public class CrystalEnterprise {

	private CrystalEnterprise() {
	}

	/**
	 * @return a session manager that logs on to the repository of this machine
	 */
	public static ISessionMgr getSessionMgr() {
		return new ISessionMgr() {
			public IEnterpriseSession logon(String user, String password, String cms, String authMode)
					throws SDKException {
				checkServer(cms);
				final String token = Repository.getInstance().logon(user, password, authMode);
				return new IEnterpriseSession() {
					public ILogonTokenMgr getLogonTokenMgr() {
						return new ILogonTokenMgr() {
							public String getDefaultToken() {
								return token;
							}
						};
					}
				};
			}
		};
	}

	/**
	 * Accepts "host" or "host:port" when the host resolves to an address of this machine.
	 */
	private static void checkServer(String cms) throws SDKException {
		if (cms == null || cms.trim().length() == 0) {
			throw new SDKException("No server name given");
		}
		String host = cms.trim();
		int colon = host.lastIndexOf(':');
		if (colon >= 0) {
			String port = host.substring(colon + 1);
			host = host.substring(0, colon);
			try {
				Integer.parseInt(port);
			} catch (NumberFormatException e) {
				throw new SDKException("Invalid port: " + port);
			}
		}
		if (host.length() == 0) {
			throw new SDKException("No server name given");
		}
		InetAddress[] addresses;
		try {
			addresses = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {
			throw new SDKException("Unknown server: " + host);
		}
		for (int i = 0; i < addresses.length; i++) {
			InetAddress address = addresses[i];
			if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
				return;
			}
			try {
				if (NetworkInterface.getByInetAddress(address) != null) {
					return;
				}
			} catch (SocketException e) {
				// not an address of this machine; try the next one
			}
		}
		throw new SDKException("No repository server runs on " + host);
	}
}
