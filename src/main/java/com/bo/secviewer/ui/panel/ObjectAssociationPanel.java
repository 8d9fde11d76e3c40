/*
 * Shows a popup with a wrapped explanatory label above an association tree, and a centered Close
 * button below them. The tree is an AssociationTreeControl that carries "objectAssocList" under
 * WIDGET_DATA and is set to expand all. Close fires "close" on "popupClose" with true.
 */
package com.bo.secviewer.ui.panel;

import com.bo.secviewer.ui.control.AssociationTreeControl;
import com.bo.ui.framework.internal.core.Panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

public class ObjectAssociationPanel extends Panel {

	private Table assocTable;

	public ObjectAssociationPanel(Composite parent, int swtStyle) {
		super(parent, swtStyle);
	}

	@Override
	public void buildControls() {
		GridLayout gl;
		GridData gd;
		this.setLayout(new FillLayout());

		Composite composite = new Composite(this, SWT.NONE);
		gl = new GridLayout();
		gl.marginLeft = 5;
		gl.marginRight = 5;
		gl.marginTop = 5;
		composite.setLayout(gl);

		Composite compParts = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		// The 450-pixel width hint gives the wrapping label a bounded width to wrap against.
		// Without it, the label's preferred width would be its whole sentence on one line.
		gd.widthHint = 450;
		compParts.setLayoutData(gd);
		compParts.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite compTxt = new Composite(compParts, SWT.NONE);
		gl = new GridLayout();
		gl.horizontalSpacing = 0;
		compTxt.setLayout(gl);

		Label lblDisplayInfo = new Label(compTxt, SWT.WRAP);
		gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		lblDisplayInfo.setLayoutData(gd);
		lblDisplayInfo
				.setText("This panel shows the effective value of some rights (applications, folders, universes, and connections) that can impact an action on the selected objetct.");

		// The tree is added to compTxt after the label, so the one-column grid stacks it below the
		// text. Its FILL/grab layout data lets it take the remaining height.
		buildObjectAssocTree(compTxt);

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		buttonComposite.setLayoutData(gd);
		gl = new GridLayout();
		gl.marginHeight = 10;
		gl.horizontalSpacing = 0;
		gl.marginWidth = 0;
		buttonComposite.setLayout(gl);
		Button btnClose = new Button(buttonComposite, SWT.NONE);
		btnClose.setText("Close");
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {

				// Passes true, whereas the Cancel paths of the options popup pass false.
				getEventDelegator().triggerEvent("popupClose", "close", true, null);
			}
		});
	}

	private void buildObjectAssocTree(Composite compTxt) {
		AssociationTreeControl assocTree = new AssociationTreeControl(compTxt, SWT.NONE);
		assocTree.setData("WIDGET_DATA", "objectAssocList");
		assocTree.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		assocTree.setExpandAll(true);
	}
}
