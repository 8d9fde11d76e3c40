package com.bo.ui.framework.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bo.repo_proxy.serialization.Document;
import com.bo.secviewer.AppDriver;
import com.bo.secviewer.ui.panel.LoginPanel;
import com.bo.secviewer.ui.panel.ObjectAssociationPanel;
import com.bo.secviewer.ui.panel.SecurityMainPanel;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * How the framework runs an event of the routing file: a status "false" stops the chain and its
 * view action, and only a flag-true event first copies the panel's input widgets into the session.
 */
public class EventRoutingTest {

	/** home/showObjectAssoc opens its popup only when GetObjectAssocCommand succeeds; without a principal it returns "false" and nothing opens. */
	@Test
	public void statusFalseSkipsThePopupOfTheEvent() {
		SecurityMainPanel main = AppDriver.main();
		String[] keys = { "selectedGroup", "selectedUser", "Source_Rights_Action" };
		Object[] saved = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			saved[i] = AppDriver.get(keys[i]);
		}
		try {
			// Sales Summary (406), a Desktop Intelligence document, for the group Everyone.
			EventData data = new EventData();
			data.setEventArgument("ObjectEvent.Rights.Object", new Document(406, "Sales Summary", "rep"));
			AppDriver.set("selectedGroup", ((List) AppDriver.get("userGroup")).get(0));
			AppDriver.set("Source_Rights_Action", "GROUP");
			main.getEventDelegator().triggerEvent("home", "showObjectAssoc", false, data);
			assertTrue(AppDriver.popup() instanceof ObjectAssociationPanel);
			Object shown = AppDriver.get("objectAssocList");
			AppDriver.press(AppDriver.popup(), "Close");
			assertNull(AppDriver.popup());

			AppDriver.set("Source_Rights_Action", "USER");
			AppDriver.set("selectedUser", null);
			main.getEventDelegator().triggerEvent("home", "showObjectAssoc", false, data);
			assertNull("no popup after a false status", AppDriver.popup());
			assertSame(shown, AppDriver.get("objectAssocList"));
			assertTrue(AppDriver.panelOf(AppDriver.mainShell()) instanceof SecurityMainPanel);
		} finally {
			for (int i = 0; i < keys.length; i++) {
				AppDriver.set(keys[i], saved[i]);
			}
		}
	}

	/** Typed values reach the session for a flag-true event even if the session was changed since; a flag-false event uses the session as it is, and the fill then shows it. */
	@Test
	public void onlyFlagTrueEventsCollectTheTypedValues() {
		Panel login = AppDriver.startLogin();
		((Combo) AppDriver.find(login, "CMS")).setText("localhost:6400");
		((Text) AppDriver.find(login, "USERNAME")).setText("Administrator");
		Text password = (Text) AppDriver.find(login, "password");
		password.setText("admin123");
		AppDriver.set("password", "wrong");
		AppDriver.dialogs.clear();
		AppDriver.answer("OK");
		login.getEventDelegator().triggerEvent("Main", "logon", false, null);
		assertTrue(AppDriver.dialogs.toString(), AppDriver.dialogs.get(0).toString().contains("Invalid username/password"));
		assertTrue(AppDriver.panelOf(AppDriver.mainShell()) instanceof LoginPanel);
		assertEquals("wrong", password.getText());

		password.setText("admin123");
		AppDriver.set("password", "wrong");
		AppDriver.press(login, "OK");
		assertTrue(AppDriver.panelOf(AppDriver.mainShell()) instanceof SecurityMainPanel);
		assertEquals("admin123", AppDriver.get("password"));
	}
}
