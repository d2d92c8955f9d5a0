// Stand-in for iFlytek's InitListener (not served by Maven Central): told the result code of
// creating a recognizer or synthesizer (0 for success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
