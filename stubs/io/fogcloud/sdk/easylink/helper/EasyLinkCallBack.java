// Stand-in for EasyLink's EasyLinkCallBack (not served by Maven Central): the outcome of a
// provisioning run, delivered on the main thread.
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
