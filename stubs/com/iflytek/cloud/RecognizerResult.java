// Stand-in for iFlytek's RecognizerResult (not served by Maven Central): the JSON text of one
// recognition result, {"ws":[{"cw":[{"w":"..."}]}, ...]}.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
