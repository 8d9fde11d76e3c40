package com.bo.secviewer.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.secviewer.AppDriver;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The popups of the main window's menus (search user, options, About) and the three CSV exports,
 * run through the routing file, the panels, the commands and the stand-in with its shipped data.
 */
public class PopupsAndExportsTest {

	/** Tools > Search User... lists the group's matching users; a double-click picks one, reloads the tab and closes. */
	@Test
	public void searchPopupPicksAUserOfTheGroup() {
		SecurityMainPanel main = main();
		AppDriver.selectGroup(main, "Finance");
		selectTab(main, 0);
		AppDriver.set("selectedUser", null);
		AppDriver.select(menuItem(main, "Search User..."));
		Panel popup = AppDriver.popup();
		assertTrue(popup instanceof SearchUserPanel);
		((Text) AppDriver.find(popup, "searchPattern")).setText("R");
		AppDriver.press(popup, "OK");
		// Finance's direct members are carol and erin; Administrator has an "r" but is not one.
		Table list = (Table) AppDriver.find(popup, "searchUserList");
		assertEquals("[carol, erin]", Arrays.asList(texts(list)).toString());
		list.setSelection(1);
		list.notifyListeners(SWT.DefaultSelection, new Event());
		assertNull("the popup closes", AppDriver.popup());
		assertEquals("erin", ((IUser) AppDriver.get("selectedUser")).getTitle());
		assertEquals("USER", AppDriver.get("Source_Rights_Action"));
		assertEquals("Finance > erin\n", AppDriver.texts(main.actorNavigator));
		// The Applications tab now shows erin's view: she gets View through Everyone on the
		// applications root, but Finance is denied it on the Management Console. (Finance itself,
		// not a member of Everyone, sees every application Denied.)
		Tree apps = main.applicationTree.getListenerAdapter();
		assertEquals("Granted", apps.getItem(0).getText(1));
		assertEquals("Denied", AppDriver.item(apps.getItems(), "Management Console").getText(1));
		assertEquals("Granted", AppDriver.item(apps.getItems(), "Performance Management").getText(1));
	}

	/** File > Properties...: Cancel restores the page size; OK applies page size, View column, sort, rights language and drilling. */
	@Test
	public void optionsPopupAppliesOnOkAndRestoresOnCancel() {
		SecurityMainPanel main = main();
		AppDriver.selectGroup(main, "Sales");
		selectTab(main, 1);
		String pageSize = (String) AppDriver.get("pageSize");
		assertEquals(pageSize, AppDriver.get("TopN"));
		Panel popup = openOptions(main);
		Text size = (Text) AppDriver.find(popup, "pageSize");
		size.setText("7x");
		assertEquals("letters are refused", pageSize, size.getText());
		size.setText("7");
		assertEquals("7", AppDriver.get("pageSize"));
		AppDriver.press(popup, "Cancel");
		assertNull(AppDriver.popup());
		assertEquals(pageSize, AppDriver.get("pageSize"));

		boolean viewShown = hasViewColumn(main);
		AppDriver.set("sortObjColumn", Boolean.FALSE);
		popup = openOptions(main);
		((Text) AppDriver.find(popup, "pageSize")).setText("25");
		AppDriver.press(popup, "Display View Column");
		AppDriver.press(popup, "Sort objects by type first");
		chooseLanguage(popup, "German");
		AppDriver.press(popup, "Drill into sub folders when exporting to CSV");
		AppDriver.press(popup, "OK");
		assertNull(AppDriver.popup());
		assertEquals("25", AppDriver.get("pageSize"));
		assertEquals(!viewShown, hasViewColumn(main));
		assertEquals(Locale.GERMAN, AppDriver.get("SelectedLanguage"));
		assertTrue(rightTexts(main).contains("Objekte anzeigen"));
		assertEquals("Yes", AppDriver.get("drillSubFolders"));
		// Shared holds Company Dashboard (Webi) and Currency Converter (FullClientAddin): by kind,
		// the add-in comes first.
		Tree objects = main.objectTree.getListenerAdapter();
		expand(objects, objects.getItem(0));
		TreeItem shared = AppDriver.item(objects.getItems(), "Shared");
		expand(objects, shared);
		assertEquals("[Currency Converter.rea, Company Dashboard.wid]", Arrays.asList(texts(shared)).toString());

		popup = openOptions(main);
		assertEquals("25", ((Text) AppDriver.find(popup, "pageSize")).getText());
		((Text) AppDriver.find(popup, "pageSize")).setText(pageSize);
		AppDriver.press(popup, "Display View Column");
		AppDriver.press(popup, "Sort objects by type first");
		chooseLanguage(popup, "Default");
		AppDriver.press(popup, "OK");
		assertEquals(viewShown, hasViewColumn(main));
		assertEquals(Boolean.FALSE, AppDriver.get("sortObjColumn"));
		assertEquals(Locale.getDefault(), AppDriver.get("SelectedLanguage"));
		AppDriver.set("drillSubFolders", null);
	}

	/** The About item opens the About popup with the texts of license.properties; OK closes it. */
	@Test
	public void aboutShowsLicenseTexts() throws Exception {
		SecurityMainPanel main = main();
		AppDriver.select(menuItem(main, "&About"));
		Panel popup = AppDriver.popup();
		assertTrue(popup instanceof AboutPanel);
		Properties license = new Properties();
		license.load(getClass().getClassLoader().getResourceAsStream("license.properties"));
		String shown = AppDriver.texts(popup) + allText(popup);
		assertTrue(shown, shown.contains("Security Viewer 11.5.0.1"));
		for (Object key : license.keySet()) {
			assertTrue(key.toString(), shown.contains(license.getProperty(key.toString())));
		}
		AppDriver.press(popup, "OK");
		assertNull(AppDriver.popup());
	}

	/** Export for all users, for all groups and Users Info write the CSV lines the data gives for the France folder. */
	@Test
	public void exportsWriteRowsThatFollowTheData() throws Exception {
		SecurityMainPanel main = main();
		AppDriver.selectGroup(main, "Sales");
		selectTab(main, 1);
		AppDriver.set("drillSubFolders", null);
		AppDriver.set("SelectedLanguage", Locale.ENGLISH);
		Tree objects = main.objectTree.getListenerAdapter();
		expand(objects, AppDriver.item(objects.getItems(), "Sales"));
		expand(objects, AppDriver.item(objects.getItems(), "Europe"));
		TreeItem france = AppDriver.item(objects.getItems(), "France");
		expand(objects, france);
		click(objects, france);

		String[] users = export(main, "exportUsers");
		assertEquals("TYPE,OBJECT,USER/GROUP,CATEGORY,RIGHT,VALUE,", users[0]);
		String folder = "Public Documents >Sales >Europe >France";
		assertTrue(Arrays.asList(users).contains("F," + folder + ",bob,General,View objects,Denied,"));
		assertEquals("Granted", value(users, "F", folder, "alice", "General", "View objects"));
		assertEquals("Denied", value(users, "F", folder, "carol", "General", "View objects"));
		// alice is allowed Edit on the document itself but Sales France is denied it on Europe.
		assertEquals("Denied", value(users, "O", "France Revenue.wid", "alice", "General", "Edit objects"));
		assertEquals("Granted", value(users, "O", "France Revenue.wid", "dave", "General", "Edit objects"));
		assertEquals("Denied", value(users, "O", "France Revenue.wid", "bob", "Web Intelligence", "Download files"));
		assertEquals("Granted", value(users, "O", "France Targets.xls", "Guest", "General", "View objects"));
		// 7 users x (folder: 8 general + 12 plug-in rights, Webi document: 8 + 4, Excel: 8).
		assertEquals(1 + 7 * (20 + 12 + 8), users.length);
		assertEquals("Export has been successfully completed.", statusText());

		String[] groups = export(main, "exportGroups");
		assertEquals("TYPE,OBJECT,USER/GROUP,CATEGORY,RIGHT,VALUE,", groups[0]);
		assertEquals("Granted", value(groups, "F", "France", "Sales", "General", "View objects"));
		assertEquals("Denied", value(groups, "F", "France", "Finance", "General", "View objects"));
		assertEquals("Granted", value(groups, "F", "France", "Everyone", "General", "View objects"));
		assertEquals("Denied", value(groups, "O", "France Revenue.wid", "Everyone", "General", "Edit objects"));
		assertEquals("Granted", value(groups, "O", "France Revenue.wid", "Sales", "General", "Edit objects"));

		String[] info = export(main, "exportUsersInfo");
		assertEquals("Login,FullName,email,Description,Disabled/Enabled,", info[0]);
		assertEquals(8, info.length);
		assertTrue(Arrays.asList(info).contains("dave,Dave Brown,dave@example.com,Former sales representative,Disabled,"));
		assertTrue(Arrays.asList(info).contains("Guest,Guest,,Anonymous visitor,Enabled,"));
	}

	/**
	 * Right after a group is chosen, the tab's root is the selected object: Explicit shows the
	 * group's explicit rights on it and an export writes its rows, not those of an earlier pick.
	 */
	@Test
	public void rootIsTheSelectionRightAfterChoosingAGroup() throws Exception {
		SecurityMainPanel main = main();
		AppDriver.selectGroup(main, "Sales");
		selectTab(main, 1);
		Tree objects = main.objectTree.getListenerAdapter();
		expand(objects, AppDriver.item(objects.getItems(), "Sales"));
		expand(objects, AppDriver.item(objects.getItems(), "Europe"));
		click(objects, AppDriver.item(objects.getItems(), "France"));
		AppDriver.selectGroup(main, "Everyone");
		Button effective = AppDriver.button(main, "Effective");
		try {
			AppDriver.button(main, "Explicit").setSelection(true);
			effective.setSelection(false);
			AppDriver.select(effective);
			// Everyone is granted View on Public Documents itself.
			assertEquals(Boolean.TRUE, ((ObjectRights) AppDriver.get("rights")).getRight(3));
			String[] rows = export(main, "exportUsers");
			assertTrue(rows.length > 1);
			for (int i = 1; i < rows.length; i++) {
				assertTrue(rows[i], rows[i].startsWith("F,Public Documents,"));
			}
		} finally {
			effective.setSelection(true);
			AppDriver.button(main, "Explicit").setSelection(false);
			AppDriver.select(effective);
		}
	}

	/**
	 * With drilling on, the export of the universe root lists each universe of the subfolders, and
	 * that of the documents root each document, once per user or group and right.
	 */
	@Test
	public void drilledUniverseExportListsSubfolderUniversesOnce() throws Exception {
		SecurityMainPanel main = main();
		AppDriver.selectGroup(main, "Sales");
		selectTab(main, 2);
		AppDriver.set("SelectedLanguage", Locale.ENGLISH);
		AppDriver.set("drillSubFolders", "Yes");
		try {
			String[] rows = export(main, "exportUsers");
			// Universes > Sales > Europe > Europe Orders, two folders down.
			assertEquals("Granted", value(rows, "O", "Europe Orders", "alice", "General", "View objects"));
			// Finance's universe folder denies View to Sales, so to alice.
			assertEquals("Denied", value(rows, "O", "General Ledger", "alice", "General", "View objects"));
			assertEquals("Granted", value(rows, "O", "Sales Universe", "alice", "General", "View objects"));
			assertEquals("Granted", value(rows, "O", "Demo Universe", "alice", "General", "View objects"));
			// Sales holds the subfolder Europe: its universe is listed once for the groups too. The
			// group Sales is not in Everyone, which alone is granted View on the universe root.
			String[] groups = export(main, "exportGroups");
			assertEquals("Denied", value(groups, "O", "Sales Universe", "Sales", "General", "View objects"));
			// The same for the documents of Sales, beside that subfolder, from the Objects root.
			selectTab(main, 1);
			AppDriver.selectGroup(main, "Sales");
			rows = export(main, "exportUsers");
			assertEquals("Granted", value(rows, "O", "Sales Summary.rep", "alice", "General", "View objects"));
			groups = export(main, "exportGroups");
			assertEquals("Granted", value(groups, "O", "Sales Summary.rep", "Sales", "General", "View objects"));
		} finally {
			AppDriver.set("drillSubFolders", null);
		}
	}

	private static SecurityMainPanel main() {
		SecurityMainPanel main = AppDriver.main();
		// GTK selects the focused group tree's first row through a deferred event; it runs now,
		// not in the middle of a test.
		AppDriver.flush();
		return main;
	}

	private static MenuItem menuItem(SecurityMainPanel main, String text) {
		MenuItem[] bar = main.getShell().getMenuBar().getItems();
		for (int i = 0; i < bar.length; i++) {
			if (text.equals(bar[i].getText())) {
				return bar[i];
			}
			MenuItem[] items = bar[i].getMenu() == null ? new MenuItem[0] : bar[i].getMenu().getItems();
			for (int j = 0; j < items.length; j++) {
				if (text.equals(items[j].getText())) {
					return items[j];
				}
			}
		}
		throw new IllegalArgumentException("No menu item " + text);
	}

	private static void selectTab(SecurityMainPanel main, int index) {
		main.tabFolder.setSelection(index);
		Event e = new Event();
		e.item = main.tabFolder.getItem(index);
		main.tabFolder.notifyListeners(SWT.Selection, e);
		AppDriver.flush();
	}

	private static void expand(Tree tree, TreeItem item) {
		Event e = new Event();
		e.item = item;
		tree.notifyListeners(SWT.Expand, e);
		item.setExpanded(true);
	}

	/** A mouse click on a tree item, whose work runs once the double-click time has passed. */
	private static void click(Tree tree, TreeItem item) throws InterruptedException {
		tree.setSelection(item);
		tree.notifyListeners(SWT.MouseDown, new Event());
		Display display = tree.getDisplay();
		long end = System.currentTimeMillis() + display.getDoubleClickTime() + 300;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	private static String[] texts(Object parent) {
		ArrayList list = new ArrayList();
		if (parent instanceof Table) {
			for (int i = 0; i < ((Table) parent).getItemCount(); i++) {
				list.add(((Table) parent).getItem(i).getText());
			}
		} else {
			TreeItem[] items = ((TreeItem) parent).getItems();
			for (int i = 0; i < items.length; i++) {
				list.add(items[i].getText());
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	private static Panel openOptions(SecurityMainPanel main) {
		AppDriver.select(menuItem(main, "Properties..."));
		Panel popup = AppDriver.popup();
		assertTrue(popup instanceof OptionPanel);
		return popup;
	}

	private static void chooseLanguage(Panel popup, String language) {
		Combo combo = (Combo) AppDriver.find(popup, "RightsLanguage");
		combo.select(combo.indexOf(language));
		AppDriver.select(combo);
	}

	private static boolean hasViewColumn(SecurityMainPanel main) {
		TreeColumn[] columns = main.objectTree.getListenerAdapter().getColumns();
		return columns.length == 2 && "View".equals(columns[1].getText());
	}

	/** The texts of every item of the rights tree. */
	private static String rightTexts(SecurityMainPanel main) {
		BaseCustomTreeControl rights = (BaseCustomTreeControl) AppDriver.find(main, "rights");
		rights.getListenerAdapter().expandAll();
		StringBuffer sb = new StringBuffer();
		TreeItem[] categories = rights.getListenerAdapter().getTree().getItems();
		for (int i = 0; i < categories.length; i++) {
			sb.append(Arrays.asList(texts(categories[i])));
		}
		return sb.toString();
	}

	private static String allText(Control control) {
		if (control instanceof Text) {
			return ((Text) control).getText() + "\n";
		}
		StringBuffer sb = new StringBuffer();
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			Control[] children = ((org.eclipse.swt.widgets.Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				sb.append(allText(children[i]));
			}
		}
		return sb.toString();
	}

	/** Runs an export the way its menu item does, after its file choice, and returns the lines. */
	private static String[] export(SecurityMainPanel main, String event) throws Exception {
		File file = File.createTempFile(event, ".csv");
		file.deleteOnExit();
		AppDriver.answer("Yes");
		IEventData data = main.prepareExportEvent(file.getPath());
		assertNotNull(data);
		main.getEventDelegator().triggerEvent("home", event, false, data);
		return (String[]) Files.readAllLines(file.toPath()).toArray(new String[0]);
	}

	/**
	 * The VALUE of the one row with that type, object (end of the OBJECT column), principal,
	 * category and right.
	 */
	private static String value(String[] rows, String type, String object, String principal, String category,
			String right) {
		String found = null;
		for (int i = 1; i < rows.length; i++) {
			String[] f = rows[i].split(",");
			if (f[0].equals(type) && (f[1].endsWith(">" + object) || f[1].equals(object)) && f[2].equals(principal)
					&& f[3].equals(category) && f[4].equals(right)) {
				assertNull("one row only: " + rows[i], found);
				found = f[5];
			}
		}
		assertNotNull("no row " + object + " " + principal + " " + right, found);
		return found;
	}

	private static String statusText() {
		Control[] children = AppDriver.mainShell().getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof CLabel) {
				return ((CLabel) children[i]).getText();
			}
		}
		return null;
	}
}
