/*
 * Stand-in for the repository client library: one node of a rights inheritance tree (a group
 * the right comes through, or a folder it is inherited from).
 */
package com.bo.repo_proxy.serialization;

/**
 * The value of one right for one principal on one object, as a node of an inheritance tree.
 */
public class ObjectPrincipalRight {

	private int id;
	private String name;
	private int principalId;
	private String principalName;
	private int objectId;
	private String objectName;
	private Object[] sibling;
	private SecurityRight explicitRight;
	private boolean principal = true;

	/**
	 * Creates an empty node, which counts as a principal node.
	 */
	public ObjectPrincipalRight() {
	}

	/**
	 * @param id the node's id
	 * @param name the node's label
	 * @param principalId the principal's id
	 * @param principalName the principal's name
	 * @param objectId the object's id
	 * @param objectName the object's name
	 * @param sibling the ids (Integer) of the node's parent nodes, or null at the top
	 * @param explicitRight the value set at this node, or null when not specified
	 * @param principal true for a node of the group tree, false for a node of the folder tree
	 */
	public ObjectPrincipalRight(int id, String name, int principalId, String principalName, int objectId,
			String objectName, Object[] sibling, SecurityRight explicitRight, boolean principal) {
		this.id = id;
		this.name = name;
		this.principalId = principalId;
		this.principalName = principalName;
		this.objectId = objectId;
		this.objectName = objectName;
		this.sibling = sibling;
		this.explicitRight = explicitRight;
		this.principal = principal;
	}

	/**
	 * @return the node's id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the node's label
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the principal's id
	 */
	public int getPrincipalId() {
		return principalId;
	}

	/**
	 * @param principalName the principal's name
	 */
	public void setPrincipalName(String principalName) {
		this.principalName = principalName;
	}

	/**
	 * @return the principal's name
	 */
	public String getPrincipalName() {
		return principalName;
	}

	/**
	 * @return the object's id
	 */
	public int getObjectId() {
		return objectId;
	}

	/**
	 * @param objectName the object's name
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * @return the object's name
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param sibling the ids (Integer) of the node's parent nodes, or null at the top
	 */
	public void setSibling(Object[] sibling) {
		this.sibling = sibling;
	}

	/**
	 * @return the ids (Integer) of the node's parent nodes, or null at the top
	 */
	public Object[] getSibling() {
		return sibling;
	}

	/**
	 * @param explicitRight the value set at this node, or null when not specified
	 */
	public void setExplicitRight(SecurityRight explicitRight) {
		this.explicitRight = explicitRight;
	}

	/**
	 * @return the value set at this node, or null when not specified
	 */
	public SecurityRight getExplicitRight() {
		return explicitRight;
	}

	/**
	 * @return true for a node of the group tree (a principal), false for a folder node
	 */
	public boolean isPrinciapal() {
		return principal;
	}
}
