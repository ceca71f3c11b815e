/*
 * Holds one order's strings, which the game fills before calling GameApi.sdkPayPrice. Nothing is
 * checked or converted here, so price keeps the caller's text, such as "6", and the server keys
 * the recorded order on txid.
 */
package com.renribex.sdkproxy;

/**
 * 游戏下单信息
 */
public class CommonPay {
    private String price;
    private String txid;
    private String wid;
    private String userdata;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }
}
