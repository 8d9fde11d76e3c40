/*
 * Writes every user in the repository to a CSV file named by the export event: a header row, then
 * one row per user with title, full name, email, description and alias status. execute reads the
 * repository proxy and logon token from session, turns the user list into ids, fetches the full
 * user objects in batches, then hands them to processExportData. processExportData writes through
 * the csvWriter that execute opened. The outcome goes back as status: a message on success or when
 * the file cannot be opened, and an error dialog for any other failure.
 */
package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.model.ExportDataModel;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.secviewer.util.export.DataPropertyValue;
import com.bo.secviewer.util.export.IWriter;
import com.bo.secviewer.util.export.WriterFactory;
import com.bo.ui.framework.internal.core.BaseCommand;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExportUsersInfoCommand extends BaseCommand {
	
	/**
	 * Filled from session at the start of execute; the batching calls read them.
	 */
	private SessionFacade sessFacade = null;
	private SessionInfo sessInfo = null;
	private RepositoryProxy repoProxy = null;
	
	/**
	 * Opened in execute and written to by processExportData, so rows can only be written after
	 * open has succeeded.
	 */
	private IWriter csvWriter = null;
	
	public ExportUsersInfoCommand(Object[] args) {
		super(args);
	}

	public Object execute() {
		
		// startIndex is the inclusive start and endIndex the exclusive end of each batch; e.g.
		// 2500 ids give [0,1000), [1000,2000) and a tail of [2000,2500).
		int startIndex = 0;
		int endIndex = SecurityViewerConstants.MAX_OBJECT_PER_BATCH;
		repoProxy = (RepositoryProxy) session.getAttribute(getDataContext(), "repoProxy");
		sessInfo = (SessionInfo) session.getAttribute(getDataContext(), "logonToken");
		sessFacade = repoProxy.getSessionFacade();
		String fileName = (String) getEventData().getEventArgument("ExportEvent.FileName");
		
		csvWriter = WriterFactory.getWriter(WriterFactory.CSV_WRITER);
		
		try {
			csvWriter.open(fileName);
			ExportDataModel exportDataModelHeader = new ExportDataModel();
			exportDataModelHeader.add(new DataPropertyValue("Login"));
			exportDataModelHeader.add(new DataPropertyValue("FullName"));
			exportDataModelHeader.add(new DataPropertyValue("email"));
			exportDataModelHeader.add(new DataPropertyValue("Description"));
			exportDataModelHeader.add(new DataPropertyValue("Disabled/Enabled"));
			
			csvWriter.write(exportDataModelHeader);
			List infoObjects = sessFacade.getAllUsers(sessInfo.logonToken());
			List allUsersList = new ArrayList();
			List datas = null;
			
			// Only ids are kept, because extractUserByIds takes id lists; if a cast fails,
			// getOnlyUserIdInList returns the ids gathered up to that point.
			infoObjects = getOnlyUserIdInList(infoObjects);
			
			// fetch the users in batches of 1000 ids
			while(endIndex <= infoObjects.size()) {
				datas = infoObjects.subList(startIndex, endIndex);
				allUsersList.addAll(sessFacade.extractUserByIds(sessInfo.logonToken(), datas));
				startIndex = endIndex;
				endIndex = endIndex + SecurityViewerConstants.MAX_OBJECT_PER_BATCH;
			} 
			
			// The loop only stops once endIndex exceeds the size, so this branch always runs. It
			// fetches the remainder, which is an empty sublist when the user list is empty or its
			// size is an exact multiple of the batch size.
			if(endIndex >= infoObjects.size()) {
				datas = infoObjects.subList(startIndex, infoObjects.size());
				allUsersList.addAll(sessFacade.extractUserByIds(sessInfo.logonToken(), datas));
			} 
			
			processExportData(allUsersList);
			
			csvWriter.close();
		} catch(FileNotFoundException fe) {
			fe.printStackTrace();
			status.setStatus("false");
			status.setMessages(fe.getMessage(), 3);
			return status;
		} catch(Exception e) {
			// The rows written so far are kept in the file, which is closed.
			try {
				csvWriter.close();
			} catch(IOException ce) {
				ce.printStackTrace();
			}
			status.setStatus("false");
			status.showError(true);
			status.setDialogInformation(createErrorDialog(e.getMessage()));
			return status;
		}
		status.setStatus("true");
		status.setMessages("Export has been successfully completed.", 1);
		return status;
	}

	/**
	 * Maps each IUser to its numeric id, boxed as Integer. Any exception, such as an element that
	 * is not an IUser, is printed and ends the loop, so the returned list holds only the ids
	 * before that element.
	 */
	private List getOnlyUserIdInList(List infoObjects) throws Exception {
		IUser user = null;
		List list = new ArrayList();
		try {
		for(Object obj:infoObjects) {
			user = (IUser) obj;
			list.add(new Integer(user.getID()));			
		} } catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Writes one CSV row per non-null user, in list order; null entries are skipped and get no
	 * row.
	 */
	private void processExportData(List allUsersList) throws Exception {
		IUser user = null;
		IUserAlias userAlias = null;
		IUserAliases userAliases = null;
		
		for(int i=0; i<allUsersList.size(); i++) {
				user = (IUser) allUsersList.get(i);
				
				if(user != null) {
						userAliases = user.getAliases();
						userAlias = null;
						
						// Stops at the first alias of type 1. Without one, userAlias is left on
						// the last alias visited, and with no aliases at all it stays null.
						for(Iterator iter = userAliases.iterator(); iter.hasNext();) {
							userAlias = (IUserAlias) iter.next();
							
							if (userAlias != null && userAlias.getType() == 1)
								break;
						}
						
						String fullName = null;
						
						// A user whose getFullName throws still gets a row, with "External" in the
						// name column.
						try {
							
							fullName = user.getFullName();
							
						} catch (Exception e) {
							
							fullName = "External";
							
						}
						
						ExportDataModel exportDataModelDetail = new ExportDataModel();
						// Cells follow the header order, so the title fills the Login column.
						exportDataModelDetail.add(new DataPropertyValue(user.getTitle()));
						exportDataModelDetail.add(new DataPropertyValue(fullName));
						exportDataModelDetail.add(new DataPropertyValue(user.getEmailAddress()));
						exportDataModelDetail.add(new DataPropertyValue(user.getDescription()));
						
						// Without an alias the row has four cells and no status cell.
						if (userAlias != null)
							
							exportDataModelDetail.add(new DataPropertyValue((userAlias.isDisabled()) ? "Disabled" : "Enabled"));
				
						csvWriter.write(exportDataModelDetail);
				}
		}
		
	}

	
}
