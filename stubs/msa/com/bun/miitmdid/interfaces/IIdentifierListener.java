/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener, written for this
 * app from its implementation MainActivity. Not the library's own code. A plain stand-in.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
