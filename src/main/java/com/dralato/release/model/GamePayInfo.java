/*
 * Holds one order for the channel's pay call. Setters store values as given, and toString renders
 * them as an &-joined key=value line that starts with cpOrderId and ends with sign.
 */
package com.dralato.release.model;

/**
 * One order as the channel charges it; money is in fen. toString lists the fields for the
 * channel's log.
 */
public class GamePayInfo {
    private String extInfo;
    /**
     * Kept as text; nothing here converts the amount or checks its range.
     */
    private String money;
    private String notifyUrl;
    private String cpOrderId;
    /**
     * productCount is the only int field, so if it is unset toString prints 0, while unset string
     * fields print null.
     */
    private int productCount;
    private String productId;
    private String productName;
    private String sign;

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + "&money=" + money + "&productId=" + productId + "&productName="
                + productName + "&productCount=" + productCount + "&extInfo=" + extInfo + "&notifyUrl="
                + notifyUrl + "&sign=" + sign;
    }
}
