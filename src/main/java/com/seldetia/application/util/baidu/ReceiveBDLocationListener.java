package com.seldetia.application.util.baidu;

import com.baidu.location.BDLocation;

/**
 * Hears the answer of one location request.
 */
public interface ReceiveBDLocationListener {

    /**
     * locationStr is "longitude,latitude" of the fix.
     */
    void onReceiveBDLocationSuccess(String locationStr, BDLocation bdLocation);

    void onReceiveBDLocationFailed(String errorMsg);
}
