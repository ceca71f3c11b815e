/*
 * Declares no methods, so an implementer has nothing to provide.
 */
package com.renribex.sdkproxy.listener;

public interface SdkRealNameListener {
}
