package com.baidu.location;

/** Stand-in for the Baidu location request options. */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    boolean isNeedAddress;
    String coorType;

    /** With GPS on, the GPS provider is asked before the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between fixes; below 1000 a single fix is reported. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Fills city and address of each fix from the gazetteer. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
