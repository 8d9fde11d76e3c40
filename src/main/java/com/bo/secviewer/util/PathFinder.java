/*
 * Returns the tree path of the first selected node in a custom tree or table-tree control, and
 * null for any other control type.
 */
package com.bo.secviewer.util;

import com.bo.secviewer.model.TableTreeModel;
import com.bo.ui.framework.customcontrols.BaseCustomTableTreeControl;
import com.bo.ui.framework.customcontrols.BaseCustomTreeControl;
import com.bo.ui.framework.data.providers.model.TreeDataModel;
import com.bo.ui.framework.internal.core.interfaces.ICustomComposite;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.TreeItem;

public class PathFinder
{
	public static String findPath(ICustomComposite custControl)
	{
		if(custControl instanceof BaseCustomTreeControl)
		{
			StructuredSelection selection = (StructuredSelection) ((BaseCustomTreeControl) custControl).getListenerAdapter().getSelection();
			// Only the first element counts when several are selected.
			TreeDataModel model = (TreeDataModel) selection.getFirstElement();
			return model.getPath();
		}
		else if(custControl instanceof BaseCustomTableTreeControl)
		{
			TreeItem[] selArray = ((BaseCustomTableTreeControl) custControl).getListenerAdapter().getSelection();
			TreeDataModel tdm = null;
			// The table-tree branch returns null when nothing is selected or when the first item
			// carries no model under TREE_MODEL.
			if (selArray != null && selArray.length > 0)
			{
				tdm = (TreeDataModel) selArray[0].getData(TableTreeModel.TREE_MODEL);
			}
			if (tdm != null)
			{
				return tdm.getPath();
			}
		}
		return null;
	}
}
