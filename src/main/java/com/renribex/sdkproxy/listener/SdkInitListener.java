/*
 * Called once sdkInit is done; the test expects the Application that was passed to sdkInit.
 */
package com.renribex.sdkproxy.listener;

import android.content.Context;

public interface SdkInitListener {
    void onSucceed(Context context);
}
