package com.bo.secviewer.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.AppDriver;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

/**
 * The main window's left side: the "User Group" tree, the user list with its paging buttons and
 * search box, Tools › Refresh Group and File › Exit, driven through SecurityMainPanel's own
 * listeners, the routing file, the commands and the repository stand-in's shipped data.
 */
public class MainPanelTest {

	/** Direct members of Everyone (1) in the data file, by ascending id 201..207. */
	private static final String[] EVERYONE = { "Administrator", "alice", "bob", "carol", "dave", "erin", "Guest" };

	/** Selecting a group lists its direct members, sets the paging buttons by the page-size rule and shows the group in the actor navigator. */
	@Test
	public void selectingGroupListsItsUsers() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "3");
		AppDriver.selectGroup(panel, "Everyone");
		// 7 members > 3 per page: first page, Next and Last on.
		assertEquals(Arrays.asList("Administrator", "alice", "bob"), usersShown(panel));
		assertEquals("--NL", buttonStates(panel));
		assertEquals("Everyone", ((UserGroup) AppDriver.get("selectedGroup")).groupName);
		assertEquals("GROUP", AppDriver.get("Source_Rights_Action"));
		assertEquals("3", AppDriver.get("TopN"));
		assertEquals("Everyone", navigatorText(panel.actorNavigator));

		// Finance (104) has carol and erin: 2 <= 2, all buttons off.
		AppDriver.set("pageSize", "2");
		AppDriver.selectGroup(panel, "Finance");
		assertEquals(Arrays.asList("carol", "erin"), usersShown(panel));
		assertEquals("----", buttonStates(panel));
		assertEquals("Finance", navigatorText(panel.actorNavigator));
	}

	/** Selecting a user stores it as the principal and reloads the current (Applications) tab for that user. */
	@Test
	public void selectingUserReloadsTabForUser() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "100");
		AppDriver.selectGroup(panel, "Everyone");
		assertEquals(Arrays.asList(EVERYONE), usersShown(panel));
		// Everyone is granted View on folder 99, so on Web Reporting (801).
		assertEquals(Boolean.TRUE, appRight("Web Reporting"));

		selectUser(panel, "Guest");
		IUser user = (IUser) AppDriver.get("selectedUser");
		assertEquals("Guest", user.getTitle());
		assertEquals("USER", AppDriver.get("Source_Rights_Action"));
		assertEquals("Everyone > Guest", navigatorText(panel.actorNavigator));
		// Guest (207) is denied View on Web Reporting itself: a denial wins.
		assertEquals(Boolean.FALSE, appRight("Web Reporting"));
		assertEquals(Boolean.TRUE, appRight("Desktop Reporting"));
	}

	/** First / Previous / Next / Last each show their page of users and set the paging buttons. */
	@Test
	public void pagingButtonsWalkThePages() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "3");
		AppDriver.selectGroup(panel, "Everyone");
		Button[] b = pagingButtons(panel);

		List first = Arrays.asList("Administrator", "alice", "bob");
		List second = Arrays.asList("carol", "dave", "erin");
		List last = Arrays.asList("Guest");
		click(panel, b[2], second, "FPNL");
		click(panel, b[2], last, "FP--");
		click(panel, b[1], second, "FPNL");
		click(panel, b[1], first, "--NL");
		click(panel, b[3], last, "FP--");
		click(panel, b[0], first, "--NL");
	}

	/** The search box lists only the members of the selected group whose names match the pattern. */
	@Test
	public void searchBoxFiltersUsersOfSelectedGroup() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "3");
		AppDriver.selectGroup(panel, "Finance");
		panel.searchField.setText(" A ");
		Control[] row = panel.searchField.getParent().getChildren();
		AppDriver.select(row[1]);
		// Finance holds carol and erin; alice, dave and Administrator also contain "a" but are
		// not in Finance.
		assertEquals(Arrays.asList("carol"), usersShown(panel));
		assertEquals(Arrays.asList(new Integer(204)), AppDriver.get("usersIdCache"));
		assertEquals("----", buttonStates(panel));
	}

	/** Tools › Refresh Group rebuilds the group tree from a fresh "userGroup" and keeps the selected group selected. */
	@Test
	public void refreshGroupRebuildsTreeAndKeepsSelection() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.selectGroup(panel, "Auditors");
		TreeViewer viewer = panel.groupTreeViewer.getListenerAdapter();
		Object oldGroups = AppDriver.get("userGroup");
		Object oldInput = viewer.getInput();

		AppDriver.select(menuItem(panel, "&Tools", "Refresh Group"));

		List groups = (List) AppDriver.get("userGroup");
		assertNotSame(oldGroups, groups);
		assertNotSame(oldInput, viewer.getInput());
		Tree tree = viewer.getTree();
		List tops = new ArrayList();
		for (int i = 0; i < tree.getItemCount(); i++) {
			tops.add(tree.getItem(i).getText());
		}
		assertEquals(Arrays.asList("Everyone", "Administrators", "Sales", "Finance", "Report Designers"), tops);
		TreeItem[] sel = tree.getSelection();
		assertEquals(1, sel.length);
		assertEquals("Auditors", sel[0].getText());
		assertEquals("Finance", sel[0].getParentItem().getText());
		// The selected node is one of the rebuilt tree, holding the fresh Auditors group.
		UserGroup fresh = (UserGroup) ((UserGroup) groups.get(3)).subGroups.get(0);
		assertSame(fresh, ((TreeDataModel) sel[0].getData()).getUserObject());
	}

	/** File › Exit asks to quit, closes the main window and saves the session's settings to secviewer.properties. */
	@Test
	public void exitSavesSettingsAndCloses() throws IOException {
		File file = new File("secviewer.properties");
		byte[] original = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			Properties start = new Properties();
			start.setProperty("System", "alpha:1,localhost:6400,beta:2");
			start.setProperty("UserName", "bob");
			start.setProperty("Authentication", "secEnterprise");
			start.setProperty("Pagination", "100");
			start.setProperty("DisplayViewColumn", "1");
			start.setProperty("sortObjColumn", "0");
			store(start, file);
			AppDriver.startLogin();
			SecurityMainPanel panel = (SecurityMainPanel) AppDriver.logon("localhost:6400", "Administrator",
					"admin123");
			// As the Options dialog leaves them.
			AppDriver.set("pageSize", "7");
			AppDriver.set("displayViewColumn", Boolean.FALSE);
			AppDriver.set("sortObjColumn", Boolean.TRUE);

			AppDriver.dialogs.clear();
			AppDriver.answer("Yes");
			AppDriver.select(menuItem(panel, "&File", "&Exit"));

			assertEquals(1, AppDriver.dialogs.size());
			assertTrue(AppDriver.dialogs.get(0).toString().contains("Are you sure you want to quit?"));
			assertTrue(panel.isDisposed());
			assertNull(AppDriver.mainShell());
			Properties saved = new Properties();
			InputStream in = new FileInputStream(file);
			try {
				saved.load(in);
			} finally {
				in.close();
			}
			assertEquals("7", saved.getProperty("Pagination"));
			assertEquals("0", saved.getProperty("DisplayViewColumn"));
			assertEquals("1", saved.getProperty("sortObjColumn"));
			assertEquals("localhost:6400,alpha:1,beta:2", saved.getProperty("System"));
			assertEquals("Administrator", saved.getProperty("UserName"));
			assertEquals("secEnterprise", saved.getProperty("Authentication"));
		} finally {
			if (original != null) {
				Files.write(file.toPath(), original);
			} else {
				file.delete();
			}
			AppDriver.main();
			if (original == null) {
				file.delete();
			}
		}
	}

	/** A page size of 0 turns paging off: one page lists all the group's users, the paging buttons off. */
	@Test
	public void pageSizeZeroListsAllUsers() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "0");
		AppDriver.selectGroup(panel, "Everyone");
		assertEquals(Arrays.asList(EVERYONE), usersShown(panel));
		assertEquals("----", buttonStates(panel));
	}

	/** UserNextBatchCommand's page index stays in range at both ends, for a partial and an exact last page. */
	@Test
	public void pageIndexStaysInRangeAtBothEnds() {
		SecurityMainPanel panel = mainOnFirstTab();
		AppDriver.set("pageSize", "3");
		AppDriver.selectGroup(panel, "Everyone");
		List first = Arrays.asList("Administrator", "alice", "bob");
		List second = Arrays.asList("carol", "dave", "erin");
		List last = Arrays.asList("Guest");
		// Previous on page 1 stays there.
		page(panel, "getPreviousUserPage", "Previous", first, 1);
		// Last jumps to the partial page 3 (7 = 3 + 3 + 1); Next there stays.
		page(panel, "getNextUserPage", "Last", last, -9999);
		page(panel, "getNextUserPage", "Next", last, -9999);
		// Previous from the last page goes to page 2, then to the first page (marked -999).
		page(panel, "getPreviousUserPage", "Previous", second, 2);
		page(panel, "getPreviousUserPage", "Previous", first, -999);
		page(panel, "getPreviousUserPage", "Previous", first, -999);
		page(panel, "getNextUserPage", "Next", second, 2);
		page(panel, "getPreviousUserPage", "First", first, 1);

		// Finance has 2 users: with 1 per page the last page is full (2 % 1 == 0).
		AppDriver.set("pageSize", "1");
		AppDriver.selectGroup(panel, "Finance");
		assertEquals(Arrays.asList("carol"), usersShown(panel));
		page(panel, "getNextUserPage", "Last", Arrays.asList("erin"), -9999);
		page(panel, "getPreviousUserPage", "Previous", Arrays.asList("carol"), -999);
		page(panel, "getNextUserPage", "Next", Arrays.asList("erin"), -9999);
		// There the search popup leaves one user, who fits on one page: Previous shows that page.
		IEventData search = new EventData();
		search.setEventArgument("SearchEvent.UserPattern", "carol");
		panel.getEventDelegator().triggerEvent("searchPanel", "searchUser", false, search);
		page(panel, "getPreviousUserPage", "Previous", Arrays.asList("carol"), -999);
	}

	/** Puts back the shipped page size (Pagination=100) for the tests that follow. */
	@After
	public void restorePageSize() {
		AppDriver.set("pageSize", "100");
		AppDriver.set("TopN", "100");
	}

	// ------------------------------------------------------------------ helpers

	/** The main panel, showing the Applications tab. */
	private static SecurityMainPanel mainOnFirstTab() {
		SecurityMainPanel panel = AppDriver.main();
		panel.tabFolder.setSelection(0);
		return panel;
	}

	private static TreeDataModel findNode(TreeDataModel parent, String name) {
		Object[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			TreeDataModel child = (TreeDataModel) children[i];
			if (name.equals(child.getValue())) {
				return child;
			}
			TreeDataModel found = findNode(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the row of the user list showing the given user. */
	private static void selectUser(SecurityMainPanel panel, String title) {
		Table table = (Table) AppDriver.find(panel, "users");
		for (int i = 0; i < table.getItemCount(); i++) {
			if (title.equals(table.getItem(i).getText(0))) {
				table.setSelection(i);
				Event e = new Event();
				e.item = table.getItem(i);
				table.notifyListeners(SWT.Selection, e);
				return;
			}
		}
		throw new AssertionError("No row " + title);
	}

	/** The names the user list shows. */
	private static List usersShown(SecurityMainPanel panel) {
		Table table = (Table) AppDriver.find(panel, "users");
		List names = new ArrayList();
		for (int i = 0; i < table.getItemCount(); i++) {
			names.add(table.getItem(i).getText(0));
		}
		return names;
	}

	/** First, Previous, Next and Last, in that order (the row after the search box). */
	private static Button[] pagingButtons(SecurityMainPanel panel) {
		Control[] row = panel.searchField.getParent().getChildren();
		Control[] paging = ((org.eclipse.swt.widgets.Composite) row[2]).getChildren();
		return new Button[] { (Button) paging[0], (Button) paging[1], (Button) paging[2], (Button) paging[3] };
	}

	/** The enabled paging buttons as "FPNL", a dash for each disabled one. */
	private static String buttonStates(SecurityMainPanel panel) {
		Button[] b = pagingButtons(panel);
		String letters = "FPNL";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 4; i++) {
			sb.append(b[i].getEnabled() ? letters.charAt(i) : '-');
		}
		return sb.toString();
	}

	private static String navigatorText(Control navigator) {
		return ((Label) ((org.eclipse.swt.widgets.Composite) navigator).getChildren()[0]).getText();
	}

	/** The View value the Applications tab holds for an application. */
	private static Object appRight(String application) {
		TableTreeModel model = (TableTreeModel) AppDriver.get("appList");
		TreeDataModel node = findNode(model.getTreeModel(), application);
		assertNotNull(application, node);
		return node.getData("RIGHT_ID");
	}

	/** A menu item of the menu bar, by the texts of its menu and of the item. */
	private static MenuItem menuItem(SecurityMainPanel panel, String menu, String item) {
		MenuItem[] bar = panel.getShell().getMenuBar().getItems();
		for (int i = 0; i < bar.length; i++) {
			if (menu.equals(bar[i].getText())) {
				Menu sub = bar[i].getMenu();
				for (int j = 0; j < sub.getItemCount(); j++) {
					if (item.equals(sub.getItem(j).getText())) {
						return sub.getItem(j);
					}
				}
			}
		}
		throw new AssertionError("No menu item " + item);
	}

	/** Presses a paging button and checks the page shown and the buttons enabled. */
	private static void click(SecurityMainPanel panel, Button button, List expected, String states) {
		AppDriver.select(button);
		assertEquals(expected, usersShown(panel));
		assertEquals(states, buttonStates(panel));
	}

	/** Fires a paging event as the buttons do and checks the page shown and the page index kept. */
	private static void page(SecurityMainPanel panel, String event, String pagination, List expected, int index) {
		IEventData data = new EventData();
		data.setEventArgument("Pagination", pagination);
		panel.getEventDelegator().triggerEvent("home", event, false, data);
		assertEquals(pagination, expected, usersShown(panel));
		assertEquals(pagination, new Integer(index), AppDriver.get("userPageIndex"));
	}

	private static void store(Properties props, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			props.store(out, null);
		} finally {
			out.close();
		}
	}
}
