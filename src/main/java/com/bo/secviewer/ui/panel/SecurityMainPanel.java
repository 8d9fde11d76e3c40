/*
 * Builds the main Security Viewer window in three columns: a user-group tree over a paged user
 * table, six tabs of object trees, and a rights tree, with actor and object breadcrumb navigators
 * above them. Picking a group or user stores it in the framework session under this panel's data
 * context, fires "home" events, and reloads the tab that is showing through expandRootFolder.
 * expandRootFolder selects that tree's root and asks for its rights. The fields selObject,
 * selObjectType and selModel hold the current object selection, and prepareExportEvent reads them
 * to build export requests. buildControls must run before any listener fires, since every handler
 * uses the widgets it creates.
 */
package com.bo.secviewer.ui.panel;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SecurityRight;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.secviewer.model.TableTreeModel;
import com.bo.secviewer.ui.control.ApplicationTableTreeControl;
import com.bo.secviewer.ui.control.ConnectionTableTreeControl;
import com.bo.secviewer.ui.control.ObjectTableTreeControl;
import com.bo.secviewer.ui.control.RightsTreeControl;
import com.bo.secviewer.ui.control.UniverseTableTreeControl;
import com.bo.secviewer.ui.control.UserGroupTreeControl;
import com.bo.secviewer.ui.control.UserGroupsTableTreeControl;
import com.bo.secviewer.ui.control.UsersTableTreeControl;
import com.bo.secviewer.ui.control.provider.UserTableLabelProvider;
import com.bo.secviewer.ui.panel.misc.ApplicationTableHandler;
import com.bo.secviewer.ui.panel.misc.ConnectionTreeHandler;
import com.bo.secviewer.ui.panel.misc.ObjectTreeHandler;
import com.bo.secviewer.ui.panel.misc.UniverseTreeHandler;
import com.bo.secviewer.ui.panel.misc.UserGroupsTreeHandler;
import com.bo.secviewer.ui.panel.misc.UsersTreeHandler;
import com.bo.secviewer.util.PathFinder;
import com.bo.secviewer.util.SecurityMessages;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.data.providers.DynaBeanTableContentProvider;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.EventData;
import com.bo.ui.framework.internal.core.Panel;
import com.bo.ui.framework.internal.core.StyleManager;
import com.bo.ui.framework.internal.core.interfaces.IEventData;
import com.bo.ui.framework.internal.status.Navigator;
import com.bo.ui.framework.logging.Logger;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The main panel of the "Security Viewer" application.
 * 
 */
public class SecurityMainPanel extends Panel {

	private static final Logger logger = Logger
			.getLogger(SecurityMainPanel.class);
	UserGroupTreeControl groupTreeViewer = null;
	ObjectTableTreeControl objectTree = null;
	UniverseTableTreeControl universeTree = null;
	ConnectionTableTreeControl connectionTree = null;
	UsersTableTreeControl usersTree = null;
	UserGroupsTableTreeControl userGroups = null;
	ApplicationTableTreeControl applicationTree = null;
	/**
	 * The object whose rights are shown; it is sent as "ObjectEvent.Rights.Object" when the rights
	 * mode changes or inheritance is asked for, and as "ExportEvent.Object" on export.
	 */
	private Object selObject = null;
	/**
	 * Type code that prepareExportEvent uses to choose which tree PathFinder walks;
	 * expandRootFolder sets it to -1 for the Objects tab root and to the root folder's
	 * repoObjectType otherwise.
	 */
	private int selObjectType = 0;
	private Button effRightButton = null;
	private RightsTreeControl rightTree = null;
	TabFolder tabFolder = null;
	/**
	 * Gates the two export-all File menu items; a group or user pick clears it, and
	 * expandRootFolder sets it again.
	 */
	private boolean objectHasSelected = false;
	/**
	 * True once a user row has been picked since the last group pick; it decides whether the actor
	 * navigator gets pushUp or pushDown.
	 */
	boolean userHasSelected = false;
	/**
	 * Lets only the first expansion of the group tree also select the expanded item; after that,
	 * expanding no longer changes the selection.
	 */
	boolean isGroupWidgetFocused = false;
	private Menu menuBar = null;
	private Button lastButton = null;
	private Button firstButton = null;
	private Button previousButton = null;
	private Button nextButton = null;
	Navigator actorNavigator = null;
	Navigator objectNavigator = null;
	Text searchField = null;
	private Locale locale = null;
	private StyleManager styleManager = null;
	/**
	 * Tree node of the current selection; only exports with type code 999 send it, as
	 * "ExportEvent.TreeModel".
	 */
	public TreeDataModel selModel = null;

	/**
	 * Constructs a <code>SecurityMainPanel</code> with the specified
	 * attributes.
	 * 
	 * @param parent the parent of the panel.
	 * @param style the style of the panel.
	 */
	public SecurityMainPanel(Composite parent, int style) {
		// Creates no child widgets; buildControls must be called next, because every listener and
		// helper reads fields that only it fills.
		super(parent, style);
	}

	/**
	 * Builds the <code>SecurityMainPanel</code>.
	 * 
	 */
	public void buildControls() {

		// create the main form
		this.setLayout(new FillLayout());
		// Fetched before buildUserTable, which loads the search and paging button images through
		// it.
		styleManager = StyleManager.getInstance(this.getDisplay());

		// A one-column grid stacks the navigator row above the content row.
		Composite mainComposite = new Composite(this, SWT.NONE);
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 1;
		mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		mainComposite.setLayout(mainLayout);
		
		// create navigator for actor and object
		Composite navComposite = new Composite(mainComposite, SWT.NONE);
		GridLayout navLayout = new GridLayout();
		// Three columns: the actor navigator takes one column at a fixed 370-pixel width, and the
		// object navigator spans the other two.
		navLayout.numColumns = 3;
		navLayout.marginHeight = 0;
		navLayout.marginWidth = 0;
		navLayout.verticalSpacing = 0;
		navLayout.horizontalSpacing = 10;
		navComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		navComposite.setLayout(navLayout);
		
		actorNavigator = this.createNavigator("actor", navComposite, SWT.NONE);
		GridData gdata = new GridData(370, SWT.DEFAULT);
		actorNavigator.setLayoutData(gdata);
		actorNavigator.redraw();
		objectNavigator = this.createNavigator("object", navComposite, SWT.NONE);
		gdata = new GridData(GridData.FILL, GridData.FILL, true, false, 2, -1);
		objectNavigator.setLayoutData(gdata);
		objectNavigator.redraw();
		
		// create panels for different components
		Composite contentComposite = new Composite(mainComposite, SWT.NONE);
		contentComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		GridLayout contentLayout = new GridLayout();
		// Three columns hold the user pane, the tab pane and the rights pane, in that order of
		// creation; each pane grabs spare space, and the outer two get width hints of 275 and 300.
		contentLayout.numColumns = 3;
		contentLayout.marginTop = 0;
		contentLayout.marginHeight = 15;
		contentLayout.marginWidth = 0;
		contentComposite.setLayout(contentLayout);

		// build user table
		Composite userTableHolder = new Composite(contentComposite, SWT.NONE);
		GridData gdTree = new GridData(GridData.FILL, GridData.FILL, true, true);
		gdTree.widthHint = 275;
		userTableHolder.setLayoutData(gdTree);
		// A vertical FillLayout gives each child the same height, so the group tree and the
		// user-table composite from buildUserTable share this column equally.
		userTableHolder.setLayout(new FillLayout(SWT.VERTICAL));

		Composite treeHolder = new Composite(
				userTableHolder, SWT.BORDER);
		treeHolder.setLayout(new FillLayout(
				SWT.VERTICAL));

		groupTreeViewer = new UserGroupTreeControl(treeHolder, SWT.NONE);
		groupTreeViewer.setData("WIDGET_DATA", "userGroup");
		groupTreeViewer.getListenerAdapter().getTree().addSelectionListener(
				new SelectionAdapter() {
					// A group pick resets the user paging and the object selection, starts a new
					// actor breadcrumb at the group, and reloads only the tab now showing.
					public void widgetSelected(SelectionEvent e) {

						// Reset Rights information in the session attribute
						session.setAttribute(getDataContext(), "rights",
								null);
						TreeItem treeItem = (TreeItem) e.item;

						if (treeItem != null) {

							// Each tree item carries a TreeDataModel whose user object is the
							// UserGroup; the node is also marked selected in the model.
							UserGroup group = (UserGroup) ((TreeDataModel) treeItem
									.getData()).getUserObject();
							((TreeDataModel) treeItem
									.getData()).setSelected(true);

							// A missing or blank page size becomes "0", and the paging check at
							// the end then turns off all four buttons because 0 is below 1; a
							// non-numeric value makes parseInt throw NumberFormatException there.
							String pageSize = (String) session.getAttribute(
									getDataContext(), "pageSize");

							if (pageSize == null)
								pageSize = "0";

							if (pageSize.trim().length() == 0) {
								pageSize = "0";
							}
							// All session attributes are written before any event is fired, so
							// anything those events read from the session sees the new group; a
							// null "userPageIndex" restarts user paging and "TopN" carries the
							// page size.
							session.setAttribute(getDataContext(),
									"selectedGroup", group);
							session.setAttribute(getDataContext(),
									"Source_Rights_Action", "GROUP");
							session.setAttribute(getDataContext(),
									"userPageIndex", null);
							session.setAttribute(getDataContext(), "TopN",
									pageSize);
							
							// The actor breadcrumb restarts at the group name and the object
							// breadcrumb is emptied; clearing userHasSelected makes the next user
							// pick call pushUp rather than pushDown.
							actorNavigator.resetNavigator();
							actorNavigator.pushUp(group.groupName);
							objectNavigator.resetNavigator();
							setObjectHasSelected(false);
							setUserHasSelected(false);
							
							IEventData eventData = new EventData();

							eventData.setEventArgument("ACTION_TYPE", "GROUP");
							eventData.setEventArgument("groupObject", group);
							// The search text is emptied because the user list now comes from the
							// group rather than from a search.
							searchField.setText("");
							getEventDelegator().triggerEvent("home", "userInfo",
									false, eventData);

							// Tab indexes 0 to 5 follow the creation order in buildTabs. Each
							// branch turns on auto-update, fires the tab's load event, refreshes
							// the tree with the root that expandRootFolder expands and selects,
							// focuses it, and turns auto-update off. The load event must come
							// first, because expandRootFolder reads the container that refresh
							// then shows.
							if (tabFolder.getSelectionIndex() == 0) {

								applicationTree.setAutoUpdateOn();
								getEventDelegator().triggerEvent("home",
										"applications", false, null);

								applicationTree
										.refresh(expandRootFolder(
												applicationTree
														.getContainer(getDataContext()),
												"appList"));
								applicationTree.setFocus();
								applicationTree.setAutoUpdateOff();

							} else if (tabFolder.getSelectionIndex() == 1) {

								objectTree.setAutoUpdateOn();
								getEventDelegator().triggerEvent("home",
										"objects", false, null);
								objectTree
										.refresh(expandRootFolder(
												objectTree
														.getContainer(getDataContext()),
												"rootFolders"));
								objectTree.setFocus();
								objectTree.setAutoUpdateOff();

							} else if (tabFolder.getSelectionIndex() == 2) {

								universeTree.setAutoUpdateOn();
								getEventDelegator().triggerEvent("home",
										"universes", false, null);
								universeTree
										.refresh(expandRootFolder(
												universeTree
														.getContainer(getDataContext()),
												"rootUnvFolders"));
								universeTree.setFocus();
								universeTree.setAutoUpdateOff();

							} else if (tabFolder.getSelectionIndex() == 3) {

								connectionTree.setAutoUpdateOn();
								// Only the Connections tab posts a wait message before its load.
								updateStatusBar(
										1,
										"Computing connection rights for the selected user or group. Please wait...");
								getEventDelegator().triggerEvent("home",
										"connections", false, null);
								connectionTree
										.refresh(expandRootFolder(
												connectionTree
														.getContainer(getDataContext()),
												"conxList"));
								connectionTree.setFocus();
								connectionTree.setAutoUpdateOff();

							} else if (tabFolder.getSelectionIndex() == 4) {

								usersTree.setAutoUpdateOn();
								getEventDelegator().triggerEvent("home",
										"users", false, null);
								usersTree
										.refresh(expandRootFolder(
												usersTree
														.getContainer(getDataContext()),
												"allUsersList"));
								usersTree.setFocus();
								usersTree.setAutoUpdateOff();

							} else if (tabFolder.getSelectionIndex() == 5) {

								userGroups.setAutoUpdateOn();
								getEventDelegator().triggerEvent("home",
										"allGroups", false, null);
								userGroups
										.refresh(expandRootFolder(
												userGroups
														.getContainer(getDataContext()),
												"allGroupList"));
								userGroups.setFocus();
								userGroups.setAutoUpdateOff();

							}

							// Paging rule: with pageSize "50", a cache of 30 ids gives 30 <= 50,
							// so all buttons turn off; a cache of 120 turns on only Next and Last.
							// A page size below 1 turns all four off whatever the cache holds, and
							// so does a missing cache.
							List usersIdCache = (List) session.getAttribute(
									getDataContext(), "usersIdCache");

							if ((usersIdCache != null && usersIdCache.size() <= Integer
									.parseInt(pageSize))
									|| Integer.parseInt(pageSize) < 1) {
								operateButtonControl(false, false, false,
										false);
							} else {
								operateButtonControl(false, false, true, true);
							}

						}
					}
				});

		// The first time any group node is expanded, it is also selected, which fires the
		// selection listener above; isGroupWidgetFocused keeps later expansions from doing the
		// same.
		groupTreeViewer.getListenerAdapter().getTree().addTreeListener(
				new TreeAdapter() {
					public void treeExpanded(TreeEvent e) {
						if (!isGroupWidgetFocused) {
							groupTreeViewer.getListenerAdapter()
									.setSelection(new StructuredSelection(
											e.item.getData()), true);
							isGroupWidgetFocused = true;
						}
					}
				});

		// build user table content
		this.buildUserTable(userTableHolder);

		// build tab composite
		Composite tabsHolder = new Composite(contentComposite, SWT.NONE);
		tabsHolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout tabsLayout = new GridLayout();
		tabsHolder.setLayout(tabsLayout);

		// build tab content
		this.buildTabs(tabsHolder);

		// build rights tree
		Composite rightsHolder = new Composite(contentComposite, SWT.NONE);
		// gdata is reused from the navigator row; this new instance sizes the rights column.
		gdata = new GridData(GridData.FILL, GridData.FILL, true, true);
		gdata.widthHint = 300;
		rightsHolder.setLayoutData(gdata);
		GridLayout rightLayout = new GridLayout();
		rightLayout.marginTop = 20;
		rightsHolder.setLayout(rightLayout);

		// build rights content
		this.buildRightTree(rightsHolder);

		// Built after every widget, because the menu listeners reference tabFolder and
		// groupTreeViewer.
		createMenu();

		setCloseDialogMsg("Are you sure you want to quit?");
		
		// Puts keyboard focus on the group tree so a principal can be picked straight away.
		groupTreeViewer.getListenerAdapter().getTree().forceFocus();
	}


	/**
	 * Builds the tree showing the rights of the selected object for the user
	 * or group
	 * 
	 * @param parent Composite in which to add the right tree
	 */
	private void buildRightTree(Composite parent) {
		// Lays out a titled pane with the Effective and Explicit radio buttons above the rights
		// tree.
		final Composite rightComposite = new Composite(parent, SWT.BORDER);
		rightComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		GridLayout layout = new GridLayout();
		rightComposite.setLayout(layout);

		Composite titleBar = new Composite(rightComposite, SWT.NONE);
		GridLayout titleBarLayout = new GridLayout();
		titleBarLayout.numColumns = 2;
		titleBar.setLayout(titleBarLayout);
		Label rightLabel = new Label(titleBar, SWT.NONE);

		// set data ID to add font and weight
		rightLabel.setText("Rights");
		rightLabel.setData("STYLE_FONT", "STYLE_FONT_DEFAULT_BOLD");
		// spacer
		new Label(titleBar, SWT.NONE);
		// Effective starts selected, so isEffectiveRightMode and expandRootFolder begin in
		// effective mode.
		effRightButton = new Button(titleBar, SWT.RADIO);
		effRightButton.setLayoutData(new GridData());
		effRightButton.setText("Effective");
		effRightButton.setSelection(true);
		// SWT sends a Selection event to a radio button when it loses selection as well as when it
		// gains it. This one listener therefore covers both directions and reads getSelection to
		// find the new mode.
		effRightButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				// The tab's WIDGET_DATA_ID, set in buildTabs, picks the rights request; each of
				// the six ids has a branch below.
				String tabSelection = (String) tabFolder.getItem(
						tabFolder.getSelectionIndex()).getData(
						"WIDGET_DATA_ID");
				IEventData eventData = new EventData();

				// 1 = explicit view, 0 = effective view
				if (!effRightButton.getSelection()) {

					eventData.setEventArgument("Rights_Mode",
							new Integer(SecurityViewerConstants.EXPLICIT_RIGHT));
					rightTree.setRightMode(SecurityViewerConstants.EXPLICIT_RIGHT);

				} else {

					eventData.setEventArgument("Rights_Mode",
							new Integer(SecurityViewerConstants.EFFECTIVE_RIGHT));
					rightTree.setRightMode(SecurityViewerConstants.EFFECTIVE_RIGHT);

				}

				// On the Applications tab, a Folder selection asks for object rights and any other
				// selection asks for application rights; both carry the object under the same
				// application key.
				if ("Applications".equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument(
							"AppObjectEvent.rights.applicationObject",
							selObject);

					if (selObject instanceof Folder) {

						getEventDelegator().triggerEvent("home",
								"retrieveObjectRights", false, eventData);

					} else {

						getEventDelegator().triggerEvent("home",
								"retrieveAppRights", false, eventData);

					}

				} else if ("Objects"
						.equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument("ObjectEvent.Rights.Object",
							selObject);
					getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);

				} else if ("Universes"
						.equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument("ObjectEvent.Rights.Object",
							selObject);
					getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);

				} else if ("Connections"
						.equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument("ObjectEvent.Rights.Object",
							selObject);
					getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);

				} else if ("Users"
						.equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument("ObjectEvent.Rights.Object",
							selObject);
					getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);

				} else if ("Groups"
						.equalsIgnoreCase(tabSelection)) {

					eventData.setEventArgument("ObjectEvent.Rights.Object",
							selObject);
					getEventDelegator().triggerEvent("home",
							"retrieveObjectRights", false, eventData);

				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Kept final because the double-click listener reads it to tell which mode is showing.
		final Button exRightButton = new Button(titleBar, SWT.RADIO);
		exRightButton.setLayoutData(new GridData());
		exRightButton.setText("Explicit");
		Composite rightTreeHolder = new Composite(rightComposite, SWT.NONE);
		rightTreeHolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		rightTreeHolder.setLayout(new GridLayout());

		rightTree = new RightsTreeControl(rightTreeHolder, SWT.BORDER);
		rightTree.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		rightTree.setData("WIDGET_DATA", "rights");
		// Every rights node is shown expanded.
		rightTree.setExpandAll(true);
		rightTree.getListenerAdapter().addDoubleClickListener(
				new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent e) {

						// inheritance is only shown in effective rights mode
						if (exRightButton.getSelection()) {
							return;
						}

						StructuredSelection sSelection = (StructuredSelection)
						e.getSelection();

						TreeDataModel selectNode = (TreeDataModel)
						sSelection.getFirstElement();

						if (selectNode != null) {

							IEventData eventData = new EventData();

							// Only nodes that carry RIGHT_ID data are rights; a double-click on
							// any other node does nothing.
							if (selectNode.getData("RIGHT_ID") != null) {

								IRightID rightID = (IRightID)
								selectNode.getData("RIGHT_ID");

								// get the right state in the UserObject field
								Boolean state = (Boolean) selectNode
										.getUserObject();
								SecurityRight selectedRight = new SecurityRight();

								selectedRight.setId(rightID.getID());

								// The locale comes from the session's "SelectedLanguage" and falls
								// back to the JVM default; it is kept in the locale field.
								locale = (Locale) session.getAttribute(
										getDataContext(), "SelectedLanguage");

								if (locale == null) {
									locale = Locale.getDefault();
								}

								selectedRight.setDescription(rightID
										.getDescription(locale));

								// The node's user object holds the right's state; a null state is
								// sent as not granted.
								if (state != null) {
									selectedRight
											.setGranted(state.booleanValue());
								} else {
									selectedRight.setGranted(false);
								}

								eventData.setEventArgument("selectedRight",
										selectedRight);

								eventData.setEventArgument(
										"ObjectEvent.Rights.Object", selObject);

								// refreshOnlyTreeView and resetRefreshOnlyTreeView bracket the
								// showInheritance event, so its mode applies only while that event
								// runs.
								rightTree.refreshOnlyTreeView();

								updateStatusBar(1,
										"Computing right inheritance. Please wait...");

								getEventDelegator().triggerEvent("home",
										"showInheritance", false, eventData);

								rightTree.resetRefreshOnlyTreeView();

							}

						}

					}
				});

	}

	/**
	 * Adds the user table, the search fields and paging controls to the parent
	 * composite
	 * 
	 * @param parent the parent object
	 */
	private void buildUserTable(Composite parent) {

		// Builds the user table, whose rows hold IUser objects, plus a search box and four paging
		// buttons that start disabled.
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 10;
		layout.horizontalSpacing = 0;
		comp.setLayout(layout);

		TableLayout tLayout = new TableLayout();
		// One column with weight 1, a minimum width of 395 pixels, and no resizing by the user.
		tLayout.addColumnData(new ColumnWeightData(1, 395, false));
		Table table = new Table(comp, SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		table.setData("WIDGET_DATA", "users");
		table.setLayout(tLayout);
		table.showSelection();
		table.forceFocus();

		TableColumn titleCol = new TableColumn(table, SWT.CENTER);
		titleCol.setText("User Name");
		titleCol.setData("WIDGET_DATA", "title");
		table.setHeaderVisible(true);

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setContentProvider(new DynaBeanTableContentProvider());
		tableViewer.setLabelProvider(new UserTableLabelProvider(table, true));
		// The viewer is stored on the table under "TABLE_VIEWER", so it can be reached from the
		// table widget alone.
		table.setData("TABLE_VIEWER", tableViewer);

		// A user pick records the user as the principal and reloads the showing tab, like a group
		// pick. It leaves "selectedGroup", "rights", the paging state and the search field as they
		// are.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				TableItem tableItem = (TableItem) e.item;

				if (tableItem != null) {

					IUser user = (IUser) tableItem
							.getData();

					// The first user picked after a group is pushed onto the actor breadcrumb with
					// pushUp; later picks use pushDown.
					if (userHasSelected) {
						actorNavigator.pushDown(user.getTitle());
					} else {
						actorNavigator.pushUp(user.getTitle());
					}
					userHasSelected = true;
					setObjectHasSelected(false);

					session
							.setAttribute(getDataContext(), "selectedUser",
									user);
					session.setAttribute(getDataContext(),
							"Source_Rights_Action", "USER");

					// Same tab dispatch as the group listener: the index follows buildTabs order,
					// and each tree is loaded, refreshed through expandRootFolder, and focused.
					if (tabFolder.getSelectionIndex() == 0) {

						applicationTree.setAutoUpdateOn();
						getEventDelegator().triggerEvent("home",
								"applications", false, null);

						applicationTree
								.refresh(expandRootFolder(
										applicationTree
												.getContainer(getDataContext()),
										"appList"));
						applicationTree.setFocus();
						applicationTree.setAutoUpdateOff();

					} else if (tabFolder.getSelectionIndex() == 1) {

						objectTree.setAutoUpdateOn();
						getEventDelegator().triggerEvent("home",
								"objects", false, null);
						objectTree
								.refresh(expandRootFolder(
										objectTree
												.getContainer(getDataContext()),
										"rootFolders"));
						objectTree.setFocus();
						objectTree.setAutoUpdateOff();

					} else if (tabFolder.getSelectionIndex() == 2) {

						universeTree.setAutoUpdateOn();
						getEventDelegator().triggerEvent("home",
								"universes", false, null);
						universeTree
								.refresh(expandRootFolder(
										universeTree
												.getContainer(getDataContext()),
										"rootUnvFolders"));
						universeTree.setFocus();
						universeTree.setAutoUpdateOff();

					} else if (tabFolder.getSelectionIndex() == 3) {

						connectionTree.setAutoUpdateOn();
						updateStatusBar(
								1,
								"Computing connection rights for the selected user or group. Please wait...");
						getEventDelegator().triggerEvent("home",
								"connections", false, null);
						connectionTree
								.refresh(expandRootFolder(
										connectionTree
												.getContainer(getDataContext()),
										"conxList"));
						connectionTree.setFocus();
						connectionTree.setAutoUpdateOff();

					} else if (tabFolder.getSelectionIndex() == 4) {

						usersTree.setAutoUpdateOn();
						getEventDelegator().triggerEvent("home",
								"users", false, null);
						usersTree
								.refresh(expandRootFolder(
										usersTree
												.getContainer(getDataContext()),
										"allUsersList"));
						usersTree.setFocus();
						usersTree.setAutoUpdateOff();

					} else if (tabFolder.getSelectionIndex() == 5) {

						userGroups.setAutoUpdateOn();
						getEventDelegator().triggerEvent("home",
								"allGroups", false, null);
						userGroups
								.refresh(expandRootFolder(
										userGroups
												.getContainer(getDataContext()),
										"allGroupList"));
						userGroups.setFocus();
						userGroups.setAutoUpdateOff();

					}

				}
			}
		});

		// Search field and paging components.
		Composite searchComp = new Composite(comp, SWT.NONE);
		GridLayout searchLay = new GridLayout();
		searchLay.numColumns = 3;
		searchLay.horizontalSpacing = 0;
		searchLay.marginWidth = 0;
		searchLay.marginHeight = 0;
		searchLay.marginTop = 2;
		searchComp.setLayout(searchLay);
		searchComp.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER,
				true, false));

		searchField = new Text(searchComp, SWT.BORDER);
		searchField.setLayoutData(new GridData(120, 20));
		// The grid layout sizes the field from its 120 by 20 hint.
		searchField.setSize(50, SWT.DEFAULT);
		searchField.setData("WIDGET_DATA", "searchUser");
		searchField.setData("STYLE_FONT",
				"STYLE_FONT_TEXTFIELD");

		Button searchButton = new Button(searchComp, SWT.NONE);
		searchButton.setLayoutData(new GridData(25, 26));
		searchButton.setImage(styleManager.getImage(getClass(), "images/search.gif"));
		searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				String txtValue = searchField.getText();
				// A blank or whitespace-only pattern does nothing; otherwise the trimmed pattern
				// is searched from the first page, and the buttons follow the same page-size rule
				// as a group pick.
				if (txtValue != null && txtValue.trim().length() > 0) {

					session.setAttribute(getDataContext(),
							"userPageIndex", null);

					IEventData eventData = new EventData();
					eventData.setEventArgument("SearchEvent.UserPattern",
							txtValue.trim());
					getEventDelegator().triggerEvent("home",
							"searchUser", false, eventData);

					String pageSize = (String) session.getAttribute(
							getDataContext(), "pageSize");

					if (pageSize == null)
						pageSize = "0";

					pageSize = pageSize.trim();
					if (pageSize.length() == 0) {
						pageSize = "0";
					}

					List usersIdCache = (List) session.getAttribute(
							getDataContext(), "usersIdCache");

					if ((usersIdCache != null && usersIdCache.size() <= Integer
							.parseInt(pageSize.trim()))
							|| Integer.parseInt(pageSize.trim()) < 1) {
						operateButtonControl(false, false, false, false);
					} else {
						operateButtonControl(false, false, true, true);
					}
				}
			}
		});	
				
		Composite pagingComp = new Composite(searchComp, SWT.NONE);
		pagingComp.setLayoutData(new GridData(GridData.END,
						GridData.END, true, false));
		GridLayout pageLay = new GridLayout();
		pageLay.numColumns = 4;
		pageLay.horizontalSpacing = 0;
		pageLay.marginWidth = 0;
		pageLay.marginHeight = 0;
		pageLay.marginLeft = 20;
		pageLay.marginRight = 0;
		pageLay.marginTop = 0;
		pagingComp.setLayout(pageLay);		
		
		firstButton = new Button(pagingComp, SWT.NONE);
		firstButton.setLayoutData(new GridData(25, 26));
		firstButton.setImage(styleManager.getImage(getClass(), "images/page_first.gif"));
		// Jumps to the first page, where only Next and Last remain usable.
		firstButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				IEventData eventData = new EventData();
				eventData.setEventArgument("Pagination", "First");
				getEventDelegator().triggerEvent("home",
						"getPreviousUserPage", false, eventData);
				// Enable 'Next' and 'Last' buttons.
				operateButtonControl(false, false, true, true);
			}
		});
		previousButton = new Button(pagingComp, SWT.NONE);
		previousButton.setLayoutData(new GridData(25, 26));
		previousButton.setImage(styleManager.getImage(getClass(), "images/page_prev.gif"));
		// After stepping back, a middle page turns on all four buttons; FIRST_PAGE, LAST_PAGE or
		// INIT_PAGE leaves only Next and Last.
		previousButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				IEventData eventData = new EventData();
				eventData.setEventArgument("Pagination", "Previous");
				getEventDelegator().triggerEvent("home",
						"getPreviousUserPage", false, eventData);

				// Requires "userPageIndex" to hold an Integer after the event; unboxing a null
				// throws NullPointerException.
				int sIndex = (Integer) session.getAttribute(
						getDataContext(), "userPageIndex");

				if (sIndex != SecurityViewerConstants.FIRST_PAGE
						&& sIndex != SecurityViewerConstants.LAST_PAGE
						&& sIndex != SecurityViewerConstants.INIT_PAGE) {
					// Enable All.
					operateButtonControl(true, true, true, true);
				} else {
					// Enable only 'Next' and 'Last' buttons.
					operateButtonControl(false, false, true, true);
				}
			}
		});
		nextButton = new Button(pagingComp, SWT.NONE);
		nextButton.setLayoutData(new GridData(25, 26));
		nextButton.setImage(styleManager.getImage(getClass(), "images/page_next.gif"));
		nextButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				IEventData eventData = new EventData();
				eventData.setEventArgument("Pagination", "Next");
				getEventDelegator().triggerEvent("home",
						"getNextUserPage", false, eventData);

				Integer sIndex = (Integer) session.getAttribute(
						getDataContext(), "userPageIndex");

				// Reaching LAST_PAGE leaves only First and Previous; any other index turns on all
				// four.
				if (sIndex.intValue() == SecurityViewerConstants.LAST_PAGE) {
					// Enable only 'First' and 'Previous' buttons.
					operateButtonControl(true, true, false, false);
				} else {
					// Enable All.
					operateButtonControl(true, true, true, true);
				}
			}
		});
		lastButton = new Button(pagingComp, SWT.NONE);
		lastButton.setLayoutData(new GridData(25, 26));
		lastButton.setImage(styleManager.getImage(getClass(), "images/page_last.gif"));
		lastButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				IEventData eventData = new EventData();
				// "Last" goes through the same getNextUserPage event as "Next", and the page
				// argument tells them apart.
				eventData.setEventArgument("Pagination", "Last");
				getEventDelegator().triggerEvent("home",
						"getNextUserPage", false, eventData);
				// Enable only 'First' and 'Previous' buttons.
				operateButtonControl(true, true, false, false);
			}
		});
		// All four stay disabled until a group pick or a search has a page size and a user count
		// that call for paging.
		nextButton.setEnabled(false);
		lastButton.setEnabled(false);
		firstButton.setEnabled(false);
		previousButton.setEnabled(false);
	}

	/**
	 * Builds the universes tree.
	 * 
	 * @param parent the parent object.
	 */
	private void buildUniverseTab(TabFolder parent, TabItem tabItem) {
		// The handler builds the tree against this panel, is given the tab item, and the tree
		// becomes the tab's control.
		UniverseTreeHandler uniTreeHandler = new UniverseTreeHandler();
		universeTree = uniTreeHandler.create(this, parent);
		uniTreeHandler.setControl(tabItem);
		tabItem.setControl(universeTree);
	}

	/**
	 * Builds the connections tree.
	 * 
	 * @param parent the parent object.
	 */
	private void buildConnectionTab(TabFolder parent, TabItem tabItem) {
		ConnectionTreeHandler conxTreeHandler = new ConnectionTreeHandler();
		connectionTree = conxTreeHandler.create(this, parent);
		conxTreeHandler.setControl(tabItem);
		tabItem.setControl(connectionTree);
	}

	/**
	 * Builds the users tree.
	 * 
	 * @param parent the parent object.
	 */
	private void buildUsersTab(TabFolder parent, TabItem tabItem) {
		UsersTreeHandler usersTreeHandler = new UsersTreeHandler();
		usersTree = usersTreeHandler.create(this, parent);
		usersTreeHandler.setControl(tabItem);
		tabItem.setControl(usersTree);
		// Unlike the other tab trees, the users tree is set to show every node expanded.
		usersTree.setExpandAll(true);
	}

	/**
	 * Builds the user groups tree.
	 * 
	 * @param parent the parent object.
	 */
	private void buildUserGroupsTab(TabFolder parent, TabItem tabItem) {
		UserGroupsTreeHandler groupsTreeHandler = new UserGroupsTreeHandler();
		userGroups = groupsTreeHandler.create(this, parent);
		groupsTreeHandler.setControl(tabItem);
		tabItem.setControl(userGroups);
	}

	/**
	 * Builds the application table.
	 * 
	 * @param parent the parent object.
	 */
	private void buildApplicationTab(TabFolder parent, TabItem tabItem) {
		// No handler object is kept and no setControl call is made on one; only the tree is put
		// into the tab.
		applicationTree = new ApplicationTableHandler().create(this, parent);
		tabItem.setControl(applicationTree);
	}

	/**
	 * Builds the object window.
	 * 
	 * @param parent the parent object.
	 */
	private void buildObjectTab(TabFolder parent, TabItem tabItem) {
		ObjectTreeHandler objectTreeHandler = new ObjectTreeHandler();
		objectTree = objectTreeHandler.create(this, parent);
		objectTreeHandler.setControl(tabItem);
	}

	/**
	 * Builds the tab items in the panel.
	 * 
	 * @param parent the parent object.
	 */
	private void buildTabs(Composite parent) {

		// The creation order below fixes tab indexes 0 to 5, which the group and user listeners
		// use. The WIDGET_DATA_ID strings are what the rights-mode and tab-change listeners
		// compare.
		tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		tabFolder.setLayoutData(gd);
		tabFolder.setData("STYLE_FONT", "STYLE_FONT_DEFAULT_BOLD");

		// Applications Tab
		TabItem appTab = new TabItem(tabFolder, SWT.NONE);
		appTab.setText("Applications");
		appTab.setData("WIDGET_DATA_ID", "Applications");

		buildApplicationTab(tabFolder, appTab);

		// Objects Tab
		TabItem objTab = new TabItem(tabFolder, SWT.NONE);
		objTab.setText("Objects");
		objTab.setData("WIDGET_DATA_ID", "Objects");

		buildObjectTab(tabFolder, objTab);

		// Universes Tab
		TabItem uniTab = new TabItem(tabFolder, SWT.NONE);
		uniTab.setText("Universes");
		uniTab.setData("WIDGET_DATA_ID", "Universes");

		buildUniverseTab(tabFolder, uniTab);

		// Connections Tab
		TabItem conxTab = new TabItem(tabFolder, SWT.NONE);
		conxTab.setText("Connections");
		conxTab.setData("WIDGET_DATA_ID", "Connections");

		buildConnectionTab(tabFolder, conxTab);

		// Users Tab
		TabItem userTab = new TabItem(tabFolder, SWT.NONE);
		userTab.setText("Users");
		userTab.setData("WIDGET_DATA_ID", "Users");

		buildUsersTab(tabFolder, userTab);

		// User Groups Tab
		TabItem groupsTab = new TabItem(tabFolder, SWT.NONE);
		groupsTab.setText("Groups");
		groupsTab.setData("WIDGET_DATA_ID", "Groups");

		buildUserGroupsTab(tabFolder, groupsTab);

		// Add Tab listener
		tabFolder.addSelectionListener(new SelectionAdapter() {
			// Changing tabs with no principal chosen sends the user back to Applications and posts
			// a level-2 status hint. Otherwise the new tab reloads, but only when a group is
			// stored in the session.
			public void widgetSelected(SelectionEvent event) {

				if (!verifyPrincipalChosen())
				{
					// setSelection made from code does not fire an SWT Selection event, so this
					// jump does not call the listener again.
					tabFolder.setSelection(0);

					updateStatusBar(2,
							"Select a group or a user");

				} else {
					String tabSelection = (String) ((TabItem) event.item)
							.getData("WIDGET_DATA_ID");

					UserGroup selectedGroup = (UserGroup) session
							.getAttribute(getDataContext(), "selectedGroup");

					// A user picked without a group passes verifyPrincipalChosen, yet no tree
					// loads on a tab change.
					if (selectedGroup != null) {

						if ("Applications"
								.equalsIgnoreCase(tabSelection)) {

							applicationTree.setAutoUpdateOn();
							getEventDelegator().triggerEvent("home",
									"applications", false, null);

							applicationTree
									.refresh(expandRootFolder(
											applicationTree
													.getContainer(getDataContext()),
											"appList"));
							applicationTree.setFocus();
							applicationTree.setAutoUpdateOff();

						} else if ("Objects"
								.equalsIgnoreCase(tabSelection)) {

							objectTree.setAutoUpdateOn();
							getEventDelegator().triggerEvent("home", "objects",
									false, null);
							objectTree
									.refresh(expandRootFolder(
											objectTree
													.getContainer(getDataContext()),
											"rootFolders"));
							objectTree.setFocus();
							objectTree.setAutoUpdateOff();

						} else if ("Universes"
								.equalsIgnoreCase(tabSelection)) {

							universeTree.setAutoUpdateOn();
							getEventDelegator().triggerEvent("home",
									"universes", false, null);
							universeTree
									.refresh(expandRootFolder(
											universeTree
													.getContainer(getDataContext()),
											"rootUnvFolders"));
							universeTree.setFocus();
							universeTree.setAutoUpdateOff();

						} else if ("Connections"
								.equalsIgnoreCase(tabSelection)) {

							connectionTree.setAutoUpdateOn();
							updateStatusBar(
									1,
									"Computing connection rights for the selected user or group. Please wait...");
							getEventDelegator().triggerEvent("home",
									"connections", false, null);
							connectionTree
									.refresh(expandRootFolder(
											connectionTree
													.getContainer(getDataContext()),
											"conxList"));
							connectionTree.setFocus();
							connectionTree.setAutoUpdateOff();

						} else if ("Users"
								.equalsIgnoreCase(tabSelection)) {

							usersTree.setAutoUpdateOn();
							getEventDelegator().triggerEvent("home", "users",
									false, null);
							usersTree
									.refresh(expandRootFolder(
											usersTree
													.getContainer(getDataContext()),
											"allUsersList"));
							usersTree.setFocus();
							usersTree.setAutoUpdateOff();

						} else if ("Groups"
								.equalsIgnoreCase(tabSelection)) {

							userGroups.setAutoUpdateOn();
							getEventDelegator().triggerEvent("home",
									"allGroups", false, null);
							userGroups
									.refresh(expandRootFolder(
											userGroups
													.getContainer(getDataContext()),
											"allGroupList"));
							userGroups.setFocus();
							userGroups.setAutoUpdateOff();

						}
					}
				}
			}
		});
	}

	/**
	 * Takes a tab tree after its load event has run, and expands and selects its root. It records
	 * the root as the current selection, updates the object breadcrumb, and asks for the root's
	 * rights in the current mode. It returns the root item for the caller's refresh. Every tab
	 * other than Objects must have a Folder as its root user object, or the type-code cast throws
	 * ClassCastException.
	 */
	public TreeItem expandRootFolder(TableTreeModel model, String folderList) {

		TreeItem rootNode = model.getRootNode();
		// The root TreeItem carries its TreeDataModel under the TableTreeModel.TREE_MODEL key.
		TreeDataModel folder = (TreeDataModel) rootNode
				.getData(TableTreeModel.TREE_MODEL);
		model.setCurrentNode(rootNode);

		// Only the Objects and Universes trees load the root's children here, before the root is
		// expanded; other trees expand what their load event already put in place.
		if (folderList.equals("rootFolders")) {
			IEventData eventData = new EventData();
			eventData.setEventArgument("selectedFolder", folder);
			getEventDelegator().triggerEvent("home", "refreshChildObjects",
					false, eventData);
		} else if (folderList.equals("rootUnvFolders")) {
			IEventData eventData = new EventData();
			eventData.setEventArgument("selectedUnvFolder", folder);
			getEventDelegator().triggerEvent("home", "refreshChildUniverse",
					false, eventData);
		}

		rootNode.setExpanded(true);
		folder.setExpanded(true);
		folder.setSelected(true);

		IEventData eventData = new EventData();
		eventData
				.setEventArgument("ObjectEvent.Rights.Object", folder
						.getUserObject());
		// Selecting the root counts as an object selection, which the File menu checks before
		// enabling the export-all items. The root's type code is its folder's, but -1 on the
		// Objects tab, as the tab handlers set it.
		setObjectHasSelected(true);
		setSelObject(folder.getUserObject());
		setSelObjectType(folderList.equals("rootFolders") ? -1
				: ((Folder) folder.getUserObject()).repoObjectType);
		selModel = folder;
		updateTabNavigator(folder);

		// The radio state picks the mode sent with the rights request, so a tab reload keeps
		// whichever mode the user last chose.
		if (effRightButton.getSelection() == false) {
			eventData.setEventArgument("Rights_Mode", new Integer(
					SecurityViewerConstants.EXPLICIT_RIGHT));
		} else {
			eventData.setEventArgument("Rights_Mode", new Integer(
					SecurityViewerConstants.EFFECTIVE_RIGHT));
		}

		blinkRightsStatus();
		getEventDelegator().triggerEvent("home", "retrieveObjectRights", false,
				eventData);

		return rootNode;
	}

	/**
	 * Builds a File menu with three exports, Properties and Exit, a Tools menu with Refresh Group
	 * and the search popup, and an About item on the bar itself.
	 */
	private void createMenu() {
		menuBar = new Menu(getShell(), SWT.BAR);
		getShell().setMenuBar(menuBar);

		MenuItem fileMenuItem = new MenuItem(menuBar, SWT.CASCADE);
		fileMenuItem.setText("&File");
		Menu fileMenu = new Menu(getShell(), SWT.DROP_DOWN);
		fileMenuItem.setMenu(fileMenu);

		MenuItem toolsMenuItem = new MenuItem(menuBar, SWT.CASCADE);
		toolsMenuItem.setText("&Tools");
		Menu toolsMenu = new Menu(getShell(), SWT.DROP_DOWN);
		toolsMenuItem.setMenu(toolsMenu);

		final MenuItem exportUsers = new MenuItem(fileMenu, SWT.PUSH);
		exportUsers.setText("Export for all users...");
		// Each export first asks for a file name and then for confirmation in prepareExportEvent;
		// cancelling either step, or a path lookup that fails, sends no export event.
		exportUsers.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {

				String fileName = selectFileName();
				if (fileName != null) {
					IEventData eventData = prepareExportEvent(fileName);

					if (eventData != null) {
						getEventDelegator().triggerEvent("home",
								"exportUsers", false, eventData);
					}
				}
			}
		});

		final MenuItem exportAllGroups = new MenuItem(fileMenu, SWT.PUSH);
		exportAllGroups.setText("Export for all groups...");
		exportAllGroups.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {

				String fileName = selectFileName();

				if (fileName != null) {

					IEventData eventData = prepareExportEvent(fileName);

					if (eventData != null) {
						getEventDelegator().triggerEvent("home",
								"exportGroups", false, eventData);
					}
				}

			}
		});

		final MenuItem exportUsersInfo = new MenuItem(fileMenu, SWT.PUSH);

		exportUsersInfo.setText("Export Users Info...");
		exportUsersInfo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {

				String fileName = selectFileName();
				if (fileName != null) {
					IEventData eventData = prepareExportEvent(fileName);

					if (eventData != null) {
						getEventDelegator().triggerEvent("home",
								"exportUsersInfo", false, eventData);
					}
				}
			}
		});

		MenuItem propsItem = new MenuItem(fileMenu, SWT.PUSH);
		propsItem.setText("Properties...");
		propsItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				getEventDelegator().triggerEvent("home", "showOption", false,
						null);
			}
		});

		MenuItem exitMenuItem = new MenuItem(fileMenu, SWT.PUSH);
		exitMenuItem.setText("&Exit");
		// Asks for confirmation using the shell title, then sends "close" to the "secMainPanel"
		// target rather than to "home".
		exitMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				Shell shell = getShell();
				boolean res = getEventDelegator().openDialog(
						shell.getText(),
						"Are you sure you want to quit?");
				if (res) {
					getEventDelegator().triggerEvent("secMainPanel", "close",
							false, null);
				}
			}
		});

		MenuItem helpMenu = new MenuItem(menuBar, SWT.PUSH);
		helpMenu.setText("&About");
		helpMenu.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				getEventDelegator().triggerEvent("home", "showHelp", false,
						null);
			}
		});

		fileMenu.addMenuListener(new MenuAdapter() {
			// Enablement is recomputed each time the File menu opens. Export Users Info needs a
			// stored group, and the two export-all items need an object selection from
			// expandRootFolder.
			public void menuShown(MenuEvent evt) {

				UserGroup selectedGroup = (UserGroup) session.getAttribute(
						getDataContext(), "selectedGroup");

				if (selectedGroup != null) {

					exportUsersInfo.setEnabled(true);

				} else {

					exportUsersInfo.setEnabled(false);

				}

				if (isObjectHasSelected()) {

					exportAllGroups.setEnabled(true);
					exportUsers.setEnabled(true);

				} else {

					exportAllGroups.setEnabled(false);
					exportUsers.setEnabled(false);

				}

			}
		});

		final MenuItem refreshGroup = new MenuItem(toolsMenu, SWT.PUSH);
		refreshGroup.setText("Refresh Group");
		refreshGroup.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {

				updateStatusBar(1,
						"Refreshing user groups. Please wait...");
				// The group tree is updated before the refresh event and asked to keep its
				// selection afterwards, so the picked group stays highlighted.
				groupTreeViewer.update();
				getEventDelegator().triggerEvent("home",
						"refreshUserGroup", false, null);
				groupTreeViewer.keepSelected();

			}
		});

		final MenuItem searchUser = new MenuItem(toolsMenu, SWT.PUSH);
		searchUser.setText(SecurityMessages.MENU_SEARCH);
		searchUser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// The search popup reloads this tab once a user is picked.
				session.setAttribute(getDataContext(), "currentTab",
						new Integer(tabFolder.getSelectionIndex()));
				// The user picked before the popup opens is kept and compared by reference when a
				// popup closes; only a different stored object reloads the tab.
				final Object userBefore = session.getAttribute(
						getDataContext(), "selectedUser");
				getEventDelegator().triggerEvent("home", "showSearch", false,
						null);
				// The trees redraw only around this panel's own loads, so when the popup closes
				// on a picked user, the current tab is reloaded as a tab change does.
				Shell[] popups = getShell().getShells();
				// getShells returns every child shell of this window after showSearch returns, so
				// the dispose listener goes on each of them.
				for (int i = 0; i < popups.length; i++) {
					popups[i].addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							// The isDisposed check skips the reload when the popup outlives this
							// panel.
							if (!tabFolder.isDisposed()
									&& session.getAttribute(getDataContext(),
											"selectedUser") != userBefore) {
								Event tabEvent = new Event();
								// The synthetic event carries the current TabItem, because the tab
								// listener reads its WIDGET_DATA_ID from event.item.
								tabEvent.item = tabFolder.getItem(tabFolder
										.getSelectionIndex());
								tabFolder.notifyListeners(SWT.Selection,
										tabEvent);
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Returns null when the user declines the long-running warning or when building the path
	 * throws; callers then send nothing.
	 */
	protected IEventData prepareExportEvent(String fileName) {

		if (getEventDelegator()
				.openDialog(
						"Export",
						"Depending on the number of objects and users/groups to export, this export can take several minutes. Do you want to continue?")) {

			updateStatusBar(1,
					"Export in progress. Please wait...");
			String objectPath = null;

			IEventData eventData = new EventData();

			try {

				// The type code picks which tree PathFinder walks to build the selected object's
				// path; a code with no branch leaves the path null but still returns the event.
				if (this.selObjectType == -1) {

					objectPath = PathFinder.findPath(this.objectTree);

				} else if (this.selObjectType == 512) {

					objectPath = PathFinder.findPath(this.universeTree);

				} else if (this.selObjectType == 2048) {

					objectPath = PathFinder.findPath(this.connectionTree);

				} else if (this.selObjectType == 99999) {

					objectPath = PathFinder.findPath(this.applicationTree);

				} else if (this.selObjectType == 999) {

					objectPath = PathFinder.findPath(this.usersTree);
					eventData.setEventArgument("ExportEvent.TreeModel",
							this.selModel);

				} else if (this.selObjectType == 9999) {

					objectPath = PathFinder.findPath(this.userGroups);

				}

				eventData.setEventArgument("ExportEvent.Object",
						this.selObject);
				eventData.setEventArgument("ExportEvent.Object.Type",
						new Integer(this.selObjectType));
				eventData.setEventArgument("ExportEvent.Object.Path",
						objectPath);
				eventData.setEventArgument("ExportEvent.FileName", fileName);

				return eventData;

			} catch (Exception e) {

				e.printStackTrace();

				return null;

			}

		} else {

			return null;

		}
	}

	/**
	 * Reopens the file dialog for as long as the user refuses to replace an existing file. A
	 * cancelled dialog, giving null or an empty path, ends the loop and that value is returned as
	 * it is.
	 */
	final String selectFileName() {

		Shell shell = getShell();
		String filePath = null;

		boolean response = true;
		do {

			response = true;
			filePath = getEventDelegator().openFileDialog();

			if (filePath == null || filePath.length() == 0) {
				break;
			}

			File file = new File(filePath);
			if (file != null && file.exists()) {
				response = getEventDelegator()
						.openDialog(shell.getText(),
								file.getName()
										+ " already exists. Do you want to replace it?");
			} else if (file == null) {
				break;
			}

		} while (!response);
		return filePath;
	}

	/**
	 * Either a stored group or a stored user counts as a chosen principal.
	 */
	public boolean verifyPrincipalChosen() {
		UserGroup group = (UserGroup) session.getAttribute(getDataContext(),
				"selectedGroup");
		IUser user = (IUser) session
				.getAttribute(getDataContext(), "selectedUser");

		if (group == null && user == null) {
			return false;
		}
		return true;
	}

	/**
	 * Posts the level-1 wait message that expandRootFolder shows before each rights request.
	 */
	public void blinkRightsStatus() {
		updateStatusBar(1,
				"Computing rights for the selected object. Please wait...");
	}

	/**
	 * Rebuilds the object breadcrumb from scratch: the node's path first when it has one, then the
	 * node's own value.
	 */
	public void updateTabNavigator(TreeDataModel dataModel) {
		objectNavigator.resetNavigator();
		String path = dataModel.getPath();
		
		if (path != null) {
			objectNavigator.pushUp(path);
		}
		objectNavigator.pushUp(dataModel.getValue());
	}


	/**
	 * Arguments are in First, Previous, Next, Last order. The null checks let this run before
	 * buildUserTable has created the buttons.
	 */
	final void operateButtonControl(boolean enabledFB, boolean enabledPB,
			boolean enabledNB, boolean enabledLB) {
		if (firstButton != null)
			firstButton.setEnabled(enabledFB);
		if (lastButton != null)
			lastButton.setEnabled(enabledLB);
		if (nextButton != null)
			nextButton.setEnabled(enabledNB);
		if (previousButton != null)
			previousButton.setEnabled(enabledPB);
	}
	

	public Object getSelObject() {
		return selObject;
	}

	public void setSelObject(Object selObject) {
		this.selObject = selObject;
	}

	protected int getSelObjectType() {
		return selObjectType;
	}

	public void setSelObjectType(int selObjectType) {
		this.selObjectType = selObjectType;
	}

	protected boolean isUserHasSelected() {
		return userHasSelected;
	}

	protected void setUserHasSelected(boolean userHasSelected) {
		this.userHasSelected = userHasSelected;
	}

	protected boolean isObjectHasSelected() {
		return objectHasSelected;
	}

	public void setObjectHasSelected(boolean objectHasSelected) {
		this.objectHasSelected = objectHasSelected;
	}
	
	public boolean isEffectiveRightMode() {
		return this.effRightButton.getSelection();  // true = effective right mode

	}
}
