// Stand-in for Baidu location SDK's com.baidu.location.BDLocationListener (location callback).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
