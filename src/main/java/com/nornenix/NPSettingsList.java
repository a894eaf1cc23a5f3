package com.nornenix;

/** The NP module's settings screen, a plain page: title and back. */
public class NPSettingsList extends NPPlainPage {
}
