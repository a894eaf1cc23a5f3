package com.nornenix;

/** The NP module's AePS screen (its features are not in the code): title and back. */
public class NPAeps extends NPPlainPage {
}
