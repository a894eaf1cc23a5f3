package com.nornenix;

/** The NP module's KYC / profile screen (its features are not in the code): title and back. */
public class NPEditeProfile extends NPPlainPage {
}
