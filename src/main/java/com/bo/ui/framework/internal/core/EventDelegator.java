package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.core.interfaces.ISplash;

/**
 * What a panel uses to reach the framework: events, the two standard dialogs and the splash. Each
 * panel has its own delegator, so that the framework knows which panel fired an event.
 */
public class EventDelegator {

	private ApplicationController controller;

	private Panel panel;

	EventDelegator(ApplicationController controller, Panel panel) {
		this.controller = controller;
		this.panel = panel;
	}

	/**
	 * Fires an event and returns once it has been processed: its commands have run, its view
	 * action is done and every open panel has been filled from the session.
	 * 
	 * @param module
	 *            the module of the event
	 * @param event
	 *            the name of the event
	 * @param bindWidgets
	 *            true to first copy the input widgets of this panel into the session
	 * @param data
	 *            the event arguments, or null
	 */
	public void triggerEvent(String module, String event, boolean bindWidgets, IEventData data) {
		controller.processEvent(panel, module, event, bindWidgets, data);
	}

	/**
	 * Asks a Yes/No question.
	 * 
	 * @param title
	 *            the title of the box
	 * @param message
	 *            the question
	 * @return true when the user answered Yes
	 */
	public boolean openDialog(String title, String message) {
		return controller.getViewManager().openDialog(title, message);
	}

	/**
	 * Asks for the name of a CSV file to save.
	 * 
	 * @return the path, or null when the user cancelled
	 */
	public String openFileDialog() {
		return controller.getViewManager().openFileDialog();
	}

	/**
	 * Returns the splash bound to the controller. Once the framework has closed it (which it does
	 * before it opens its own window) the splash returned is one whose close() does nothing.
	 * 
	 * @return the splash
	 */
	public ISplash getSplash() {
		return controller.getSplash();
	}

	ApplicationController getController() {
		return controller;
	}
}
