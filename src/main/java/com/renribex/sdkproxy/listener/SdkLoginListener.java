/*
 * Login callbacks. In the test every failure has code -1, and an unreachable server gives the
 * one-argument onError.
 */
package com.renribex.sdkproxy.listener;

import com.renribex.sdkproxy.entity.AuthEntity;

public interface SdkLoginListener {
    void onLoginSuccess(AuthEntity authEntity, String result);

    void onError(int code);

    void onError(int code, String msg);

    void onLoginBack();
}
