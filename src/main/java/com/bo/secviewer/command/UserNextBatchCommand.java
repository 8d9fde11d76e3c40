package com.bo.secviewer.command;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.internal.core.BaseCommand;

import java.util.List;

/**
 * Command that pages through the user IDs cached under "usersIdCache" and stores one batch of
 * users under "users" for each pagination event.
 */
public class UserNextBatchCommand extends BaseCommand {
	/**
	 * Default Top ...
	 */
	private int topN = SecurityViewerConstants.DEFAULT_PAGE_SIZE;
	/**
	 * Session Facade object to get the list of the Objects from the EnterpriseSession Object
	 */
	private SessionFacade sessFacade = null;
	
	private SessionInfo sessInfo = null;
	/**
	 * Holds the list of ID's related to the User List.
	 */
	private List userCache = null;		
	/**
	 * Sentinel values kept in "userPageIndex". They are negative so they never clash with a real
	 * page number, which starts at INIT_PAGE (1).
	 */
	private static final int LAST_PAGE = -9999;
	private static final int FIRST_PAGE = -999;
	/*
	 * Set the Initial page to 1, this is used for the Forward browsing...
	 */
	private static final int INIT_PAGE = 1;
	
	public UserNextBatchCommand(Object[] args) {
		super(args);
	}
	
	public Object execute() throws Exception {
		/*
		 * Get the TopN objects to be fetched.
		 */
		String topNValue = (String)session.getAttribute(getDataContext(), "TopN");
		// A missing or empty "TopN" keeps the default of 100. A non-numeric value makes parseInt
		// throw out of execute.
		if(topNValue != null && topNValue.length() > 0)
			topN = Integer.parseInt(topNValue);
		
		/*
		 * Get the RepositoryProxy record from the session
		 */
		RepositoryProxy rproxy = (RepositoryProxy)session.getAttribute(getDataContext(), "repoProxy");				
		sessInfo = (SessionInfo)session.getAttribute(getDataContext(), "logonToken");
		/*
		 * Get the SessionFacade
		 */
		sessFacade = rproxy.getSessionFacade();
		/*
		 * Get the list of ID's from UserCache.
		 */
		userCache = (List)session.getAttribute(getDataContext(), "usersIdCache");
		status.setStatus("true");
		/*
		 * Check for the user ID's and set the flag...
		 */		
		if(userCache == null){
			// A null cache means no group has been picked yet. An empty cache means the group has
			// no users, so the previous page of users is cleared.
			status.setMessages("Please select User Group", 3);
			return status;
		}
		if(userCache.size() == 0){						
			status.setMessages("No user found", 1);
			session.setAttribute(getDataContext(), "users",null);
			return status;		
		}
		// A page size below 1 turns paging off: one page holds all the users of the cache.
		if(topN < 1)
			topN = userCache.size();
		handlePagination();		
		return status;
	}

	private void handlePagination() throws Exception{
		/*
		 * Get statistics about page.
		 */
		Integer pageIndex = (Integer)session.getAttribute(getDataContext(),"userPageIndex");
		Integer pageStartIndex = (Integer)session.getAttribute(getDataContext(),"userPageStartIndex");
		String eventArgument = (String)getEventData().getEventArgument("Pagination"); 	
		// Without a stored page index no paging has happened yet, so any event starts from the
		// first page.
		if(pageIndex == null || eventArgument.equalsIgnoreCase("First")){
			Integer nextPage = new Integer(INIT_PAGE);
			if(getNextPage(0,nextPage))
				nextPage = new Integer(LAST_PAGE);
			session.setAttribute(getDataContext(),"userPageIndex",nextPage);
		}else{
			/*
			 * A page index already exists:
			 * Next Page - Go forward.
			 * Previous Page - Go back.
			 * Last Page - Go to the last page.
			 */
			if(eventArgument.equalsIgnoreCase("Next")){
				if(pageIndex.intValue() != LAST_PAGE){
					// FIRST_PAGE counts as page 1 here, so Next moves to page 2.
					if(pageIndex.intValue() == FIRST_PAGE)
						pageIndex = new Integer(INIT_PAGE);
					Integer nextPage = new Integer(pageIndex.intValue() + 1);
					// Next continues from the end index stored by the previous fetch.
					if(getNextPage(pageStartIndex.intValue(), nextPage)){
						nextPage = new Integer(LAST_PAGE);
					}
					session.setAttribute(getDataContext(),"userPageIndex",nextPage);
				}				
			}else{
				/*
				 * Code for previous page.
				 */
				if(eventArgument.equalsIgnoreCase("Previous")){
					if(pageIndex.intValue() != FIRST_PAGE && pageIndex.intValue() != INIT_PAGE){						
						Integer previousPage = null;
						if(pageIndex.intValue() == LAST_PAGE){
							// LAST_PAGE carries no page number, so the previous page is derived
							// from the cache size. Integer division already truncates, so
							// Math.round leaves the value as it is.
							int startPg = 0; 
							/*
							 * Now if per page is 5 then over all recs can be 15(3), 0-5-10-15, which
							 * gives 2 as the previous page; if total recs are 12 then 12/5 gives 2
							 */
							if((userCache.size() % topN) == 0)
								startPg = Math.round(userCache.size()/topN-1);
							else
								startPg = Math.round(userCache.size()/topN);
							// When all the users fit on one page, that page is the previous one.
							if(startPg < 1)
								startPg = INIT_PAGE;
							
							previousPage = new Integer(startPg);
						}
						else
							previousPage = new Integer(pageIndex.intValue() - 1);
						
						if(getPreviousPage(pageStartIndex.intValue(), previousPage)){
							previousPage = new Integer(FIRST_PAGE);							
						}
						session.setAttribute(getDataContext(),"userPageIndex",previousPage);
					}					
				}else{
					/*
					 * Code for last page.  
					 */
					if(eventArgument.equalsIgnoreCase("Last")){
						if(pageIndex.intValue() != LAST_PAGE){
							/*
							 * Evaluate the end index from the number of rows.
							 */
							Integer pageStart = new Integer(userCache.size()/topN * topN);
							Integer lastPage = new Integer(userCache.size()/topN + 1); 
							getNextPage(pageStart.intValue(),lastPage);
							pageIndex = new Integer(LAST_PAGE);
							session.setAttribute(getDataContext(),"userPageIndex",pageIndex);
						}						
					}
				}
			}	
		}		
	}

	private void getPageData(int start,int end)throws Exception{
		// The end index is exclusive.
		List idList = userCache.subList(start,end);//[start,end-1]
		List userList = sessFacade.extractUserByIds(sessInfo.logonToken(),idList);
		session.setAttribute(getDataContext(),"users",userList);
	}
	
	private boolean getNextPage(int start,int pageIndex)throws Exception{
		boolean lastPage = false;
		int userSize = userCache.size();		
		// Example: page 2 with topN 100 and 150 users gives end 200, which is clipped to 150 and
		// flagged as the last page.
		int end = pageIndex * topN;		
		if(end >= userSize && start <= userSize){
			end = userSize;
			lastPage = true;
		} 
		// When start already equals the clipped end (the size is a multiple of topN), step back
		// one page so the batch is not empty.
		if(start == end)
			start -= topN;
		
		System.err.println("Paging Next::start -->" + start + " end-->" + end);
		/*
		 * Get the objects within limits.
		 */
		getPageData(start,end);
		// The end index becomes the start of the next Next request.
		session.setAttribute(getDataContext(),"userPageStartIndex",new Integer(end));
		return lastPage;		
	}
	
	private boolean getPreviousPage(int start,int pageIndex)throws Exception{
		boolean firstPage = false;
		/*
		 * This will be the end index.
		 */
		int end = pageIndex * topN;
		// Example: pageIndex 1 with topN 100 gives end 100 and start 0, which is flagged as the
		// first page. The end is clipped to the cache, which can be shorter than one page.
		if(end > userCache.size())
			end = userCache.size();
		int startPageIndex = end - topN;
		if(startPageIndex <= 0){
			startPageIndex = 0;						
			firstPage = true;
		}
		/*
		 * Get the objects within limits.
		 */
		getPageData(startPageIndex,end);
		System.err.println("Paging Previous::start -->" + startPageIndex + " end-->" + end);
		/*
		 * store the record endposition
		 */
		session.setAttribute(getDataContext(),"userPageStartIndex",new Integer(end));
		return firstPage;		
	}
}
