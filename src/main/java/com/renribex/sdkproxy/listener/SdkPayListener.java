/*
 * payError carries the refusal text, such as "order already recorded" in the test.
 */
package com.renribex.sdkproxy.listener;

public interface SdkPayListener {
    void payError(String msg);
}
