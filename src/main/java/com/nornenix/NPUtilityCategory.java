package com.nornenix;

/** The NP module's utility bill categories screen (its features are not in the code): title and back. */
public class NPUtilityCategory extends NPPlainPage {
}
