// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.entity.pay;

import com.jsgame.master.entity.user.JSMasterCpUserInfo;

/** The game's purchase: product, count, amount, server and the paying role. */
public class JSMasterCpPayInfo {
    private String productId = "";
    private String productName = "";
    private int count = 1;
    private double amount;
    private String zoneId = "";
    private String zoneName = "";
    private String extraData = "";
    private JSMasterCpUserInfo cpUserInfo = new JSMasterCpUserInfo();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** The product's name with its count, e.g. "钻石x60". */
    public String getProductName() {
        return productName + "x" + count;
    }

    public String getProductNameNoCount() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public JSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(JSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
