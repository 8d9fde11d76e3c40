/*
 * Creates the popup window: a dialog-trimmed shell whose nested composites end in one filling
 * composite, tagged "popupContents", that popup panels occupy. Default processing and the status
 * provider are both attached to that same composite.
 */
package com.bo.secviewer.ui.panel;

import com.bo.ui.framework.internal.core.AbstractShell;
import com.bo.ui.framework.internal.core.interfaces.IViewManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shell hosting popup panels
 * 
 */
public class PropertyShell extends AbstractShell {

	private Composite popupComposite;

	private Composite widgets = null;

	public PropertyShell(String name, IViewManager _viewManager, int swtStyle) {
		// The swtStyle argument is not used; the shell always gets SWT.DIALOG_TRIM.
		super(name, _viewManager, SWT.DIALOG_TRIM);
	}

	public void createContents() {
		Shell shell = getShell();
		GridLayout gl;
		shell.setText("Popup Screen");
		shell.setLayout(new FillLayout());
		shell.setData("name", "popupShell");

		widgets = new Composite(shell, SWT.NONE);
		// Zero margins and spacing let the popup composite reach the edges of the shell.
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 0;
		gl.marginWidth = 0;
		widgets.setLayout(gl);

		popupComposite = new Composite(widgets, SWT.NONE);
		popupComposite.setLayout(new FillLayout());
		// FILL_BOTH makes the popup composite grow with the shell in both directions.
		popupComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		tagComposite(popupComposite, "popupContents");

		setDefaultProcessingTC(popupComposite);
		setStatusProviderTC(popupComposite);

		Label lbl = new Label(popupComposite, SWT.NONE);
		lbl.setText("<<>>");
	}
}
