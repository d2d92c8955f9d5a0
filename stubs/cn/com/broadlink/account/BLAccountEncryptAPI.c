/*
 * Stand-in for the native side of BroadLink SDK's cn.com.broadlink.account.BLAccountEncryptAPI
 * (libBLAccountEncryptAPI.so, not served by any registry). Written from the given Java class, whose
 * three native methods take nothing and return a string that AccountHttpClient mixes into MD5
 * digests (token key and body signature). A plain stand-in, not the maker's secrets: each returns
 * a fixed stand-in string, so a stand-in server can recompute the same values:
 *   key   = md5hex(timestamp header + "bl-standin-token") -> 16 bytes = AES-128 key of the body
 *   token header = md5hex(plain JSON + "bl-standin-body")
 * Build (JVM/Robolectric runs; put the folder on -Djava.library.path):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libBLAccountEncryptAPI.so BLAccountEncryptAPI.c
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountBodyEncrypt(JNIEnv *env, jobject self)
{
    (void) self;
    return (*env)->NewStringUTF(env, "bl-standin-body");
}

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountPasswordEncrypt(JNIEnv *env, jobject self)
{
    (void) self;
    return (*env)->NewStringUTF(env, "bl-standin-password");
}

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountTokenEncrypt(JNIEnv *env, jobject self)
{
    (void) self;
    return (*env)->NewStringUTF(env, "bl-standin-token");
}
