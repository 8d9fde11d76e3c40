package com.bo.secviewer.ui.panel;

import com.bo.secviewer.util.PropertiesReader;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.StyleManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The popup panel for application branding and copyright.
 */
public class AboutPanel extends Panel {
	private StringBuffer licenseMsg = new StringBuffer();
	private String copyRightMesg = "";
	private final String version = "1.0";
	/**
	 * Keys looked up in license.properties by initLicenseDetails; each field holds its own name as
	 * a string.
	 */
	private String ID_COPYRIGHT_SecViewer_products = "ID_COPYRIGHT_SecViewer_products";
	private String ID_COPYRIGHT_Patentnumbers = "ID_COPYRIGHT_Patentnumbers";
	private String ID_COPYRIGHT_BusinessObjects_Initial_author = "ID_COPYRIGHT_BusinessObjects_Initial_author";
	private String ID_COPYRIGHT_Text = "ID_COPYRIGHT_Text";
	private String ID_COPYRIGHT_acknowlegement_title = "ID_COPYRIGHT_acknowlegement_title";
	private String ID_COPYRIGHT_acknowlegement_text = "ID_COPYRIGHT_acknowlegement_text";
	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Composite object
	 * @param style
	 *            int value
	 */
	public AboutPanel(Composite parent, int style) {
		super(parent, style);
		initLicenseDetails();
		
	}
	/**
	 * Reads license and copy rights information
	 */
	private void initLicenseDetails(){
		PropertiesReader propReader = new PropertiesReader("license.properties");
		copyRightMesg = propReader.getProperty(ID_COPYRIGHT_SecViewer_products);
		licenseMsg.append(propReader.getProperty(ID_COPYRIGHT_Patentnumbers));
		licenseMsg.append("\n"+propReader.getProperty(ID_COPYRIGHT_BusinessObjects_Initial_author));
		licenseMsg.append("\n");
		licenseMsg.append("\n"+propReader.getProperty(ID_COPYRIGHT_Text));
		licenseMsg.append("\n"+propReader.getProperty(ID_COPYRIGHT_acknowlegement_title));
		licenseMsg.append("\n");
		licenseMsg.append("\n"+propReader.getProperty(ID_COPYRIGHT_acknowlegement_text));
		licenseMsg.append("\n");
		licenseMsg.append(copyRightMesg);
	}
	/**
	 * @see com.bo.ui.framework.internal.core.Panel#buildControls()
	 */
	public void buildControls() {
		// FillLayout makes the single content composite fill the panel; contentArea then stacks
		// the header above the button row in one column.
		setLayout(new FillLayout());

		Composite contentArea = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginHeight = 10;
		gridLayout.marginWidth = 2;
		gridLayout.marginLeft = 5;
		gridLayout.marginRight = 5;
		gridLayout.marginTop = 5;
		contentArea.setLayout(gridLayout);

		// Contains SecViewer Logo image, title and version
		// information
		Composite headerControl = new Composite(contentArea, SWT.NONE);
		// Two columns: the logo on the left and headerTextArea on the right.
		GridLayout headerControlLayout = new GridLayout();
		headerControlLayout.numColumns = 2;
		headerControlLayout.marginHeight = 0;
		headerControlLayout.marginTop = 0;
		headerControlLayout.verticalSpacing = 0;
		headerControlLayout.marginWidth = 0;
		headerControl.setLayout(headerControlLayout);
		// Show SecViewer logo
		Label logo = new Label(headerControl, SWT.BORDER);
		logo.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		// Both logos come from StyleManager for this display rather than being created here, and
		// this panel never disposes them.
		StyleManager cache = StyleManager.getInstance(getDisplay());
		logo.setImage(cache.getImage(this.getClass(), "images/deswizunv0.gif"));
		// Holds version information and About SecViewer
		Composite headerTextArea = new Composite(headerControl, SWT.NONE);
		GridLayout headerTextAreaLayout = new GridLayout();
		headerTextAreaLayout.numColumns = 1;
		headerTextAreaLayout.marginTop = 0;
		headerTextAreaLayout.marginHeight = 0;
		headerTextAreaLayout.verticalSpacing = 7;
		headerTextArea.setLayout(headerTextAreaLayout);
		headerTextArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Two columns put the product title and the second logo side by side, 35 pixels apart.
		Composite textAreaControl = new Composite(headerTextArea, SWT.NONE);
		GridLayout textAreaControlLayout = new GridLayout();
		textAreaControlLayout.numColumns = 2;
		textAreaControlLayout.marginLeft = 0;
		textAreaControlLayout.marginTop = 0;
		textAreaControlLayout.marginHeight = 0;
		textAreaControlLayout.marginRight = 0;
		textAreaControlLayout.horizontalSpacing = 35;

		textAreaControl.setLayout(textAreaControlLayout);

		// Contains Version and About SecViewer
		Composite versionAreaControl = new Composite(textAreaControl, SWT.NONE);
		GridLayout versionAreaControlLayout = new GridLayout();
		versionAreaControlLayout.numColumns = 1;
		versionAreaControl.setLayout(versionAreaControlLayout);

		// About SecViewer
		Label aboutTitle = new Label(versionAreaControl, SWT.TOP);
		aboutTitle.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, true, false));
		aboutTitle.setText("Security Viewer 11.5.0.1");

		// Display BO logo
		Label boLogo = new Label(textAreaControl, SWT.BORDER | SWT.TOP);
		boLogo.setLayoutData(new GridData(SWT.FILL, GridData.BEGINNING, true, false));
		boLogo.setImage(cache.getImage(this.getClass(), "images/skin_bo.gif"));
		
		// This composite has no children, so all it adds is blank vertical space from its margins,
		// including the 50-pixel top margin.
		Composite textWithScrollBarControl = new Composite(headerTextArea, SWT.NONE);
		GridLayout textControlLayout = new GridLayout();
		textControlLayout.marginTop = 50;
		textWithScrollBarControl.setLayout(textControlLayout);
		
		// No layout is set on textScrollControl, so the GridData on licenseText has no effect. The
		// 280 by 150 size set directly is what sizes the text box.
		Composite textScrollControl = new Composite(headerTextArea, SWT.BORDER);
		Text licenseText = new Text(textScrollControl, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		licenseText.setLayoutData(new GridData(SWT.FILL, GridData.END, true, false));
		licenseText.setText(licenseMsg.toString());
		licenseText.setSize(280, 150);
		
		// Display copy right information
		Label copyrightControl = new Label(headerTextArea, SWT.NONE);
		copyrightControl.setText(copyRightMesg);

		// Button/Action part
		Composite cmdGroup = new Composite(contentArea, SWT.NONE);
		GridLayout btnCmdLayout = new GridLayout();
		btnCmdLayout.numColumns = 1;
		// The 400-pixel left margin pushes the OK button toward the right edge.
		btnCmdLayout.marginLeft = 400;
		btnCmdLayout.marginTop = 0;
		btnCmdLayout.marginHeight = 0;
		cmdGroup.setLayout(btnCmdLayout);
		cmdGroup.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, true));
		
		Button cmdOK = new Button(cmdGroup, SWT.NONE);
		// 50 is the width hint. SWT.DEFAULT leaves the height at its default.
		GridData gd = new GridData(50, SWT.DEFAULT);
		gd.minimumWidth = 20;
		cmdOK.setLayoutData(gd);
		cmdOK.setText("OK");
		cmdOK.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Closing is left to whatever handles the popupClose event; the panel does not
				// dispose itself.
				getEventDelegator().triggerEvent("popupClose", "close", true, null);
			}
		});
	}

 }
