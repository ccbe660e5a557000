/*
 * Holds one order as the game fills it in: cpOrderID, product name, price, coin name, ratio, cpExt
 * and the DSRoleBean it is for. Platform.pay reads its price and product name.
 */
package com.syvidex.msdk.api;

/**
 * 订单信息
 */
public class DSOrderBean {
    private String cpOrderID;
    private String productName;
    private float price;
    private String coinName;
    private int ratio;
    private String cpExt;
    private DSRoleBean roleInfo;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 金额取整(元)
     */
    public int getPrice() {
        // The cast drops the fraction toward zero, so 6.99 gives 6 and 0.5 gives 0; the
        // anti-addiction check in Platform.pay receives this integer.
        return (int) price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public DSRoleBean getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(DSRoleBean roleInfo) {
        this.roleInfo = roleInfo;
    }
}
