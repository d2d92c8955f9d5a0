// Stand-in for the camera SDK's ErrorInfo (not served by Maven Central): why a play or playback
// failed, sent as the obj of the player's failure messages.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;
    public String sulution;

    public ErrorInfo(int errorCode, String description, String sulution) {
        this.errorCode = errorCode;
        this.moduleCode = "player";
        this.description = description;
        this.sulution = sulution;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + errorCode + ", " + description + "}";
    }
}
