package com.nornenix;

/** The NP module's agent two-factor authentication screen, a plain page: title and back. */
public class NPAepsFAAuthentication extends NPPlainPage {
}
