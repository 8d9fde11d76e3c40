/*
 * Stand-in for the repository client library: the rights of one principal on one object.
 */
package com.bo.repo_proxy.serialization;

import com.crystaldecisions.sdk.occa.infostore.IRightID;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the rights known on an object for one principal, in one mode (explicit or
 * effective), plus the category names a client binds to them.
 */
public class ObjectRights {

	private final IRightID[] knownRights;
	private final Map values;
	private final Map categories = new HashMap();

	/**
	 * @param knownRights the rights that can be set on the object (kept as given)
	 * @param values right id (Integer) to Boolean: TRUE granted, FALSE denied; absent means not
	 *            specified
	 */
	public ObjectRights(IRightID[] knownRights, Map values) {
		this.knownRights = knownRights;
		this.values = values;
	}

	/**
	 * @param rightId a right's id
	 * @return TRUE when granted, FALSE when denied, null when not specified
	 */
	public Boolean getRight(int rightId) {
		return (Boolean) values.get(Integer.valueOf(rightId));
	}

	/**
	 * @return the rights that can be set on the object
	 */
	public IRightID[] getKnownRights() {
		return knownRights;
	}

	/**
	 * @param rightId a right's id
	 * @return the category bound to that right, or null when none was bound
	 */
	public String getCategory(int rightId) {
		return (String) categories.get(Integer.valueOf(rightId));
	}

	/**
	 * Replaces the bound categories.
	 *
	 * @param rightCategories right id (Integer) to category name (String)
	 */
	public void bindRightCategory(HashMap rightCategories) {
		categories.clear();
		if (rightCategories != null) {
			categories.putAll(rightCategories);
		}
	}
}
