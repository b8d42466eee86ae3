/*
 * Stand-in for libency, the native library of com.lannevel.union.sdk.hz.NativeAdGuard, which is not
 * in the repo. Its real checks are not known, so it finds nothing: no guarded package, no install
 * to report, no live intent.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_g(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_h(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_f(JNIEnv *env, jclass cls, jobject intent, jstring list, jstring cpk) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_b(JNIEnv *env, jclass cls, jobject activity, jstring list, jstring cpk) {
    return JNI_FALSE;
}
