package com.bo.ui.framework.data.providers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table label provider for rows that are Java beans. The text of a cell is the bean property whose
 * path is stored on the column under "WIDGET_DATA", for example "title" for getTitle() or
 * "explicitRight.description" for getExplicitRight().getDescription(). A null value anywhere on the
 * path gives an empty cell.
 */
public class JavaBeanTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	private Table table;

	private boolean imageEnabled;

	private HashMap imageCache = new HashMap();

	/**
	 * Creates a label provider for a table.
	 * 
	 * @param table
	 *            the table whose columns name the properties
	 * @param imageEnabled
	 *            whether subclasses should show images
	 */
	public JavaBeanTableLabelProvider(Table table, boolean imageEnabled) {
		this.table = table;
		this.imageEnabled = imageEnabled;
	}

	/**
	 * Returns the property named by the column's "WIDGET_DATA" path, as text.
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object bean, int col) {
		if (col < 0 || col >= table.getColumnCount()) {
			return "";
		}
		TableColumn column = table.getColumn(col);
		Object path = column.getData("WIDGET_DATA");
		if (!(path instanceof String)) {
			return "";
		}
		Object value = bean;
		StringTokenizer tokens = new StringTokenizer((String) path, ".");
		while (value != null && tokens.hasMoreTokens()) {
			value = readProperty(value, tokens.nextToken());
		}
		return value == null ? "" : value.toString();
	}

	/**
	 * No image by default.
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object bean, int col) {
		return null;
	}

	/**
	 * @return whether images are enabled
	 */
	protected boolean isImageEnabled() {
		return imageEnabled;
	}

	/**
	 * @return the table this provider labels
	 */
	protected Table getTable() {
		return table;
	}

	/**
	 * Returns the cache in which subclasses keep their images. It accepts null keys and values.
	 * 
	 * @return the image cache
	 */
	protected Map getImageCache() {
		return imageCache;
	}

	/**
	 * Reads one property of a bean through its getX() or isX() method.
	 */
	private Object readProperty(Object bean, String name) {
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method method = null;
		try {
			method = bean.getClass().getMethod("get" + suffix, new Class[0]);
		} catch (NoSuchMethodException e) {
			try {
				method = bean.getClass().getMethod("is" + suffix, new Class[0]);
			} catch (NoSuchMethodException e2) {
				return null;
			}
		}
		try {
			method.setAccessible(true);
			return method.invoke(bean, new Object[0]);
		} catch (Exception e) {
			return null;
		}
	}
}
