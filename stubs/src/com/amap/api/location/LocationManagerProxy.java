// Stand-in for the AMap location SDK 1.x LocationManagerProxy (com.amap.api:location is not
// served). It plays the location device: a request reports one fix to the listener on the main
// thread. The fix is this machine's setting, the system properties location.province,
// location.city and location.district (by default 浙江省 杭州市 西湖区); a city set to "" makes the
// device report a failure (a fix whose error code is not 0).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    /** Error code of a fix the device could not make. */
    private static final int ERROR_FAILURE = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Asks for a fix from provider; the listener hears of it once, unless removed first. */
    public void requestLocationData(final String provider, long minTime, float minDistance, AMapLocationListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(fix(provider));
                }
            }
        });
    }

    private static AMapLocation fix(String provider) {
        String province = System.getProperty("location.province", "浙江省");
        String city = System.getProperty("location.city", "杭州市");
        String district = System.getProperty("location.district", "西湖区");
        if (city.isEmpty()) {
            return new AMapLocation(provider, "", "", "", "", new AMapException(ERROR_FAILURE, "定位失败"));
        }
        return new AMapLocation(provider, province, city, district, province + city + district,
                new AMapException(0, "success"));
    }

    /** Stops telling this listener of fixes. */
    public void removeUpdates(AMapLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    /** Releases the proxy. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
