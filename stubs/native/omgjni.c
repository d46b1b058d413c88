/*
 * Stand-in for the absent native library omgjni behind com.meltatec.omgbase.OmgJniTool. It holds
 * no key and decodes nothing:
 *   method0(Context)  the app check that gates login. It answers from the Context it is given:
 *                     true when context.getPackageName() is non-empty and
 *                     context.getApplicationInfo() exists and names that same package, i.e. the
 *                     Context belongs to an installed app; false otherwise (also for null).
 *   method1(byte[])   the bytes as they are, as a String: new String(bytes, "UTF-8").
 *   method2(String)   the String's bytes as they are: str.getBytes("UTF-8").
 * So method2(method1(b)) gives b back for UTF-8 text, and a response sent with security_sign
 * "base64" is read as the plain text the SDK server stand-in sends. Null in gives null out for
 * method1 and method2. The calls go through Java methods by JNI, so a Java exception (for example
 * from a broken Context) is passed on to the caller.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libomgjni.so stubs/native/omgjni.c
 */
#include <jni.h>

#define JNI_NAME(m) Java_com_meltatec_omgbase_OmgJniTool_##m

/* Calls the no-argument method name (with signature sig) of obj returning an object; NULL on a
 * failure, with any Java exception left pending. */
static jobject call_object(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
    if (id == NULL) {
        return NULL;
    }
    return (*env)->CallObjectMethod(env, obj, id);
}

/* 1 when s is a non-null, non-empty Java string. */
static int non_empty(JNIEnv *env, jstring s) {
    return s != NULL && (*env)->GetStringLength(env, s) > 0;
}

JNIEXPORT jboolean JNICALL JNI_NAME(method0)(JNIEnv *env, jclass cls, jobject context) {
    if (context == NULL) {
        return JNI_FALSE;
    }
    jstring packageName = (jstring) call_object(env, context, "getPackageName", "()Ljava/lang/String;");
    if ((*env)->ExceptionCheck(env) || !non_empty(env, packageName)) {
        return JNI_FALSE;
    }
    jobject info = call_object(env, context, "getApplicationInfo", "()Landroid/content/pm/ApplicationInfo;");
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        return JNI_FALSE;
    }
    jclass infoClass = (*env)->GetObjectClass(env, info);
    jfieldID field = (*env)->GetFieldID(env, infoClass, "packageName", "Ljava/lang/String;");
    if (field == NULL) {
        return JNI_FALSE;
    }
    jstring infoPackage = (jstring) (*env)->GetObjectField(env, info, field);
    if (!non_empty(env, infoPackage)) {
        return JNI_FALSE;
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID equals = (*env)->GetMethodID(env, stringClass, "equals", "(Ljava/lang/Object;)Z");
    if (equals == NULL) {
        return JNI_FALSE;
    }
    return (*env)->CallBooleanMethod(env, packageName, equals, infoPackage);
}

JNIEXPORT jstring JNICALL JNI_NAME(method1)(JNIEnv *env, jclass cls, jbyteArray bytes) {
    if (bytes == NULL) {
        return NULL;
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    if (init == NULL) {
        return NULL;
    }
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    return (jstring) (*env)->NewObject(env, stringClass, init, bytes, charset);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(method2)(JNIEnv *env, jclass cls, jstring str) {
    if (str == NULL) {
        return NULL;
    }
    jclass stringClass = (*env)->GetObjectClass(env, str);
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    if (getBytes == NULL) {
        return NULL;
    }
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    return (jbyteArray) (*env)->CallObjectMethod(env, str, getBytes, charset);
}
