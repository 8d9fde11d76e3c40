package com.bo.ui.framework.internal.status;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A breadcrumb: a row of crumbs shown as "a &gt; b &gt; c".
 */
public class Navigator extends Composite {

	private ArrayList crumbs = new ArrayList();

	private Label label;

	/**
	 * Creates an empty breadcrumb.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the SWT style
	 */
	public Navigator(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		label = new Label(this, SWT.NONE);
	}

	/**
	 * Appends a crumb.
	 * 
	 * @param crumb
	 *            the text of the new crumb
	 */
	public void pushUp(String crumb) {
		crumbs.add(crumb);
		showCrumbs();
	}

	/**
	 * Replaces the last crumb, or appends one when there is none.
	 * 
	 * @param crumb
	 *            the text of the new last crumb
	 */
	public void pushDown(String crumb) {
		if (crumbs.size() > 0) {
			crumbs.remove(crumbs.size() - 1);
		}
		crumbs.add(crumb);
		showCrumbs();
	}

	/**
	 * Removes every crumb.
	 */
	public void resetNavigator() {
		crumbs.clear();
		showCrumbs();
	}

	private void showCrumbs() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < crumbs.size(); i++) {
			if (i > 0) {
				text.append(" > ");
			}
			text.append(String.valueOf(crumbs.get(i)));
		}
		// A single & would be taken as a mnemonic marker.
		label.setText(text.toString().replace("&", "&&"));
		layout();
	}
}
