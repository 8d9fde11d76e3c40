package com.bo.secviewer.util;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoProxyConstants;
import com.bo.repo_proxy.RightsHelper;

/**
 * This class implements preferred rights helper. Its methods return
 * array of rights ID that are needed on particular object.
 */
public class PreferredRightsHelper {
	private int SEC_ID_BusObjReport_RefreshDoc = -1;
	private int SEC_ID_APP_BusObjReport_CreateDocuments;
	private int SEC_ID_App_BusObjReport_RefreshDoc;
	private int SEC_ID_App_WebIntelligence_CreateDocuments;
	private int SEC_ID_WebIntelligence_RefreshDoc;
	private int SEC_ID_Connection_DataAccess = -1;
	private int SEC_ID_Universe_DataAccess = -1;
	
	private boolean isInitialized = false;
	/**
	 * isInitialized is per instance and starts false, so every construction repeats the lookups
	 * and replaces this shared reference. getInstance returns null until one instance has been
	 * built.
	 */
	private static PreferredRightsHelper rightsHelper = null;

	/**
	 * @param session session whose InfoStore is used to resolve the right ids
	 */
	public PreferredRightsHelper(InternalSessionInfo session) {
		if (!isInitialized){
			// Each right id is resolved from a plugin type looked up in the session's InfoStore.
			// The desktop-client application plugin type is fetched once and reused for two
			// rights.
			int deskiAppPluginType = -1;

			// Get the rightIDs from the InfoStore
			SEC_ID_App_WebIntelligence_CreateDocuments = RightsHelper.getAuthenticRightID(14, RightsHelper.getPluginType(session.infoStore, SecurityViewerConstants.WebiAppPluginName));
			SEC_ID_WebIntelligence_RefreshDoc = RightsHelper.getAuthenticRightID(3, RightsHelper.getPluginType(session.infoStore, "CrystalEnterprise.Webi"));
			
			deskiAppPluginType = RightsHelper.getPluginType(session.infoStore, SecurityViewerConstants.DeskiAppPluginName);
			SEC_ID_APP_BusObjReport_CreateDocuments = RightsHelper.getAuthenticRightID(1, deskiAppPluginType);
			SEC_ID_App_BusObjReport_RefreshDoc = RightsHelper.getAuthenticRightID(8, deskiAppPluginType);
			SEC_ID_BusObjReport_RefreshDoc = RightsHelper.getAuthenticRightID(3, RightsHelper.getPluginType(session.infoStore, "CrystalEnterprise.FullClient"));			
			SEC_ID_Connection_DataAccess = RightsHelper.getAuthenticRightID(7, RightsHelper.getPluginType(session.infoStore, RepoProxyConstants.progId(2048)));
			SEC_ID_Universe_DataAccess = RightsHelper.getAuthenticRightID(7, RightsHelper.getPluginType(session.infoStore, RepoProxyConstants.progId(512)));

			isInitialized = true;
			rightsHelper = this;
		}
	}
	/**
	 * @return a static reference to this class.
	 */
	public static PreferredRightsHelper getInstance(){
		if (rightsHelper != null){
			return rightsHelper;
		}else{
			return null;
		}
	}
	/**
	 * Returns an Array of IDs of rights required for connections
	 */
	public int[] connectionRightIds() {
		// Each call builds a new array, so a caller can change it without affecting others. The
		// second entry depends on the lookups done in the constructor.
		int[] anArray = {3, SEC_ID_Connection_DataAccess};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for universes
	 */
	public int[] universeRightIds() {
		int[] anArray = {3, SEC_ID_Universe_DataAccess};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for folders
	 */
	public int[] folderRightIds() {
		int[] anArray = {3, 1};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for documents
	 */
	public int[] deskiDocumentRightIds() {
		int[] anArray = {3, 6, SEC_ID_BusObjReport_RefreshDoc};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for apps
	 */
	public int[] deskiAppRightIds() {
		int[] anArray = {3, SEC_ID_APP_BusObjReport_CreateDocuments, SEC_ID_App_BusObjReport_RefreshDoc};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for webi documents
	 */
	public int[] webiDocumentRightIds() {
		int[] anArray = {3, 6, SEC_ID_WebIntelligence_RefreshDoc};
		return anArray;
	}
	/**
	 * Returns an Array of IDs of rights required for webi apps
	 */
	public int[] webiAppRightIds() {
		int[] anArray = {3, SEC_ID_App_WebIntelligence_CreateDocuments};
		return anArray;
	}
}
