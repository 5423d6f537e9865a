/*
 * Plain stand-in for the AMap location client (com.amap.api.location.AMapLocationClient; the AMap
 * positioning engine can't be had here). It reports the device's newest last known location from
 * Android's LocationManager as an AMapLocation (null when there is none or no permission), then
 * again every interval unless the option asks for one fix, until onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(lastKnown());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    private AMapLocation lastKnown() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(false)) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        // Android's WGS-84 coordinates are passed on unchanged, while the AMap SDK reports GCJ-02
        // coordinates in mainland China, so the two can differ by hundreds of metres.
        return best == null ? null : new AMapLocation(best);
    }
}
