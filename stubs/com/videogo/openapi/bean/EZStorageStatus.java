// Stand-in for the camera SDK's EZStorageStatus (not served by Maven Central): one storage card of
// a device and its status code.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    private final int status;

    public EZStorageStatus(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
