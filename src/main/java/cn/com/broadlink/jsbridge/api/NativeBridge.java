/*
 * Contract for a named, versioned handler serving script requests and logging.
 */
package cn.com.broadlink.jsbridge.api;

public interface NativeBridge {
    String getName();

    String getVersion();

    String handleRequest(String params, Byte[] data);

    void log(String tag, String message);
}
