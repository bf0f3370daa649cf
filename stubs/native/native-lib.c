/*
 * Stand-in for the app's native library "native-lib" (no .so ships with the sources).
 * Each native method of com.telvilor.main.NativeLibrary returns the Java system property
 * "native.<methodName>", falling back to "native.baseUrl" for the base URLs: the tests and the
 * start command point them at the backend replacement on 127.0.0.1 (stubs/backend).
 * Built by the Maven build with gcc on the machine that runs it.
 */
#include <jni.h>
#include <string.h>

static jstring property(JNIEnv *env, const char *key, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring def = (*env)->NewStringUTF(env, "");
    if (fallback != NULL) {
        def = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, fallback), def);
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key), def);
}

#define VALUE(name, fallback) \
    JNIEXPORT jstring JNICALL Java_com_telvilor_main_NativeLibrary_##name(JNIEnv *env, jclass cls) { \
        return property(env, "native." #name, fallback); \
    }

VALUE(getHeader, NULL)
VALUE(getHeaderValue, NULL)
VALUE(baseUrl, NULL)
VALUE(baseUrlWebViewEzeepasar, "native.baseUrl")
VALUE(baseUrlOnClick, "native.baseUrl")
VALUE(baseUrlDev, "native.baseUrl")
VALUE(baseUrlWebViewEzeepasarDev, "native.baseUrl")
VALUE(baseUrlOnClickDev, "native.baseUrl")
VALUE(baseUrlStaging, "native.baseUrl")
VALUE(baseUrlEzeepasar, "native.baseUrl")
VALUE(baseUrlStagingEzeepasar, "native.baseUrl")
VALUE(baseUrlDevEzeepasar, "native.baseUrl")
VALUE(baseUrlCheckOutEzeepasarDev, "native.baseUrl")
VALUE(baseUrlCheckOutEzeepasar, "native.baseUrl")
