/*
 * Exposes three native methods whose strings AccountHttpClient digests into request headers and
 * keys; the static block loads the native library at class initialization, and getInstance lazily
 * creates one shared instance.
 */
package cn.com.broadlink.account;

public class BLAccountEncryptAPI {
    private static BLAccountEncryptAPI instance;

    public native String blAccountBodyEncrypt();

    public native String blAccountPasswordEncrypt();

    public native String blAccountTokenEncrypt();

    static {
        System.loadLibrary("BLAccountEncryptAPI");
    }

    public static BLAccountEncryptAPI getInstance() {
        if (instance == null) {
            synchronized (BLAccountEncryptAPI.class) {
                instance = new BLAccountEncryptAPI();
            }
        }
        return instance;
    }

    private BLAccountEncryptAPI() {
    }
}
