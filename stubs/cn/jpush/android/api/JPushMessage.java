// Stand-in for JPush's JPushMessage (not served by Maven Central): the result of a tag, alias or
// mobile number operation.
package cn.jpush.android.api;

public class JPushMessage {
    public int sequence;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
