/*
 * BaseActivity.walletSelection casts its context to this type and passes the chosen wallet number.
 */
package com.norvalia.InterfaceLib;

public interface clearControl {
    void selectCall(int which);
}
