package com.obdalor.Interfaces;

/**
 * The screen-side form of com.norvalia.InterfaceLib.clearControl, so one screen serves both casts.
 */
public interface clearControl extends com.norvalia.InterfaceLib.clearControl {
    /**
     * Implementing this interface also satisfies the library's clearControl type, so one screen
     * serves callers holding either.
     */
    void onClearControl();
}
