// Stand-in for the AMap location SDK 1.x AMapLocation (com.amap.api:location is not served): an
// Android Location that also carries the address of the fix and its error (code 0 = good).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String province;
    private final String city;
    private final String district;
    private final String address;
    private final AMapException error;

    public AMapLocation(String provider, String province, String city, String district, String address,
                        AMapException error) {
        super(provider);
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.error = error;
    }

    public AMapException getAMapException() {
        return error;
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

    public String getAddress() {
        return address;
    }
}
