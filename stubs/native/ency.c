/*
 * Stand-in for libency, the native library of com.lannevel.union.sdk.hz.NativeAdGuard, which is not
 * in the repo. It answers from its arguments as NativeAdGuard's callers use them: a package is guarded
 * when it stands as a whole name in the list (the ad config's "bp"; any character that can't be in a
 * package name parts its names). h (the ad is guarded) and g (the guard is set up) answer that; b also
 * needs the activity not to be finishing, f (a live intent) the intent to name the package (as its
 * package, its component's package or its data's "package:" URI).
 */
#include <ctype.h>
#include <jni.h>
#include <string.h>

static int in_name(char c) {
    return isalnum((unsigned char) c) || c == '_' || c == '.';
}

static int listed(JNIEnv *env, jstring list, jstring pkg) {
    if (list == NULL || pkg == NULL) return 0;
    const char *names = (*env)->GetStringUTFChars(env, list, NULL);
    const char *name = (*env)->GetStringUTFChars(env, pkg, NULL);
    size_t length = strlen(name);
    int found = 0;
    for (const char *at = names; length > 0 && !found && (at = strstr(at, name)) != NULL; at++) {
        found = (at == names || !in_name(at[-1])) && !in_name(at[length]);
    }
    (*env)->ReleaseStringUTFChars(env, list, names);
    (*env)->ReleaseStringUTFChars(env, pkg, name);
    return found;
}

/* Calls a no-argument method of obj that answers an object; NULL when obj is NULL. */
static jobject call(JNIEnv *env, jobject obj, const char *method, const char *signature) {
    if (obj == NULL) return NULL;
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), method, signature);
    return (*env)->CallObjectMethod(env, obj, id);
}

static int equals(JNIEnv *env, jobject text, jstring pkg) {
    if (text == NULL) return 0;
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "equals", "(Ljava/lang/Object;)Z");
    return (*env)->CallBooleanMethod(env, text, id, pkg);
}

static int names(JNIEnv *env, jobject intent, jstring pkg) {
    if (intent == NULL) return 0;
    jobject data = call(env, intent, "getData", "()Landroid/net/Uri;");
    return equals(env, call(env, intent, "getPackage", "()Ljava/lang/String;"), pkg)
        || equals(env, call(env, call(env, intent, "getComponent", "()Landroid/content/ComponentName;"), "getPackageName", "()Ljava/lang/String;"), pkg)
        || (equals(env, call(env, data, "getScheme", "()Ljava/lang/String;"), (*env)->NewStringUTF(env, "package"))
            && equals(env, call(env, data, "getSchemeSpecificPart", "()Ljava/lang/String;"), pkg));
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_g(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    return listed(env, list, cpk) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_h(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    return listed(env, list, cpk) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_f(JNIEnv *env, jclass cls, jobject intent, jstring list, jstring cpk) {
    return listed(env, list, cpk) && names(env, intent, cpk) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_NativeAdGuard_b(JNIEnv *env, jclass cls, jobject activity, jstring list, jstring cpk) {
    if (activity == NULL || !listed(env, list, cpk)) return JNI_FALSE;
    jmethodID finishing = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "isFinishing", "()Z");
    return (*env)->CallBooleanMethod(env, activity, finishing) ? JNI_FALSE : JNI_TRUE;
}
