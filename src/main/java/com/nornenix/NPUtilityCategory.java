package com.nornenix;

/** The NP module's utility bill categories screen, a plain page: title and back. */
public class NPUtilityCategory extends NPPlainPage {
}
