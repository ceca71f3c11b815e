/*
 * Stand-in for the MSA OAID SDK's device ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
