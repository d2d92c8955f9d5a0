// Stand-in for the camera SDK's BaseException (not served by Maven Central): a failed cloud or
// device call and its error code.
package com.videogo.exception;

public class BaseException extends Exception {
    /** No access token was set, or it has expired. */
    public static final int NO_ACCESS_TOKEN = 110002;
    /** The serial is not a device this account's cloud knows. */
    public static final int DEVICE_NOT_FOUND = 120002;
    /** The device is known but not online. */
    public static final int DEVICE_OFFLINE = 120023;

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
