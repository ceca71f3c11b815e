/*
 * Holds the result of a login check that SdkLoginListener.onLoginSuccess receives: the account's
 * game uid, the game id, the channel and a sign, which the test expects to be 32 characters.
 * Setters take any value, and nothing checks that the sign fits the other fields.
 */
package com.renribex.sdkproxy.entity;

/**
 * 登录验证结果
 */
public class AuthEntity {
    private String gameUid;
    private String gameid;
    private String channel;
    private String sign;

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
