package com.seldetia.application.util.baidu;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * One-off locations. The Baidu location service is not available here, so the fix comes from the
 * device's own LocationManager (GPS, else the network provider); without one nothing is reported
 * but a failure.
 */
public class LocationUtil {

    private final LocationManager locationManager;

    private LocationUtil(Application application) {
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getLocationer(Application application) {
        return new LocationUtil(application);
    }

    /**
     * Asks for the next fix and hands it to the listener once, on the main thread.
     */
    public void startLocation(ReceiveBDLocationListener listener) {
        String provider = null;
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        }
        if (provider == null) {
            listener.onReceiveBDLocationFailed("定位服务未开启");
            return;
        }
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    BDLocation bdLocation = new BDLocation();
                    bdLocation.setLatitude(location.getLatitude());
                    bdLocation.setLongitude(location.getLongitude());
                    listener.onReceiveBDLocationSuccess(location.getLongitude() + "," + location.getLatitude(), bdLocation);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onReceiveBDLocationFailed("没有定位权限");
        }
    }

    /**
     * A fix with coordinates on the globe; (0, 0) is what a failed fix carries.
     */
    public static boolean checkLocationValide(BDLocation location) {
        if (location == null) {
            return false;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }
}
