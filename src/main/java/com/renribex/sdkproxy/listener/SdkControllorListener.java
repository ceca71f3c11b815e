/*
 * Lifecycle hooks that the host Activity forwards, one per Activity callback, plus a no-argument
 * onConfigurationChanged overload. The test calls GameApi's onCreate and onDestroy and expects SDK
 * logouts to reach the game only while it is created.
 */
package com.renribex.sdkproxy.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期
 */
public interface SdkControllorListener {
    void onCreate(Activity mActivity);

    void onPause(Activity mActivity);

    void onNewItent(Activity mActivity, Intent intent);

    void onStart(Activity mActivity);

    void onRestart(Activity mActivity);

    void onResume(Activity mActivity);

    void onStop(Activity mActivity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onConfigurationChanged();
}
