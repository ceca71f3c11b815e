/*
 * Returns early from onCreate when UC's SDKHelper reports a background process, skipping the rest
 * of initialization.
 */
package com.renribex.sdkproxy;

import android.app.Application;

import cn.uc.gamesdk.SDKHelper;

public class GameApiApplication extends Application {
    /**
     * 后台进程中跳过后续初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (SDKHelper.isBackground(this)) {
            return;
        }else {
            super.onCreate();
        }
    }
}
