// Stand-in for JPush's CustomMessage (not served by Maven Central): a pass-through message, its
// text and the extra JSON it carries.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
