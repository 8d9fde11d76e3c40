/*
 * Holds the English text the viewer shows, as string constants: panel and dialog titles, button
 * and tab labels, menu entries, error and confirmation messages, status text shown while work
 * runs, preference labels, search prompts and the names of right values. As interface fields,
 * every constant is implicitly public, static and final. The interface adds them to the constants
 * inherited from Messages, so a type that implements or references SecurityMessages sees both
 * sets. A few entries are fragments that only read as a sentence once other text is joined to
 * them.
 */
package com.bo.secviewer.util;

import com.bo.ui.framework.internal.constants.Messages;

public interface SecurityMessages extends Messages
{
    public static final String RIGHTS_INHERITANCE_TITLE    = "This panel shows how the effective value of the selected right is aggregated and inherited";
    public static final String OBJECT_ASSOC_TITLE          = "This panel shows the effective value of some rights (applications, folders, universes, and connections) that can impact an action on the selected objetct.";
    public static final String LOGON_TITLE                 = "Enter your username and password";
    public static final String BUTTON_OK                   = "OK";
    public static final String BUTTON_UPDATE               = "Update";
    public static final String BUTTON_CANCEL               = "Cancel";
    public static final String BUTTON_CLOSE                = "Close";
    /**
     * Labels for the two ways a right can be shown; SecurityViewerConstants holds int codes with
     * matching names, EXPLICIT_RIGHT as 1 and EFFECTIVE_RIGHT as 0.
     */
    public static final String BUTTON_EXPLICIT             = "Explicit";
    public static final String BUTTON_EFFECTIVE            = "Effective";
    public static final String LABEL_RIGHT                 = "Rights";
    public static final String LABEL_USER_NAME             = "User Name";
    public static final String LABEL_USER_GROUP            = "User Group";
    /**
     * LABEL_APPLICATION through LABEL_USERGROUP hold the same text as the TAB_ constants in
     * SecurityViewerConstants, so a string equal to one also equals the other. Note
     * LABEL_USERGROUP is "Groups" while LABEL_USER_GROUP above is "User Group".
     */
    public static final String LABEL_APPLICATION           = "Applications";
    public static final String LABEL_OBJECT                = "Objects";
    public static final String LABEL_UNIVERSE              = "Universes";
    public static final String LABEL_CONNECTION            = "Connections";
    public static final String LABEL_USERS                 = "Users";
    public static final String LABEL_USERGROUP             = "Groups";
    public static final String MENU_LOGOUT                 = "Exit";
    public static final String MENU_EXPORT_USERS           = "Export for all users...";
    public static final String MENU_EXPORT_USERS_INFO      = "Export Users Info...";
    public static final String MENU_EXPORT_GROUPS          = "Export for all groups...";
    public static final String MENU_SAVE                   = "Save";
    public static final String MENU_PROPERTIES             = "Properties...";
    public static final String MENU_REFRESH                = "Refresh Group";
    public static final String MENU_HELP                   = "About";
    public static final String MENU_SEARCH                 = "Search User...";
    public static final String MENU_TOOLS                  = "Tools";
    /**
     * Error texts for the logon step: bad credentials, a user lacking the right to connect, an
     * unreachable server and, below, a bad port value.
     */
    public static final String MSG_INVALID_USER            = "Invalid username/password";
    public static final String MSG_USER_NO_ACCESS          = "You are not authorized to log in. Ask your administrator to allow you to connect to the Security Viewer.";
    public static final String MSG_INVALID_SERVER          = "The Security Viewer cannot connect to the server. Check that the server name is correct, and that the server is running.";
    /**
     * Worded as a yes/no question ending in "Do you want to continue?", with
     * MSG_EXPORT_WARNING_TITLE as the matching title text.
     */
    public static final String MSG_EXPORT_WARNING          = "Depending on the number of objects and users/groups to export, this export can take several minutes. Do you want to continue?";
    public static final String MSG_EXPORT_WARNING_TITLE    = "Export";
    public static final String MSG_EXIT_TITLE              = "Security Viewer";
    public static final String MSG_SEARCH_NO_USERGROUP     = "Select the user group where you want to perform user search";
    public static final String MSG_INVALID_PORT            = "Invalid port";
    
    /**
     * Status texts; all but the first and the three export results below describe work in progress
     * and end with "Please wait...".
     */
    public static final String STATUS_SELECT_PRINCIPAL           = "Select a group or a user";
    public static final String STATUS_CONNECTIONS_FOR_PRINCIPAL  = "Computing connection rights for the selected user or group. Please wait...";
    public static final String STATUS_RIGHT_CALCULATION          = "Computing rights for the selected object. Please wait...";
    public static final String STATUS_INHERITED_RIGHT_CALCULATION = "Computing right inheritance. Please wait...";
    public static final String STATUS_OBJASSOC_NOT_SUPPORTED     = "No associated rights can be displayed for this object";
    public static final String STATUS_OBJASSOC_TITLE             = "Associated rights";
    public static final String STATUS_EXPORT_PROGRESS            = "Export in progress. Please wait...";
    public static final String STATUS_EXPORT_SUCCESS             = "Export has been successfully completed.";
    /**
     * Ends in a space with no object, so joined text stays separated: appending "users.csv" gives
     * "Unable to Export users.csv".
     */
    public static final String STATUS_EXPORT_FAIL                = "Unable to Export ";
    public static final String STATUS_OBJECT_REFRESH             = "Updating folder content. Please wait...";
    public static final String STATUS_GROUP_REFRESH              = "Refreshing user groups. Please wait...";
    public static final String STATUS_USER_SEARCH                = "Searching user(s). Please wait...";
    
    /**
     * Column header texts for the view flag, the name and the logon column.
     */
    public static final String CONTROL_COL_VIEW_RIGHT            = "View";
    public static final String CONTROL_COL_NAME                  = "Name";
    public static final String CONTROL_COL_LOGON                 = "Log on";

    /**
     * Labels for the preference settings; several have keys of their own in
     * SecurityViewerConstants, such as LIST_RIGHTS_LANGUAGE and SORT_OBJECT_COLUMN.
     */
    public static final String PAGINATION_SIZE                   = "Number of users to display in user panel";
    /**
     * SecurityViewerConstants declares a field with this same name holding the property key
     * "DisplayViewColumn", so code that sees both must qualify which one it means.
     */
    public static final String DISPLAY_VIEW_COLUMN                             = "Display View Column";
    public static final String SORT_OBJECTS_TYPE                 = "Sort objects by type first";
    public static final String DRILL_SUB_FOLDERS                 = "Drill into sub folders when exporting to CSV";
    /**
     * Has a trailing space, so a language name joined after it stays separated from "in".
     */
    public static final String SELECT_RIGHTS_LANGUAGE            = "Rights language displayed in"; 
    
    /**
     * Prompt, hint and empty-result texts for the user search.
     */
    public static final String SEARCH_USER_PATTERN      = "Enter the user(s) to be searched";
    public static final String SEARCH_USER_OBJECT       = "Double click the user below to see the object rights";
    public static final String SEARCH_USER_NO_RESULT    = "No result found...";
    
    /**
     * Starts with a space and has no subject, so a file name goes in front: "report.csv" plus this
     * gives "report.csv already exists. Do you want to replace it?".
     */
    public static final String FILE_EXIST_ALREADY               = " already exists. Do you want to replace it?";
    
    public static final String PUBLIC_ROOT_FOLDER_NAME    = "Public Documents";
    
    /**
     * Right names
     */
    public static final String RIGHT_DENIED                 = "Denied";
    /**
     * Together with RIGHT_DENIED these are the three display values a right can take.
     */
    public static final String RIGHT_GRANTED                = "Granted";
    public static final String RIGHT_NOT_SPECIFIED          = "Not Specified";
    /**
     * A separate two-value pair, distinct from the three right values above.
     */
    public static final String ACCESS_ENABLED               = "Enabled";
    public static final String ACCESS_DISABLED              = "Disabled";
}
