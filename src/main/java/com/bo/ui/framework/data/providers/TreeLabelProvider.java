package com.bo.ui.framework.data.providers;

import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider for trees of {@link TreeDataModel} nodes. The text of a node is its value and
 * there is no image; subclasses add images and keep them in the image cache.
 */
public class TreeLabelProvider extends LabelProvider {

	private Class modelClass;

	private HashMap imageCache = new HashMap();

	/**
	 * Creates a label provider.
	 * 
	 * @param modelClass
	 *            the class the provider works for
	 */
	public TreeLabelProvider(Class modelClass) {
		this.modelClass = modelClass;
	}

	/**
	 * Returns the cache in which subclasses keep their images. It accepts null keys and values.
	 * 
	 * @return the image cache
	 */
	protected Map getImageCache() {
		return imageCache;
	}

	/**
	 * Returns the value of a {@link TreeDataModel} node, or the text of any other element.
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof TreeDataModel) {
			String value = ((TreeDataModel) element).getValue();
			return value == null ? "" : value;
		}
		return super.getText(element);
	}
}
