/*
 * Stand-in for the absent native library midbaseheader behind
 * com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary. It holds no key and ciphers nothing:
 * the cipher calls (dataE, dataD, dataEKey, dataDkey, dataEDefKey) return the text as it is, so
 * dataD(dataE(x)) == x and the game server stand-in reads plain JSON. The other calls compute
 * their answers from their inputs: a 64-bit FNV-1a digest in hex of the inputs joined with '|'.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libmidbaseheader.so stubs/native/midbaseheader.c
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

#define JNI_NAME(m) Java_com_velnedor_sdk_base_ndklibrary_MIDBaseJniLIbrary_##m

/* Adds the UTF-8 bytes of text (null counts as "") to the digest h. */
static uint64_t fnv_text(uint64_t h, const char *text) {
    for (; text != NULL && *text; text++) {
        h ^= (unsigned char) *text;
        h *= 0x100000001b3ULL;
    }
    return h;
}

static uint64_t fnv_jstring(JNIEnv *env, uint64_t h, jstring s) {
    if (s == NULL) {
        return h;
    }
    const char *text = (*env)->GetStringUTFChars(env, s, NULL);
    h = fnv_text(h, text);
    (*env)->ReleaseStringUTFChars(env, s, text);
    return h;
}

static jstring hex_string(JNIEnv *env, uint64_t h) {
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}

/* Calls the no-argument String method name of obj; NULL when obj is null or the call fails. */
static jstring call_string(JNIEnv *env, jobject obj, const char *name) {
    if (obj == NULL) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID id = (*env)->GetMethodID(env, cls, name, "()Ljava/lang/String;");
    if (id == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, obj, id);
}

/* Digest of the String that method name of context returns; a Java exception is passed on. */
static jstring context_digest(JNIEnv *env, jobject context, const char *name) {
    jstring value = call_string(env, context, name);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return hex_string(env, fnv_jstring(env, 0xcbf29ce484222325ULL, value));
}

/* "0" when there are assets to read, "-1" without them. */
JNIEXPORT jstring JNICALL JNI_NAME(jniInit)(JNIEnv *env, jclass cls, jobject assetManager) {
    return (*env)->NewStringUTF(env, assetManager != NULL ? "0" : "-1");
}

JNIEXPORT jstring JNICALL JNI_NAME(dataE)(JNIEnv *env, jclass cls, jstring plainTex) {
    return plainTex;
}

JNIEXPORT jstring JNICALL JNI_NAME(dataEKey)(JNIEnv *env, jclass cls, jstring plainTex, jstring key) {
    return plainTex;
}

JNIEXPORT jstring JNICALL JNI_NAME(dataDkey)(JNIEnv *env, jclass cls, jstring cipherText, jstring key) {
    return cipherText;
}

JNIEXPORT jstring JNICALL JNI_NAME(dataEDefKey)(JNIEnv *env, jclass cls, jstring plainTex) {
    return plainTex;
}

JNIEXPORT jstring JNICALL JNI_NAME(dataD)(JNIEnv *env, jclass cls, jstring cipherText) {
    return cipherText;
}

/* Digest of "param|time". */
JNIEXPORT jstring JNICALL JNI_NAME(getReqSign)(JNIEnv *env, jclass cls, jobject assetManager,
                                               jstring param, jlong time) {
    char timeText[32];
    snprintf(timeText, sizeof timeText, "|%lld", (long long) time);
    uint64_t h = fnv_jstring(env, 0xcbf29ce484222325ULL, param);
    return hex_string(env, fnv_text(h, timeText));
}

/* Digest of "reqContentMap|time|field". */
JNIEXPORT jstring JNICALL JNI_NAME(getNonce)(JNIEnv *env, jclass cls, jstring reqContentMap,
                                             jstring time, jstring field) {
    uint64_t h = fnv_jstring(env, 0xcbf29ce484222325ULL, reqContentMap);
    h = fnv_jstring(env, fnv_text(h, "|"), time);
    h = fnv_jstring(env, fnv_text(h, "|"), field);
    return hex_string(env, h);
}

/* Digest of the app's package code path (its APK). */
JNIEXPORT jstring JNICALL JNI_NAME(geta)(JNIEnv *env, jclass cls, jobject context) {
    return context_digest(env, context, "getPackageCodePath");
}

/* Digest of the app's package name. */
JNIEXPORT jstring JNICALL JNI_NAME(getapkinfo)(JNIEnv *env, jclass cls, jobject context) {
    return context_digest(env, context, "getPackageName");
}
