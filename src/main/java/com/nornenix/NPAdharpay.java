package com.nornenix;

/** The NP module's Aadhaar Pay screen, a plain page: title and back. */
public class NPAdharpay extends NPPlainPage {
}
