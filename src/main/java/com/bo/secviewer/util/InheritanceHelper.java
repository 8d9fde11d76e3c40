package com.bo.secviewer.util;

import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helps to arrange users/groups objects in tree structure which is the
 * reflection of their inheritance.
 * 
 */
public class InheritanceHelper
{
	// Map that contains users'/groups' ids and all ancestor ids for each of them
	private Map dataContainer = new HashMap();
	
	// List which contains all root nodes for resulting tree structure
	private List parentNodes = null;
	
	// Map that contains users'/groups' ids and corresponding rights objects 
	private Map treeContainer = new HashMap();
	
		
	public InheritanceHelper()
	{}
	
	
/**
 * Add new object and list of all its parents
 *  
 * @param objID 			- User/group id
 * @param parentsArray 		- Array of all parent users/groups ids
 * @param treeNode			- Rights object corresponding to the user/group id 
 */
	public void addData(Integer objID, Object[] parentsArray, ObjectPrincipalRight treeNode)
	{
		// An empty or null parents array is stored as null, and findRoot later treats that id as a
		// root.
		treeContainer.put(objID, treeNode);
		if (parentsArray != null && parentsArray.length > 0)
		{
			dataContainer.put(objID, parentsArray);
		}
		else
		{
			dataContainer.put(objID, null);
		}
	}
	
	
/**
 * Generates tree structure below a common root node
 *
 * @return Root node that contains the parent node(s) for the structure
 */
	public TreeDataModel constructTreeStructure(boolean isReverse)
	{
		// If no id was added without parents, an empty root node is returned.
		TreeDataModel theStructure = new TreeDataModel(TreeDataModel.ROOT_NODE);
			
		parentNodes = findRoot();
		
		if (parentNodes != null && parentNodes.size() > 0)
		{
			for (int i = 0; i < parentNodes.size(); i++)
			{
				buildTree((TreeDataModel)parentNodes.get(i), isReverse);
			}
			theStructure = new TreeDataModel(TreeDataModel.ROOT_NODE);
			
			if (isReverse)
			{
				// The reverse view uses only the first root and climbs its parent links to the
				// topmost node.
				theStructure.add(getReverseRoot((TreeDataModel)parentNodes.get(0)));
			}
			else
			{
				theStructure.addAll(parentNodes);
			}
		}
		return theStructure;
	}
	
	
/**
 * Find initial root node(s) for the stucture
 *  
 * @return List that contains root node(s)
 */
	private List findRoot()
	{
		// Roots are removed from dataContainer so that later child searches skip them. Their order
		// follows HashMap iteration, so it is not predictable which root comes first.
		List rootNodes = new ArrayList();
		Object[] key = dataContainer.keySet().toArray();
		
		for (int i = 0; i < key.length; i++)
		{
			if (dataContainer.get(key[i]) == null)
			{
				rootNodes.add(createTreeNode((ObjectPrincipalRight)treeContainer.get(key[i])));
				dataContainer.remove(key[i]);
			}
		}
		return rootNodes;
	}
	
	
/**
 * Finds the topmost parent, which is the root for the reverse inheritance view
 * 
 * @param initialRoot - parent for initial inheritance representation
 */
	private TreeDataModel getReverseRoot(TreeDataModel initialRoot)
	{
		TreeDataModel prevRoot = initialRoot;
		TreeDataModel currentRoot =  initialRoot;
		do
		{
			prevRoot = currentRoot;
			currentRoot = currentRoot.getParent();
		}
		while (currentRoot != null);
		 
		return prevRoot;
	}
	
	
/**
 * Builds a tree structure for the current node
 *  
 * @param theRoot - Current root 
 */
	private void buildTree(TreeDataModel theRoot, boolean isReverse)
	{
		// Parent ids must not form a cycle, or the recursion never ends. In normal mode the
		// children go below the node. In reverse mode each child is added as one more parent of
		// the node instead.
		if (theRoot != null)
		{
			List nodes = findNewChild(theRoot);
			if (!isReverse)
			{
				theRoot.addAll(nodes);
			}
			if (nodes != null && nodes.size() > 0)
			{
				for (int i = 0; i < nodes.size(); i++)
				{
					TreeDataModel theNode = ((TreeDataModel)nodes.get(i));
					//add one more Parent
					if (isReverse)
					{
						theRoot.addParent(theNode);
					}
					buildTree(theNode, isReverse);
				}
			}
		}
	}
	
	
/**
 * Finds a new child for the current root node(parent)
 * 
 * @param theRoot - current root (parent) node
 * @return List that contains child node(s)
 */
	private List findNewChild(TreeDataModel theRoot)
	{
		// A stored id becomes a child when this node's id is in its parent list. An id with
		// several parents gets a separate node under each one: with parents {2, 5}, id 7 appears
		// below both 2 and 5. The break adds it only once per parent even if the list repeats that
		// parent.
		List child = new ArrayList();
		Object[] storedIds = dataContainer.keySet().toArray();
		Integer key = (Integer)theRoot.getUserObject();
		
		for (int i = 0; i < storedIds.length; i++)
		{
			Integer storedKey = (Integer)storedIds[i];
			Object[] storedValues = (Object[])dataContainer.get(storedKey);
			if (storedValues != null)
			{
				for (int j = 0; j < storedValues.length; j++)
				{
					if (((Integer)storedValues[j]).intValue() == key.intValue())
					{
						ObjectPrincipalRight theNode = (ObjectPrincipalRight)treeContainer.get(storedKey); 
						if (theNode != null)
						{	
							child.add(createTreeNode(theNode));
						}
						break;
					}
				}
			}
		}
		return child;
	}
	
	
/**
 * Creates a TreeDataModel node by ObjectPrincipalRight object
 * 
 * @param theNode user/group 
 * @return TreeDataModel
 */
	private TreeDataModel createTreeNode(ObjectPrincipalRight theNode)
	{		
		TreeDataModel result = new TreeDataModel(theNode.getName());
		// The id is kept as the user object because findNewChild compares parent ids with it.
		result.setUserObject(new Integer(theNode.getId()));
		result.setData(TreeDataModel.DATA_MODEL, theNode);
		return result;
	}
}
