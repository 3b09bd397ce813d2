// Stand-in for the Baidu location SDK (com.baidu.location): a location fix. There is no location
// service here; whoever makes a fix sets its coordinates, and the callers read them back.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
