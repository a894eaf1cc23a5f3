package com.nornenix;

/** The NP module's reports screen, a plain page: title and back. */
public class NPReportList extends NPPlainPage {
}
