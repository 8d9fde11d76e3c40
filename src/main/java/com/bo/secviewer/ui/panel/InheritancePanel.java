/*
 * Builds the popup that explains an effective right. It shows a description, a table for the
 * explicit right, trees for folder and group inheritance, and a Close button. buildControls lays
 * these out top to bottom in one column and calls the three builder methods in that order, so the
 * call order sets the on-screen order. Each data widget is tagged with a key under WIDGET_DATA.
 * Nothing in this class reads those keys or fills the widgets with data.
 */
package com.bo.secviewer.ui.panel;

import com.bo.secviewer.ui.control.InheritanceTreeControl;
import com.bo.secviewer.ui.control.provider.InheritanceTableLabelProvider;
import com.bo.ui.framework.data.providers.DynaBeanTableContentProvider;
import com.bo.ui.framework.internal.core.Panel;

import org.eclipse.jface.viewers.TableViewer;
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
import org.eclipse.swt.widgets.TableColumn;

/**
 * Popup panel showing how the effective value of the selected right is
 * aggregated and inherited.
 */
public class InheritancePanel extends Panel {

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            parent object as a Composite.
	 * @param style
	 *            style as an int.
	 */
	public InheritancePanel(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * @see com.bo.ui.framework.internal.core.Panel#buildControls()
	 */
	public void buildControls() {
		setLayout(new FillLayout());

		Composite contentArea = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginLeft = 5;
		gridLayout.marginRight = 5;
		
		contentArea.setLayout(gridLayout);

		Composite treeContainer = new Composite(contentArea, SWT.NONE);
		// Takes all spare space in both directions, with a preferred width of 450 pixels.
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.widthHint =450;
		treeContainer.setLayoutData(treeData );
		// This FillLayout holds only rightsControl, which therefore takes the whole container.
		treeContainer.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite rightsControl = new Composite(treeContainer, SWT.NONE);
		GridLayout rightsLayout = new  GridLayout();
		rightsLayout.horizontalSpacing=0;
		rightsControl.setLayout(rightsLayout);
		
		// SWT.WRAP lets the long description break across lines instead of staying on one line.
		Label desc = new Label(rightsControl, SWT.WRAP);
		desc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		desc.setText("This panel shows how the effective value of the selected right is aggregated and inherited");
		new Label(rightsControl, SWT.NONE).setText("Explicit Right :");
		// Each caption label is created just before the widget it describes, because the
		// one-column grid places children in creation order.
		buildExplicitRight(rightsControl);
		Label folder = new Label(rightsControl, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		folder.setText("Folder");
		buildFolderInheritance(rightsControl);
		new Label(rightsControl, SWT.NONE).setText("Group");
		buildGroupInheritance(rightsControl);
		
		Composite cmdControl = new Composite(contentArea, SWT.NONE);
		// The button row is centred and grabs no space, leaving the spare height to treeContainer.
		GridData cmdControlLayoutData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		cmdControl.setLayoutData(cmdControlLayoutData);
		GridLayout cmdLayout = new GridLayout();
		cmdLayout.marginHeight=10;
		cmdLayout.horizontalSpacing=0;
		cmdLayout.marginWidth=0;
		cmdControl.setLayout(cmdLayout);
		
		Button cmdClose = new Button(cmdControl, SWT.NONE);
		cmdClose.setText("Close");
		cmdClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only raises the popupClose event; closing the popup is left to that event's
				// handler.
				getEventDelegator().triggerEvent("popupClose", "close", true, null);
			}
		});

	
		
	}

	
	/**
	 * Build explicit right details table.
	 * @param parent parent composite
	 */
	private void buildExplicitRight(Composite parent){
		Table tblExplicitRight = new Table(parent, SWT.BORDER);
		// TABLE_VIEWER stores the viewer on the table, so code that holds only the Table can reach
		// its viewer and providers.
		tblExplicitRight.setData("WIDGET_DATA", "explicitRight");
		// Fills horizontally but grabs no vertical space, unlike the two trees below it.
		tblExplicitRight.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		TableViewer viewer = new TableViewer(tblExplicitRight);
		viewer.setContentProvider(new DynaBeanTableContentProvider());
		viewer.setLabelProvider(new InheritanceTableLabelProvider(tblExplicitRight, true));
		tblExplicitRight.setData("TABLE_VIEWER", viewer);
		
		// Two fixed, non-resizable columns of 200 and 100 pixels, keyed explicitRight.description
		// and principalName under WIDGET_DATA.
		TableColumn col= new TableColumn(tblExplicitRight, SWT.NONE);
		col.setWidth(200);
		col.setResizable(false);
		col.setData("WIDGET_DATA", "explicitRight.description");
		
		col= new TableColumn(tblExplicitRight, SWT.NONE);
		col.setResizable(false);
		col.setWidth(100);
		col.setData("WIDGET_DATA", "principalName");
		
	}
	
	/**
	 * Build group inheritance details tree.
	 * @param parent parent composite
	 */
	private void buildGroupInheritance(Composite parent){
		InheritanceTreeControl tree = new InheritanceTreeControl(parent, SWT.NONE);
		tree.setData("WIDGET_DATA", "inheritedGroups");
		tree.setExpandAll(true);
		// Both inheritance trees grab in both directions, so they split the column's spare height
		// between them.
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	/**
	 * Build folder inheritance details tree.
	 * @param parent parent composite
	 */
	private void buildFolderInheritance(Composite parent){
		InheritanceTreeControl tree = new InheritanceTreeControl(parent, SWT.NONE);
		tree.setData("WIDGET_DATA", "inheritedFolders");
		tree.setExpandAll(true);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
}
