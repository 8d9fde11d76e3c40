package com.bo.secviewer.model;

import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.io.Serializable;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Session-held tree state. rootNode stays null until the first fill, and currentNode is the item
 * rebuilt on later binds.
 */
public class TableTreeModel  implements Serializable{
	private static final long serialVersionUID = -7510499833660885156L;
	private TreeItem rootNode = null;
	private TreeItem currentNode = null;
	private TreeDataModel treeModel = null;
	/**
	 * Key under which each TreeItem keeps its TreeDataModel through setData.
	 */
	public static String TREE_MODEL = "MODEL"; 
	
	public TreeItem getCurrentNode() {
		return currentNode;
	}
	public void setCurrentNode(TreeItem currentNode) {
		this.currentNode = currentNode;
	}
	public TreeItem getRootNode() {
		return rootNode;
	}
	public void setRootNode(TreeItem rootNode) {
		this.rootNode = rootNode;
	}
	public TreeDataModel getTreeModel() {
		return treeModel;
	}
	public void setTreeModel(TreeDataModel treeModel) {
		this.treeModel = treeModel;
	}	
}
