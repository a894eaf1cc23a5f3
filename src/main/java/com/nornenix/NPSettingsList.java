package com.nornenix;

/** The NP module's settings screen (its features are not in the code): title and back. */
public class NPSettingsList extends NPPlainPage {
}
