package com.bo.ui.framework.data.providers;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for tables of beans. The input may be a Collection, an array, a single bean or
 * null (no rows).
 */
public class DynaBeanTableContentProvider implements IStructuredContentProvider {

	/**
	 * Creates the content provider.
	 */
	public DynaBeanTableContentProvider() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object input) {
		if (input == null) {
			return new Object[0];
		}
		if (input instanceof Collection) {
			return ((Collection) input).toArray();
		}
		if (input instanceof Object[]) {
			return (Object[]) input;
		}
		return new Object[] { input };
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
