// Stand-in for the AMap location SDK 1.x AMapLocationListener (com.amap.api:location is not
// served): an Android LocationListener that is also told of AMap fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
