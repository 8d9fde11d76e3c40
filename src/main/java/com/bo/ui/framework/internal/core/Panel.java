package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.session.SessionManager;
import com.bo.ui.framework.internal.status.Navigator;

import java.util.HashMap;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the views of the program. The framework creates a panel through its
 * (Composite, int) constructor, in the main window or in a popup shell, then calls
 * {@link #buildControls()}.
 * <p>
 * Widgets are bound to session attributes through their "WIDGET_DATA" value: a Text, a Combo
 * (with "COMBO_VIEWER" and "COMBO_VALUES_LIST") or a check Button writes its value to the session
 * as the user edits it, a Table (with "TABLE_VIEWER") and the custom tree controls show the
 * session value, and every open panel is filled from the session after each event.
 */
public abstract class Panel extends Composite {

	/**
	 * Navigators are known program-wide by name, so a popup can reach one the main view created.
	 */
	private static HashMap navigators = new HashMap();

	/**
	 * The session store, shared with commands and controls.
	 */
	public SessionManager session;

	private EventDelegator eventDelegator = null;

	private String closeDialogMsg = null;

	/**
	 * Creates the panel. No widgets are built until {@link #buildControls()}.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the SWT style
	 */
	public Panel(Composite parent, int style) {
		super(parent, style);
		session = SessionManager.getInstance();
	}

	/**
	 * Builds the widgets of the panel. Called by the framework once, after the constructor.
	 */
	public abstract void buildControls();

	/**
	 * Called when Escape is pressed in the panel's window, or when its popup window is closed from
	 * the window manager. The default does nothing and returns false, and the framework then closes
	 * the popup that holds the panel (a panel of the main window stays).
	 * 
	 * @param isDirty
	 *            always false
	 * @return true when the panel has handled the key itself
	 */
	public boolean handleEscapeKey(boolean isDirty) {
		return false;
	}

	/**
	 * @return the data context shared by all panels, controls and commands
	 */
	public String getDataContext() {
		ModuleConfigModel model = ModuleConfigModel.getConfigModel();
		return model == null ? null : model.getDataContext();
	}

	/**
	 * @return the delegator through which this panel fires events and opens dialogs
	 */
	public EventDelegator getEventDelegator() {
		return eventDelegator;
	}

	/**
	 * Shows a message in the status bar of the main window.
	 * 
	 * @param level
	 *            1 information, 2 warning, 3 error
	 * @param msg
	 *            the message
	 */
	public void updateStatusBar(int level, String msg) {
		eventDelegator.getController().getViewManager().updateStatusBar(level, msg);
	}

	/**
	 * Creates a breadcrumb and registers it under a name.
	 * 
	 * @param name
	 *            the name under which {@link #getNavigator(String)} finds it
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the SWT style
	 * @return the new navigator
	 */
	protected Navigator createNavigator(String name, Composite parent, int style) {
		Navigator navigator = new Navigator(parent, style);
		navigators.put(name, navigator);
		return navigator;
	}

	/**
	 * Returns a breadcrumb created by any panel.
	 * 
	 * @param name
	 *            its name
	 * @return the navigator, or null
	 */
	protected Navigator getNavigator(String name) {
		return (Navigator) navigators.get(name);
	}

	/**
	 * Sets the question asked when the main window is closed from the window manager.
	 * 
	 * @param msg
	 *            the question
	 */
	protected void setCloseDialogMsg(String msg) {
		closeDialogMsg = msg;
	}

	/**
	 * Makes a button the default button of the panel's window, pressed by Enter.
	 * 
	 * @param button
	 *            the button
	 */
	protected void setDefaultButton(Button button) {
		getShell().setDefaultButton(button);
	}

	/**
	 * Lets a text field accept digits only.
	 * 
	 * @param text
	 *            the field
	 */
	protected void spotAsNumericField(Text text) {
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				for (int i = 0; i < e.text.length(); i++) {
					if (!Character.isDigit(e.text.charAt(i))) {
						e.doit = false;
						return;
					}
				}
			}
		});
	}

	void setEventDelegator(EventDelegator delegator) {
		eventDelegator = delegator;
	}

	String getCloseDialogMsg() {
		return closeDialogMsg;
	}
}
