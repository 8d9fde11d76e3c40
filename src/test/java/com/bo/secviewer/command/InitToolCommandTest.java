package com.bo.secviewer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bo.secviewer.AppDriver;
import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl;
import com.bo.ui.framework.internal.core.Panel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/**
 * The settings InitToolCommand reads from secviewer.properties in the working directory at logon,
 * and the defaults it applies.
 */
public class InitToolCommandTest {

	/** Missing or non-numeric Pagination gives 100, DisplayViewColumn shows the View column only when absent or 1, sortObjColumn is on only for 1. */
	@Test
	public void missingOrBadSettingsFallBackToDefaults() throws Exception {
		// Pagination, DisplayViewColumn, sortObjColumn (null: missing), then the page size, View
		// column and sort expected.
		String[][] cases = { { null, null, "1", "100", "true", "true" },
				{ "abc", "0", null, "100", "false", "false" },
				{ "25", "yes", "x", "25", "false", "false" } };
		File file = new File("secviewer.properties");
		byte[] saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			for (int i = 0; i < cases.length; i++) {
				Properties props = new Properties();
				props.setProperty("System", "localhost:6400");
				props.setProperty("UserName", "Administrator");
				props.setProperty("Authentication", "secEnterprise");
				String[] keys = { "Pagination", "DisplayViewColumn", "sortObjColumn" };
				for (int k = 0; k < keys.length; k++) {
					if (cases[i][k] != null) {
						props.setProperty(keys[k], cases[i][k]);
					}
				}
				FileOutputStream out = new FileOutputStream(file);
				props.store(out, null);
				out.close();
				AppDriver.startLogin();
				Panel main = AppDriver.logon("localhost:6400", "Administrator", "admin123");
				assertTrue(main instanceof SecurityMainPanel);
				String row = "case " + i;
				assertEquals(row, cases[i][3], AppDriver.get("pageSize"));
				assertEquals(row, cases[i][3], AppDriver.get("TopN"));
				assertEquals(row, Boolean.valueOf(cases[i][4]), AppDriver.get("displayViewColumn"));
				assertEquals(row, Boolean.valueOf(cases[i][5]), AppDriver.get("sortObjColumn"));
				// The Objects tab is built with the View column only when it is on.
				Tree objects = ((BaseCustomTableTreeControl) AppDriver.find(main, "rootFolders")).getListenerAdapter();
				assertEquals(row, Boolean.parseBoolean(cases[i][4]) ? 2 : 1, objects.getColumnCount());
			}
		} finally {
			if (saved != null) {
				Files.write(file.toPath(), saved);
			} else {
				file.delete();
			}
			AppDriver.startLogin();
			AppDriver.logon("localhost:6400", "Administrator", "admin123");
		}
	}
}
