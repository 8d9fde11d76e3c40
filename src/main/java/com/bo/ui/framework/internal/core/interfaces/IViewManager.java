package com.bo.ui.framework.internal.core.interfaces;

/**
 * The object that shows the views of a program: the main window and its popups. Popup shells
 * receive it in their constructor.
 */
public interface IViewManager {
}
