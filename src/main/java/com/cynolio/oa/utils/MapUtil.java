/*
 * Reads longitude and latitude straight from an AMapLocation, with no null check, so a null
 * location throws.
 */
package com.cynolio.oa.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果的经纬度
 */
public class MapUtil {

    public static double getLongitude(AMapLocation location) {
        return location.getLongitude();
    }

    public static double getLatitude(AMapLocation location) {
        return location.getLatitude();
    }
}
