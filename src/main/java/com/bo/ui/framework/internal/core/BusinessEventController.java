package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.core.interfaces.IEventData;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the command chain of an event. Each command class is instantiated anew through its
 * (Object[]) constructor, given the data context, the event data and a fresh status, and executed.
 * After each command its dialog, if it asked for one, is shown and its messages go to the status
 * bar. An exception is logged and counts as status "false"; a status "false" stops the chain.
 */
public class BusinessEventController {

	private static final Logger logger = Logger.getLogger(BusinessEventController.class);

	private ApplicationController controller;

	/**
	 * Creates the event processor of a controller.
	 * 
	 * @param controller
	 *            the application controller
	 */
	public BusinessEventController(ApplicationController controller) {
		this.controller = controller;
	}

	/**
	 * Runs the commands in order; returns false when one failed.
	 */
	boolean execute(List commandClasses, IEventData data) {
		ViewManager viewManager = controller.getViewManager();
		String dataContext = ModuleConfigModel.getConfigModel().getDataContext();
		boolean messageShown = false;
		for (int i = 0; i < commandClasses.size(); i++) {
			String className = (String) commandClasses.get(i);
			BaseCommand command = null;
			try {
				command = (BaseCommand) Class.forName(className).getConstructor(new Class[] { Object[].class })
						.newInstance(new Object[] { new Object[0] });
			} catch (Exception e) {
				logger.error("Cannot create command " + className, e);
				return false;
			}
			command.prepare(dataContext, data);
			boolean failed = false;
			try {
				command.execute();
			} catch (Throwable t) {
				logger.error("Command " + className + " failed", t);
				failed = true;
			}
			CommandStatus status = command.getCommandStatus();
			if (status.isDialogRequested()) {
				viewManager.showDialog(status.getDialogInformation());
			}
			if (status.getMessages() != null) {
				viewManager.updateStatusBar(status.getLevel(), status.getMessages());
				messageShown = true;
			}
			if (failed || "false".equals(status.getStatus())) {
				return false;
			}
		}
		// A "please wait" message set before the event is cleared once the commands are done.
		if (!messageShown && commandClasses.size() > 0) {
			viewManager.updateStatusBar(1, "");
		}
		return true;
	}
}
