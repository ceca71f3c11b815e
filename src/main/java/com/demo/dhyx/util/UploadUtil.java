/*
 * Reports an app activation to a log server and marks the install as activated once the server
 * accepts it. uploadActivation first asks OAIDHelper for an OAID, then posts only while the stored
 * "isFristInstall" flag is false. reportactivation resolves a device id into the shared static
 * GameConfig.IMEI: the IMEI below Android Q, otherwise whatever the field already holds, and
 * finally a UUID persisted through SpUtil. The OAID callback writes that same field. The flag is
 * set only when the response carries code "0", so until then every call posts again.
 */
package com.demo.dhyx.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkproxy.util.UuidUtil;

import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {


    /**
     * The flag key is read under the same spelling that the response handler writes, so the two
     * must stay identical or activation repeats forever.
     */
    public static void uploadActivation(Context context) {
        getOAID(context);
        boolean isFirstInstall = MvUtil.getBoolean(context, "isFristInstall");
        if (!isFirstInstall) {
            reportactivation(context);
        }
    }

    /**
     * 上传激活
     *
     * @param context
     */
    public static void reportactivation(final Context context) {
        // The stored UUID is read up front so it can be reused when no hardware or OAID id is
        // available.
        String uuid = SpUtil.getUuid(context);
        // On API 29 and above no IMEI read is tried, so GameConfig.IMEI keeps any value set
        // earlier, such as the OAID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            GameConfig.IMEI = getIMEI(context);
            LogUtil.e("upLoadPointServer", "IMEI" + GameConfig.IMEI);
        }
        // Covers both null and "": reusing the persisted UUID keeps the reported device id the
        // same across launches, and a new one is generated and saved only when none exists.
        if (TextUtils.isEmpty(GameConfig.IMEI)) {
            if (TextUtils.isEmpty(uuid)) {
                GameConfig.IMEI = UuidUtil.generate_UUID();
                SpUtil.putUuid(context, GameConfig.IMEI);
            } else {
                GameConfig.IMEI = SpUtil.getUuid(context);
            }
            // Logs the UUID read at the start, which is still empty on the run that generated a
            // new one.
            LogUtil.e("upLoadPointServer", "IMEI" + uuid);
        }

        OkHttpClient client = new OkHttpClient();
        String ip = IpUtil.getIP(context);
        // deviceid and imei carry the same value, and subchid is always sent empty.
        FormBody formBody = new FormBody.Builder()
                .add("appid", com.renribex.sdkproxy.config.GameConfig.GAMEID)//	ID
                .add("channelid", com.renribex.sdkproxy.config.GameConfig.CHANNEL_ID)//	渠道
                .add("subchid", "")//	子渠道
                .add("deviceid", GameConfig.IMEI)
                .add("imei", GameConfig.IMEI)//imei
                .add("ip", ip)//	ip
                .build();

        Request request = new Request.Builder()
                .url(GameConfig.LOG_URL + "receive/reportactivation.php")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws when "code" is absent, and the catch below absorbs it, so
                    // only an explicit "0" stops later reports.
                    String code = obj.getString("code");
                    if (code.equals("0")) {
                        MvUtil.putBoolean(context, "isFristInstall", true);
                        Log.e("activit", "activit success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取OAID
     *
     * @param context
     */
    public static void getOAID(Context context) {
        // The callback replaces the shared id with the OAID whenever the helper delivers it,
        // overriding any IMEI or UUID stored there.
        OAIDHelper.AppIdsUpdater supplier = new OAIDHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                Log.e("OAID", "OAID: " + oaid);
                GameConfig.IMEI = oaid;
            }
        };
        new OAIDHelper(supplier).getDeviceIds(context);
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        // Returns "" when the lookup throws, for example without phone permission, and returns
        // whatever getDeviceId gives otherwise, which may be null.
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
