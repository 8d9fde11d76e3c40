/*
 * Checks which rights categories the application attaches to each class of object by firing
 * "retrieveObjectRights" on the main panel for documents, a universe, a universe folder and a
 * document folder fetched through the repository proxy. The shared AppDriver state gets the
 * selected group, rights source and language before any event, because the command reads them from
 * there. For each object, the distinct categories of its known rights, taken in ascending right-ID
 * order, must equal the expected list. The top-level items of the rights tree must show that same
 * list. The folder helper picks one folder out of a fetched list by its id.
 */
package com.bo.secviewer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.AppDriver;
import com.bo.secviewer.ui.control.RightsTreeControl;
import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.crystaldecisions.sdk.occa.infostore.IRightID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/**
 * RightsCategoryCommand's choice of the rights categories shown for each class of object, through
 * retrieveObjectRights events on objects of the shipped data.
 */
public class RightsCategoryTest {

	/**
	 * A document keeps General and its own kind's category (Pdf and Xls General only); universes
	 * and folders keep every category but Overload; the rights tree shows the same, General first.
	 */
	@Test
	public void categoriesFollowTheClassOfTheObject() throws Exception {
		SecurityMainPanel panel = AppDriver.main();
		// Group 101 here is the same id passed to both folder queries below, so the folders come
		// back with this group's rights.
		AppDriver.set("selectedGroup", new UserGroup(101, "Sales"));
		AppDriver.set("Source_Rights_Action", "GROUP");
		AppDriver.set("SelectedLanguage", Locale.ENGLISH);
		RepositoryProxy proxy = (RepositoryProxy) AppDriver.get("repoProxy");
		// Every facade call below takes the session info that the registry holds for the current
		// logon token.
		InternalSessionInfo isi = proxy.getSessionRegistry(((SessionInfo) AppDriver.get("logonToken")).logonToken());
		Folder universeFolder = folder(proxy.getFolderFacade().getChildFolderListWithRights(isi,
				new ObjectIdentifier(95), 8, 101), 501);
		// as RefreshUniverseChildCommand types the folders of the Universes tab
		universeFolder.repoObjectType = 512;
		// Each row pairs an object with its expected categories, comma-joined so that brackets
		// around them match List.toString.
		Object[][] cases = {
				{ proxy.getDocumentFacade().getDocumentInfo(isi, 404, false), "General, Web Intelligence" },
				{ proxy.getDocumentFacade().getDocumentInfo(isi, 406, false), "General, Desktop Intelligence" },
				{ proxy.getDocumentFacade().getDocumentInfo(isi, 408, false), "General, Crystal Report" },
				{ proxy.getDocumentFacade().getDocumentInfo(isi, 405, false), "General" },
				{ proxy.getDocumentFacade().getDocumentInfo(isi, 402, false), "General" },
				{ proxy.getUniverseFacade().getLightUniverseInfo(isi, 601, false), "General, Universe" },
				{ universeFolder, "General, Universe" },
				{ folder(proxy.getFolderFacade().getChildFolderListWithRights(isi, new ObjectIdentifier(23), 1, 101), 301),
						"General, Web Intelligence, Desktop Intelligence, Desktop Intelligence AddIn, "
								+ "Desktop Intelligence Template, Crystal Report" } };
		Tree tree = ((RightsTreeControl) AppDriver.find(panel, "rights")).getListenerAdapter().getTree();
		for (int i = 0; i < cases.length; i++) {
			IEventData data = new EventData();
			data.setEventArgument("ObjectEvent.Rights.Object", cases[i][0]);
			data.setEventArgument("Rights_Mode", new Integer(0));
			// The handlers leave their result under "rights" in the shared state, which is read on
			// the next line.
			panel.getEventDelegator().triggerEvent("home", "retrieveObjectRights", false, data);
			ObjectRights rights = (ObjectRights) AppDriver.get("rights");
			// The clone lets the sort leave the ObjectRights' own array untouched. Sorting by ID
			// fixes the order, so each category appears at its lowest right ID, which puts General
			// first.
			IRightID[] known = (IRightID[]) rights.getKnownRights().clone();
			Arrays.sort(known, new Comparator() {
				public int compare(Object a, Object b) {
					return Integer.compare(((IRightID) a).getID(), ((IRightID) b).getID());
				}
			});
			List categories = new ArrayList();
			for (int j = 0; j < known.length; j++) {
				String category = rights.getCategory(known[j].getID());
				// Many rights share one category, so repeats are skipped. Rights with no category,
				// such as Overload, add nothing.
				if (category != null && !categories.contains(category)) {
					categories.add(category);
				}
			}
			assertEquals(cases[i][0].getClass().getSimpleName(), "[" + cases[i][1] + "]", categories.toString());
			// After the sort, the Overload right is the last element, so its ID is the highest of
			// the universe's known rights.
			if (cases[i][0] instanceof LightUniverse) {
				// The universe knows the Overload right, but no category is bound to it.
				assertEquals((281 << 16) | 1, known[known.length - 1].getID());
				assertNull(rights.getCategory((281 << 16) | 1));
			}
			List shown = new ArrayList();
			// Only top-level items are read; these are the category nodes, not the rights beneath
			// them.
			for (int j = 0; j < tree.getItemCount(); j++) {
				shown.add(tree.getItem(j).getText());
			}
			assertEquals("[" + cases[i][1] + "]", shown.toString());
		}
	}

	/**
	 * Scans list.collection for the folder with that folderId. A missing id fails the test with an
	 * AssertionError instead of returning null.
	 */
	private static Folder folder(FolderList list, int id) {
		for (Iterator it = list.collection.iterator(); it.hasNext();) {
			Folder folder = (Folder) it.next();
			if (folder.folderId == id) {
				return folder;
			}
		}
		throw new AssertionError("no folder " + id);
	}
}
