/*
 * Adapts the UC game SDK to the proxy's init, login, pay and exit listener interfaces through one
 * process-wide instance. sdkInit copies the channel config into static GameConfig fields. The
 * first sdkLogin only initializes UC, and the init-success event, delivered to the receiver
 * registered in onCreate, performs the real login, while later logins go straight to loginReal. A
 * login sid is exchanged in loadGame for a query-string style reply whose uid and sign reach the
 * login listener. Payment runs signGame, then recordOrder, then sdkPay, each step started from the
 * previous HTTP callback, and listeners and mActivity are fields overwritten by each call.
 */
package com.renribex.sdkproxy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.renribex.sdkproxy.config.GameConfig;
import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.entity.ChanelConfig;
import com.renribex.sdkproxy.entity.RoleEntity;
import com.renribex.sdkproxy.listener.SdkControllorListener;
import com.renribex.sdkproxy.listener.SdkExitListener;
import com.renribex.sdkproxy.listener.SdkInitListener;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.renribex.sdkproxy.listener.SdkPayListener;
import com.renribex.sdkproxy.listener.SdkRealNameListener;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApi implements SdkControllorListener {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile GameApi mInstance;
    private Context mContext;
    private SdkInitListener mSdkInitListener;
    private SdkLoginListener mSdkLoginListener;
    private SdkPayListener mSdkPayListener;
    private SdkExitListener mSdkExitListener;
    private Gson gson;
    private String costPoint;
    private boolean screen_landscape;
    private boolean assist_show;
    /**
     * Stays true until UC reports init success, which decides whether sdkLogin initializes UC or
     * logs in directly.
     */
    private boolean isFirstActInit = true;
    /**
     * Filled from the "accesstoken" parameter of the login reply.
     */
    private String accessToken;
    private AlertDialog.Builder builder;
    private Activity mActivity;
    private RoleEntity mRoleEntity;
    /**
     * Holds the mapped report type from sdkReport.
     */
    private int currentType;
    private long mExitTime = 0L;
    private static final int REQUEST_CODE = 1;
    private static final int RNA_REQUEST = 2;

    private GameApi() {

    }

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    public static GameApi getInstance() {
        if (mInstance == null) {
            synchronized (GameApi.class) {
                if (mInstance == null) {
                    mInstance = new GameApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * The listener and context are stored before loading config, and onSucceed is called
     * synchronously with no network step, so init cannot fail here unless the config getters
     * throw.
     */
    public void sdkInit(Context mContext, ChanelConfig chanelConfig, SdkInitListener sdkInitListener) {
        this.mSdkInitListener = sdkInitListener;
        this.mContext = mContext;
        gson = new Gson();
        loadChanelConfig(chanelConfig);
        mSdkInitListener.onSucceed(mContext);

    }

    /**
     * Orientation 0 means landscape and any other value portrait; assist value 2 means shown and
     * any other value hidden. For example, orientation 1 with assist 0 gives portrait with the
     * assist hidden.
     */
    private void loadChanelConfig(ChanelConfig chanelConfig) {
        GameConfig.APPID = chanelConfig.getAppid();
        GameConfig.APPKEY = chanelConfig.getAppkey();
        GameConfig.GAMEID = chanelConfig.getGameid();
        GameConfig.CPID = chanelConfig.getCpid();
        GameConfig.CHANNEL_ID = chanelConfig.getChannelid();
        if (chanelConfig.getSdkConfig().getScrren_oritentation() == 0) {
            screen_landscape = true;
        } else {
            screen_landscape = false;
        }
        if (chanelConfig.getSdkConfig().getAssit_showing() == 2) {
            assist_show = true;
        } else {
            assist_show = false;
        }
    }


    /**
     * mActivity saved here is reused by loginReal, sdkReport and sdkPay, so it must be called
     * before those. parseInt throws if APPID is not numeric.
     */
    public void sdkLogin(final Activity mActivity, final SdkLoginListener sdkLoginListener, boolean isLogoutLogin) {
        this.mActivity = mActivity;
        mSdkLoginListener = sdkLoginListener;
        if (isFirstActInit) {
            ParamInfo mParamInfo = new ParamInfo();
            mParamInfo.setGameId(Integer.parseInt(GameConfig.APPID));
            if (screen_landscape) {
                mParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            } else {
                mParamInfo.setOrientation(UCOrientation.PORTRAIT);
            }
            // Params go into the field, not a local, because the init-success event later calls
            // loginReal, which reads them again.
            sdkParams = new SDKParams();
            sdkParams.put("gameParams", mParamInfo);
            try {
                UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        } else {
            loginReal();
        }

    }

    /**
     * Shared by sdkLogin and loginReal only; sdkReport and sdkPay declare locals of the same name
     * that hide it.
     */
    SDKParams sdkParams;

    /**
     * Exceptions are only printed, so the login listener hears nothing when UC refuses the call.
     */
    private void loginReal() {

        try {
            UCGameSdk.defaultSdk().login(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏登录
     *
     * @param sid
     * @param sdkLoginListener
     */

    private void loadGame(String sid, final SdkLoginListener sdkLoginListener) {
        // The game id follows "?" without a key. For example, channel 7, game 100, sid abc and app
        // 5 give SDK_URL + "c/login/7.php?100&sid=abc&gameId=5".
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(GameConfig.SDK_URL + "c/login/" + GameConfig.CHANNEL_ID + ".php?"
                + GameConfig.GAMEID + "&sid=" + sid + "&gameId=" + GameConfig.APPID)
                .get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sdkLoginListener.onError(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Escaped slashes and quotes are removed so a JSON string reply such as
                // "http:\/\/h\/x?uid=1&sign=s" becomes plain text that can be split as a URL.
                String responstr = response.body().string();
                String cleaned = responstr.replace("\\/", "/");
                cleaned = cleaned.replace("\"", "");
                // Only the text between the first and second "?" is read as the query.
                String[] parts = cleaned.split("\\?");
                // A reply with no "?" goes to the error listener together with the raw body.
                if (parts.length < 2) {
                    sdkLoginListener.onError(-1, responstr);
                    return;
                }
                String query = parts[1];
                String[] params = query.split("&");
                String uid = "";
                String gameid = "";
                String channelid = "";
                String sign = "";
                for (String param : params) {
                    // The key is the text before the first "=". The value is the text between the
                    // first and second "=", so "sign=ab=c" yields "ab", and with limit -1, "uid="
                    // yields "".
                    String key = param.split("=")[0];
                    if (key.equals("uid")) {
                        uid = param.split("=", -1)[1];
                        // The uid is also stored globally because signGame and sdkPay send it as
                        // accountId.
                        GameConfig.UID = uid;
                    } else if (key.equals("sign")) {
                        sign = param.split("=", -1)[1];
                    } else if (key.equals("gameid")) {
                        gameid = param.split("=", -1)[1];
                    } else if (key.equals("channel")) {
                        channelid = param.split("=", -1)[1];
                    }
                    if (key.equals("accesstoken")) {
                        accessToken = param.split("=", -1)[1];
                    }
                }
                AuthEntity authEntity = new AuthEntity();
                authEntity.setGameUid(uid);
                authEntity.setGameid(gameid);
                authEntity.setChannel(channelid);
                authEntity.setSign(sign);
                sdkSideShow(mActivity);
                // This runs on OkHttp's callback thread, not the UI thread, and the listener gets
                // both the parsed entity and the unmodified body.
                sdkLoginListener.onLoginSuccess(authEntity, responstr);

            }
        });
    }

    /**
     * The user's choice in UC's exit flow returns as event 15 or 16 on the receiver, which uses
     * the listener stored here.
     */
    public void sdkExit(SdkExitListener sdkExitListener, Activity mActivity) {
        mSdkExitListener = sdkExitListener;
        try {
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void sdkRealName(Activity mActivity, final SdkRealNameListener sdkRealNameListener) {


    }

    /**
     * 角色上报
     *
     * @param context
     * @param mRoleEntity
     * @param type
     * @param loginType
     */

    public void sdkReport(Context context, RoleEntity mRoleEntity, int type, int loginType) {
        // type 0 maps to 1, 2 to 2 and 1 to 3. Any other value leaves currentType as it was.
        this.mRoleEntity = mRoleEntity;
        if (type == 0) {
            currentType = 1;
        } else if (type == 2) {
            currentType = 2;
        } else if (type == 1) {
            currentType = 3;
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", mRoleEntity.getRoleid()); //角色ID
        sdkParams.put("roleName", mRoleEntity.getRolename()); //角色名称
        sdkParams.put("roleLevel", Long.valueOf(mRoleEntity.getLevel()));//角色等级
        // The creation time sent is the moment of this report in epoch seconds.
        sdkParams.put("roleCTime", System.currentTimeMillis() / 1000);//选填，角色创建时间
        sdkParams.put("zoneId", mRoleEntity.getServerid());//游戏区ID，没有可默认为“1”
        sdkParams.put("zoneName", mRoleEntity.getServername());//游戏区名称，没有可默认为“1”
        try {
            // Uses the Activity saved by sdkLogin, not the context argument.
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    private long getRoleCreateTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 游戏支付
     *
     * @param commonPay
     * @param sdkPayListener
     * @param activity
     */
    public void sdkPayPrice(CommonPay commonPay, SdkPayListener sdkPayListener, Activity activity) {
        // The activity argument is not used, and the stored listener serves every later step of
        // the pay chain.
        mSdkPayListener = sdkPayListener;
        signGame(commonPay);
    }

    /**
     * 获取支付签名
     *
     * @param commonPay
     */
    private void signGame(final CommonPay commonPay) {
        // accountId comes from GameConfig.UID, so a login must have completed before paying.
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("callbackInfo", commonPay.getUserdata())
                .add("amount", commonPay.getPrice())
                .add("cpOrderId", commonPay.getTxid())
                .add("accountId", GameConfig.UID).build();
        Request request = new Request.Builder().url(GameConfig.SDK_URL + "c/sign/" + GameConfig.CHANNEL_ID + ".php?" + GameConfig.GAMEID)
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body, unparsed, is used as the sign passed on to recordOrder and
                // finally to UC pay.
                String resstr = response.body().string();
                recordOrder(commonPay, resstr);
            }
        });
    }

    /**
     * 记录支付信息
     *
     * @param commonPay
     * @param aliSign
     */
    private void recordPay(final CommonPay commonPay, final String aliSign) {
        // Alternate order step: getamount is the price times 10 as an integer, so "6" gives "60".
        // The reply stateCode "0" starts sdkPay, and anything else reports msg, and it reads
        // mRoleEntity set by sdkReport.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("amount", commonPay.getPrice())//	价格
                .add("getamount", String.valueOf(Integer.parseInt(commonPay.getPrice()) * 10))
                .add("wareid", commonPay.getWid())//物品id
                .add("txid", commonPay.getTxid())//交易id
                .add("deviceid", GameConfig.UID)
                .add("appid", GameConfig.GAMEID)//游戏id
                .add("channelid", GameConfig.CHANNEL_ID)
                .add("roleid", mRoleEntity.getRoleid())
                .add("rolename", mRoleEntity.getRolename())
                .add("userdata", commonPay.getUserdata())
                .build();
        Request request = new Request.Builder()
                .url("https://sdk.game.example/BtCreateOrder.php")
                .post(formBody)
                .addHeader("content-type", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports a fixed "支付失败" message to the pay listener.
                mSdkPayListener.payError("支付失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    String stateCode = obj.optString("stateCode");
                    String msg = obj.optString("msg");
                    if (stateCode.equals("0")) {
                        sdkPay(commonPay, aliSign);

                    } else {
                        mSdkPayListener.payError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 调起UC支付
     *
     * @param commonPay
     * @param aliSign
     */
    private void sdkPay(CommonPay commonPay, String aliSign) {
        // The MD5 sign comes from the server reply in signGame, and the notify URL is built from
        // the channel and game ids in the same pattern as the login URL.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo", commonPay.getUserdata());
        sdkParams.put("amount", commonPay.getPrice());
        sdkParams.put("notifyUrl", "http://sdk.game.example/c/pay/" + GameConfig.CHANNEL_ID + ".php?" + GameConfig.GAMEID);
        sdkParams.put("cpOrderId", commonPay.getTxid());
        sdkParams.put("accountId", GameConfig.UID);
        sdkParams.put("signType", "MD5");
        sdkParams.put("sign", aliSign);
        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录订单
     *
     * @param commonPay
     * @param aliSign
     */
    private void recordOrder(final CommonPay commonPay, final String aliSign) {
        // Registers the order with the game server and launches UC payment only after the server
        // accepts it.
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("appid", GameConfig.GAMEID)
                .add("channelid", GameConfig.CHANNEL_ID)
                .add("txid", commonPay.getTxid())
                .add("uid", GameConfig.UID)
                .add("amount", Double.parseDouble(commonPay.getPrice()) * 10 + "")
                .add("wareid", commonPay.getWid())
                .add("userdata", commonPay.getUserdata())
                .build();
        Request request = new Request.Builder().url(GameConfig.SDK_URL + "c/sign/payAdd.php")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String str = response.body().string();
                try {
                    JSONObject obj = new JSONObject(str);
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");
                    // optString returns "" for a missing key, so a reply without "code" reports
                    // its msg, possibly "", as a pay error. A body that is not JSON is only
                    // printed.
                    if (code.equals("0")) {
                        sdkPay(commonPay, aliSign);
                    } else {
                        mSdkPayListener.payError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*--------------------------------------
     * 	注册监听
     *-------------------------------------*/
    SDKEventReceiver receiver = new SDKEventReceiver() {

        // 初始化结果回调
        @Subscribe(event = 1)
        private void onInitSucc() {

            // Clearing the flag first makes later sdkLogin calls skip UC init and log in directly.
            isFirstActInit = false;
            loginReal();
        }

        // 初始化失败回调
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            mSdkLoginListener.onError(-1, data);

        }

        // 登录结果回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The UC session id is exchanged with the game server before the listener learns of
            // the login.
            loadGame(sid, mSdkLoginListener);
        }

        // 登录失败回调
        @Subscribe(event = 5)
        private void onLoginFailed(String data) {

            mSdkLoginListener.onError(-1, data);

        }

        // 登出回调
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // A UC logout reaches the game as onLoginBack on the last login listener.
            mSdkLoginListener.onLoginBack();
        }

        // 登出失败回调
        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }

        // 创建订单回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo data) {
        }

        // 直接退出回调
        @Subscribe(event = 15)
        private void onExit(String data) {
            mSdkExitListener.onExit(mActivity);
        }

        // 支付界面退出回调
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo data) {
        }

        //存在页面再次按返回键回调接口
        @Subscribe(event = 16)
        private void onExitCanceled(String result) {
            mSdkExitListener.cancelExit();
        }
    };

    @Override
    public void onCreate(Activity mActivity) {

        // Registration must happen before sdkLogin, or the init and login events that drive the
        // login flow are never received.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

    }

    @Override
    public void onPause(Activity mActivity) {
    }

    @Override
    public void onNewItent(Activity mActivity, Intent intent) {
    }

    @Override
    public void onStart(Activity mActivity) {

    }

    @Override
    public void onRestart(Activity mActivity) {
    }


    @Override
    public void onResume(Activity mActivity) {
    }

    @Override
    public void onStop(Activity mActivity) {

    }

    /**
     * Unregisters the receiver registered in onCreate, after which UC events no longer reach the
     * listeners.
     */
    @Override
    public void onDestroy(Activity activity) {
        //注销监听
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onConfigurationChanged() {

    }

    private void sdkSideShow(Activity activity) {


    }
}
