/*
 * Stand-in for the repository client library: the query results that are not objects
 * themselves.
 */
package com.bo.repo_proxy;

/**
 * Holder of query result types.
 */
public class Query {

	private Query() {
	}

	/**
	 * The path of an object: the ids of its parent folders, top-down, ending with its immediate
	 * parent.
	 */
	public static class Path {

		/** The parent folder ids, top-down. */
		public int[] parentIds;

		/**
		 * @param parentIds the parent folder ids, top-down
		 */
		public Path(int[] parentIds) {
			this.parentIds = parentIds;
		}
	}
}
