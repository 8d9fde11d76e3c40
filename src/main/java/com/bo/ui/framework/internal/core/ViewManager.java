package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.config.ModuleConfigModel.EventConfig;
import com.bo.ui.framework.internal.config.ModuleConfigModel.ViewConfig;
import com.bo.ui.framework.internal.core.interfaces.ISplash;
import com.bo.ui.framework.internal.core.interfaces.IViewManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the views of the program: the main window, which holds one panel above a status bar, and
 * the modal popups. It owns the program's Display.
 * <p>
 * GTK allows one Display at a time. When a splash is bound, the Display is created only after the
 * splash has been closed and its Display is gone: the view manager finds the thread that holds the
 * splash's Display (waiting until it exists), runs an empty syncExec on it (which returns once the
 * splash's event loop runs), closes the splash, and wakes that Display until its thread has ended.
 * Without a splash, the current Display of the thread is used, or a new one is created.
 * <p>
 * Escape in a window calls the handleEscapeKey method of its panel; when that returns false in a
 * popup, the popup is closed. Closing a popup from the window manager does the same. Closing the
 * main window from the window manager asks the panel's close question, if it set one, then fires
 * the view's closeEvent. Message boxes are JFace dialogs, that is Shells of the Display.
 */
public class ViewManager implements IViewManager {

	private static final Logger logger = Logger.getLogger(ViewManager.class);

	/** How long the splash is shown once its window is up, in milliseconds. */
	private static final long SPLASH_MILLIS = 1500;

	private ApplicationController controller;

	private Display display = null;

	private Shell mainShell = null;

	private Composite contentArea = null;

	private CLabel statusBar = null;

	private Panel mainPanel = null;

	private ViewConfig mainView = null;

	/** Open popup shells, oldest first. */
	private ArrayList popups = new ArrayList();

	/** Panel of each open popup shell. */
	private HashMap popupPanels = new HashMap();

	private boolean loopRunning = false;

	/**
	 * Creates the view manager of a controller. Nothing is shown until the first event.
	 * 
	 * @param controller
	 *            the application controller
	 */
	public ViewManager(ApplicationController controller) {
		this.controller = controller;
	}

	void ensureDisplay() {
		if (display != null && !display.isDisposed()) {
			return;
		}
		ISplash splash = controller.takeSplash();
		if (splash != null) {
			closeSplash(splash);
		}
		display = Display.getCurrent();
		if (display == null) {
			display = new Display();
		}
		mainShell = null;
		mainPanel = null;
		popups.clear();
		popupPanels.clear();
		display.addFilter(SWT.Traverse, new Listener() {
			public void handleEvent(Event e) {
				if (e.detail != SWT.TRAVERSE_ESCAPE || !(e.widget instanceof Control)) {
					return;
				}
				Shell shell = ((Control) e.widget).getShell();
				Panel panel = panelOf(shell);
				if (panel != null) {
					e.detail = SWT.TRAVERSE_NONE;
					e.doit = true;
					escape(shell, panel);
				}
			}
		});
	}

	/**
	 * Runs the event loop until the main window is gone, then disposes the Display. Returns at once
	 * when a loop already runs or nothing is shown.
	 */
	void runEventLoop() {
		if (loopRunning || display == null || display.isDisposed()) {
			return;
		}
		loopRunning = true;
		try {
			while (mainShell != null && !mainShell.isDisposed()) {
				try {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				} catch (Throwable t) {
					logger.error("Uncaught exception in the user interface", t);
				}
			}
		} finally {
			loopRunning = false;
		}
		display.dispose();
	}

	void doViewAction(EventConfig event, Panel source) {
		String action = event.getAction();
		if ("show".equals(action)) {
			showView(event.getView());
		} else if ("popup".equals(action)) {
			openPopup(event.getView());
		} else if ("closePopup".equals(action)) {
			closePopup(source);
		} else if ("exit".equals(action)) {
			exit();
		}
	}

	/**
	 * Fills every open panel from the session.
	 */
	void fillPanels() {
		if (mainPanel != null && !mainPanel.isDisposed()) {
			WidgetBinder.fill(mainPanel);
		}
		Object[] shells = popups.toArray();
		for (int i = 0; i < shells.length; i++) {
			Panel panel = (Panel) popupPanels.get(shells[i]);
			if (panel != null && !panel.isDisposed()) {
				WidgetBinder.fill(panel);
			}
		}
	}

	void updateStatusBar(int level, String message) {
		if (statusBar == null || statusBar.isDisposed()) {
			return;
		}
		if (level == 3) {
			statusBar.setForeground(display.getSystemColor(SWT.COLOR_RED));
		} else if (level == 2) {
			statusBar.setForeground(display.getSystemColor(SWT.COLOR_DARK_YELLOW));
		} else {
			statusBar.setForeground(null);
		}
		statusBar.setText(message == null ? "" : message);
		// Painted at once, since the event that follows may keep the UI thread busy.
		statusBar.update();
	}

	void showDialog(DialogInfo info) {
		if (info.isError()) {
			MessageDialog.openError(topShell(), info.getTitle(), info.getMessage());
		} else {
			MessageDialog.openInformation(topShell(), info.getTitle(), info.getMessage());
		}
	}

	boolean openDialog(String title, String message) {
		return MessageDialog.openQuestion(topShell(), title, message);
	}

	String openFileDialog() {
		FileDialog dialog = new FileDialog(topShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.csv" });
		dialog.setFilterNames(new String[] { "CSV files (*.csv)" });
		return dialog.open();
	}

	Shell getMainShell() {
		return mainShell;
	}

	private void showView(String id) {
		ViewConfig view = ModuleConfigModel.getConfigModel().getView(id);
		if (mainShell == null || mainShell.isDisposed()) {
			createMainShell();
		}
		if (mainPanel != null && !mainPanel.isDisposed()) {
			Menu menuBar = mainShell.getMenuBar();
			if (menuBar != null) {
				mainShell.setMenuBar(null);
				menuBar.dispose();
			}
			mainPanel.dispose();
		}
		updateStatusBar(1, "");
		mainView = view;
		mainPanel = createPanel(view, contentArea);
		mainShell.layout(true, true);
		Point size = mainShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		size.x = Math.min(Math.max(size.x, view.getWidth()), area.width);
		size.y = Math.min(Math.max(size.y, view.getHeight()), area.height);
		mainShell.setBounds(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2, size.x, size.y);
		if (!mainShell.isVisible()) {
			mainShell.open();
		}
	}

	private void createMainShell() {
		mainShell = new Shell(display, SWT.SHELL_TRIM);
		mainShell.setText(ModuleConfigModel.getConfigModel().getTitle());
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		mainShell.setLayout(layout);
		contentArea = new Composite(mainShell, SWT.NONE);
		contentArea.setLayout(new FillLayout());
		contentArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		statusBar = new CLabel(mainShell, SWT.SHADOW_IN);
		statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		mainShell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event e) {
				e.doit = false;
				closeMainWindow();
			}
		});
	}

	private void closeMainWindow() {
		Panel panel = mainPanel;
		if (panel != null && panel.getCloseDialogMsg() != null
				&& !openDialog(mainShell.getText(), panel.getCloseDialogMsg())) {
			return;
		}
		String closeEvent = mainView == null ? null : mainView.getCloseEvent();
		if (closeEvent == null) {
			exit();
			return;
		}
		int slash = closeEvent.indexOf('/');
		controller.processEvent(panel, closeEvent.substring(0, slash), closeEvent.substring(slash + 1), false, null);
	}

	private void openPopup(String id) {
		ViewConfig view = ModuleConfigModel.getConfigModel().getView(id);
		AbstractShell host = (AbstractShell) create(view.getHost(), new Class[] { String.class,
				IViewManager.class, int.class }, new Object[] { view.getId(),
				this, new Integer(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL) });
		host.createContents();
		Composite holder = host.getPanelHolder();
		Control[] old = holder.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		final Shell shell = host.getShell();
		final Panel panel = createPanel(view, holder);
		popups.add(shell);
		popupPanels.put(shell, panel);
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event e) {
				e.doit = false;
				escape(shell, panel);
			}
		});
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				popups.remove(shell);
				popupPanels.remove(shell);
			}
		});
		shell.pack();
		Point size = shell.getSize();
		size.x = Math.max(size.x, view.getWidth());
		size.y = Math.max(size.y, view.getHeight());
		shell.setSize(size);
		Rectangle owner = mainShell != null ? mainShell.getBounds() : display.getPrimaryMonitor().getClientArea();
		shell.setLocation(Math.max(0, owner.x + (owner.width - size.x) / 2), Math.max(0, owner.y
				+ (owner.height - size.y) / 2));
		shell.open();
	}

	/**
	 * Closes the popup of the panel that fired the event, else the newest popup.
	 */
	private void closePopup(Panel source) {
		Shell shell = null;
		if (source != null && !source.isDisposed() && popupPanels.containsKey(source.getShell())) {
			shell = source.getShell();
		} else if (popups.size() > 0) {
			shell = (Shell) popups.get(popups.size() - 1);
		}
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	private void exit() {
		if (mainShell != null && !mainShell.isDisposed()) {
			mainShell.dispose();
		}
		mainPanel = null;
	}

	private void escape(Shell shell, Panel panel) {
		if (!panel.handleEscapeKey(false) && shell != mainShell && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	private Panel panelOf(Shell shell) {
		if (shell == mainShell) {
			return mainPanel;
		}
		return (Panel) popupPanels.get(shell);
	}

	private Shell topShell() {
		for (int i = popups.size() - 1; i >= 0; i--) {
			Shell shell = (Shell) popups.get(i);
			if (!shell.isDisposed()) {
				return shell;
			}
		}
		if (mainShell != null && !mainShell.isDisposed()) {
			return mainShell;
		}
		return null;
	}

	private Panel createPanel(ViewConfig view, Composite parent) {
		Panel panel = (Panel) create(view.getClassName(), new Class[] { Composite.class, int.class }, new Object[] {
				parent, new Integer(SWT.NONE) });
		panel.setEventDelegator(new EventDelegator(controller, panel));
		panel.buildControls();
		StyleManager.getInstance(display).applyStyles(panel);
		WidgetBinder.attach(panel, panel);
		// Filled before the window is sized, so that tables and trees ask for room for their rows.
		WidgetBinder.fill(panel);
		return panel;
	}

	private static Object create(String className, Class[] types, Object[] args) {
		try {
			return Class.forName(className).getConstructor(types).newInstance(args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException("Cannot create " + className, e.getCause());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}

	/**
	 * Closes the splash and waits until its Display is gone.
	 */
	private void closeSplash(ISplash splash) {
		Thread current = Thread.currentThread();
		Thread splashThread = null;
		Display splashDisplay = null;
		// The splash thread may not have created its Display yet; it is waited for, up to a limit
		// that only matters when the splash failed to start.
		long deadline = System.currentTimeMillis() + 10000;
		while (splashDisplay == null && System.currentTimeMillis() < deadline) {
			Iterator threads = Thread.getAllStackTraces().keySet().iterator();
			while (threads.hasNext()) {
				Thread thread = (Thread) threads.next();
				if (thread != current) {
					Display found = Display.findDisplay(thread);
					if (found != null && !found.isDisposed()) {
						splashThread = thread;
						splashDisplay = found;
					}
				}
			}
			if (splashDisplay == null) {
				pause(20);
			}
		}
		if (splashDisplay == null) {
			logger.error("The splash never opened its Display");
			return;
		}
		// Returns once the splash's event loop runs, so its shell exists. A Display is listed by
		// findDisplay before its constructor has finished, and syncExec then fails with a
		// NullPointerException; it is tried again until the Display is complete.
		boolean synced = false;
		while (!synced) {
			try {
				splashDisplay.syncExec(new Runnable() {
					public void run() {
					}
				});
				synced = true;
			} catch (NullPointerException e) {
				pause(20);
			} catch (SWTException e) {
				// The splash Display went away meanwhile.
				synced = true;
			}
		}
		// The splash stays up a moment, long enough to be seen, before the login view replaces it.
		pause(SPLASH_MILLIS);
		splash.close();
		while (splashThread.isAlive()) {
			try {
				if (!splashDisplay.isDisposed()) {
					splashDisplay.wake();
				}
			} catch (SWTException e) {
				// Disposed between the test and the wake.
			}
			try {
				splashThread.join(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
