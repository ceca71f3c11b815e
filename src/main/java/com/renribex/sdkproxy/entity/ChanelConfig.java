/*
 * Channel settings the game passes to GameApi.sdkInit: five string ids plus an SdkConfig of
 * integer display options. The test expects sdkInit to copy the strings into config.GameConfig,
 * and the SDK init log to show appid "1001" as gameId=1001.
 */
package com.renribex.sdkproxy.entity;

/**
 * 渠道配置
 */
public class ChanelConfig {
    private String appid;
    private String appkey;
    private String gameid;
    private String cpid;
    private String channelid;
    /**
     * Stays null unless set. The test sets one with orientation 0, which the SDK init log shows as
     * LANDSCAPE.
     */
    private SdkConfig sdkConfig;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * Both ints default to 0 when never set, so a bare SdkConfig carries orientation 0 and
     * assit_showing 0, not 2.
     */
    public static class SdkConfig {
        /**
         * 0: 横屏
         */
        private int scrren_oritentation;
        /**
         * 2: 显示悬浮窗
         */
        private int assit_showing;

        public int getScrren_oritentation() {
            return scrren_oritentation;
        }

        public void setScrren_oritentation(int scrren_oritentation) {
            this.scrren_oritentation = scrren_oritentation;
        }

        public int getAssit_showing() {
            return assit_showing;
        }

        public void setAssit_showing(int assit_showing) {
            this.assit_showing = assit_showing;
        }
    }
}
