/*
 * Gets the OAID by starting MdidSdkHelper.InitSdk with this object as its listener, then hands the
 * supplier's OAID to the AppIdsUpdater given at construction.
 */
package com.demo.dhyx.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟 (MSA) SDK 获取 OAID
 */
public class OAIDHelper implements IIdentifierListener {
    private final AppIdsUpdater mListener;

    public OAIDHelper(AppIdsUpdater callback) {
        mListener = callback;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // No callback is made when the SDK reports no support, gives no supplier, or no updater
        // was given.
        if (isSupport && supplier != null && mListener != null) {
            mListener.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
