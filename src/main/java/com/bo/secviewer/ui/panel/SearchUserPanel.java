/*
 * Builds the user-search popup: a pattern field with OK and Cancel buttons above a one-column
 * table of users. OK sends the typed pattern out as a "searchUser" event. A double-click on a
 * table row makes that user the session's selected user and moves the "actor" navigator. It then
 * fires a refresh event chosen by the session's current tab index and closes the popup. Cancel and
 * the Escape key only close the popup. The session, navigators and event delegator all come from
 * the Panel base class.
 */
package com.bo.secviewer.ui.panel;

import com.bo.secviewer.ui.control.provider.UserTableLabelProvider;
import com.bo.ui.framework.data.providers.DynaBeanTableContentProvider;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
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
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Search panel UI
 * 
 */
public class SearchUserPanel extends Panel {

	public SearchUserPanel(Composite parent, int style) {
		super(parent, style);

	}

	public void buildControls() {

		// FillLayout lets the single child composite below take the panel's whole area.
		setLayout(new FillLayout());

		Composite compChild = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// In the two-column grid, the label and the text field share the first row. The button row
		// and the result area each span both columns.
		gridLayout.numColumns = 2;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;		
		compChild.setLayout(gridLayout);

		Label lblSearchPattern = new Label(compChild, SWT.NONE);
		lblSearchPattern.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
		lblSearchPattern.setText("Enter the user(s) to be searched");

		final Text searchText = new Text(compChild, SWT.BORDER);
		searchText.setLayoutData(new GridData(150, SWT.DEFAULT));
		// Tags the field with the name searchPattern under the WIDGET_DATA key, as the table and
		// its column are tagged below.
		searchText.setData("WIDGET_DATA", "searchPattern");
		
				
		Composite buttonComposite = new Composite(compChild, SWT.NONE);
		// Spans both grid columns and aligns to the end, so the OK and Cancel pair sits at the
		// right edge under the field.
		buttonComposite.setLayoutData(new GridData(GridData.END, SWT.BEGINNING, true, false, 2, 1));
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 2;		
		buttonComposite.setLayout(buttonLayout);	
		
		Button btnOK = new Button(buttonComposite, SWT.NONE);
		GridData btnOKLayoutData = new GridData(50, SWT.DEFAULT);		
		btnOKLayoutData.minimumWidth = 20;		
		btnOK.setLayoutData(btnOKLayoutData);
		btnOK.setText("OK");
		
		// Registers OK as the panel's default button through the Panel base class.
		setDefaultButton(btnOK);				

		btnOK.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				IEventData data = new EventData();
				// The field text is sent as typed, with no trimming or check, so an empty pattern
				// is passed on as an empty string.
				data.setEventArgument("SearchEvent.UserPattern", searchText.getText());
				// The pattern travels only inside the event data. This panel does not fill the
				// result table, so the handler of "searchUser" must load it.
				getEventDelegator().triggerEvent("searchPanel", "searchUser", true, data);	
			}
		});

		Button btnCancel = new Button(buttonComposite, SWT.NONE);
		GridData btnCancelLayoutData = new GridData(50, SWT.DEFAULT);
		btnCancelLayoutData.minimumWidth = 20;		
		btnCancel.setLayoutData(btnCancelLayoutData);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){						
				// Cancel sends the same close event as Escape and a completed double-click, with
				// no event data.
				getEventDelegator().triggerEvent("popupClose", "close", false, null);						
			}
		});

		Composite resultComposite = new Composite(compChild, SWT.NONE);		
		GridLayout resultLayout = new GridLayout();
		resultLayout.marginWidth = 0;
		resultLayout.marginHeight = 0;
		resultLayout.marginTop = 10;
		resultLayout.marginBottom = 20;
		resultLayout.horizontalSpacing = 0;
		resultComposite.setLayout(resultLayout);	
		// The result area spans both columns and grabs the spare space both ways, so the table
		// grows with the popup.
		resultComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,true, true, 2, 1));

		// Hint label above the result table
		Label label = new Label(resultComposite, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL, SWT.BEGINNING, true, false));
		label.setText("Double click the user below to see the object rights");

		TableLayout tableLayout = new TableLayout();
		// Gives the table a single column of weight 1 with a minimum width of 395 pixels that the
		// user cannot resize.
		tableLayout.addColumnData(new ColumnWeightData(1, 395, false));

		Table resultList = new Table(resultComposite, SWT.BORDER
				| SWT.FULL_SELECTION);
		resultList.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		resultList.setData("WIDGET_DATA", "searchUserList");
		resultList.setLayout(tableLayout);		
		// Without SWT.MULTI the table allows only single selection, so the double-click handler
		// never sees more than one row.
		resultList.showSelection();
		resultList.forceFocus();
		
		TableColumn tableCol = new TableColumn(resultList, SWT.CENTER);
		tableCol.setText("User Name");
		tableCol.setData("WIDGET_DATA", "title");
		resultList.setHeaderVisible(true);

		// The viewer takes its rows from DynaBeanTableContentProvider, and UserTableLabelProvider
		// renders each row.
		TableViewer resultListViewer = new TableViewer(resultList);
		resultListViewer.setContentProvider(new DynaBeanTableContentProvider());	
		UserTableLabelProvider userLabelProvider = new UserTableLabelProvider(resultList, true);
		resultListViewer.setLabelProvider(userLabelProvider);
		// Stores the viewer on the table widget under the key TABLE_VIEWER, so it can be reached
		// from the Table itself.
		resultList.setData("TABLE_VIEWER", resultListViewer);
		
		/**
		 * Double-clicking a user makes it the selected user, refreshes the
		 * rights shown in the current tab and closes the popup
		 */
		resultListViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Rows are cast to IUser, so every element the content provider supplies must be
				// an IUser.
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				IUser user = (IUser) selection.getFirstElement();
				// An empty selection yields null from getFirstElement. Nothing then changes and
				// the popup stays open.
				if (user != null) {
					// session contains selected item, so this is a push down
					if (session.getAttribute(getDataContext(), "selectedUser") != null) {
						getNavigator("actor").pushDown(user.getTitle());
					}
					// if there's no value in it, then this is a push up
					else {
						getNavigator("actor").pushUp(user.getTitle());
					}
					// push it to the session
					session.setAttribute(getDataContext(), "selectedUser", user);
					session.setAttribute(getDataContext(), "Source_Rights_Action", "USER");
					// Tab indexes 0 to 3 each pick one "home" event. Any other value only updates
					// the session and closes the popup. Only the applications event carries the
					// user and the action type as arguments.
					Integer selectedTab = (Integer) session.getAttribute(getDataContext(), "currentTab");	
					if (selectedTab == 0){
						IEventData data = new EventData();
						data.setEventArgument("ACTION_TYPE", "USER");
						data.setEventArgument("userObject", user);
						// force a live update of applications
						getEventDelegator().triggerEvent("home", "applications", false, data);				
					}
					else if (selectedTab == 1)
					{
						getEventDelegator().triggerEvent("home", "objects", false, null);						
					}									
					else if (selectedTab == 2)
					{
						getEventDelegator().triggerEvent("home", "universes", false, null);						
					}
					else if (selectedTab == 3)
					{
						// The wait message is posted before the connections event is triggered, so
						// it shows while connection rights are computed.
						updateStatusBar(1, "Computing connection rights for the selected user or group. Please wait...");
						getEventDelegator().triggerEvent("home", "connections", false, null);						
					}
					// close the popup
					getEventDelegator().triggerEvent("popupClose", "close", false, null);						
				}
			}
		});		
	}

	// close the popup on escape
	public boolean handleEscapeKey(boolean isDirty) {
		// trigger the close event
		getEventDelegator().triggerEvent("popupClose", "close", false, null);
		// The popup is closed whatever isDirty says, and true is always returned.
		return true;
	}	
}
