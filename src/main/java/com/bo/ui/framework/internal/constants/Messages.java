package com.bo.ui.framework.internal.constants;

/**
 * Base interface of the display texts of a program. A program extends it with an interface of
 * its own String constants.
 */
public interface Messages {
}
