/*
 * Holds one collected machine entry: machine id and name, icon, buy price, collect count and trade
 * count. Every value, including the counts and the price, is a string, so sorting or summing them
 * needs parsing first; for example, as text "10" sorts before "9".
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class MyCollectionModel implements Serializable {
    private String collectNum;
    private String icon;
    private String machineId;
    private String machineName;
    private String priceBuy;
    private String tradeNum;

    public String getCollectNum() { return collectNum; }
    public void setCollectNum(String collectNum) { this.collectNum = collectNum; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getMachineId() { return machineId; }
    public void setMachineId(String machineId) { this.machineId = machineId; }
    public String getMachineName() { return machineName; }
    public void setMachineName(String machineName) { this.machineName = machineName; }
    public String getPriceBuy() { return priceBuy; }
    public void setPriceBuy(String priceBuy) { this.priceBuy = priceBuy; }
    public String getTradeNum() { return tradeNum; }
    public void setTradeNum(String tradeNum) { this.tradeNum = tradeNum; }
}
