/*
 * Builds a tree model of associated objects for display. getDataBinding first reads the session
 * locale, then turns each AssocObjectsModel in the bound list into a node. Each node's children
 * are the object's preferred rights, shown as grant flags, followed by the node for its child
 * object. PreferredRightsHelper picks the right IDs by object type, and the descriptions come from
 * the object's known rights in that locale.
 */
package com.bo.secviewer.ui.control;

import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SecurityRight;
import com.bo.secviewer.model.AssocObjectsModel;
import com.bo.secviewer.ui.control.provider.AssociationLabelProvider;
import com.bo.secviewer.util.PreferredRightsHelper;
import com.bo.secviewer.util.SecurityViewerConstants;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.session.SessionManager;
import com.crystaldecisions.sdk.occa.infostore.IRightID;

import java.util.List;
import java.util.Locale;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class  AssociationTreeControl extends BaseCustomTreeControl{
	/**
	 * Set at the start of every bind and read by getRightDescription, so descriptions use the
	 * locale of the current bind.
	 */
	private Locale locale = null;
	public AssociationTreeControl(Composite parent, int style) {
		super(parent, style);
		FillLayout layout = new FillLayout();
		layout.marginHeight  = 5;
		setLayout(layout);		
		createContents();
		/*
		 * Set the Label Provider...
		 */ 
		getListenerAdapter().setLabelProvider(new AssociationLabelProvider(this.getClass()));  
	}

	protected Object getDataBinding(Object value) {
		try {
			// A missing attribute yields null without any exception, so the default-locale
			// fallback below runs only when the lookup itself throws and no earlier bind has set a
			// locale.
			locale = (Locale) SessionManager.getInstance().getAttribute(
					getDataContext(), "SelectedLanguage");
		} catch (Exception e) {
			System.out
					.println("Locale is not found for the selected language " + e.getMessage());
			if (locale == null) {
				locale = Locale.getDefault();
			}
		}
		// The expanded root is always returned; a null or empty list gives a root with no
		// children.
		TreeDataModel root = new TreeDataModel(TreeDataModel.ROOT_NODE);
		/*
		 * Set the parent node to expanded...  
		 */
		root.setExpanded(true);
		if(value != null){			
			List objectRelations = (List)value;
			for(int i = 0; objectRelations !=  null && i < objectRelations.size(); i++){
				/*
				 * Now Create tree model here...
				 */
				root.add(buildObjectRelations((AssocObjectsModel)objectRelations.get(i)));
			}
		}	
		return root;
	}
	
	private TreeDataModel buildObjectRelations(AssocObjectsModel assoc){
		TreeDataModel model = new TreeDataModel(assoc.getName(),true);
		model.setUserObject(assoc);
		ObjectRights objectRights = assoc.getObjectRights();
		// Object types not matched below keep this empty array, so their node gets no right
		// children and can hold only its child object.
		int[] securityRights = new int[0] ;
		/*
		 * Create the right ID according to the Object type
		 * (folder, universe, connection, Webi/Deski application, Webi/Deski document)
		 */
		if(assoc.getObjectType() ==  64)
			securityRights = PreferredRightsHelper.getInstance().folderRightIds();
		else if(assoc.getObjectType() ==  512)
			securityRights = PreferredRightsHelper.getInstance().universeRightIds();
		else if(assoc.getObjectType() ==  2048)
			securityRights = PreferredRightsHelper.getInstance().connectionRightIds();
		else if(assoc.getObjectType() ==  SecurityViewerConstants.WEBI_APP_TYPE)
			securityRights = PreferredRightsHelper.getInstance().webiAppRightIds(); 
		else if(assoc.getObjectType() ==  SecurityViewerConstants.DESKI_APP_TYPE)
			securityRights = PreferredRightsHelper.getInstance().deskiAppRightIds();
		else if(assoc.getObjectType() ==  2)
			securityRights = PreferredRightsHelper.getInstance().webiDocumentRightIds();
		else if(assoc.getObjectType() ==  1)
			securityRights = PreferredRightsHelper.getInstance().deskiDocumentRightIds();
		
		// Only the preferred IDs that appear among the known rights become nodes, in the order of
		// securityRights. A null grant is stored as false, so every right node carries a Boolean.
		if (objectRights != null) {
			IRightID[] knownRights = (IRightID[]) objectRights.getKnownRights();
			for (int i = 0; i < securityRights.length; i++) {
				SecurityRight right = getRightDescription(knownRights,securityRights[i]);
				if (right != null) {
					/*
					 * Now get the right 
					 */
					Boolean rightValue = objectRights.getRight(right.getID());
					TreeDataModel rightModel = new TreeDataModel(right.getDescription(), true);				
					rightModel.setUserObject((rightValue == null ? new Boolean(false)
							: rightValue));
					model.add(rightModel);
				}
			}
		}
		/*
		 * Now check and create inner associations...
		 */ 
		if(assoc.getChildObject() != null){
			// Nests the child's whole subtree after this object's right nodes.
			model.add(buildObjectRelations(assoc.getChildObject()));
		}		
		return model;
	}
	
	/**
	 * Linear scan that stops at the first matching ID. It returns null when no known right
	 * matches, and the description is localized with the current locale field.
	 */
	private SecurityRight getRightDescription(IRightID []knownRights,int id){
		SecurityRight right = null;
		for (int i = 0; i < knownRights.length; i++) {
			IRightID obj = knownRights[i];
			if (obj.getID() == id) {
				right = new SecurityRight();
				right.setDescription(obj.getDescription(locale));
				right.setId(obj.getID());
				break;
			}
		}
		return right;
	}
}
