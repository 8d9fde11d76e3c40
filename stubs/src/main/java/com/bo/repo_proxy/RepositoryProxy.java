/*
 * Stand-in for the repository client library: the entry point that hands out the facades.
 */
package com.bo.repo_proxy;

/**
 * The repository client. Its facades read the in-memory repository of this process.
 */
public class RepositoryProxy {

	private final Repository repository;
	private final SessionFacade sessionFacade;
	private final FolderFacade folderFacade;
	private final DocumentFacade documentFacade;
	private final UniverseFacade universeFacade;

	/**
	 * Creates a client of the repository (loading it on first use).
	 */
	public RepositoryProxy() {
		repository = Repository.getInstance();
		sessionFacade = new SessionFacade(repository);
		folderFacade = new FolderFacade(repository);
		documentFacade = new DocumentFacade(repository);
		universeFacade = new UniverseFacade(repository);
	}

	/**
	 * @return the facade of sessions, principals and rights
	 */
	public SessionFacade getSessionFacade() {
		return sessionFacade;
	}

	/**
	 * @return the facade of folders
	 */
	public FolderFacade getFolderFacade() {
		return folderFacade;
	}

	/**
	 * @return the facade of documents
	 */
	public DocumentFacade getDocumentFacade() {
		return documentFacade;
	}

	/**
	 * @return the facade of universes and connections
	 */
	public UniverseFacade getUniverseFacade() {
		return universeFacade;
	}

	/**
	 * @param logonToken the token of an open session
	 * @return that session
	 * @throws IllegalStateException when no session is open with that token
	 */
	public InternalSessionInfo getSessionRegistry(String logonToken) {
		return repository.session(logonToken);
	}
}
