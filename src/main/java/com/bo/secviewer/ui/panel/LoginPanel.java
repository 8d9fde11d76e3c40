/*
 * Builds the login form: a banner image on top, a two-column grid holding the system, user name,
 * password and authentication-type inputs, and an OK/Cancel row aligned to the right. The panel
 * does not authenticate anything itself. OK fires the "logon" event on the "Main" target through
 * the event delegator, then checks the session for a "logonToken" attribute to decide whether the
 * splash closes. Cancel and the Escape key both fire "close" on "Main" with false. The constructor
 * only hands parent and style to Panel, so buildControls must run before the panel shows any
 * widgets.
 */
package com.bo.secviewer.ui.panel;

import com.bo.ui.framework.data.providers.ComboContentProvider;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.StyleManager;
import com.bo.ui.framework.internal.core.interfaces.ISplash;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Login Panel 
 * 
 */
public class LoginPanel extends Panel {

	/**
	 * Only buildControls assigns these fields.
	 */
	private Text userTxt;
	private Text pwdTxt;
	private Text serverTxt;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param swtStyle
	 *            SWT Style
	 */
	public LoginPanel(Composite parent, int swtStyle) {
		super(parent, swtStyle);
	}

	/**
	 * Build all controls to show login window
	 */
	public void buildControls() {
		// FillLayout lets the single inner composite take the panel's whole area.
		this.setLayout(new FillLayout());

		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		composite.setLayout(gl);

		Composite lblComposite = new Composite(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		lblComposite.setLayoutData(gd);
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		lblComposite.setLayout(gl);
		Label lblBanner = new Label(lblComposite, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		lblBanner.setLayoutData(gd);
		lblBanner.setImage(StyleManager.getInstance(this.getDisplay()).getBanner());

		Composite userComposite = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 2);
		userComposite.setLayoutData(gd);
		gl = new GridLayout();
		gl.marginRight = 20;
		gl.marginLeft = 5;
		// Two columns pair each label with the input to its right; the heading label below spans
		// both columns, so the first label/input pair starts on the next row.
		gl.numColumns = 2;
		userComposite.setLayout(gl);

		Label lblLogin = new Label(userComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false, 2, 1);
		gd.heightHint = 30;
		gd.verticalIndent = 1;
		lblLogin.setLayoutData(gd);
		lblLogin.setText("Enter your username and password");

		Label lblSystem = new Label(userComposite, SWT.NONE);
		lblSystem.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		lblSystem.setText("System");
		// The combo's items come through the ComboContentProvider set on its viewer. The viewer
		// and the list name "System" are stored on the widget as keyed data, next to the
		// WIDGET_DATA value "CMS", so they can be looked up from the widget itself.
		Combo cboSystem = new Combo(userComposite, 16);
		ComboViewer cboSystemViewer = new ComboViewer(cboSystem);
		cboSystemViewer.setContentProvider(new ComboContentProvider());
		cboSystem.setData("WIDGET_DATA", "CMS");
		cboSystem.setData("COMBO_VIEWER", cboSystemViewer);
		cboSystem.setData("COMBO_VALUES_LIST", "System");
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.minimumWidth = 200;
		cboSystem.setLayoutData(gd);

		Label lblUser = new Label(userComposite, SWT.NONE);
		lblUser.setText("UserName ");

		userTxt = new Text(userComposite, SWT.BORDER);
		userTxt.setData("WIDGET_DATA", "USERNAME");
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		userTxt.setLayoutData(gd);

		Label lblPwd = new Label(userComposite, SWT.NONE);
		lblPwd.setText("Password");

		pwdTxt = new Text(userComposite, SWT.BORDER);
		pwdTxt.setData("WIDGET_DATA", "password");
		// The echo char only masks what is shown; getText still returns the typed characters.
		pwdTxt.setEchoChar('*');
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		pwdTxt.setLayoutData(gd);

		Label lblAuthenticationType = new Label(userComposite, SWT.NONE);
		lblAuthenticationType.setText("Authentication Type");
		// READ_ONLY lets the user pick one of the listed entries but not type a value of their
		// own.
		Combo cmbAuthenticationType = new Combo(userComposite, SWT.READ_ONLY);
		ComboViewer cmbViewer = new ComboViewer(cmbAuthenticationType);
		cmbViewer.setContentProvider(new ComboContentProvider());
		cmbAuthenticationType.setData("WIDGET_DATA", "authenticationType");
		cmbAuthenticationType.setData("COMBO_VIEWER", cmbViewer);
		cmbAuthenticationType.setData("COMBO_VALUES_LIST", "securityModes");

		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.minimumWidth = 200;
		cmbAuthenticationType.setLayoutData(gd);

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.END, GridData.CENTER, true, true);
		buttonComposite.setLayoutData(gd);
		gl = new GridLayout();
		gl.marginRight = 20;
		gl.numColumns = 2;
		buttonComposite.setLayout(gl);

		Button btnOK = new Button(buttonComposite, SWT.NONE);
		gd = new GridData(50, SWT.DEFAULT);
		gd.minimumWidth = 20;
		btnOK.setLayoutData(gd);
		btnOK.setText("OK");
		// As the default button, OK is selected when Enter is pressed in the form, which runs the
		// same logon path as a click.
		this.setDefaultButton(btnOK);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The event is fired before the session is checked, so the check sees whatever the
				// logon handling stored. If "logonToken" is still null afterwards, the splash
				// stays open and the form remains available for another attempt.
				getEventDelegator().triggerEvent("Main", "logon", true, null);
				ISplash splash = getEventDelegator().getSplash();
				if (session.getAttribute(getDataContext(), "logonToken") != null)
					splash.close();
			}
		});

		Button btnCancel = new Button(buttonComposite, SWT.NONE);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				getEventDelegator().triggerEvent("Main", "close", false, null);
			}
		});
	}

	@Override
	public boolean handleEscapeKey(boolean isDirty) {
		// Escape does the same as Cancel; returning true reports the key as handled.
		getEventDelegator().triggerEvent("Main", "close", false, null);
		return true;
	}

}
