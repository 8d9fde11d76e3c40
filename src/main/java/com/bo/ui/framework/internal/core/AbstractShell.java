package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.core.interfaces.IViewManager;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the popup windows. The framework creates the class named as a view's host in the
 * configuration through its (String, IViewManager, int) constructor, calls
 * {@link #createContents()}, and puts the view's panel into the composite tagged
 * "popupContents" (or, without one, into the default-processing composite, else into the shell),
 * replacing whatever that composite holds. The popup is modal to the main window.
 */
public abstract class AbstractShell {

	private Shell shell;

	private HashMap taggedComposites = new HashMap();

	private Composite defaultProcessing = null;

	private Composite statusProvider = null;

	/**
	 * Creates the popup shell, a child of the main window.
	 * 
	 * @param name
	 *            the id of the view the popup shows
	 * @param viewManager
	 *            the view manager that opens the popup
	 * @param swtStyle
	 *            the SWT style of the shell; it is always made application-modal
	 */
	public AbstractShell(String name, IViewManager viewManager, int swtStyle) {
		shell = new Shell(((ViewManager) viewManager).getMainShell(), swtStyle | SWT.APPLICATION_MODAL);
	}

	/**
	 * @return the popup shell
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Builds the widgets of the shell. Called by the framework once, before the panel is placed.
	 */
	public abstract void createContents();

	/**
	 * Tags a composite so that the framework can find it.
	 * 
	 * @param composite
	 *            the composite
	 * @param tag
	 *            its tag, unique within the shell; "popupContents" receives the panel
	 */
	protected void tagComposite(Composite composite, String tag) {
		taggedComposites.put(tag, composite);
	}

	/**
	 * Sets the composite that receives the panel when no composite is tagged "popupContents".
	 * 
	 * @param composite
	 *            the composite
	 */
	protected void setDefaultProcessingTC(Composite composite) {
		defaultProcessing = composite;
	}

	/**
	 * Sets the composite that provides the status of the popup.
	 * 
	 * @param composite
	 *            the composite
	 */
	protected void setStatusProviderTC(Composite composite) {
		statusProvider = composite;
	}

	/**
	 * Returns the composite that receives the panel.
	 */
	Composite getPanelHolder() {
		Composite holder = (Composite) taggedComposites.get("popupContents");
		if (holder == null) {
			holder = defaultProcessing;
		}
		if (holder == null) {
			holder = shell;
		}
		return holder;
	}
}
