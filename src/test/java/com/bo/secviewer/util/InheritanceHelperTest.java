package com.bo.secviewer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.ui.framework.data.providers.model.TreeDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * InheritanceHelper's trees, built from inheritance lists shaped as the repository's
 * getGroupInheritance and getFolderInheritance return them for the shipped data.
 */
public class InheritanceHelperTest {

	/**
	 * bob belongs to Everyone, Sales Europe (in Sales) and Report Designers: top-down he appears
	 * once under each of his groups, below their own parents, each node carrying its entry.
	 */
	@Test
	public void entryWithSeveralParentsAppearsUnderEachOfThem() {
		InheritanceHelper helper = new InheritanceHelper();
		ObjectPrincipalRight bob = add(helper, 203, "bob", new Object[] { 1, 102, 105 }, true);
		add(helper, 1, "Everyone", null, true);
		add(helper, 102, "Sales Europe", new Object[] { 101 }, true);
		add(helper, 105, "Report Designers", null, true);
		add(helper, 101, "Sales", null, true);
		TreeDataModel root = helper.constructTreeStructure(false);
		List paths = new ArrayList();
		List leaves = new ArrayList();
		collect(root, "", paths, leaves);
		Collections.sort(paths);
		assertEquals("[Everyone>bob, Report Designers>bob, Sales>Sales Europe>bob]", paths.toString());
		for (int i = 0; i < leaves.size(); i++) {
			assertSame(bob, ((TreeDataModel) leaves.get(i)).getData(TreeDataModel.DATA_MODEL));
		}
	}

	/**
	 * The folder list of France Revenue (France in Europe in Sales in Public Documents) is turned
	 * upside down in the reverse view: one branch from the nearest folder up to the top one.
	 */
	@Test
	public void reverseViewStartsAtTheNearestFolder() {
		InheritanceHelper helper = new InheritanceHelper();
		add(helper, 303, "France", new Object[] { 302 }, false);
		add(helper, 302, "Europe", new Object[] { 301 }, false);
		add(helper, 301, "Sales", new Object[] { 23 }, false);
		add(helper, 23, "Public Documents", null, false);
		List paths = new ArrayList();
		collect(helper.constructTreeStructure(true), "", paths, new ArrayList());
		assertEquals("[France>Europe>Sales>Public Documents]", paths.toString());
	}

	private static ObjectPrincipalRight add(InheritanceHelper helper, int id, String name, Object[] parents,
			boolean principal) {
		// a group node names its principal, a folder node (for bob) its folder
		ObjectPrincipalRight entry = principal ? new ObjectPrincipalRight(id, name, id, name, 401, "France Revenue",
				parents, null, true) : new ObjectPrincipalRight(id, name, 203, "bob", id, name, parents, null, false);
		helper.addData(new Integer(id), parents, entry);
		return entry;
	}

	/** Adds the path of every leaf under node, and the leaves themselves. */
	private static void collect(TreeDataModel node, String path, List paths, List leaves) {
		Object[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			TreeDataModel child = (TreeDataModel) children[i];
			String childPath = path.length() == 0 ? child.getValue() : path + ">" + child.getValue();
			if (child.hasChildren()) {
				collect(child, childPath, paths, leaves);
			} else {
				paths.add(childPath);
				leaves.add(child);
			}
		}
	}
}
