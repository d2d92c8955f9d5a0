package pers.dpal.common.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) with Base64 text, for the lock passwords, share ids and camera codes
 * the app exchanges with its server. The key must match the server's; it is a placeholder here,
 * like the app's other keys.
 */
object AESUtils {
    private const val KEY = "YOUR_AES_KEY_16B"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /** Encrypts text to Base64; null or empty text gives "". */
    @JvmStatic
    fun encrypt(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The UTF-8 bytes of the key text are the key itself, so it must be exactly 16, 24 or 32
        // bytes.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
        // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag. Unlike
        // decrypt, a failure here throws.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Decrypts Base64 text; null, empty or undecodable text gives "". */
    @JvmStatic
    fun decrypt(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }
}
