/*
 * Stand-in for the repository client library: the client-side record of an open session.
 */
package com.bo.repo_proxy;

/**
 * An open session: who is logged on, and the info store it reads.
 */
public class InternalSessionInfo {

	/** The session's info store, which also answers plug-in questions. */
	public final Repository infoStore;

	private final int userId;

	/**
	 * @param userId the id of the logged-on user
	 * @param infoStore the repository the session reads
	 */
	public InternalSessionInfo(int userId, Repository infoStore) {
		this.userId = userId;
		this.infoStore = infoStore;
	}

	/**
	 * @return the id of the logged-on user
	 */
	public int getUserId() {
		return userId;
	}
}
