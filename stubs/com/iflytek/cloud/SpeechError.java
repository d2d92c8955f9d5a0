// Stand-in for iFlytek's SpeechError (not served by Maven Central): a result code and its
// description; code 0 means the operation succeeded.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public static final int SUCCESS = 0;
    public static final int NO_SPEECH = 10118;
    public static final int ENGINE_UNAVAILABLE = 20999;
    public static final int NOT_INITIALISED = 21001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
