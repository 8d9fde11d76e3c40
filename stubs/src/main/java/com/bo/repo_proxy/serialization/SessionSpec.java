/*
 * Stand-in for the repository client library: the description of a session to open.
 */
package com.bo.repo_proxy.serialization;

/**
 * What a client gives to open a repository session. Each property has one name for its fluent
 * setter and its getter.
 */
public class SessionSpec {

	private String domain;
	private String userName;
	private String userPass;
	private String authMode;
	private String appName;
	private boolean withAcl;
	private String logonToken;
	private String ssoToken;

	/**
	 * Creates an empty specification.
	 */
	public SessionSpec() {
	}

	/**
	 * @param domain the system name, "host" or "host:port"
	 * @return this specification
	 */
	public SessionSpec domain(String domain) {
		this.domain = domain;
		return this;
	}

	/**
	 * @return the system name
	 */
	public String domain() {
		return domain;
	}

	/**
	 * @param userName the logon name
	 * @return this specification
	 */
	public SessionSpec userName(String userName) {
		this.userName = userName;
		return this;
	}

	/**
	 * @return the logon name
	 */
	public String userName() {
		return userName;
	}

	/**
	 * @param userPass the password
	 * @return this specification
	 */
	public SessionSpec userPass(String userPass) {
		this.userPass = userPass;
		return this;
	}

	/**
	 * @return the password
	 */
	public String userPass() {
		return userPass;
	}

	/**
	 * @param authMode the authentication mode, such as "secEnterprise"
	 * @return this specification
	 */
	public SessionSpec authMode(String authMode) {
		this.authMode = authMode;
		return this;
	}

	/**
	 * @return the authentication mode
	 */
	public String authMode() {
		return authMode;
	}

	/**
	 * @param appName the application the session is opened for
	 * @return this specification
	 */
	public SessionSpec appName(String appName) {
		this.appName = appName;
		return this;
	}

	/**
	 * @param withAcl whether rights are read in the session
	 * @return this specification
	 */
	public SessionSpec withAcl(boolean withAcl) {
		this.withAcl = withAcl;
		return this;
	}

	/**
	 * @param logonToken the token of a session opened on the server
	 * @return this specification
	 */
	public SessionSpec logonToken(String logonToken) {
		this.logonToken = logonToken;
		return this;
	}

	/**
	 * @return the token of a session opened on the server
	 */
	public String logonToken() {
		return logonToken;
	}

	/**
	 * @return the single sign-on token; always null here, as no single sign-on is offered
	 */
	public String ssoToken() {
		return ssoToken;
	}
}
