package com.bo.secviewer.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bo.repo_proxy.Repository;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.secviewer.AppDriver;
import com.bo.secviewer.model.AssocObjectsModel;
import com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.Panel;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The six tabs of the main window, the rights pane in its two modes and the inheritance and
 * association popups, driven through SecurityMainPanel's own widgets against the shipped data.
 */
public class TabsAndRightsTest {

	private SecurityMainPanel panel;

	/** Logs on afresh with the View column shown and documents sorted by name. */
	@Before
	public void logOn() throws Exception {
		FileWriter w = new FileWriter("secviewer.properties");
		w.write("System=localhost:6400\nUserName=Administrator\nAuthentication=secEnterprise\n"
				+ "Pagination=100\nDisplayViewColumn=1\nsortObjColumn=0\n");
		w.close();
		AppDriver.startLogin();
		panel = (SecurityMainPanel) AppDriver.logon("localhost:6400", "Administrator", "admin123");
		AppDriver.set("SelectedLanguage", Locale.ENGLISH);
	}

	/**
	 * Each tab loads its root for the user bob with View values by the effective rule (a denial on
	 * the object or a parent, for bob or one of his groups, wins), and Objects and Universes load a
	 * folder's children when it is expanded; an open Groups folder stays open when the tab is shown
	 * again.
	 */
	@Test
	public void tabsShowRootsWithViewColumnAndLoadChildrenOnExpansion() throws Exception {
		AppDriver.selectGroup(panel, "Report Designers");
		Table users = (Table) AppDriver.find(panel, "users");
		TableItem bob = null;
		for (int i = 0; i < users.getItemCount(); i++) {
			if ("bob".equals(users.getItem(i).getText())) {
				bob = users.getItem(i);
			}
		}
		users.setSelection(bob);
		send(users, SWT.Selection, bob);
		// tab, root, a child granted to bob, a child denied to him (bob: Everyone, Sales Europe
		// in Sales, Report Designers)
		String[][] tabs = { { "BusinessObjects Enterprise Applications", "Web Reporting", "Universe Design Tool" },
				{ "Public Documents", "Sales", "Finance" }, { "Universes", "Sales", "Finance" },
				{ "Connections", "Sales Warehouse", "Finance Mart" }, { "Users", "alice", "dave" },
				{ "User Groups", "Sales", "Finance" } };
		for (int i = 0; i < tabs.length; i++) {
			Tree tree = showTab(i);
			assertEquals(1, tree.getItemCount());
			assertEquals("Granted", item(tree, tabs[i][0]).getText(1));
			assertEquals(tabs[i][0], "Granted", item(tree, tabs[i][0], tabs[i][1]).getText(1));
			assertEquals(tabs[i][0], "Denied", item(tree, tabs[i][0], tabs[i][2]).getText(1));
		}

		Tree objects = showTab(1);
		expand(item(objects, "Public Documents", "Sales"));
		assertEquals("[Europe, Sales Report Template.ret, Sales Summary.rep]",
				texts(item(objects, "Public Documents", "Sales")));
		TreeItem europe = item(objects, "Public Documents", "Sales", "Europe");
		expand(europe);
		assertEquals("[France, Europe Pipeline.wid, Europe Price List.pdf]", texts(europe));
		assertEquals("Denied", item(objects, "Public Documents", "Sales", "Europe", "France").getText(1));
		assertEquals("Granted", item(objects, "Public Documents", "Sales", "Europe", "Europe Pipeline.wid")
				.getText(1));

		Tree universes = showTab(2);
		expand(item(universes, "Universes", "Finance"));
		assertEquals("[General Ledger]", texts(item(universes, "Universes", "Finance")));
		assertEquals("Denied", item(universes, "Universes", "Finance", "General Ledger").getText(1));

		// drawn anew over the same children, an open folder stays open
		item(showTab(5), "User Groups", "Sales").setExpanded(true);
		showTab(4);
		assertTrue(item(showTab(5), "User Groups", "Sales").getExpanded());
	}

	/**
	 * With more than 100 users the Users tab shows Users open over closed placeholder folders of
	 * 100; expanding the first one fills it with its users, and no DUMMY_NODE row shows, even after
	 * the tab is drawn again.
	 */
	@Test
	public void usersTabOverHundredUsersOpensFoldersOnExpansion() throws Exception {
		Field instance = Repository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object shipped = instance.get(null);
		instance.set(null, repositoryWithExtraUsers(150));
		try {
			AppDriver.startLogin();
			AppDriver.set("repoProxy", null);
			panel = (SecurityMainPanel) AppDriver.logon("localhost:6400", "Administrator", "admin123");
			AppDriver.selectGroup(panel, "Everyone");
			Tree users = showTab(4);
			TreeItem root = item(users, "Users");
			assertTrue(root.getExpanded());
			assertEquals("[Admini, user09]", texts(root));
			TreeItem admini = item(users, "Users", "Admini");
			assertFalse(admini.getExpanded());
			assertEquals("", admini.getText(1));
			assertFalse(item(users, "Users", "user09").getExpanded());

			expand(admini);
			assertEquals(100, admini.getItemCount());
			assertEquals("[Administrator, alice, bob, carol, dave, erin, Guest, user001]",
					Arrays.asList(texts(admini.getItems())).subList(0, 8).toString());
			assertEquals("Granted", item(users, "Users", "Admini", "alice").getText(1));
			assertFalse(item(users, "Users", "user09").getExpanded());

			// drawn anew on coming back to the tab, the opened folder is not open over its placeholder
			admini.setExpanded(true);
			showTab(5);
			admini = item(showTab(4), "Users", "Admini");
			assertFalse(admini.getExpanded() && texts(admini).contains("DUMMY_NODE"));
			expand(admini);
			assertEquals(100, admini.getItemCount());
		} finally {
			instance.set(null, shipped);
			AppDriver.startLogin();
			AppDriver.set("repoProxy", null);
			AppDriver.logon("localhost:6400", "Administrator", "admin123");
		}
	}

	/** The shipped repository with that many more users, user001 and on, members of Everyone. */
	private static Repository repositoryWithExtraUsers(int count) throws Exception {
		org.w3c.dom.Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Repository.class.getResourceAsStream(Repository.DATA_FILE));
		Element folder = (Element) data.getElementsByTagName("usersFolder").item(0);
		for (int i = 1; i <= count; i++) {
			Element user = data.createElement("user");
			user.setAttribute("id", String.valueOf(1000 + i));
			user.setAttribute("title", String.format("user%03d", i));
			user.setAttribute("groups", "1");
			folder.appendChild(user);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(data), new StreamResult(out));
		Constructor create = Repository.class.getDeclaredConstructor();
		create.setAccessible(true);
		Repository repository = (Repository) create.newInstance();
		Method load = Repository.class.getDeclaredMethod("load", InputStream.class);
		load.setAccessible(true);
		load.invoke(repository, new ByteArrayInputStream(out.toByteArray()));
		return repository;
	}

	/**
	 * For Europe Pipeline and the group Sales France, the rights tree lists General first with its
	 * rights by id; Effective shows Add granted and Edit denied through Sales Europe's grant and
	 * Sales France's denial on the folder Europe, Explicit shows them not specified and View,
	 * denied on the document itself, denied in both.
	 */
	@Test
	public void rightsPaneShowsEffectiveAndExplicitValues() throws Exception {
		Tree rightsTree = openEuropePipeline();
		ObjectRights rights = (ObjectRights) AppDriver.get("rights");
		assertEquals(Boolean.TRUE, rights.getRight(1));
		assertEquals(Boolean.FALSE, rights.getRight(6));
		assertNull(rights.getRight(8));
		assertEquals("[General, Web Intelligence]", Arrays.asList(texts(rightsTree.getItems())).toString());
		TreeItem general = rightsTree.getItem(0);
		assertEquals("[Add objects to the folder, View objects, Schedule the document, Edit objects, "
				+ "Delete objects, Modify the rights users have to objects, Copy objects to another folder, "
				+ "View document instances]", texts(general));
		assertEquals("[true, false, true, false, false, false, false, false]", values(general));
		assertEquals("Refresh the document", rightsTree.getItem(1).getItem(0).getText());
		Object grantedImage = general.getItem(0).getImage();
		Object deniedImage = general.getItem(1).getImage();
		assertNotSame(grantedImage, deniedImage);

		Button effective = AppDriver.button(panel, "Effective");
		AppDriver.button(panel, "Explicit").setSelection(true);
		effective.setSelection(false);
		AppDriver.select(effective);
		rights = (ObjectRights) AppDriver.get("rights");
		assertNull(rights.getRight(1));
		assertNull(rights.getRight(6));
		assertEquals(Boolean.FALSE, rights.getRight(3));
		general = rightsTree.getItem(0);
		assertEquals("[null, false, null, null, null, null, null, null]", values(general));
		assertNotSame(grantedImage, general.getItem(0).getImage());
		assertNotSame(deniedImage, general.getItem(0).getImage());
		assertSame(deniedImage, general.getItem(1).getImage());
	}

	/**
	 * Clicking an application shows its rights: General and its own plug-in's category, with
	 * Sales France's denial of Desktop Reporting's Create documents right.
	 */
	@Test
	public void applicationClickShowsItsRights() throws Exception {
		AppDriver.selectGroup(panel, "Sales France");
		Tree apps = showTab(0);
		TreeItem desktop = item(apps, "BusinessObjects Enterprise Applications", "Desktop Reporting");
		send(apps, SWT.Selection, desktop);
		ObjectRights rights = (ObjectRights) AppDriver.get("rights");
		// the busobjReporter plug-in is type 291; its Create documents right is base 1
		assertEquals(Boolean.FALSE, rights.getRight((291 << 16) | 1));
		Tree rightsTree = tree(panel, "rights");
		assertEquals("[General, Desktop Intelligence]", Arrays.asList(texts(rightsTree.getItems())).toString());
		assertEquals("[Create documents, Save documents for all users, Print documents, Refresh the document]",
				texts(rightsTree.getItem(1)));
		// An application whose cuid has no icon of its own keeps the one image made for it.
		TreeDataModel unlisted = new TreeDataModel("Other");
		Application other = new Application();
		other.cuid = "AOtherApplication";
		unlisted.setUserObject(other);
		LabelProvider labels = panel.applicationTree.getLabelProvider();
		assertSame(labels.getImage(unlisted), labels.getImage(unlisted));
	}

	/**
	 * Double-clicking View objects (effective, denied) opens the inheritance popup: Sales France's
	 * own denial in the table and group tree, the grant of Sales on the folder Sales in both trees,
	 * folders shown from the nearest up; Close and Escape close it.
	 */
	@Test
	public void inheritancePopupShowsWhereTheRightComesFrom() throws Exception {
		Tree rightsTree = openEuropePipeline();
		TreeItem view = rightsTree.getItem(0).getItem(1);
		send(rightsTree, SWT.DefaultSelection, view);
		Panel popup = AppDriver.popup();
		assertTrue(popup instanceof InheritancePanel);
		TableItem row = ((Table) AppDriver.find(popup, "explicitRight")).getItem(0);
		assertEquals("View objects", row.getText(0));
		assertEquals("Sales France", row.getText(1));

		Tree folders = tree(popup, "inheritedFolders");
		assertEquals(1, folders.getItemCount());
		assertEquals("[Public Documents]", texts(item(folders, "Europe", "Sales")));
		assertNull(explicit(item(folders, "Europe")));
		assertEquals(Boolean.TRUE, explicit(item(folders, "Europe", "Sales")));
		Tree groups = tree(popup, "inheritedGroups");
		assertEquals("[Sales, Sales France]", Arrays.asList(texts(groups.getItems())).toString());
		assertEquals("[Sales Europe]", texts(item(groups, "Sales")));
		assertEquals(Boolean.TRUE, explicit(item(groups, "Sales")));
		assertNull(explicit(item(groups, "Sales", "Sales Europe")));
		assertEquals(Boolean.FALSE, explicit(item(groups, "Sales France")));

		AppDriver.press(popup, "Close");
		assertNull(AppDriver.popup());
		send(rightsTree, SWT.DefaultSelection, rightsTree.getItem(0).getItem(1));
		popup = AppDriver.popup();
		assertNotNull(popup);
		Event escape = new Event();
		escape.detail = SWT.TRAVERSE_ESCAPE;
		AppDriver.find(popup, "explicitRight").notifyListeners(SWT.Traverse, escape);
		assertNull(AppDriver.popup());
	}

	/**
	 * Double-clicking the Web Intelligence document Europe Pipeline opens the association popup:
	 * the Web Reporting application with its rights, the document's folder chain, each universe
	 * under its folders and their connections; Close closes it.
	 */
	@Test
	public void associationPopupListsApplicationFoldersUniversesAndConnections() throws Exception {
		openEuropePipeline();
		Tree objects = panel.objectTree.getListenerAdapter();
		objects.setSelection(item(objects, "Public Documents", "Sales", "Europe", "Europe Pipeline.wid"));
		objects.notifyListeners(SWT.MouseDoubleClick, new Event());
		Panel popup = AppDriver.popup();
		assertTrue(popup instanceof ObjectAssociationPanel);
		Tree tree = tree(popup, "objectAssocList");
		List chains = new ArrayList();
		for (int i = 0; i < tree.getItemCount(); i++) {
			chains.add(chain(tree.getItem(i)));
		}
		assertEquals("[Web Reporting, Public Documents>Sales>Europe>Europe Pipeline, Sales>Sales Universe, "
				+ "Sales Warehouse, Sales>Europe>Europe Orders, Sales Warehouse, Orders Database]", chains.toString());
		// Sales France gets Create documents from Sales; View objects is set for nobody of it.
		assertEquals("[View objects, Create documents]", texts(tree.getItem(0)));
		assertEquals("[false, true]", values(tree.getItem(0)));
		AppDriver.press(popup, "Close");
		assertNull(AppDriver.popup());

		// A universe with no connection is listed once, under its name, then the placeholder.
		expand(item(objects, "Public Documents", "Shared"));
		objects.setSelection(item(objects, "Public Documents", "Shared", "Company Dashboard.wid"));
		objects.notifyListeners(SWT.MouseDoubleClick, new Event());
		tree = tree(AppDriver.popup(), "objectAssocList");
		assertEquals("Universes>Demo Universe", chain(tree.getItem(2)));
		assertEquals("<No Connection association found>", tree.getItem(3).getText());
		AppDriver.press(AppDriver.popup(), "Close");

		// Without the Web Intelligence application in the session, no other application stands in.
		final List apps = new ArrayList();
		Iterator all = ((IInfoObjects) AppDriver.get("appInfoObjects")).iterator();
		while (all.hasNext()) {
			IInfoObject app = (IInfoObject) all.next();
			if (!"AVIDtyVgkkRGsYRNac8iUM0".equals(app.getCUID())) {
				apps.add(app);
			}
		}
		AppDriver.set("appInfoObjects", new IInfoObjects() {
			public Iterator iterator() {
				return apps.iterator();
			}
		});
		AppDriver.dialogs.clear();
		AppDriver.answer("OK");
		objects.setSelection(item(objects, "Public Documents", "Sales", "Europe", "Europe Pipeline.wid"));
		objects.notifyListeners(SWT.MouseDoubleClick, new Event());
		assertNull(AppDriver.popup());
		assertTrue(AppDriver.dialogs.toString().contains("No associated rights can be displayed for this object"));
	}

	/**
	 * Selects the group Sales France, opens Sales and Europe on the Objects tab and clicks Europe
	 * Pipeline.
	 * 
	 * @return the rights tree
	 */
	private Tree openEuropePipeline() throws Exception {
		AppDriver.selectGroup(panel, "Sales France");
		Tree objects = showTab(1);
		expand(item(objects, "Public Documents", "Sales"));
		expand(item(objects, "Public Documents", "Sales", "Europe"));
		objects.setSelection(item(objects, "Public Documents", "Sales", "Europe", "Europe Pipeline.wid"));
		objects.notifyListeners(SWT.MouseDown, new Event());
		// The click is handled by a timer after the double-click time.
		Display display = objects.getDisplay();
		long end = System.currentTimeMillis() + 10000;
		while (!(panel.getSelObject() instanceof Document) && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return tree(panel, "rights");
	}

	private Tree showTab(int index) {
		panel.tabFolder.setSelection(index);
		send(panel.tabFolder, SWT.Selection, panel.tabFolder.getItem(index));
		BaseCustomTableTreeControl[] trees = { panel.applicationTree, panel.objectTree, panel.universeTree,
				panel.connectionTree, panel.usersTree, panel.userGroups };
		return trees[index].getListenerAdapter();
	}

	private static void expand(TreeItem item) {
		send(item.getParent(), SWT.Expand, item);
	}

	private static void send(Widget widget, int type, Widget item) {
		Event event = new Event();
		event.item = item;
		widget.notifyListeners(type, event);
	}

	private static Tree tree(Panel root, String widgetData) {
		return ((BaseCustomTreeControl) AppDriver.find(root, widgetData)).getListenerAdapter().getTree();
	}

	/** The item reached by the texts of the path from the top of the tree. */
	private static TreeItem item(Tree tree, String... path) {
		TreeItem[] items = tree.getItems();
		TreeItem found = null;
		for (int i = 0; i < path.length; i++) {
			found = null;
			for (int j = 0; j < items.length && found == null; j++) {
				found = path[i].equals(items[j].getText()) ? items[j] : null;
			}
			assertNotNull(path[i] + " not in " + Arrays.asList(texts(items)), found);
			items = found.getItems();
		}
		return found;
	}

	private static String[] texts(TreeItem[] items) {
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = items[i].getText();
		}
		return texts;
	}

	private static String texts(TreeItem parent) {
		return Arrays.asList(texts(parent.getItems())).toString();
	}

	/** The Boolean values of the right nodes under an item. */
	private static String values(TreeItem parent) {
		List values = new ArrayList();
		for (int i = 0; i < parent.getItemCount(); i++) {
			values.add(((TreeDataModel) parent.getItem(i).getData()).getUserObject());
		}
		return values.toString();
	}

	/** The explicit value an inheritance node carries for the right (null: not specified). */
	private static Boolean explicit(TreeItem item) {
		ObjectPrincipalRight node = (ObjectPrincipalRight) ((TreeDataModel) item.getData())
				.getData(TreeDataModel.DATA_MODEL);
		return node.getExplicitRight() == null ? null : Boolean.valueOf(node.getExplicitRight().isGranted());
	}

	/** An association node followed by its nested object nodes. */
	private static String chain(TreeItem item) {
		for (int i = 0; i < item.getItemCount(); i++) {
			if (((TreeDataModel) item.getItem(i).getData()).getUserObject() instanceof AssocObjectsModel) {
				return item.getText() + ">" + chain(item.getItem(i));
			}
		}
		return item.getText();
	}
}
