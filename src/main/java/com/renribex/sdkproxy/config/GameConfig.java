/*
 * Static settings shared across the proxy; the tests expect sdkInit to fill the five channel ids
 * and a login to set UID.
 */
package com.renribex.sdkproxy.config;

public class GameConfig {
    /**
     * SDK 服务器地址
     */
    public static String SDK_URL = "https://sdk.game.example/";
    public static String APPID;
    public static String APPKEY;
    public static String GAMEID;
    public static String CPID;
    public static String CHANNEL_ID;
    public static String UID;
}
