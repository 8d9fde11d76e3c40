/*
 * Holds one object in an association chain: its name, id, type code, rights, default right and an
 * optional child. AssociationTreeControl turns each instance into a tree node and follows
 * childObject to nest the next link beneath it.
 */
package com.bo.secviewer.model;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SecurityRight;

import java.io.Serializable;

public class AssocObjectsModel implements Serializable{
	private static final long serialVersionUID = -2354436308902735316L;
	private String name = null;
	/**
	 * id and objectType start at -1 until set; AssociationTreeControl matches objectType against
	 * its type codes, and -1 matches none, so no right nodes are listed.
	 */
	private int id = -1;
	private ObjectRights  objectRights = null;
	private int objectType = -1;
	private SecurityRight objectDefaultRight = null;
	/**
	 * The chain must end in null, because building the tree recurses once per link.
	 */
	private AssocObjectsModel childObject = null; 
	
	public SecurityRight getObjectDefaultRight() {
		return objectDefaultRight;
	}

	public void setObjectDefaultRight(SecurityRight objectDefaultRight) {
		this.objectDefaultRight = objectDefaultRight;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public ObjectRights getObjectRights() {
		return objectRights;
	}
	
	public void setObjectRights(ObjectRights objectRights) {
		this.objectRights = objectRights;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public AssocObjectsModel getChildObject() {
		return childObject;
	}

	public void setChildObject(AssocObjectsModel childObject) {
		this.childObject = childObject;
	}
}
