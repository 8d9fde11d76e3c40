/*
 * Builds the options popup: a page-size field, a rights-language combo, three checkboxes and an
 * OK/Cancel row. The checkbox listeners write to the session as soon as a box is clicked. The view
 * and sort boxes compare the click against session values that are read once, when the controls
 * are built. OK maps the chosen language name to a Locale, stores it as "SelectedLanguage", runs
 * six tree and table handlers, resets "displayViewColumnChanged" to 0 and closes the popup with
 * true. Cancel and Escape both close the popup with false and copy the session's "TopN" value back
 * into "pageSize".
 */
package com.bo.secviewer.ui.panel;

import com.bo.secviewer.ui.panel.misc.ApplicationTableHandler;
import com.bo.secviewer.ui.panel.misc.ConnectionTreeHandler;
import com.bo.secviewer.ui.panel.misc.ObjectTreeHandler;
import com.bo.secviewer.ui.panel.misc.UniverseTreeHandler;
import com.bo.secviewer.ui.panel.misc.UserGroupsTreeHandler;
import com.bo.secviewer.ui.panel.misc.UsersTreeHandler;
import com.bo.ui.framework.data.providers.ComboContentProvider;
import com.bo.ui.framework.internal.core.Panel;

import java.util.Locale;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Options Panel
 * 
 */
public class OptionPanel extends Panel {

	/**
	 * Snapshots of the session's "displayViewColumn" and "sortObjColumn" values, taken in
	 * buildControls. The listeners compare the live checkbox state with these snapshots, not with
	 * whatever the session holds at click time.
	 */
	Boolean currentViewColumn = null;
	Boolean currentSortObjColumn = null;
	private Boolean drillSubFolders = null;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param swtStyle
	 *            SWT Style
	 */
	public OptionPanel(Composite parent, int swtStyle) {
		super(parent, swtStyle);
	}

	/**
	 * Build all controls to show options window
	 */
	public void buildControls() {
		this.setLayout(new FillLayout());

		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		composite.setLayout(gl);

		Group textBoxGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		GridLayout textBoxLayout = new GridLayout();
		textBoxLayout.marginLeft = 20;
		textBoxLayout.marginRight = 10;
		textBoxLayout.numColumns = 3;
		textBoxGroup.setLayout(textBoxLayout);
		textBoxGroup.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
		Label lblInput = new Label(textBoxGroup, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, true);
		lblInput.setLayoutData(gd);
		lblInput.setText("Number of users to display in user panel");
		Text txtInput = new Text(textBoxGroup, SWT.BORDER);
		txtInput.setLayoutData(new GridData(50, SWT.DEFAULT));
		// A limit of four characters caps the entry: 9999 fits, but a fifth character such as the
		// last 0 of 10000 cannot be typed.
		txtInput.setTextLimit(4);
		txtInput.setSize(10, SWT.DEFAULT);
		txtInput.setData("WIDGET_DATA", "pageSize");
		spotAsNumericField(txtInput);

		Group comboGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		gl = new GridLayout();
		gl.marginLeft = 20;
		gl.marginRight = 10;
		gl.numColumns = 3;
		comboGroup.setLayout(gl);
		comboGroup.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		Label lblDescription1 = new Label(comboGroup, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		lblDescription1.setLayoutData(gd);
		lblDescription1.setText("Rights language displayed in");
		final Combo languageCombo = new Combo(comboGroup, SWT.BORDER);
		final ComboViewer comboViewer = new ComboViewer(languageCombo);
		comboViewer.setContentProvider(new ComboContentProvider());
		languageCombo.setData("WIDGET_DATA", "RightsLanguage");
		languageCombo.setData("COMBO_VIEWER", comboViewer);
		languageCombo.setData("COMBO_VALUES_LIST", "RightLanguageList");
		// The fixed 125-pixel width hint keeps the combo from stretching across the group.
		languageCombo.setLayoutData(new GridData(125, SWT.DEFAULT));

		Group viewGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		gl = new GridLayout();
		gl.marginLeft = 20;
		gl.marginRight = 10;
		viewGroup.setLayout(gl);
		viewGroup.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
		final Button btnViewColumn = new Button(viewGroup, SWT.CHECK | SWT.RIGHT);
		btnViewColumn.setText("Display View Column");
		btnViewColumn.setData("WIDGET_DATA", "displayViewColumn");
		currentViewColumn = (Boolean) session.getAttribute(getDataContext(), "displayViewColumn");
		btnViewColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Writes 0 only when the snapshot was true and the box is now checked; every other
				// case writes 1. For example, snapshot true with the box unchecked gives 1, and
				// snapshot false with the box checked also gives 1.
				if (currentViewColumn && btnViewColumn.getSelection()) {
					session.setAttribute(getDataContext(), "displayViewColumnChanged", new Integer(0));
				} else {
					session.setAttribute(getDataContext(), "displayViewColumnChanged", new Integer(1));
				}

			}
		});

		Group viewGroup1 = new Group(composite, SWT.SHADOW_ETCHED_IN);
		gl = new GridLayout();
		gl.marginLeft = 20;
		gl.marginRight = 10;
		viewGroup1.setLayout(gl);
		viewGroup1.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
		final Button btnSortObjColumn = new Button(viewGroup1, SWT.CHECK | SWT.RIGHT);
		btnSortObjColumn.setText("Sort objects by type first");
		btnSortObjColumn.setData("WIDGET_DATA", "sortObjColumn");
		// The box starts unchecked whatever the session holds; the session value is only read into
		// the snapshot below.
		btnSortObjColumn.setSelection(false);
		currentSortObjColumn = (Boolean) session.getAttribute(getDataContext(), "sortObjColumn");
		btnSortObjColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Same rule as the view column: 0 only for snapshot true and box checked,
				// otherwise 1.
				if (currentSortObjColumn && btnSortObjColumn.getSelection()) {
					session.setAttribute(getDataContext(), "sortObjColumnChanged", new Integer(0));
				} else {
					session.setAttribute(getDataContext(), "sortObjColumnChanged", new Integer(1));
				}
			}
		});

		Group viewGroup2 = new Group(composite, SWT.SHADOW_ETCHED_IN);
		gl = new GridLayout();
		gl.marginLeft = 0;
		gl.marginRight = 10;
		viewGroup2.setLayout(gl);
		viewGroup2.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
		final Button btnDrillSubFolders = new Button(viewGroup2, SWT.CHECK | SWT.RIGHT);
		btnDrillSubFolders.setText("Drill into sub folders when exporting to CSV");
		btnDrillSubFolders.setData("WIDGET_DATA", "drillSubFoldersColumn");
		btnDrillSubFolders.setSelection(false);
		btnDrillSubFolders.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Unlike the two boxes above, this one stores the string "Yes" or "No" under
				// "drillSubFolders", with no snapshot comparison.
				if (btnDrillSubFolders.getSelection()) {
					session.setAttribute(getDataContext(), "drillSubFolders", "Yes");
				} else {
					session.setAttribute(getDataContext(), "drillSubFolders", "No");
				}
			}
		});

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.CENTER, GridData.CENTER, true, true, 2, 1);
		buttonComposite.setLayoutData(gd);
		gl = new GridLayout();
		// Two columns place OK and Cancel side by side.
		gl.numColumns = 2;
		buttonComposite.setLayout(gl);

		Button btnOK = new Button(buttonComposite, SWT.NONE);
		gd = new GridData(50, SWT.DEFAULT);
		gd.minimumWidth = 20;
		btnOK.setLayoutData(gd);
		btnOK.setText("OK");
		this.setDefaultButton(btnOK);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Reads the displayed text at the selected index, and the equals chain below
				// matches it against fixed names. "Simplified_Chinese" and "Traditional_Chinese"
				// map to their regional locales, while plain "Chinese" maps to the language-only
				// Locale.CHINESE. Any other name, for example "Spanish", falls through to the JVM
				// default locale.
				String selLanguage = languageCombo.getItem(languageCombo.getSelectionIndex());
				Locale selectedLocale = null;
				try {
					if (selLanguage.equals("Japanese")) {
						selectedLocale = Locale.JAPANESE;
					} else if (selLanguage.equals("French")) {
						selectedLocale = Locale.FRENCH;
					} else if (selLanguage.equals("Chinese")) {
						selectedLocale = Locale.CHINESE;
					} else if (selLanguage.equals("English")) {
						selectedLocale = Locale.ENGLISH;
					} else if (selLanguage.equals("German")) {
						selectedLocale = Locale.GERMAN;
					} else if (selLanguage.equals("Simplified_Chinese")) {
						selectedLocale = Locale.SIMPLIFIED_CHINESE;
					} else if (selLanguage.equals("Traditional_Chinese")) {
						selectedLocale = Locale.TRADITIONAL_CHINESE;
					} else {
						selectedLocale = Locale.getDefault();
					}

				} catch (Exception le) {
					// After printing the message, the catch also falls back to the default locale,
					// so the attribute set below gets a Locale on both the normal path and the
					// exception path.
					System.out.println("Locale is not found for the selected language "
							+ le.getMessage());
					selectedLocale = Locale.getDefault();
				}

				// The locale is stored before the six handlers below are run one after another.
				session.setAttribute(getDataContext(), "SelectedLanguage", selectedLocale);
				// To refresh all the trees for the change in the locale.
				new UniverseTreeHandler().handle();
				new ObjectTreeHandler().handle();
				new ConnectionTreeHandler().handle();
				new ApplicationTableHandler().handle();
				new UsersTreeHandler().handle();
				new UserGroupsTreeHandler().handle();
				// Reset to 0 after the handlers have run, which clears a 1 that a checkbox click
				// may have written while the popup was open.
				session.setAttribute(getDataContext(), "displayViewColumnChanged", new Integer(0));
				getEventDelegator().triggerEvent("popupClose", "close", true, null);

			}
		});

		Button btnCancel = new Button(buttonComposite, SWT.NONE);
		gd = new GridData(50, SWT.DEFAULT);
		gd.minimumWidth = 20;
		btnCancel.setLayoutData(gd);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				getEventDelegator().triggerEvent("popupClose", "close", false, null);
				// The popup is closed first; then "pageSize" is set back to the session's "TopN"
				// value. The cast expects "TopN" to hold a String.
				String oldValue = (String) session.getAttribute(getDataContext(), "TopN");
				session.setAttribute(getDataContext(), "pageSize", oldValue);

			}
		});
	}

	@Override
	public boolean handleEscapeKey(boolean isDirty) {
		// Mirrors Cancel step for step, then returns true to mark the key as handled.
		getEventDelegator().triggerEvent("popupClose", "close", false, null);
		String oldValue = (String) session.getAttribute(getDataContext(), "TopN");
		session.setAttribute(getDataContext(), "pageSize", oldValue);
		return true;
	}
}
