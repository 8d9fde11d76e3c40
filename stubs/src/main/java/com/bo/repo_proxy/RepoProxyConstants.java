/*
 * Stand-in for the repository client library: constants of the repository object types.
 */
package com.bo.repo_proxy;

/**
 * Constants of the repository client.
 */
public class RepoProxyConstants {

	/** Repository type of universes. */
	private static final int UNIVERSE = 512;

	/** Repository type of connections. */
	private static final int CONNECTION = 2048;

	private RepoProxyConstants() {
	}

	/**
	 * @param repoType a repository object type: 512 universe, 2048 connection
	 * @return the ProgID of that type's plug-in, or null for another type
	 */
	public static String progId(int repoType) {
		if (repoType == UNIVERSE) {
			return "CrystalEnterprise.Universe";
		}
		if (repoType == CONNECTION) {
			return "CrystalEnterprise.MetaData.DataConnection";
		}
		return null;
	}
}
