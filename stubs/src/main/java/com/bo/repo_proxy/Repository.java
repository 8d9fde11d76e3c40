/*
 * Stand-in for the repository client library and its server: the in-memory repository that
 * every facade reads. It is loaded once from the XML data file secviewer-repository.xml on the
 * class path, and computes every answer (trees, principals, rights) from that data.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The repository: plug-ins and their rights, the object trees (folders, documents, universes,
 * connections, applications, users and groups, all in one id space), group membership and the
 * access entries. It also serves as the plug-in manager of its sessions' info store.
 * <p>
 * Rules: the explicit value of a right (mode 1) is the entry for exactly that principal on that
 * object. The effective value (mode 0) looks at the object and its securable parents, for the
 * principal and all the groups it belongs to, directly or not: any denial gives FALSE, else any
 * grant gives TRUE, else null.
 */
public class Repository {

	/** The data file, looked up on the class path. */
	public static final String DATA_FILE = "/secviewer-repository.xml";

	/** The mode of explicit rights. */
	static final int EXPLICIT = 1;

	/** Kinds of objects; they are the element names of the data file. */
	static final String PUBLIC_FOLDER = "publicFolder";
	static final String UNIVERSE_FOLDER = "universeFolder";
	static final String CONNECTION_FOLDER = "connectionFolder";
	static final String APPLICATION_FOLDER = "applicationFolder";
	static final String USERS_FOLDER = "usersFolder";
	static final String GROUPS_FOLDER = "groupsFolder";
	static final String SYSTEM_FOLDER = "systemFolder";
	static final String DOCUMENT = "document";
	static final String UNIVERSE = "universe";
	static final String CONNECTION = "connection";
	static final String APPLICATION = "application";
	static final String USER = "user";
	static final String GROUP = "group";

	private static Repository instance = null;

	private final Map pluginsByType = new HashMap();
	private final Map pluginsByProgId = new HashMap();
	private final Map rights = new HashMap();
	private final List generalRights = new ArrayList();
	private final Map scopes = new HashMap();
	private final Map objects = new LinkedHashMap();
	private final Map aces = new HashMap();
	private final Map pendingLogons = new HashMap();
	private final Map sessions = new HashMap();
	private int tokenCounter = 0;

	private Repository() {
	}

	/**
	 * @return the repository of this process, loaded from the data file on first use
	 */
	public static synchronized Repository getInstance() {
		if (instance == null) {
			InputStream in = Repository.class.getResourceAsStream(DATA_FILE);
			if (in == null) {
				throw new IllegalStateException("Repository data file not found on the class path: " + DATA_FILE);
			}
			try {
				Repository repository = new Repository();
				repository.load(in);
				instance = repository;
			} finally {
				try {
					in.close();
				} catch (java.io.IOException e) {
					// nothing left to do
				}
			}
		}
		return instance;
	}

	// ------------------------------------------------------------------ loading

	private void load(InputStream in) {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			root = builder.parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the repository data file: " + e, e);
		}
		List aceElements = new ArrayList();
		List sections = childElements(root);
		for (int i = 0; i < sections.size(); i++) {
			Element section = (Element) sections.get(i);
			String name = section.getTagName();
			if (name.equals("rights")) {
				loadGeneralRights(section);
			} else if (name.equals("plugins")) {
				loadPlugins(section);
			} else if (name.equals("knownRights")) {
				scopes.put(section.getAttribute("kind"), words(section.getAttribute("plugins")));
			} else if (name.equals("objects")) {
				List tops = childElements(section);
				for (int j = 0; j < tops.size(); j++) {
					loadObject((Element) tops.get(j), 0, aceElements);
				}
			}
		}
		for (int i = 0; i < aceElements.size(); i++) {
			loadAce((Element) aceElements.get(i));
		}
		checkGroups();
	}

	private void loadGeneralRights(Element section) {
		List list = childElements(section);
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			int id = Integer.parseInt(e.getAttribute("id"));
			if (id <= 0 || id >= 65536) {
				throw new IllegalStateException("A general right needs an id from 1 to 65535: " + id);
			}
			Right right = new Right(id, e.getAttribute("description"), null);
			readLabels(e, right);
			rights.put(Integer.valueOf(id), right);
			generalRights.add(right);
		}
	}

	private void loadPlugins(Element section) {
		List list = childElements(section);
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			int type = Integer.parseInt(e.getAttribute("type"));
			if (type < 1 || type > 8191) {
				throw new IllegalStateException("A plug-in type must be from 1 to 8191: " + type);
			}
			Plugin plugin = new Plugin(type, e.getAttribute("progId"), e.getAttribute("category"));
			List rightElements = childElements(e);
			for (int j = 0; j < rightElements.size(); j++) {
				Element r = (Element) rightElements.get(j);
				if (!r.getTagName().equals("right")) {
					continue;
				}
				int base = Integer.parseInt(r.getAttribute("base"));
				Right right = new Right(RightsHelper.getAuthenticRightID(base, type), r.getAttribute("description"),
						plugin);
				readLabels(r, right);
				plugin.rights.add(right);
				rights.put(Integer.valueOf(right.id), right);
			}
			pluginsByType.put(Integer.valueOf(type), plugin);
			pluginsByProgId.put(plugin.progId.toLowerCase(), plugin);
		}
	}

	private void readLabels(Element e, Right right) {
		List labels = childElements(e);
		for (int i = 0; i < labels.size(); i++) {
			Element label = (Element) labels.get(i);
			if (!label.getTagName().equals("label")) {
				continue;
			}
			right.labels.put(label.getAttribute("lang").toLowerCase(), label.getTextContent().trim());
		}
	}

	private void loadObject(Element e, int parentId, List aceElements) {
		String kind = e.getTagName();
		if (kind.equals("allow") || kind.equals("deny")) {
			aceElements.add(e);
			return;
		}
		RepoObject o = kind.equals(USER) ? new RepoUser() : new RepoObject();
		o.kind = kind;
		o.id = Integer.parseInt(e.getAttribute("id"));
		o.parentId = parentId;
		o.title = e.getAttribute("title");
		o.description = e.getAttribute("description");
		o.cuid = e.getAttribute("cuid");
		if (o.cuid.length() == 0) {
			o.cuid = "CUID" + o.id;
		}
		o.progId = e.getAttribute("progId");
		o.docClass = e.getAttribute("class");
		o.docKind = e.getAttribute("kind");
		o.ext = e.getAttribute("ext");
		o.unvIds = ints(e.getAttribute("universes"));
		o.connIds = ints(e.getAttribute("connections"));
		o.groups = ints(e.getAttribute("groups"));
		o.password = e.getAttribute("password");
		o.fullName = e.getAttribute("fullName");
		o.email = e.getAttribute("email");
		o.disabled = "true".equals(e.getAttribute("disabled"));
		o.authMode = e.hasAttribute("auth") ? e.getAttribute("auth") : "secEnterprise";
		o.aliasType = "secEnterprise".equals(o.authMode) ? 0 : 1;
		if (o.progId.length() > 0 && plugin(o.progId) == null) {
			throw new IllegalStateException("Object " + o.id + " names an unknown plug-in " + o.progId);
		}
		Integer key = Integer.valueOf(o.id);
		if (o.id <= 0 || objects.containsKey(key)) {
			throw new IllegalStateException("Object ids must be positive and unique: " + o.id);
		}
		objects.put(key, o);
		if (parentId != 0) {
			get(parentId).children.add(key);
		}
		List children = childElements(e);
		for (int i = 0; i < children.size(); i++) {
			loadObject((Element) children.get(i), o.id, aceElements);
		}
	}

	/**
	 * Reads one access entry: an allow or deny element inside an object, with a principal and a
	 * list of rights. A right is a general right id, "ProgID#base" for a plug-in right, or "*" for
	 * every right known on the object.
	 */
	private void loadAce(Element e) {
		RepoObject o = get(Integer.parseInt(((Element) e.getParentNode()).getAttribute("id")));
		int principal = Integer.parseInt(e.getAttribute("principal"));
		RepoObject p = get(principal);
		if (p == null || !(p.kind.equals(USER) || p.kind.equals(GROUP))) {
			throw new IllegalStateException("Entry on " + o.id + " names an unknown principal " + principal);
		}
		Boolean granted = Boolean.valueOf(e.getTagName().equals("allow"));
		List known = knownRightList(o);
		List tokens = words(e.getAttribute("rights"));
		for (int i = 0; i < tokens.size(); i++) {
			String token = (String) tokens.get(i);
			List ids = new ArrayList();
			if (token.equals("*")) {
				for (int j = 0; j < known.size(); j++) {
					ids.add(Integer.valueOf(((Right) known.get(j)).id));
				}
			} else {
				int hash = token.indexOf('#');
				int id;
				if (hash < 0) {
					id = Integer.parseInt(token);
				} else {
					Plugin plugin = plugin(token.substring(0, hash));
					if (plugin == null) {
						throw new IllegalStateException("Unknown plug-in in right " + token);
					}
					id = RightsHelper.getAuthenticRightID(Integer.parseInt(token.substring(hash + 1)), plugin.type);
				}
				Right right = (Right) rights.get(Integer.valueOf(id));
				if (right == null || !known.contains(right)) {
					throw new IllegalStateException("Right " + token + " is not known on object " + o.id);
				}
				ids.add(Integer.valueOf(id));
			}
			for (int j = 0; j < ids.size(); j++) {
				aces.put(aceKey(o.id, principal, ((Integer) ids.get(j)).intValue()), granted);
			}
		}
	}

	/**
	 * Checks that every group named in a membership exists and that groups nest without cycles.
	 */
	private void checkGroups() {
		Iterator it = objects.values().iterator();
		while (it.hasNext()) {
			RepoObject o = (RepoObject) it.next();
			for (int i = 0; i < o.groups.length; i++) {
				RepoObject g = get(o.groups[i]);
				if (g == null || !g.kind.equals(GROUP)) {
					throw new IllegalStateException(o.id + " belongs to an unknown group " + o.groups[i]);
				}
			}
			if (o.kind.equals(GROUP) && ancestors(o.id).contains(Integer.valueOf(o.id))) {
				throw new IllegalStateException("Group " + o.id + " contains itself");
			}
		}
	}

	private static List childElements(Element e) {
		List list = new ArrayList();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				list.add(node);
			}
		}
		return list;
	}

	private static List words(String text) {
		List list = new ArrayList();
		String[] parts = text.trim().split("\\s+");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				list.add(parts[i]);
			}
		}
		return list;
	}

	private static int[] ints(String text) {
		List list = words(text);
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt((String) list.get(i));
		}
		return result;
	}

	private static String aceKey(int objectId, int principalId, int rightId) {
		return objectId + "/" + principalId + "/" + rightId;
	}

	// ------------------------------------------------------------------ logon and sessions

	/**
	 * Checks a user's credentials and hands out a logon token for {@link #openSession}.
	 *
	 * @param userName the logon name (case does not matter)
	 * @param password the password
	 * @param authMode the authentication mode; it must be the user's
	 * @return a new logon token
	 * @throws SDKServerException for an unknown user, a wrong password or another
	 *             authentication mode
	 */
	public synchronized String logon(String userName, String password, String authMode) throws SDKServerException {
		RepoObject user = findUser(userName);
		if (user == null || !user.password.equals(password == null ? "" : password)) {
			throw new SDKServerException("Invalid user name or password");
		}
		if (authMode != null && authMode.length() > 0 && !authMode.equalsIgnoreCase(user.authMode)) {
			throw new SDKServerException("User " + user.title + " does not log on with " + authMode);
		}
		tokenCounter++;
		String token = "token-" + user.id + "-" + tokenCounter + "-" + Long.toHexString(System.nanoTime());
		pendingLogons.put(token, Integer.valueOf(user.id));
		return token;
	}

	/**
	 * Opens a session for a logon token; disabled users are refused.
	 */
	synchronized InternalSessionInfo openSession(String token) {
		Integer userId = (Integer) pendingLogons.remove(token);
		if (userId == null) {
			throw new java.lang.SecurityException("Unknown or used logon token");
		}
		RepoObject user = get(userId.intValue());
		if (user.disabled) {
			throw new java.lang.SecurityException("The account of " + user.title + " is disabled");
		}
		InternalSessionInfo info = new InternalSessionInfo(user.id, this);
		sessions.put(token, info);
		return info;
	}

	/**
	 * Closes a session.
	 *
	 * @return false when no session had that token
	 */
	synchronized boolean closeSession(String token) {
		return sessions.remove(token) != null;
	}

	/**
	 * @return the open session of that token
	 * @throws IllegalStateException when no session is open with that token
	 */
	synchronized InternalSessionInfo session(String token) {
		InternalSessionInfo info = (InternalSessionInfo) sessions.get(token);
		if (info == null) {
			throw new IllegalStateException("No open session for this logon token");
		}
		return info;
	}

	private RepoObject findUser(String userName) {
		if (userName == null) {
			return null;
		}
		Iterator it = objects.values().iterator();
		while (it.hasNext()) {
			RepoObject o = (RepoObject) it.next();
			if (o.kind.equals(USER) && o.title.equalsIgnoreCase(userName.trim())) {
				return o;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ plug-ins

	/**
	 * The repository is its own plug-in manager.
	 *
	 * @return this repository
	 */
	public Repository getPluginMgr() {
		return this;
	}

	/**
	 * @param type a plug-in type (Integer, or its text)
	 * @return the plug-in of that type, or null
	 */
	public IPluginInfo getPluginInfo(Object type) {
		if (type == null) {
			return null;
		}
		try {
			return (IPluginInfo) pluginsByType.get(Integer.valueOf(type.toString().trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @return the plug-in with that ProgID (case does not matter), or null
	 */
	Plugin plugin(String progId) {
		return progId == null ? null : (Plugin) pluginsByProgId.get(progId.toLowerCase());
	}

	// ------------------------------------------------------------------ objects and trees

	/**
	 * @return the object with that id, or null
	 */
	RepoObject get(int id) {
		return (RepoObject) objects.get(Integer.valueOf(id));
	}

	/**
	 * @return the objects of that kind, in the order of the data file
	 */
	List all(String kind) {
		List list = new ArrayList();
		Iterator it = objects.values().iterator();
		while (it.hasNext()) {
			RepoObject o = (RepoObject) it.next();
			if (o.kind.equals(kind)) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * @return the direct children of that object that are of that kind, in file order
	 */
	List children(int id, String kind) {
		List list = new ArrayList();
		RepoObject parent = get(id);
		if (parent == null) {
			return list;
		}
		for (int i = 0; i < parent.children.size(); i++) {
			RepoObject child = get(((Integer) parent.children.get(i)).intValue());
			if (child.kind.equals(kind)) {
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * @return the top folder of that kind (the one whose parent is of another kind)
	 */
	RepoObject root(String kind) {
		Iterator it = objects.values().iterator();
		while (it.hasNext()) {
			RepoObject o = (RepoObject) it.next();
			if (o.kind.equals(kind) && (o.parentId == 0 || !get(o.parentId).kind.equals(kind))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The securable parent: the parent object, except system folders, which sit above the roots
	 * of the trees and take no part in security.
	 *
	 * @return the securable parent, or null at the top of a tree
	 */
	RepoObject securableParent(RepoObject o) {
		if (o.parentId == 0) {
			return null;
		}
		RepoObject parent = get(o.parentId);
		return parent.kind.equals(SYSTEM_FOLDER) ? null : parent;
	}

	/**
	 * @return the object followed by its securable parents, up to the top of its tree
	 */
	List chain(RepoObject o) {
		List list = new ArrayList();
		for (RepoObject x = o; x != null; x = securableParent(x)) {
			list.add(x);
		}
		return list;
	}

	/**
	 * @return the ids of every parent object (system folders included), top-down, ending with
	 *         the immediate parent
	 */
	int[] parentPath(RepoObject o) {
		List ids = new ArrayList();
		for (int id = o.parentId; id != 0; id = get(id).parentId) {
			ids.add(0, Integer.valueOf(id));
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) ids.get(i)).intValue();
		}
		return result;
	}

	// ------------------------------------------------------------------ principals

	/**
	 * @return the ids (Integer) of every group the principal belongs to, directly or through
	 *         other groups, nearest first
	 */
	Set ancestors(int principalId) {
		Set result = new LinkedHashSet();
		List queue = new ArrayList();
		queue.add(Integer.valueOf(principalId));
		while (!queue.isEmpty()) {
			RepoObject p = get(((Integer) queue.remove(0)).intValue());
			if (p == null) {
				continue;
			}
			for (int i = 0; i < p.groups.length; i++) {
				Integer g = Integer.valueOf(p.groups[i]);
				if (result.add(g)) {
					queue.add(g);
				}
			}
		}
		return result;
	}

	/**
	 * @return the principal followed by all its groups, as Integer ids
	 */
	List principalAndGroups(int principalId) {
		List list = new ArrayList();
		list.add(Integer.valueOf(principalId));
		list.addAll(ancestors(principalId));
		return list;
	}

	/**
	 * @return the users that are direct members of the group, by ascending id
	 */
	List members(int groupId) {
		List list = inGroup(USER, groupId);
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return Integer.compare(((RepoObject) a).id, ((RepoObject) b).id);
			}
		});
		return list;
	}

	/**
	 * @return the groups whose direct parents include that group (or, for 0, the groups with no
	 *         parent group), in file order
	 */
	List subGroups(int groupId) {
		return inGroup(GROUP, groupId);
	}

	/**
	 * @return the principals of that kind whose direct groups include that group (or, for 0, that
	 *         belong to no group), in file order
	 */
	private List inGroup(String kind, int groupId) {
		List list = new ArrayList();
		List principals = all(kind);
		for (int i = 0; i < principals.size(); i++) {
			RepoObject p = (RepoObject) principals.get(i);
			if (groupId == 0 ? p.groups.length == 0 : contains(p.groups, groupId)) {
				list.add(p);
			}
		}
		return list;
	}

	static boolean contains(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ rights

	/**
	 * @return the rights known on the object: the general rights, then the rights of the
	 *         plug-ins of its kind, then those of its own plug-in
	 */
	List knownRightList(RepoObject o) {
		List list = new ArrayList(generalRights);
		List progIds = new ArrayList();
		List scope = (List) scopes.get(o.kind);
		if (scope != null) {
			progIds.addAll(scope);
		}
		if (o.progId.length() > 0) {
			progIds.add(o.progId);
		}
		for (int i = 0; i < progIds.size(); i++) {
			Plugin plugin = plugin((String) progIds.get(i));
			if (plugin != null) {
				for (int j = 0; j < plugin.rights.size(); j++) {
					if (!list.contains(plugin.rights.get(j))) {
						list.add(plugin.rights.get(j));
					}
				}
			}
		}
		return list;
	}

	/**
	 * @return the explicit value: the entry for exactly that principal on that object, or null
	 */
	Boolean explicit(int objectId, int principalId, int rightId) {
		return (Boolean) aces.get(aceKey(objectId, principalId, rightId));
	}

	/**
	 * Combines values: any FALSE gives FALSE, else any TRUE gives TRUE, else null.
	 */
	private static Boolean combine(Boolean current, Boolean value) {
		if (value == null) {
			return current;
		}
		if (Boolean.FALSE.equals(current) || Boolean.FALSE.equals(value)) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * @return the combined entries on the given objects (RepoObject) for the given principals
	 *         (Integer ids)
	 */
	Boolean combined(List objectChain, List principals, int rightId) {
		Boolean result = null;
		for (int i = 0; i < objectChain.size(); i++) {
			RepoObject x = (RepoObject) objectChain.get(i);
			for (int j = 0; j < principals.size(); j++) {
				result = combine(result, explicit(x.id, ((Integer) principals.get(j)).intValue(), rightId));
				if (Boolean.FALSE.equals(result)) {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * @return the effective value of a right: over the object and its securable parents, for the
	 *         principal and all its groups
	 */
	Boolean effective(RepoObject o, int principalId, int rightId) {
		return combined(chain(o), principalAndGroups(principalId), rightId);
	}

	/**
	 * @param o the object, or null (no rights are then known)
	 * @param principalId the user or group
	 * @param mode 1 for explicit values, anything else for effective values
	 * @return a new ObjectRights with the object's known rights and their values
	 */
	ObjectRights rights(RepoObject o, int principalId, int mode) {
		if (o == null) {
			return new ObjectRights(new IRightID[0], new HashMap());
		}
		List known = knownRightList(o);
		List chain = chain(o);
		List principals = principalAndGroups(principalId);
		Map values = new HashMap();
		for (int i = 0; i < known.size(); i++) {
			Right right = (Right) known.get(i);
			Boolean value = mode == EXPLICIT ? explicit(o.id, principalId, right.id) : combined(chain, principals,
					right.id);
			if (value != null) {
				values.put(Integer.valueOf(right.id), value);
			}
		}
		return new ObjectRights((IRightID[]) known.toArray(new IRightID[known.size()]), values);
	}

	/**
	 * @return the right with that id, or null
	 */
	Right right(int id) {
		return (Right) rights.get(Integer.valueOf(id));
	}

	// ------------------------------------------------------------------ model classes

	/**
	 * A plug-in: an object type with its ProgID and its own rights.
	 */
	static class Plugin implements IPluginInfo {
		final int type;
		final String progId;
		final String category;
		final List rights = new ArrayList();

		Plugin(int type, String progId, String category) {
			this.type = type;
			this.progId = progId;
			this.category = category == null ? "" : category;
		}

		/**
		 * @return the plug-in's ProgID
		 */
		public String getProgID() {
			return progId;
		}
	}

	/**
	 * A right: a general right (id below 65536) or a plug-in right.
	 */
	static class Right implements IRightID {
		final int id;
		final String description;
		final Plugin plugin;
		final Map labels = new HashMap();

		Right(int id, String description, Plugin plugin) {
			this.id = id;
			this.description = description;
			this.plugin = plugin;
		}

		/**
		 * @return the right's id
		 */
		public int getID() {
			return id;
		}

		/**
		 * @return the description in the locale's language if the data has one, else the
		 *         default text
		 */
		public String getDescription(Locale locale) {
			if (locale != null) {
				String text = (String) labels.get(locale.getLanguage().toLowerCase());
				if (text != null) {
					return text;
				}
			}
			return description;
		}

		/**
		 * @return "General" for a general right, the plug-in's category name when the data gives
		 *         one, else "" (the name then comes from the plug-in's ProgID)
		 */
		public String getCategory(Locale locale) {
			return plugin == null ? "General" : plugin.category;
		}

		public String toString() {
			return id + " " + description;
		}
	}

	/**
	 * One object of the repository, of any kind. It is its own security information. Public, so
	 * that its getters can be read as bean properties.
	 */
	public static class RepoObject implements IInfoObject, ISecurityInfo {
		String kind;
		int id;
		int parentId;
		String title;
		String description;
		String cuid;
		String progId;
		String docClass;
		String docKind;
		String ext;
		int[] unvIds;
		int[] connIds;
		int[] groups;
		String password;
		String fullName;
		String email;
		String authMode;
		int aliasType;
		boolean disabled;
		final List children = new ArrayList();

		/**
		 * @return the object's id
		 */
		public int getID() {
			return id;
		}

		/**
		 * @return the object's title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * @return the object's description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @return the object's cluster-unique id
		 */
		public String getCUID() {
			return cuid;
		}

		/**
		 * @return this object, as its own security information
		 */
		public ISecurityInfo getSecurityInfo() {
			return this;
		}

		/**
		 * @return a new array of the rights known on the object
		 */
		public IRightID[] getKnownRights() {
			List known = getInstance().knownRightList(this);
			return (IRightID[]) known.toArray(new IRightID[known.size()]);
		}

		/**
		 * @return the document kind used to sort by SI_KIND
		 */
		String siKind() {
			if (docKind.length() > 0) {
				return docKind;
			}
			return progId.substring(progId.lastIndexOf('.') + 1);
		}

		public String toString() {
			return kind + " " + id + " " + title;
		}
	}

	/**
	 * A user: a repository object that is also an IUser, with one alias.
	 */
	public static class RepoUser extends RepoObject implements IUser {

		/**
		 * @return the user's one alias: enterprise (type 0) or third-party (type 1)
		 */
		public IUserAliases getAliases() {
			final List list = new ArrayList();
			list.add(new IUserAlias() {
				public int getType() {
					return aliasType;
				}

				public boolean isDisabled() {
					return disabled;
				}
			});
			return new IUserAliases() {
				public Iterator iterator() {
					return list.iterator();
				}
			};
		}

		/**
		 * @return the user's full name
		 */
		public String getFullName() {
			return fullName;
		}

		/**
		 * @return the user's e-mail address
		 */
		public String getEmailAddress() {
			return email;
		}
	}
}
