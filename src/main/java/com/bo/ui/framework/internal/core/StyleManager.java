package com.bo.ui.framework.internal.core;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Images and fonts of the program, one manager per Display. Images are loaded from the class path
 * and cached; they and the fonts are disposed with the Display.
 * <p>
 * The framework also applies the fonts named by the "STYLE_FONT" data of the widgets of each
 * panel it builds: "STYLE_FONT_DEFAULT_BOLD" gives the bold system font and
 * "STYLE_FONT_TEXTFIELD" the plain system font.
 */
public class StyleManager {

	private static final Logger logger = Logger.getLogger(StyleManager.class);

	/** Class path name of the banner image of the login view. */
	private static final String BANNER = "images/banner.gif";

	private static HashMap managers = new HashMap();

	private Display display;

	private HashMap images = new HashMap();

	private HashMap fonts = new HashMap();

	private StyleManager(Display display) {
		this.display = display;
	}

	/**
	 * Returns the style manager of a Display.
	 * 
	 * @param display
	 *            the display
	 * @return its style manager
	 */
	public static synchronized StyleManager getInstance(final Display display) {
		StyleManager manager = (StyleManager) managers.get(display);
		if (manager == null) {
			manager = new StyleManager(display);
			managers.put(display, manager);
			final StyleManager disposed = manager;
			display.disposeExec(new Runnable() {
				public void run() {
					disposed.disposeResources();
					synchronized (StyleManager.class) {
						managers.remove(display);
					}
				}
			});
		}
		return manager;
	}

	/**
	 * Returns an image of the class path, loaded once.
	 * 
	 * @param clazz
	 *            a class whose class loader finds the image
	 * @param path
	 *            the class path name, for example "images/search.gif"
	 * @return the image, or null when there is no such resource
	 */
	public Image getImage(Class clazz, String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			InputStream in = clazz.getClassLoader().getResourceAsStream(path);
			if (in == null) {
				logger.error("Image not found: " + path);
				return null;
			}
			image = new Image(display, in);
			images.put(path, image);
		}
		return image;
	}

	/**
	 * Returns the banner image of the login view, "images/banner.gif" of the class path.
	 * 
	 * @return the banner, or null when the resource is missing
	 */
	public Image getBanner() {
		return getImage(StyleManager.class, BANNER);
	}

	/**
	 * Applies the "STYLE_FONT" fonts to a control and all its descendants.
	 */
	void applyStyles(Control control) {
		Object style = control.getData("STYLE_FONT");
		if ("STYLE_FONT_DEFAULT_BOLD".equals(style)) {
			control.setFont(getFont(SWT.BOLD));
		} else if ("STYLE_FONT_TEXTFIELD".equals(style)) {
			control.setFont(getFont(SWT.NORMAL));
		}
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				applyStyles(children[i]);
			}
		}
	}

	private Font getFont(int fontStyle) {
		Integer key = new Integer(fontStyle);
		Font font = (Font) fonts.get(key);
		if (font == null) {
			FontData[] data = display.getSystemFont().getFontData();
			for (int i = 0; i < data.length; i++) {
				data[i].setStyle(fontStyle);
			}
			font = new Font(display, data);
			fonts.put(key, font);
		}
		return font;
	}

	private void disposeResources() {
		Object[] all = images.values().toArray();
		for (int i = 0; i < all.length; i++) {
			((Image) all[i]).dispose();
		}
		all = fonts.values().toArray();
		for (int i = 0; i < all.length; i++) {
			((Font) all[i]).dispose();
		}
	}
}
