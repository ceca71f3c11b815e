/*
 * Exit outcome callbacks. The test expects onExit to receive sdkExit's Activity, and cancelExit on
 * a cancelled exit.
 */
package com.renribex.sdkproxy.listener;

import android.app.Activity;

public interface SdkExitListener {
    void onExit(Activity activity);

    void cancelExit();
}
