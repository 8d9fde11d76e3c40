package com.bo.secviewer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bo.secviewer.AppDriver;
import com.bo.secviewer.ui.panel.LoginPanel;
import com.bo.secviewer.ui.panel.SecurityMainPanel;
import com.bo.ui.framework.internal.core.Panel;

import java.util.List;

import org.junit.Test;

/**
 * Logon through the login view, the routing file, LogonCommand and the repository stand-in.
 */
public class LogonTest {

	/** A good logon replaces the login view with the main window and fills the group tree. */
	@Test
	public void logonOpensMainWindowWithGroups() {
		AppDriver.startLogin();
		Panel panel = AppDriver.logon("localhost:6400", "Administrator", "admin123");
		assertTrue(panel instanceof SecurityMainPanel);
		assertNotNull(AppDriver.get("logonToken"));
		List groups = (List) AppDriver.get("userGroup");
		assertFalse(groups.isEmpty());
		// InitToolCommand ran after LogonCommand in the same chain.
		assertNotNull(AppDriver.get("appInfoObjects"));
	}

	/** Cancel on the login view ends the program: the window goes away. */
	@Test
	public void cancelClosesTheLoginWindow() {
		AppDriver.press(AppDriver.startLogin(), "Cancel");
		assertNull(AppDriver.mainShell());
	}

	/** Each failure leaves the login view up with its own message, and stops the chain. */
	@Test
	public void failedLogonsKeepLoginViewWithTheirMessage() {
		String[][] cases = {
				{ "localhost:6400", "Administrator", "wrong", "Invalid username/password" },
				{ "localhost:64x0", "Administrator", "admin123", "Invalid port" },
				{ "no-such-host.invalid:6400", "Administrator", "admin123", "cannot connect to the server" },
				{ "localhost:6400", "dave", "dave1", "not authorized" } };
		for (int i = 0; i < cases.length; i++) {
			AppDriver.startLogin();
			AppDriver.set("appInfoObjects", null);
			AppDriver.dialogs.clear();
			AppDriver.answer("OK");
			Panel panel = AppDriver.logon(cases[i][0], cases[i][1], cases[i][2]);
			assertTrue(cases[i][3], panel instanceof LoginPanel);
			assertNull(AppDriver.get("logonToken"));
			assertNull("the chain stops at LogonCommand", AppDriver.get("appInfoObjects"));
			assertEquals(1, AppDriver.dialogs.size());
			assertTrue(AppDriver.dialogs.get(0).toString(), AppDriver.dialogs.get(0).toString().contains(cases[i][3]));
		}
	}
}
