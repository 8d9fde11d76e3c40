package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.config.ModuleConfigModel.EventConfig;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.core.interfaces.ISplash;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Processes the events of the program, following the routes of the configuration model built by
 * {@link ModuleConfigModel#buildConfigModel(java.io.Reader)}.
 * <p>
 * An event runs synchronously on the UI thread: when the triggering panel asks for it, its input
 * widgets are first copied into the session; then the event processor runs the event's commands
 * (a status "false" or an exception stops the chain and the view action); then the view manager
 * does the view action (show a view in the main window, open a popup, close a popup, exit); then
 * every open panel is filled from the session.
 * <p>
 * Start-up: the launcher binds a splash, a {@link ViewManager} and a
 * {@link BusinessEventController}, then fires the first event through
 * {@link #triggerEvent(String, String, IEventData)}. Before the first event the view manager closes
 * the splash and opens the program's Display. When that three-argument call has processed its
 * event and no event loop is running yet, it runs the SWT event loop until the main window is
 * gone, then disposes the Display. A test that drives the program without the loop sets the system
 * property <code>secviewer.noEventLoop</code> to "true" first: the call then returns as soon as the
 * event is processed, and the test fires further events through the panels' delegators.
 */
public class ApplicationController {

	private static final Logger logger = Logger.getLogger(ApplicationController.class);

	/**
	 * A splash whose close() does nothing, handed out once the real one has been closed.
	 */
	private static final ISplash NO_SPLASH = new ISplash() {
		public void close() {
		}
	};

	private static HashMap instances = new HashMap();

	private ISplash splash = null;

	private boolean splashClosed = false;

	private ViewManager viewManager = null;

	private BusinessEventController eventProcessor = null;

	private ApplicationController() {
	}

	/**
	 * Returns the controller of the given name, created on first use.
	 * 
	 * @param name
	 *            the name of the controller
	 * @return the controller
	 */
	public static synchronized ApplicationController getInstance(String name) {
		ApplicationController controller = (ApplicationController) instances.get(name);
		if (controller == null) {
			controller = new ApplicationController();
			instances.put(name, controller);
		}
		return controller;
	}

	/**
	 * Binds the splash window shown during start-up. The framework closes it before opening its own
	 * Display.
	 * 
	 * @param splash
	 *            the splash
	 */
	public void bindSplash(ISplash splash) {
		this.splash = splash;
		splashClosed = false;
	}

	/**
	 * Binds the view manager.
	 * 
	 * @param viewManager
	 *            the view manager
	 */
	public void bindViewManager(ViewManager viewManager) {
		this.viewManager = viewManager;
	}

	/**
	 * Binds the processor that runs the commands of the events.
	 * 
	 * @param eventProcessor
	 *            the event processor
	 */
	public void bindEventProcessor(BusinessEventController eventProcessor) {
		this.eventProcessor = eventProcessor;
	}

	/**
	 * Fires an event from outside any panel, then runs the event loop until the program ends,
	 * unless a loop already runs or the system property <code>secviewer.noEventLoop</code> is
	 * "true".
	 * 
	 * @param module
	 *            the module of the event
	 * @param event
	 *            the name of the event
	 * @param data
	 *            the event arguments, or null
	 */
	public void triggerEvent(String module, String event, IEventData data) {
		processEvent(null, module, event, false, data);
		if (!Boolean.getBoolean("secviewer.noEventLoop")) {
			viewManager.runEventLoop();
		}
	}

	void processEvent(Panel source, String module, String name, boolean collect, IEventData data) {
		viewManager.ensureDisplay();
		EventConfig event = ModuleConfigModel.getConfigModel().getEvent(module, name);
		if (event == null) {
			logger.error("No route for event " + module + "/" + name);
			return;
		}
		if (collect && source != null && !source.isDisposed()) {
			WidgetBinder.collect(source);
		}
		if (eventProcessor.execute(event.getCommands(), data)) {
			viewManager.doViewAction(event, source);
		}
		viewManager.fillPanels();
	}

	ISplash getSplash() {
		if (splash == null || splashClosed) {
			return NO_SPLASH;
		}
		return splash;
	}

	/**
	 * Returns the splash still to be closed, once; null when there is none.
	 */
	ISplash takeSplash() {
		ISplash open = splashClosed ? null : splash;
		splashClosed = true;
		return open;
	}

	ViewManager getViewManager() {
		return viewManager;
	}
}
