package com.nornenix;

/** The NP module's AePS screen, a plain page: title and back. */
public class NPAeps extends NPPlainPage {
}
