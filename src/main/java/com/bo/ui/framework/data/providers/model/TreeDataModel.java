package com.bo.ui.framework.data.providers.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A node of a tree shown by the tree controls: a value (the text), a user object, a map of named
 * data and a list of child nodes. A node whose value is {@link #ROOT_NODE} is the invisible root of
 * a tree.
 */
public class TreeDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The value of the invisible root node of a tree.
	 */
	public static final String ROOT_NODE = "ROOT_NODE";

	/**
	 * Key under which a node may carry its data model in the data map.
	 */
	public static final String DATA_MODEL = "DATA_MODEL";

	private String value;

	private boolean imageAllowed = true;

	private Object userObject = null;

	private HashMap data = new HashMap();

	private ArrayList children = new ArrayList();

	private TreeDataModel parent = null;

	private boolean expanded = false;

	private boolean selected = false;

	/**
	 * Creates a node that may show an image.
	 * 
	 * @param value
	 *            the text of the node
	 */
	public TreeDataModel(String value) {
		this.value = value;
	}

	/**
	 * Creates a node.
	 * 
	 * @param value
	 *            the text of the node
	 * @param imageAllowed
	 *            whether label providers may show an image for it
	 */
	public TreeDataModel(String value, boolean imageAllowed) {
		this.value = value;
		this.imageAllowed = imageAllowed;
	}

	/**
	 * @return the text of the node
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the new text of the node
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the object this node stands for
	 */
	public Object getUserObject() {
		return userObject;
	}

	/**
	 * @param userObject
	 *            the object this node stands for
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * @param key
	 *            a data name
	 * @return the data stored under the name, or null
	 */
	public Object getData(String key) {
		return data.get(key);
	}

	/**
	 * @param key
	 *            a data name
	 * @param value
	 *            the data to store under the name
	 */
	public void setData(String key, Object value) {
		data.put(key, value);
	}

	/**
	 * Appends a child and makes this node its parent.
	 * 
	 * @param child
	 *            the new child
	 */
	public void add(TreeDataModel child) {
		child.parent = this;
		children.add(child);
	}

	/**
	 * Appends every node of a list as a child. A null list adds nothing.
	 * 
	 * @param nodes
	 *            a list of TreeDataModel, or null
	 */
	public void addAll(List nodes) {
		if (nodes == null) {
			return;
		}
		for (int i = 0; i < nodes.size(); i++) {
			add((TreeDataModel) nodes.get(i));
		}
	}

	/**
	 * Inserts a child at a position and makes this node its parent.
	 * 
	 * @param child
	 *            the new child
	 * @param index
	 *            its position among the children
	 */
	public void insert(TreeDataModel child, int index) {
		child.parent = this;
		children.add(index, child);
	}

	/**
	 * Removes every child.
	 */
	public void removeAllChild() {
		children.clear();
	}

	/**
	 * @return the list of children (never null)
	 */
	public List getTreeElements() {
		return children;
	}

	/**
	 * @return the children as an array
	 */
	public Object[] getChildren() {
		return children.toArray();
	}

	/**
	 * @return true when the node has at least one child
	 */
	public boolean hasChildren() {
		return children.size() > 0;
	}

	/**
	 * @return the parent node, or null for a top node
	 */
	public TreeDataModel getParent() {
		return parent;
	}

	/**
	 * Adds a node above this one: the given node becomes the parent and shows this node as a
	 * child.
	 * 
	 * @param parentNode
	 *            the new parent
	 */
	public void addParent(TreeDataModel parentNode) {
		parentNode.add(this);
	}

	/**
	 * Returns the values of the ancestors, from the top down, joined by " &gt;". The node itself
	 * and an invisible root are left out. For example a node under "Sales" and "Q1" gives
	 * "Sales &gt;Q1".
	 * 
	 * @return the path, or null for a node with no visible ancestor
	 */
	public String getPath() {
		String path = null;
		TreeDataModel node = parent;
		while (node != null) {
			if (!ROOT_NODE.equals(node.getValue())) {
				if (path == null) {
					path = node.getValue();
				} else {
					path = node.getValue() + " >" + path;
				}
			}
			node = node.parent;
		}
		return path;
	}

	/**
	 * @return whether the node is expanded
	 */
	public boolean getExpanded() {
		return expanded;
	}

	/**
	 * @param expanded
	 *            whether the node is expanded
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * @return whether the node has been selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            whether the node has been selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return whether label providers may show an image for this node
	 */
	public boolean isImageAllowed() {
		return imageAllowed;
	}
}
