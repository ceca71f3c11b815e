/*
 * Writable static settings; the device id starts unset, and the tests reassign both per case.
 */
package com.renribex.sdkcommunication;

public class GameConfig {
    /**
     * 日志服务器地址
     */
    public static String LOG_URL = "https://log.studio.example/";
    /**
     * 激活上报的设备id
     */
    public static String IMEI;
}
