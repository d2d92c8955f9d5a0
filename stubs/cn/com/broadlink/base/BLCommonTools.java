// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLCommonTools (SDK not served by any registry).
// Written from its callers in cn.com.broadlink: logging to android.util.Log, MD5 as lowercase hex,
// hex-to-bytes, and aesNoPadding. aesNoPadding is a plain reversible stand-in, not the maker's
// algorithm: AES-128/CBC/NoPadding, IV of 16 zero bytes, the UTF-8 text zero-filled to a multiple
// of 16 bytes, result Base64 (no line breaks). Decrypt with the same key and strip trailing zeros.
package cn.com.broadlink.base;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BLCommonTools {

    private static final String TAG = "BLSDK";

    private BLCommonTools() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void handleError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    /** Hex text (two digits a byte) to bytes; null for null or malformed text. */
    public static byte[] parseStringToByte(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String aesNoPadding(byte[] key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            plain = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }
}
