package com.obdalor;

/**
 * The home screen (tabs, drawer handling): filled in with the start issue.
 */
public class HomePage extends BaseActivity {
}
