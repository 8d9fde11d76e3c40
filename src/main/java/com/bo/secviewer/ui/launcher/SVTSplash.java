package com.bo.secviewer.ui.launcher;

import com.bo.ui.framework.internal.core.interfaces.ISplash;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Controls the Security Viewer splash window. The SplashScreen consists of an
 * image on a white background.
 */

public class SVTSplash implements ISplash {
	private Display display;

	private Shell shell;

	private boolean shutdown = false;

	/**
	 * Responsible for setting up the splash window.
	 */
	protected void createContents() {
		shell = new Shell(display, SWT.APPLICATION_MODAL);
		shell.setSize(370, 290);
		shell.setLayout(new FillLayout());
		Point shellSize = shell.getSize();
		Rectangle displaySize = display.getClientArea();

		// center the splash on the screen
		int startX = (displaySize.width - shellSize.x) / 2;
		int startY = (displaySize.height - shellSize.y) / 2;

		// make sure the value is within the screen bounds
		if (startX < 0)
			startX = 0;
		if (startY < 0)
			startY = 0;

		shell.setLocation(startX, startY);
		Composite container = new Composite(shell, SWT.NONE);
		container.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		
		// Empty white row above the image that fills the width.
		Label emptyPlaceLabelForSplash = new Label(container, SWT.NONE);
		emptyPlaceLabelForSplash.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		emptyPlaceLabelForSplash.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Image splashImage = new Image(display, getClass().getClassLoader().getResourceAsStream("images/splash.gif"));
		Label splash = new Label(container, SWT.NONE);
		splash.setLayoutData(new GridData(GridData.FILL_BOTH));
		splash.setImage(splashImage);
		// Display it
		shell.layout();
		// SWT images hold native resources, so the splash image is freed together with the shell.
		shell.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				splashImage.dispose();
			}
		});

	}

	/**
	 * This method gets called to open the splash window.
	 */
	public void open() {
		// The Display is created on the calling thread, which makes that thread the UI thread of
		// the splash. open blocks in the event loop until shutdown is set and the shell is
		// disposed.
		display = new Display();
		// setup the frame
			createContents();
		// open the window
		shell.open();
		while (shutdown == false || !shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	/**
	 * Notifies the splash to gracefully close itself.
	 */
	public void close() {
		try {
			// syncExec runs the dispose on the thread that owns the display and waits for it to
			// finish.
			display.syncExec(new Runnable() {
				public void run() {
					// Set on the splash thread before the dispose, so its loop ends once this
					// runs.
					shutdown = true;
					shell.dispose();
				}
			});
		} catch (Throwable t) {
			// Any failure is printed and ignored, including close being called before open has
			// created the display. shutdown is set here as well.
			t.printStackTrace();
		}
		shutdown = true;
	}

}
