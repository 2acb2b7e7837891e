// Stand-in for Baidu location SDK's com.baidu.location.BDLocation (one location result). Without a
// fix, or when no address was asked for, province, city and district are null.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String province;
    String city;
    String district;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
