/*
 * Stand-in for the repository client library: helpers for right ids.
 */
package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

/**
 * Right ids: a general right has an id below 65536; a plug-in right has the plug-in type in the
 * bits above the lower 16 and its base number in the lower 16.
 */
public class RightsHelper {

	private RightsHelper() {
	}

	/**
	 * @param baseRightId the right's number within its plug-in
	 * @param pluginType the plug-in type (1 to 8191)
	 * @return the right's id, (pluginType &lt;&lt; 16) | baseRightId
	 */
	public static int getAuthenticRightID(int baseRightId, int pluginType) {
		return (pluginType << 16) | baseRightId;
	}

	/**
	 * @param infoStore the info store of a session
	 * @param progId a plug-in's ProgID
	 * @return the plug-in's type, or -1 when the info store knows no such plug-in
	 */
	public static int getPluginType(Repository infoStore, String progId) {
		if (infoStore == null) {
			return -1;
		}
		IPluginInfo plugin = infoStore.plugin(progId);
		return plugin == null ? -1 : ((Repository.Plugin) plugin).type;
	}
}
