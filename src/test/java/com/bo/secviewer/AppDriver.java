package com.bo.secviewer;

import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.core.ApplicationController;
import com.bo.ui.framework.internal.core.BusinessEventController;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.ViewManager;
import com.bo.ui.framework.internal.session.SessionManager;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives the program in the tests the way SVTLauncher starts it: the routing file, the
 * controllers and the views, on a Display of the test thread (under Xvfb), without the event
 * loop. Events are fired through the panels, widgets are found by their WIDGET_DATA tags, and
 * message boxes are answered from a timer.
 */
public final class AppDriver {

	/** The data context the routing file names. */
	public static final String CONTEXT = "SecViewer";

	/** Texts of the message boxes answered so far, oldest first. */
	public static final List dialogs = new ArrayList();

	/** Whether unanswered message boxes are being closed. */
	private static boolean watching = false;

	static {
		System.setProperty("secviewer.noEventLoop", "true");
	}

	private AppDriver() {
	}

	/**
	 * Closes whatever is shown, clears the principal choices and shows the login view afresh.
	 */
	public static Panel startLogin() {
		Display display = Display.getCurrent();
		if (display != null) {
			Shell[] shells = display.getShells();
			for (int i = 0; i < shells.length; i++) {
				shells[i].dispose();
			}
		}
		String[] keys = { "logonToken", "selectedGroup", "selectedUser", "usersIdCache", "users", "rights",
				"password", "appList", "rootFolders", "rootUnvFolders", "conxList", "allUsersList", "allGroupList" };
		for (int i = 0; i < keys.length; i++) {
			set(keys[i], null);
		}
		ModuleConfigModel.buildConfigModel(new InputStreamReader(
				ModuleConfigModel.class.getClassLoader().getResourceAsStream("xml/SecViewerConfig.xml")));
		ApplicationController app = ApplicationController.getInstance("startModule");
		app.bindViewManager(new ViewManager(app));
		app.bindEventProcessor(new BusinessEventController(app));
		app.triggerEvent("Main", "init", null);
		if (!watching) {
			watching = true;
			closeUnansweredDialogs(Display.getCurrent());
		}
		return panelOf(mainShell());
	}

	/**
	 * Types the system, user and password into the login view and presses OK.
	 * 
	 * @return the panel the main window shows afterwards
	 */
	public static Panel logon(String system, String user, String password) {
		Panel login = panelOf(mainShell());
		((Combo) find(login, "CMS")).setText(system);
		((Text) find(login, "USERNAME")).setText(user);
		((Text) find(login, "password")).setText(password);
		press(login, "OK");
		return panelOf(mainShell());
	}

	/**
	 * Returns the main panel, logging on as Administrator when it is not shown.
	 */
	public static SecurityMainPanel main() {
		Shell shell = mainShell();
		if (shell != null && panelOf(shell) instanceof SecurityMainPanel) {
			return (SecurityMainPanel) panelOf(shell);
		}
		startLogin();
		return (SecurityMainPanel) logon("localhost:6400", "Administrator", "admin123");
	}

	/**
	 * Selects a group in the main panel's group tree as a click does, then runs the pending user
	 * interface work.
	 */
	public static void selectGroup(SecurityMainPanel panel, String name) {
		TreeViewer viewer = ((BaseCustomTreeControl) find(panel, "userGroup")).getListenerAdapter();
		viewer.expandAll();
		Tree tree = viewer.getTree();
		TreeItem group = item(tree.getItems(), name);
		tree.setSelection(group);
		Event e = new Event();
		e.item = group;
		tree.notifyListeners(SWT.Selection, e);
		flush();
	}

	/** The first item of that text among the items and their descendants, or null. */
	public static TreeItem item(TreeItem[] items, String text) {
		for (int i = 0; i < items.length; i++) {
			TreeItem found = text.equals(items[i].getText()) ? items[i] : item(items[i].getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The main window, or null. */
	public static Shell mainShell() {
		if (Display.getCurrent() == null) {
			return null;
		}
		Shell[] shells = Display.getCurrent().getShells();
		for (int i = 0; i < shells.length; i++) {
			if (!shells[i].isDisposed() && shells[i].getParent() == null && shells[i].getData() == null
					&& "Security Viewer".equals(shells[i].getText())) {
				return shells[i];
			}
		}
		return null;
	}

	/** The panel of the open popup, or null. */
	public static Panel popup() {
		Shell[] shells = Display.getCurrent().getShells();
		for (int i = 0; i < shells.length; i++) {
			if (!shells[i].isDisposed() && "popupShell".equals(shells[i].getData("name"))) {
				return panelOf(shells[i]);
			}
		}
		return null;
	}

	/** The first Panel under a composite, or null. */
	public static Panel panelOf(Composite root) {
		if (root == null) {
			return null;
		}
		Control[] children = root.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Panel) {
				return (Panel) children[i];
			}
			if (children[i] instanceof Composite) {
				Panel panel = panelOf((Composite) children[i]);
				if (panel != null) {
					return panel;
				}
			}
		}
		return null;
	}

	/** The control under root tagged with the given WIDGET_DATA value, or null. */
	public static Control find(Composite root, String widgetData) {
		Control[] children = root.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (widgetData.equals(children[i].getData("WIDGET_DATA"))) {
				return children[i];
			}
			if (children[i] instanceof Composite) {
				Control control = find((Composite) children[i], widgetData);
				if (control != null) {
					return control;
				}
			}
		}
		return null;
	}

	/** The button under root with the given text, or null. */
	public static Button button(Composite root, String text) {
		Control[] children = root.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button && text.equals(((Button) children[i]).getText())) {
				return (Button) children[i];
			}
			if (children[i] instanceof Composite) {
				Button button = button((Composite) children[i], text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** Presses the button with the given text under root. */
	public static void press(Composite root, String text) {
		Button button = button(root, text);
		if (button == null) {
			throw new IllegalArgumentException("No button " + text);
		}
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		select(button);
	}

	/** Sends a selection event to a widget, as a click does. */
	public static void select(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/** A session value. */
	public static Object get(String key) {
		return SessionManager.getInstance().getAttribute(CONTEXT, key);
	}

	/** Stores a session value. */
	public static void set(String key, Object value) {
		SessionManager.getInstance().setAttribute(CONTEXT, key, value);
	}

	/**
	 * Answers the next message box with the button whose label holds the given text ("Yes", "No",
	 * "OK"), and records its message in {@link #dialogs}.
	 */
	public static void answer(final String label) {
		final Display display = Display.getCurrent();
		display.timerExec(50, new Runnable() {
			public void run() {
				Shell dialog = openDialog(display);
				if (dialog != null) {
					dialogs.add(texts(dialog));
					Button b = button(dialog, label);
					if (b == null) {
						b = button(dialog, "&" + label);
					}
					if (b != null) {
						select(b);
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	/** The open message box, or null. */
	private static Shell openDialog(Display display) {
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			Shell[] children = shells[i].getShells();
			for (int j = 0; j < children.length; j++) {
				if (children[j].getData() instanceof Window && !children[j].isDisposed()) {
					return children[j];
				}
			}
		}
		return null;
	}

	/**
	 * Closes a message box that nothing answers within two seconds, so that a broken job fails its
	 * test instead of waiting for ever.
	 */
	private static void closeUnansweredDialogs(final Display display) {
		display.timerExec(2000, new Runnable() {
			private Shell seen = null;

			public void run() {
				Shell dialog = openDialog(display);
				if (dialog != null && dialog == seen) {
					((Window) dialog.getData()).close();
				}
				seen = dialog;
				display.timerExec(2000, this);
			}
		});
	}

	/** The texts of the labels under a composite, joined by new lines. */
	public static String texts(Composite root) {
		StringBuffer sb = new StringBuffer();
		Control[] children = root.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label) {
				sb.append(((Label) children[i]).getText()).append('\n');
			} else if (children[i] instanceof Composite) {
				sb.append(texts((Composite) children[i]));
			}
		}
		return sb.toString();
	}

	/** Runs the pending user interface work. */
	public static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}
}
