/*
 * Stand-in for the server SDK: the description of one plug-in (object type).
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

/**
 * One installed plug-in.
 */
public interface IPluginInfo {

	/**
	 * @return the plug-in's ProgID, such as "CrystalEnterprise.Webi"
	 */
	String getProgID();
}
