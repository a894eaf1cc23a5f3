/*
 * Single-method callback whose callMethod receives one int value.
 */
package com.norvalia.InterfaceLib;

public interface MTCallbackint {
    void callMethod(int which);
}
