/*
 * Plain holder of one order's fields, filled by the game through setters and read back through
 * getters. HbApi.pay sends every field as a request parameter of the same name, and
 * LogReportUtils.onPayReportEmulate reuses five of them. Nothing is checked: an unset String field
 * stays null and an unset int field stays 0 when it is sent.
 */
package com.tordaro;

/**
 * One order as the game hands it to HbApi.pay.
 */
public class PayParams {
    private String roleId;
    private String orderID;
    /**
     * buyNum, coinNum, price and roleLevel are ints that are converted with String.valueOf when
     * sent, so a price of 600 goes out as "600". No unit or currency is fixed here.
     */
    private int buyNum;
    private int coinNum;
    /**
     * HbApi.pay passes extension and payNotifyUrl through unchanged, and the emulated pay report
     * leaves both out.
     */
    private String extension;
    private String payNotifyUrl;
    private int price;
    private String productId;
    private String productName;
    private String serverId;
    private String roleName;
    private String serverName;
    /**
     * roleLevel goes out as decimal text, while vip is already a String and is sent exactly as the
     * game set it.
     */
    private int roleLevel;
    private String vip;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
