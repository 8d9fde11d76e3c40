package com.bo.ui.framework.customcontrols;

import com.bo.ui.framework.data.providers.TreeLabelProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.interfaces.ICustomComposite;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the tree controls built on a JFace TreeViewer whose elements are {@link TreeDataModel}
 * nodes. The control is bound to the session attribute named by its "WIDGET_DATA" value: after
 * each event the framework passes that value to {@link #getDataBinding(Object)} and shows the
 * returned root node; a null result keeps the current tree.
 * <p>
 * The constructor installs a FillLayout and builds nothing: subclasses call
 * {@link #createContents()} themselves, after setting a layout of their own if they want one.
 */
public abstract class BaseCustomTreeControl extends Composite implements ICustomComposite {

	private TreeViewer viewer = null;

	private boolean expandAll = false;

	private boolean refreshOnly = false;

	/**
	 * Creates the control.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the SWT style of the control
	 */
	public BaseCustomTreeControl(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	/**
	 * Creates the TreeViewer as a child of this control, with a content provider for
	 * {@link TreeDataModel} nodes and a label provider that shows their values.
	 */
	protected void createContents() {
		viewer = new TreeViewer(this, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((TreeDataModel) input).getChildren();
			}

			public Object[] getChildren(Object element) {
				return ((TreeDataModel) element).getChildren();
			}

			public Object getParent(Object element) {
				return ((TreeDataModel) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return ((TreeDataModel) element).hasChildren();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		// Trees are rebuilt from new nodes; a node counts as the same one when its value, its
		// path and the class of its user object match, so a selection can be restored.
		viewer.setComparer(new IElementComparer() {
			public boolean equals(Object a, Object b) {
				if (a == b) {
					return true;
				}
				if (!(a instanceof TreeDataModel) || !(b instanceof TreeDataModel)) {
					return false;
				}
				TreeDataModel m1 = (TreeDataModel) a;
				TreeDataModel m2 = (TreeDataModel) b;
				return same(m1.getValue(), m2.getValue()) && same(m1.getPath(), m2.getPath())
						&& same(classOf(m1.getUserObject()), classOf(m2.getUserObject()));
			}

			public int hashCode(Object element) {
				if (element instanceof TreeDataModel && ((TreeDataModel) element).getValue() != null) {
					return ((TreeDataModel) element).getValue().hashCode();
				}
				return 0;
			}
		});
		viewer.setLabelProvider(new TreeLabelProvider(getClass()));
	}

	/**
	 * Returns the TreeViewer of the control.
	 * 
	 * @return the viewer, null before createContents
	 */
	public TreeViewer getListenerAdapter() {
		return viewer;
	}

	/**
	 * Builds the root node to show from the session value.
	 * 
	 * @param source
	 *            the value of the bound session attribute
	 * @return the new root node, or null to keep the current tree
	 */
	protected abstract Object getDataBinding(Object source);

	/**
	 * Returns the data context of the panel that holds this control.
	 * 
	 * @return the data context, or null outside a panel
	 */
	public String getDataContext() {
		Composite parent = getParent();
		while (parent != null && !(parent instanceof Panel)) {
			parent = parent.getParent();
		}
		if (parent == null) {
			return null;
		}
		return ((Panel) parent).getDataContext();
	}

	/**
	 * Sets whether every node is expanded each time the tree is bound.
	 * 
	 * @param expandAll
	 *            true to expand all nodes
	 */
	public void setExpandAll(boolean expandAll) {
		this.expandAll = expandAll;
	}

	/**
	 * Until {@link #resetRefreshOnlyTreeView()}, binding only refreshes the shown tree and does not
	 * rebuild it.
	 */
	public void refreshOnlyTreeView() {
		refreshOnly = true;
	}

	/**
	 * Ends the refresh-only mode set by {@link #refreshOnlyTreeView()}.
	 */
	public void resetRefreshOnlyTreeView() {
		refreshOnly = false;
	}

	/**
	 * @see com.bo.ui.framework.internal.core.interfaces.ICustomComposite#bindSessionValue(java.lang.Object)
	 */
	public void bindSessionValue(Object value) {
		if (viewer == null) {
			return;
		}
		if (refreshOnly) {
			viewer.refresh();
			return;
		}
		Object input = getDataBinding(value);
		if (input != null) {
			viewer.setInput(input);
			if (expandAll) {
				viewer.expandAll();
			}
		}
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static Object classOf(Object o) {
		return o == null ? null : o.getClass();
	}
}
