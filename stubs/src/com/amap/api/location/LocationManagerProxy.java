// Stand-in for the AMap location SDK 1.x LocationManagerProxy (com.amap.api:location is not
// served). The app never makes one nor asks it for a fix: HomeFragment only keeps a field that is
// never assigned and releases it after a fix. So only the release calls are here, and as nothing
// can be registered with this stand-in, there is nothing for them to stop.
package com.amap.api.location;

public class LocationManagerProxy {

    /** Stops telling this listener of fixes. */
    public void removeUpdates(AMapLocationListener listener) {
    }

    /** Releases the proxy. */
    public void destroy() {
    }
}
