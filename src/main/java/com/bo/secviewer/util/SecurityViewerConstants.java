/*
 * Shared constants for the security viewer plus one lookup: reserved folder ids, right-view and
 * paging codes, tab titles, principal types, plugin display names paired with their ProgIds,
 * property-file keys and navigator names. getPluginName turns a ProgId into its display name by
 * comparing it, ignoring case, with the listed ProgIds one after another. Every field is static,
 * so the class is used without an instance, and all but DeskiAppPluginName and WebiAppPluginName
 * are final.
 */
package com.bo.secviewer.util;

public class SecurityViewerConstants 
{
	/**
	 * Root folder ids held as plain ints, compared by value wherever they are used.
	 */
	public static final int FAVORITE_ROOT_FOLDER_ID                                    = 18;
	public static final int PUBLIC_ROOT_FOLDER_ID                                      = 23;
	public static final int INBOX_ROOT_FOLDER_ID                                       = 48;

	/**
	 * These two are negative, so they differ from every positive folder id in this class,
	 * APPLICATION_FOLDER_ID included.
	 */
	public static final int HOME_FOLDER_ID                                             = -9;
	public static final int MY_FOLDER_ID                                               = -99;
	public static final int APPLICATION_FOLDER_ID                                      = 99;
	
	/**
	 * Two distinct mode codes; any other int matches neither.
	 */
	public static final int EXPLICIT_RIGHT                                             = 1;
	public static final int EFFECTIVE_RIGHT                                            = 0;
	
	/**
	 * Same text as the LABEL_ constants in SecurityMessages, e.g. both TAB_USERGROUP and
	 * LABEL_USERGROUP are "Groups".
	 */
	public static final String TAB_APPLICATION                                     = "Applications";
	public static final String TAB_OBJECT                                          = "Objects";
	public static final String TAB_UNIVERSE                                        = "Universes";
	public static final String TAB_CONNECTION                                      = "Connections";
	public static final String TAB_USERS                                           = "Users";
	public static final String TAB_USERGROUP                                       = "Groups";
	
	//Application folder name
	public static final String APP_FOLDER_NAME                                     = "BusinessObjects Enterprise Applications";
	
    //PrincipalType
    public static final String GROUP                                                   = "GROUP";
    /**
     * USER and GROUP are the two principal type strings; DEFAULT_USER is a user name, not a type.
     */
    public static final String USER                                                    = "USER";
    public static final String DEFAULT_USER                                            = "Guest";
    
    //PRE-DEFINED:Paging
    public static final String PAGINATION                                              = "Pagination";
    /**
     * Names of the four paging commands that go with PAGINATION.
     */
    public static final String PAGING_NEXT                                             = "Next";
    public static final String PAGING_PREVIOUS                                         = "Previous";
    public static final String PAGING_FIRST                                            = "First";
    public static final String PAGING_LAST                                             = "Last";
    /**
     * A page holds 100 entries unless set otherwise, and counting starts at page 1.
     */
    public static final int DEFAULT_PAGE_SIZE                                          = 100;
    public static final int INIT_PAGE                                                  = 1;
    /**
     * Both markers are below INIT_PAGE, so they differ from any page number counted up from 1.
     */
    public static final int FIRST_PAGE                                                 = -999;
    public static final int LAST_PAGE                                                  = -9999;
    
    /**
     * Upper bound of 1000 objects for one batch.
     */
    public static final int MAX_OBJECT_PER_BATCH                                       = 1000;
    
    /*
     * The following constants contain names of plugins and theirs ProgId.
     */
    public static final String WebiDocumentPluginName                                  = "Web Intelligence";
    /**
     * Each Name constant is followed by its ProgId; getPluginName maps the ProgId back to the
     * Name.
     */
    public static final String WebiDocumentPluginProgId                                = "CrystalEnterprise.Webi";
    
    public static final String FCDocumentPluginName                                    = "Desktop Intelligence";
    public static final String FCDocumentPluginProgId                                  = "CrystalEnterprise.FullClient";
    
    public static final String FCAddinPluginName                                       = "Desktop Intelligence AddIn";
    public static final String FCAddinPluginProgId                                     = "CrystalEnterprise.FullClientAddin";
    
    public static final String FCTemplatePluginName                                    = "Desktop Intelligence Template";
    public static final String FCTemplatePluginProgId                                  = "CrystalEnterprise.FullClientTemplate";
    
    public static final String XlsDocumentPluginName                                   = "Excel";
    public static final String XlsDocumentPluginProgId                                 = "CrystalEnterprise.Excel";
    
    public static final String PdfDocumentPluginName                                   = "Pdf";
    public static final String PdfDocumentPluginProgId                                 = "CrystalEnterprise.Pdf";
    
    public static final String NoteDocumentPluginName                                  = "Text";
    public static final String NoteDocumentPluginProgId                                = "CrystalEnterprise.Note";
    
    public static final String ReportDocumentPluginName                                = "Crystal Report";
    public static final String ReportDocumentPluginProgId                              = "CrystalEnterprise.Report";
    
    public static final String UniverseDocumentPluginName                              = "Universe";
    public static final String UniversePluginProgId                                    = "CrystalEnterprise.Universe";
    
    public static final String UniverseOverLoadPluginName                              = "Overload";
    public static final String UniverseOverloadPluginProgId                            = "CrystalEnterprise.Overload";
    
    public static final String ConnectionPluginName                                    = "Connection";
    public static final String ConnectionPluginProgId                                  = "CrystalEnterprise.MetaData.DataConnection";
    
    /**
     * WebiObjectPluginName repeats WebiDocumentPluginName and DeskiObjectPluginName repeats
     * FCDocumentPluginName, so two ProgIds each give "Web Intelligence" and "Desktop
     * Intelligence".
     */
    public static final String WebiObjectPluginName = "Web Intelligence";
    public static final String WebiObjectPluginProgId = "CrystalEnterprise.WebIntelligence";
    public static final String DeskiObjectPluginName  = "Desktop Intelligence";
    public static final String DeskiObjectPluginProgId  = "CrystalEnterprise.busobjReporter";
    public static final String InfoViewObjectPluginName  = "InfoView";
    public static final String InfoViewObjectPluginProgId  = "CrystalEnterprise.InfoView";
    /**
     * getPluginName has no branch for the EPM or Designer ProgIds, so those come back from it
     * unchanged.
     */
    public static final String EPMObjectPluginName = "Application Foundation";
    public static final String EPMObjectPluginProgId = "CrystalEnterprise.AppFoundation";
    public static final String DesignerObjectPluginName = "Designer";
    public static final String DesignerObjectPluginProgId = "CrystalEnterprise.Designer";
    
    /**
     * Not final, so these two can be reassigned; they start with the same text as
     * DeskiObjectPluginProgId and WebiObjectPluginProgId.
     */
    public static String DeskiAppPluginName = "CrystalEnterprise.busobjReporter";
    public static String WebiAppPluginName = "CrystalEnterprise.WebIntelligence";
    //Mapping for displaying PluginName and ProgId.
    public static String getPluginName(String ProgId)
    {
        // Branches are tried in order and each compares ignoring case; the listed ProgIds all
        // differ, so at most one can match and order doesn't change the result. For example
        // "crystalenterprise.pdf" reaches the Pdf branch and returns "Pdf".
        if(WebiDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return WebiDocumentPluginName;
        }
        else if(FCDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return FCDocumentPluginName;
        }
        else if(FCAddinPluginProgId.equalsIgnoreCase(ProgId))
        {
            return FCAddinPluginName;
        }
        else if(FCTemplatePluginProgId.equalsIgnoreCase(ProgId))
        {
            return FCTemplatePluginName;
        }
        else if(NoteDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return NoteDocumentPluginName;
        }
        else if(ReportDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return ReportDocumentPluginName;
        }
        else if(PdfDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return PdfDocumentPluginName;
        }
        else if(XlsDocumentPluginProgId.equalsIgnoreCase(ProgId))
        {
            return XlsDocumentPluginName;
        }
        else if(UniversePluginProgId.equalsIgnoreCase(ProgId))
        {
            return UniverseDocumentPluginName;
        }
        else if(ConnectionPluginProgId.equalsIgnoreCase(ProgId))
        {
            return ConnectionPluginName;
        }
        else if(WebiObjectPluginProgId.equalsIgnoreCase(ProgId))
        {
            return WebiObjectPluginName;
        }
        else if(DeskiObjectPluginProgId.equalsIgnoreCase(ProgId))
        {
            return DeskiObjectPluginName;
        }
        else if(InfoViewObjectPluginProgId.equalsIgnoreCase(ProgId))
        {
            return InfoViewObjectPluginName;
        }
        else if(UniverseOverloadPluginProgId.equalsIgnoreCase(ProgId))
        {
            return UniverseOverLoadPluginName;
        }
        // No branch matched: the argument is returned as given, so "CrystalEnterprise.Designer"
        // comes back as is, and null does too, since equalsIgnoreCase returns false for null.
        return ProgId;
    }
    
    /**
     * Fixed key and placeholder texts; UNKNOWN and UNDEFINED use angle brackets.
     */
    public static final String RIGHT_ID                     = "RIGHT_ID";
    public static final String UNKNOWN                      = "<<unknown>>";
    public static final String UNDEFINED                    = "<Undefined>";
    /**
     * Name of the application right tied to logon, held as the string "CMC".
     */
    public static final String LOGON_APP_RIGHT              = "CMC";
    
    //USER TYPE APPLICATION INFORMATION
    public static final int DESKI_APP_TYPE  = 10001;
    /**
     * Two distinct int codes for the application types, 10001 and 10002.
     */
    public static final int WEBI_APP_TYPE   = 10002;
    
    //Secviewer property related constants
    public static final String PROPERTY_FILE             = "secviewer.properties";
    /**
     * Key names read from and written to PROPERTY_FILE.
     */
    public static final String LOGON_SYSTEM              = "System";
    public static final String LOGON_USERNAME            = "UserName";
    public static final String LOGON_AUTH_TYPE           = "Authentication";
    /**
     * Same field name as the label constant in SecurityMessages, which holds display text rather
     * than this key.
     */
    public static final String DISPLAY_VIEW_COLUMN                       = "DisplayViewColumn";
    public static final String SORT_OBJECT_COLUMN        = "sortObjColumn";
    public static final String LIST_RIGHTS_LANGUAGE      = "RightLanguageList";

    //navigation related constants
    public static final String ACTOR_NAVIGATOR = "actor";
    /**
     * ACTOR_NAVIGATOR and OBJECT_NAVIGATOR are the two navigator names.
     */
    public static final String OBJECT_NAVIGATOR = "object";

    /**
     * Placeholder texts in angle brackets for an object with no universe or no connection found.
     */
    public static final String OBJECT_NO_UNIV_ASSO   = "<No Universe association found>";
    public static final String OBJECT_NO_CONN_ASSO   = "<No Connection association found>";
}
