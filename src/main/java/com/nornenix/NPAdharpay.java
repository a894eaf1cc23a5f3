package com.nornenix;

/** The NP module's Aadhaar Pay screen (its features are not in the code): title and back. */
public class NPAdharpay extends NPPlainPage {
}
