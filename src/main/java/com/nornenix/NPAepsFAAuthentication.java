package com.nornenix;

/** The NP module's agent two-factor authentication screen (its features are not in the code): title and back. */
public class NPAepsFAAuthentication extends NPPlainPage {
}
