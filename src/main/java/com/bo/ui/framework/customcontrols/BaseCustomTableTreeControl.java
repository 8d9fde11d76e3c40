package com.bo.ui.framework.customcontrols;

import com.bo.ui.framework.internal.core.interfaces.ICustomComposite;
import com.bo.ui.framework.internal.session.SessionManager;

import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Base of the table-tree controls built on a plain SWT Tree with columns. Subclasses draw the tree
 * items themselves in {@link #getDataBinding(Object)}, which the framework calls after each event
 * with the value of the session attribute named by the control's "WIDGET_DATA", but only while
 * auto-update is on. Items expanded before such a redraw are expanded again after it, unless drawn
 * anew over other children.
 * <p>
 * The constructor installs a FillLayout and builds nothing. Each call of
 * {@link #createContents()} creates a new Tree, and {@link #getListenerAdapter()} returns the
 * newest one.
 */
public abstract class BaseCustomTableTreeControl extends Composite implements ICustomComposite {

	private Tree tree = null;

	private boolean autoUpdate = false;

	private boolean expandAll = false;

	/**
	 * Creates the control.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the SWT style of the control
	 */
	public BaseCustomTableTreeControl(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	/**
	 * Creates a new Tree, with visible column headers, as a child of this control.
	 */
	protected void createContents() {
		tree = new Tree(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setHeaderVisible(true);
	}

	/**
	 * Returns the Tree of the control.
	 * 
	 * @return the newest Tree, null before createContents
	 */
	public Tree getListenerAdapter() {
		return tree;
	}

	/**
	 * Draws the session value into the tree.
	 * 
	 * @param source
	 *            the value of the bound session attribute
	 * @return ignored by the framework
	 */
	protected abstract Object getDataBinding(Object source);

	/**
	 * Redraws one item from its model.
	 * 
	 * @param item
	 *            the item to redraw
	 */
	public abstract void refresh(TreeItem item);

	/**
	 * Returns the model the control shows, as kept in the session.
	 * 
	 * @param dataContext
	 *            the data context
	 * @return the model
	 */
	public abstract Object getContainer(String dataContext);

	/**
	 * Stores the model of the control in the session, under the control's "WIDGET_DATA" name.
	 * 
	 * @param dataContext
	 *            the data context
	 * @param container
	 *            the model
	 */
	public void setContainer(String dataContext, Object container) {
		SessionManager.getInstance().setAttribute(dataContext, (String) getData("WIDGET_DATA"), container);
	}

	/**
	 * Lets the framework redraw the control after events.
	 */
	public void setAutoUpdateOn() {
		autoUpdate = true;
	}

	/**
	 * Stops the framework from redrawing the control after events.
	 */
	public void setAutoUpdateOff() {
		autoUpdate = false;
	}

	/**
	 * Sets whether the top-level items are expanded each time the control is redrawn. Items below
	 * them keep their state, so a folder whose children load on its first expansion stays closed
	 * until the user opens it.
	 * 
	 * @param expandAll
	 *            true to expand the top-level items
	 */
	public void setExpandAll(boolean expandAll) {
		this.expandAll = expandAll;
	}

	/**
	 * @see com.bo.ui.framework.internal.core.interfaces.ICustomComposite#bindSessionValue(java.lang.Object)
	 */
	public void bindSessionValue(Object value) {
		if (!autoUpdate || tree == null || tree.isDisposed()) {
			return;
		}
		// Redrawing an item removes its children, which collapses it; the items that were expanded
		// are found again, as the same item or by their path of texts, and expanded anew. An item
		// drawn anew over another first child, such as a placeholder, stays closed.
		HashSet expanded = new HashSet();
		HashSet shown = new HashSet();
		TreeItem[] items = tree.getItems();
		for (int i = 0; i < items.length; i++) {
			collectExpanded(items[i], "", expanded, shown);
		}
		getDataBinding(value);
		items = tree.getItems();
		for (int i = 0; i < items.length; i++) {
			expand(items[i], "", expanded, shown);
		}
	}

	private void collectExpanded(TreeItem item, String parentPath, HashSet expanded, HashSet shown) {
		String path = parentPath + "\n" + item.getText();
		shown.add(path);
		if (!item.getExpanded()) {
			return;
		}
		expanded.add(path);
		expanded.add(item);
		TreeItem[] items = item.getItems();
		for (int i = 0; i < items.length; i++) {
			collectExpanded(items[i], path, expanded, shown);
		}
	}

	private void expand(TreeItem item, String parentPath, HashSet expanded, HashSet shown) {
		String path = parentPath + "\n" + item.getText();
		TreeItem[] items = item.getItems();
		boolean wasOpen = expanded.contains(item)
				|| (expanded.contains(path) && items.length > 0 && shown.contains(path + "\n" + items[0].getText()));
		if (!(expandAll && parentPath.length() == 0) && !wasOpen) {
			return;
		}
		if (items.length > 0) {
			item.setExpanded(true);
		}
		for (int i = 0; i < items.length; i++) {
			expand(items[i], path, expanded, shown);
		}
	}
}
