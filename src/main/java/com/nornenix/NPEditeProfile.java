package com.nornenix;

/** The NP module's KYC / profile screen, a plain page: title and back. */
public class NPEditeProfile extends NPPlainPage {
}
