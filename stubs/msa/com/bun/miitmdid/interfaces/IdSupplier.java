/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier, written for this app from
 * MainActivity.OnSupport. Not the library's own code. A plain stand-in.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
