// Stand-in for Baidu location SDK's com.baidu.location.LocationClientOption (request settings).
// Only the scan span and the address flag change what LocationClient does.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;
    LocationMode locationMode;
    boolean openGps;
    boolean isNeedAddress;
    String prodName;

    /**
     * Baidu's enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Interval between results in ms; below 1000 there is a single result per start().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
