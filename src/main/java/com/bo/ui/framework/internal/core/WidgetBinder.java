package com.bo.ui.framework.internal.core;

import com.bo.ui.framework.internal.core.interfaces.ICustomComposite;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Binds the widgets of a panel to the session attributes named by their "WIDGET_DATA" values.
 * Input widgets (Text, Combo, check Button) write to the session as the user edits them and are
 * collected before a flag-true event; all bound widgets are filled from the session after each
 * event.
 */
final class WidgetBinder {

	private static final Logger logger = Logger.getLogger(WidgetBinder.class);

	/** Set while filling, so that the fill does not write back through the live listeners. */
	private static boolean filling = false;

	private WidgetBinder() {
	}

	/**
	 * Adds the live listeners to the input widgets of a panel.
	 */
	static void attach(final Panel panel, Control control) {
		final Object key = control.getData("WIDGET_DATA");
		if (key instanceof String && isInput(control)) {
			final Control input = control;
			Listener listener = new Listener() {
				public void handleEvent(Event e) {
					if (!filling && !input.isDisposed()) {
						panel.session.setAttribute(panel.getDataContext(), (String) key, inputValue(input));
					}
				}
			};
			if (control instanceof Button) {
				control.addListener(SWT.Selection, listener);
			} else {
				control.addListener(SWT.Modify, listener);
				if (control instanceof Combo) {
					control.addListener(SWT.Selection, listener);
				}
			}
		}
		if (control instanceof Composite && !(control instanceof ICustomComposite)) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				attach(panel, children[i]);
			}
		}
	}

	/**
	 * Copies the input widgets of a panel into the session.
	 */
	static void collect(Panel panel) {
		collect(panel, panel);
	}

	/**
	 * Shows the session values in the bound widgets of a panel.
	 */
	static void fill(Panel panel) {
		filling = true;
		try {
			fill(panel, panel);
		} finally {
			filling = false;
		}
	}

	private static void collect(Panel panel, Control control) {
		Object key = control.getData("WIDGET_DATA");
		if (key instanceof String && isInput(control)) {
			panel.session.setAttribute(panel.getDataContext(), (String) key, inputValue(control));
		}
		if (control instanceof Composite && !(control instanceof ICustomComposite)) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				collect(panel, children[i]);
			}
		}
	}

	private static void fill(Panel panel, Control control) {
		Object key = control.getData("WIDGET_DATA");
		if (key instanceof String) {
			try {
				fillWidget(panel, control, panel.session.getAttribute(panel.getDataContext(), (String) key));
			} catch (RuntimeException e) {
				logger.error("Cannot show session value " + key, e);
			}
		}
		if (control instanceof Composite && !(control instanceof ICustomComposite) && !control.isDisposed()) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				fill(panel, children[i]);
			}
		}
	}

	private static void fillWidget(Panel panel, Control control, Object value) {
		if (control instanceof ICustomComposite) {
			((ICustomComposite) control).bindSessionValue(value);
		} else if (control instanceof Text) {
			Text text = (Text) control;
			String shown = value == null ? "" : value.toString();
			if (!shown.equals(text.getText())) {
				text.setText(shown);
			}
		} else if (control instanceof Combo) {
			fillCombo(panel, (Combo) control, value);
		} else if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0) {
			((Button) control).setSelection(Boolean.TRUE.equals(value));
		} else if (control instanceof Table && control.getData("TABLE_VIEWER") instanceof TableViewer) {
			TableViewer viewer = (TableViewer) control.getData("TABLE_VIEWER");
			if (viewer.getInput() != value) {
				viewer.setInput(value);
			} else if (value != null) {
				viewer.refresh();
			}
		}
	}

	private static void fillCombo(Panel panel, Combo combo, Object value) {
		ComboViewer viewer = (ComboViewer) combo.getData("COMBO_VIEWER");
		Object listKey = combo.getData("COMBO_VALUES_LIST");
		if (viewer != null && listKey instanceof String) {
			Object list = panel.session.getAttribute(panel.getDataContext(), (String) listKey);
			if (viewer.getInput() != list) {
				viewer.setInput(list);
			}
		}
		if (value == null) {
			return;
		}
		if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
			// An editable combo shows the value as text, selecting the entry when there is one.
			String text = value.toString();
			if (!text.equals(combo.getText()) || combo.getSelectionIndex() < 0) {
				int index = combo.indexOf(text);
				if (index >= 0) {
					combo.select(index);
				} else if (!text.equals(combo.getText())) {
					combo.setText(text);
				}
			}
		} else if (viewer != null) {
			viewer.setSelection(new StructuredSelection(value));
		}
	}

	private static boolean isInput(Control control) {
		return control instanceof Text || control instanceof Combo
				|| (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0);
	}

	/**
	 * The value of an input widget: the text of a Text or of an editable Combo, the selected
	 * element of a read-only Combo, a Boolean for a check Button.
	 */
	private static Object inputValue(Control control) {
		if (control instanceof Text) {
			return ((Text) control).getText();
		}
		if (control instanceof Combo) {
			Combo combo = (Combo) control;
			ComboViewer viewer = (ComboViewer) combo.getData("COMBO_VIEWER");
			if ((combo.getStyle() & SWT.READ_ONLY) != 0 && viewer != null) {
				return viewer.getStructuredSelection().getFirstElement();
			}
			return combo.getText();
		}
		return Boolean.valueOf(((Button) control).getSelection());
	}
}
