/*
 * Stand-in for the repository client library: the facade of sessions, users, groups,
 * applications and rights.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.Repository.RepoObject;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SecurityRight;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.UserGroup;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Sessions, principals, applications and rights. Mode 1 gives explicit rights (the entry for
 * exactly that principal on that object); mode 0 gives effective rights (over the object and its
 * parent folders, for the principal and all its groups: a denial wins, else a grant, else no
 * value).
 */
public class SessionFacade {

	private static final int VIEW = 3;

	private final Repository repository;

	SessionFacade(Repository repository) {
		this.repository = repository;
	}

	/**
	 * Opens a session for a token given by the server's logon.
	 *
	 * @param spec the session's specification, holding the logon token
	 * @return the open session
	 * @throws java.lang.SecurityException for an unknown token or a disabled user
	 */
	public SessionInfo openSession(SessionSpec spec) {
		repository.openSession(spec.logonToken());
		return new SessionInfo(spec.logonToken());
	}

	/**
	 * @param token the session's token
	 * @throws RepoAccessException when no session is open with that token
	 */
	public void closeSession(String token) throws RepoAccessException {
		if (!repository.closeSession(token)) {
			throw new RepoAccessException("No open session for this logon token");
		}
	}

	/**
	 * @param token the session's token
	 * @param groupId a group
	 * @return the ids (Integer) of the group's direct member users, ascending
	 */
	public List getUsersByGroup(String token, int groupId) {
		repository.session(token);
		List members = repository.members(groupId);
		List ids = new ArrayList();
		for (int i = 0; i < members.size(); i++) {
			ids.add(Integer.valueOf(((RepoObject) members.get(i)).id));
		}
		return ids;
	}

	/**
	 * @param token the session's token
	 * @return every application, as info objects
	 */
	public IInfoObjects getApplicationObjects(String token) {
		repository.session(token);
		final List applications = repository.all(Repository.APPLICATION);
		return new IInfoObjects() {
			public Iterator iterator() {
				return applications.iterator();
			}
		};
	}

	/**
	 * @param token the session's token
	 * @return an ArrayList of the top-level groups (those in no other group), each with its
	 *         subgroups filled recursively
	 */
	public List extractAllPrincipals(String token) {
		repository.session(token);
		return userGroups(0);
	}

	/**
	 * @param token the session's token
	 * @param group a group
	 * @return the group's current subgroups, filled recursively
	 */
	public List getUserGroups(String token, UserGroup group) {
		repository.session(token);
		return userGroups(group.groupId);
	}

	/**
	 * Searches the direct member users of a group by title, ignoring case. "*" (or "%") stands
	 * for any text and then the whole title must match; a pattern without one matches titles
	 * that contain it; an empty pattern matches every member.
	 *
	 * @param token the session's token
	 * @param pattern the pattern, may be null
	 * @param groupId the group
	 * @return the matching users, by title; never null
	 */
	public List searchUsers(String token, String pattern, int groupId) {
		repository.session(token);
		String text = pattern == null ? "" : pattern.trim().toLowerCase();
		Pattern regex;
		if (text.indexOf('*') >= 0 || text.indexOf('%') >= 0) {
			StringBuffer expression = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '*' || c == '%') {
					expression.append(".*");
				} else {
					expression.append(Pattern.quote(String.valueOf(c)));
				}
			}
			regex = Pattern.compile(expression.toString(), Pattern.DOTALL);
		} else {
			regex = Pattern.compile(".*" + Pattern.quote(text) + ".*", Pattern.DOTALL);
		}
		List result = new ArrayList();
		List members = repository.members(groupId);
		for (int i = 0; i < members.size(); i++) {
			RepoObject user = (RepoObject) members.get(i);
			if (regex.matcher(user.title.toLowerCase()).matches()) {
				result.add(user);
			}
		}
		sortByTitle(result);
		return result;
	}

	/**
	 * @param token the session's token
	 * @param ids user ids (Integer)
	 * @return the users in the order of the ids, with null for an id that is no user
	 */
	public List extractUserByIds(String token, List ids) {
		repository.session(token);
		List result = new ArrayList();
		for (int i = 0; i < ids.size(); i++) {
			RepoObject o = repository.get(((Integer) ids.get(i)).intValue());
			result.add(o != null && o.kind.equals(Repository.USER) ? o : null);
		}
		return result;
	}

	/**
	 * @param token the session's token
	 * @return every user, by title
	 */
	public List getAllUsers(String token) {
		repository.session(token);
		List result = repository.all(Repository.USER);
		sortByTitle(result);
		return result;
	}

	/**
	 * @param token the session's token
	 * @param id an object's id (ids are unique across the repository)
	 * @param type the kind of info object asked for (3 document or folder, 2 universe,
	 *            connection or application, 1 user or group); not needed to find the object
	 * @return the object (an IUser for a user), or null when the id resolves to nothing
	 */
	public IInfoObject getObjectsInfoObject(String token, int id, int type) {
		repository.session(token);
		return repository.get(id);
	}

	/**
	 * @param object an info object given by this facade, or null
	 * @param principalId a user or group
	 * @param mode 1 explicit, 0 effective
	 * @return the object's known rights with their values for the principal (no rights for a
	 *         null object)
	 * @throws RepoAccessException when the object is not one of this repository
	 */
	public ObjectRights getObjectRightsByPrincipal(IInfoObject object, int principalId, int mode)
			throws RepoAccessException {
		RepoObject o = null;
		if (object != null) {
			o = repository.get(object.getID());
			if (o == null) {
				throw new RepoAccessException("Unknown object " + object.getID());
			}
		}
		return repository.rights(o, principalId, mode);
	}

	/**
	 * @param applications application info objects
	 * @param principalId a user or group
	 * @return one Application for each, with hasRights = the principal's effective View right
	 */
	public List extractApplicationsByGroup(IInfoObjects applications, int principalId) {
		List result = new ArrayList();
		Iterator it = applications.iterator();
		while (it.hasNext()) {
			RepoObject o = repository.get(((IInfoObject) it.next()).getID());
			if (o == null) {
				continue;
			}
			Application application = IResourceFactory.instance().createApplication();
			application.id = o.id;
			application.name = o.title;
			application.description = o.description;
			application.cuid = o.cuid;
			application.hasRights = Boolean.TRUE.equals(repository.effective(o, principalId, VIEW));
			result.add(application);
		}
		return result;
	}

	/**
	 * The group tree of a right: one node for the principal and one for each group it belongs
	 * to, directly or not. A node's parents (sibling) are its direct groups, none at the top. In
	 * mode 1 a node's value is what that principal itself has set for the right on the object or
	 * on one of its parent folders (a denial wins, else a grant); in mode 0 it is that
	 * principal's effective value. No value gives a null explicit right.
	 *
	 * @param token the session's token
	 * @param object the object, or null (an empty list)
	 * @param right the right
	 * @param principalId the user or group
	 * @param mode 1 or 0
	 * @return the nodes, the principal first
	 */
	public List getGroupInheritance(String token, IInfoObject object, SecurityRight right, int principalId, int mode) {
		repository.session(token);
		List result = new ArrayList();
		RepoObject o = object == null ? null : repository.get(object.getID());
		if (o == null || right == null) {
			return result;
		}
		List chain = repository.chain(o);
		List principals = repository.principalAndGroups(principalId);
		for (int i = 0; i < principals.size(); i++) {
			int id = ((Integer) principals.get(i)).intValue();
			RepoObject p = repository.get(id);
			String name = p == null ? String.valueOf(id) : p.title;
			Object[] parents = null;
			if (p != null && p.groups.length > 0) {
				parents = new Object[p.groups.length];
				for (int j = 0; j < parents.length; j++) {
					parents[j] = Integer.valueOf(p.groups[j]);
				}
			}
			List who = mode == Repository.EXPLICIT ? Collections.singletonList(Integer.valueOf(id))
					: repository.principalAndGroups(id);
			Boolean value = repository.combined(chain, who, right.getID());
			result.add(new ObjectPrincipalRight(id, name, id, name, o.id, o.title, parents,
					securityRight(right, value), true));
		}
		return result;
	}

	/**
	 * The folder tree of a right: one node for each parent folder of the object, from its
	 * immediate parent up to the top of its tree. A node's parent (sibling) is the next folder
	 * up, none at the top. In mode 1 a node's value is what the principal or one of its groups
	 * has set for the right on that folder (a denial wins, else a grant); in mode 0 it is the
	 * principal's effective value on the folder.
	 *
	 * @param token the session's token
	 * @param object the object, or null (an empty list)
	 * @param extractionType the tree (1 public, 8 universe, 16 connection); the object's own
	 *            parents are used
	 * @param right the right
	 * @param principalId the user or group
	 * @param mode 1 or 0
	 * @return the nodes, nearest folder first
	 */
	public List getFolderInheritance(String token, IInfoObject object, int extractionType, SecurityRight right,
			int principalId, int mode) {
		repository.session(token);
		List result = new ArrayList();
		RepoObject o = object == null ? null : repository.get(object.getID());
		if (o == null || right == null) {
			return result;
		}
		RepoObject principal = repository.get(principalId);
		String principalName = principal == null ? String.valueOf(principalId) : principal.title;
		List principals = repository.principalAndGroups(principalId);
		List chain = repository.chain(o);
		for (int i = 1; i < chain.size(); i++) {
			RepoObject folder = (RepoObject) chain.get(i);
			Object[] parents = null;
			if (i + 1 < chain.size()) {
				parents = new Object[] { Integer.valueOf(((RepoObject) chain.get(i + 1)).id) };
			}
			Boolean value;
			if (mode == Repository.EXPLICIT) {
				value = repository.combined(Collections.singletonList(folder), principals, right.getID());
			} else {
				value = repository.effective(folder, principalId, right.getID());
			}
			result.add(new ObjectPrincipalRight(folder.id, folder.title, principalId, principalName, folder.id,
					folder.title, parents, securityRight(right, value), false));
		}
		return result;
	}

	private SecurityRight securityRight(SecurityRight right, Boolean value) {
		if (value == null) {
			return null;
		}
		SecurityRight result = new SecurityRight();
		result.setId(right.getID());
		result.setDescription(right.getDescription());
		result.setGranted(value.booleanValue());
		result.setRightNotSpecified(false);
		return result;
	}

	private List userGroups(int parentId) {
		List result = new ArrayList();
		List groups = repository.subGroups(parentId);
		for (int i = 0; i < groups.size(); i++) {
			RepoObject g = (RepoObject) groups.get(i);
			UserGroup group = new UserGroup(g.id, g.title);
			group.subGroups = userGroups(g.id);
			result.add(group);
		}
		return result;
	}

	private static void sortByTitle(List users) {
		Collections.sort(users, new Comparator() {
			public int compare(Object a, Object b) {
				return ((RepoObject) a).title.compareToIgnoreCase(((RepoObject) b).title);
			}
		});
	}
}
