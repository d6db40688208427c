// Stand-in for the error that the AMap location SDK 1.x attaches to a fix (com.amap.api:location
// is not served): error code 0 means the fix is good.
package com.amap.api.location;

public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
