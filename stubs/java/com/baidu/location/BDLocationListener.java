package com.baidu.location;

/** Stand-in for the Baidu location callback. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
