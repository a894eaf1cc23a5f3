package com.nornenix;

/** The NP module's reports screen (its features are not in the code): title and back. */
public class NPReportList extends NPPlainPage {
}
