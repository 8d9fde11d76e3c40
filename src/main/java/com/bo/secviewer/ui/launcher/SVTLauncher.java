package com.bo.secviewer.ui.launcher;

import com.bo.ui.framework.internal.config.ModuleConfigModel;
import com.bo.ui.framework.internal.core.ApplicationController;
import com.bo.ui.framework.internal.core.BusinessEventController;
import com.bo.ui.framework.internal.core.ViewManager;
import com.bo.ui.framework.logging.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The main class of Security Viewer tool. Loads the configuration file,
 * initializes and binds the ApplicationController, ViewManager
 * and BusinessEventController instances.
 */
public final class SVTLauncher {

	private SVTLauncher() {
	}
	private static Logger logger = Logger.getLogger(SVTLauncher.class);

	/**
	 * Starts the Security Viewer tool using the bundled
	 * xml/SecViewerConfig.xml configuration file.
	 * 
	 * @param args
	 *            array
	 */
	public static void main(String[] args) {
		// The splash is started first so it is visible while the configuration loads and the
		// controllers are bound.
		SVTSplash splash = initSplash();
		logger.info("Starting Security Viewer Tool");

		// Build the config model
		InputStream in = ModuleConfigModel.class.getClassLoader().getResourceAsStream("xml/SecViewerConfig.xml");
		ModuleConfigModel model = ModuleConfigModel.buildConfigModel(new InputStreamReader(in));
		// Startup stops here on a null model. The splash thread is a daemon, so it does not keep
		// the process alive after main returns.
		if (model == null) {
			logger.error("SVT could not be started due to a configuration error.");
			return;
		}

		// Set up the ApplicationController
		ApplicationController appCtrl = ApplicationController.getInstance("startModule");
		ViewManager viewManager = new ViewManager(appCtrl);

		appCtrl.bindSplash(splash);
		appCtrl.bindViewManager(viewManager);
		appCtrl.bindEventProcessor(new BusinessEventController(appCtrl));

		// The splash, view manager and event processor must all be bound before this first event
		// is fired.
		appCtrl.triggerEvent("Main", "init", null);

	}

	/**
	 * Creates the Splash Screen object.
	 * 
	 * @return SVTSplash object
	 */
	private static SVTSplash initSplash() {
		final SVTSplash splash = new SVTSplash();
		// Open splash within a new thread.
		Runnable runnable = new Runnable() {
			public void run() {
				splash.open();
			}
		};

		Thread splashThread = new Thread(runnable, "SVT-Splash-Thread");
		// As a daemon, the splash event loop cannot block JVM exit.
		splashThread.setDaemon(true);
		splashThread.start();

		return splash;
	}

}
