/*
 * Stand-in for the repository client library: the facade of universes and data connections.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.Repository.RepoObject;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.List;

/**
 * Reads universes and connections. Rights are the effective rights of the given principal.
 */
public class UniverseFacade {

	private final Repository repository;

	UniverseFacade(Repository repository) {
		this.repository = repository;
	}

	/**
	 * @param session the session
	 * @param withRights ignored
	 * @return every universe, without rights
	 */
	public LightUniverseList getAllLightUniverseList(InternalSessionInfo session, boolean withRights) {
		return universes(repository.all(Repository.UNIVERSE), 0, false);
	}

	/**
	 * @param session the session
	 * @param folderId a universe folder
	 * @param withRights ignored
	 * @return the universes directly in the folder, without rights
	 */
	public LightUniverseList getLightUniverseList(InternalSessionInfo session, int folderId, boolean withRights) {
		return universes(repository.children(folderId, Repository.UNIVERSE), 0, false);
	}

	/**
	 * @param session the session
	 * @param folder a universe folder
	 * @param withRights ignored
	 * @return the universes directly in the folder, without rights
	 */
	public LightUniverseList getAllUniverseSkel(InternalSessionInfo session, ObjectIdentifier folder,
			boolean withRights) {
		return universes(repository.children(folder.getId(), Repository.UNIVERSE), 0, false);
	}

	/**
	 * @param session the session
	 * @param folder a universe folder
	 * @param principalId the user or group whose rights are read
	 * @return the universes directly in the folder, with the principal's effective rights
	 */
	public LightUniverseList getAllUniverseSkelWithRight(InternalSessionInfo session, ObjectIdentifier folder,
			int principalId) {
		return universes(repository.children(folder.getId(), Repository.UNIVERSE), principalId, true);
	}

	/**
	 * @param session the session
	 * @param universeId a universe's id
	 * @param withRights ignored
	 * @return the universe with the connections it uses, or null when the id is no universe
	 */
	public LightUniverse getLightUniverseInfo(InternalSessionInfo session, int universeId, boolean withRights) {
		RepoObject o = repository.get(universeId);
		if (o == null || !o.kind.equals(Repository.UNIVERSE)) {
			return null;
		}
		return new LightUniverse(o.id, o.title, o.connIds);
	}

	/**
	 * @param session the session
	 * @param principalId the user or group whose rights are read
	 * @return every connection, with the principal's effective rights
	 */
	public DataConnectionList getDataConnectionsByPincipal(InternalSessionInfo session, int principalId) {
		DataConnectionList result = new DataConnectionList();
		List connections = repository.all(Repository.CONNECTION);
		for (int i = 0; i < connections.size(); i++) {
			result.collection.add(connection((RepoObject) connections.get(i), principalId));
		}
		return result;
	}

	/**
	 * @param session the session
	 * @param connection a connection's info object
	 * @param principalId the user or group whose rights are read
	 * @param rightIds the rights wanted; every right known on a connection is given anyway
	 * @return the connection with the principal's effective rights, or null when the object is
	 *         no connection
	 */
	public DataConnection extractDataConnectionSkel(InternalSessionInfo session, IInfoObject connection,
			int principalId, int[] rightIds) {
		RepoObject o = connection == null ? null : repository.get(connection.getID());
		if (o == null || !o.kind.equals(Repository.CONNECTION)) {
			return null;
		}
		return connection(o, principalId);
	}

	private DataConnection connection(RepoObject o, int principalId) {
		DataConnection connection = new DataConnection(o.id, o.title);
		connection.connRights = repository.rights(o, principalId, 0);
		return connection;
	}

	private LightUniverseList universes(List objects, int principalId, boolean withRights) {
		LightUniverseList result = new LightUniverseList();
		for (int i = 0; i < objects.size(); i++) {
			RepoObject o = (RepoObject) objects.get(i);
			LightUniverse universe = new LightUniverse(o.id, o.title, o.connIds);
			if (withRights) {
				universe.unvRights = repository.rights(o, principalId, 0);
			}
			result.collection.add(universe);
		}
		return result;
	}
}
