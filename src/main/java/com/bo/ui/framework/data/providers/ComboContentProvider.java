package com.bo.ui.framework.data.providers;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for combo viewers. The input is a Collection (of Strings or ComboModels), an
 * array, or null (no entries).
 */
public class ComboContentProvider implements IStructuredContentProvider {

	/**
	 * Creates the content provider.
	 */
	public ComboContentProvider() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object input) {
		if (input instanceof Collection) {
			return ((Collection) input).toArray();
		}
		if (input instanceof Object[]) {
			return (Object[]) input;
		}
		return new Object[0];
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
