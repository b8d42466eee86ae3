/*
 * Stand-in for the native library libReportEncrypt.so that com.g.is.AesUtils loads (not in the repo).
 * It holds no key and no scheme of the original: "encryption" is plain hex text of the bytes, and the
 * request signature is a 32-hex-digit FNV-1a digest of the signed fields. The config server replacement
 * (stubs/java/stubserver) reads and writes the same hex text.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const char HEX[] = "0123456789abcdef";

JNIEXPORT jstring JNICALL Java_com_g_is_AesUtils_jniencrypt(JNIEnv *env, jclass cls, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *in = (*env)->GetByteArrayElements(env, bytes, NULL);
    char *out = malloc((size_t) n * 2 + 1);
    for (jsize i = 0; i < n; i++) {
        out[2 * i] = HEX[((unsigned char) in[i]) >> 4];
        out[2 * i + 1] = HEX[((unsigned char) in[i]) & 15];
    }
    out[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static int nibble(char c) {
    return c >= 'a' ? c - 'a' + 10 : c >= 'A' ? c - 'A' + 10 : c - '0';
}

JNIEXPORT jbyteArray JNICALL Java_com_g_is_AesUtils_jnidecrypt(JNIEnv *env, jclass cls, jstring text) {
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    jsize n = (jsize) (strlen(in) / 2);
    jbyte *out = malloc((size_t) n + 1);
    for (jsize i = 0; i < n; i++) {
        out[i] = (jbyte) (nibble(in[2 * i]) << 4 | nibble(in[2 * i + 1]));
    }
    (*env)->ReleaseStringUTFChars(env, text, in);
    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, out);
    free(out);
    return result;
}

static uint64_t fnv1a(uint64_t hash, const char *s) {
    for (; *s; s++) {
        hash = (hash ^ (unsigned char) *s) * 1099511628211ULL;
    }
    return (hash ^ '&') * 1099511628211ULL;
}

JNIEXPORT jstring JNICALL Java_com_g_is_AesUtils_stringFromJNI(JNIEnv *env, jclass cls, jobject context,
        jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8) {
    jstring fields[] = {a0, a1, a2, a3, a4, a5, a6, a7, a8};
    uint64_t high = 14695981039346656037ULL, low = 1469598103934665603ULL;
    for (int i = 0; i < 9; i++) {
        const char *s = fields[i] == NULL ? "" : (*env)->GetStringUTFChars(env, fields[i], NULL);
        high = fnv1a(high, s);
        low = fnv1a(low ^ high, s);
        if (fields[i] != NULL) {
            (*env)->ReleaseStringUTFChars(env, fields[i], s);
        }
    }
    char out[33];
    for (int i = 0; i < 16; i++) {
        out[i] = HEX[(high >> (60 - 4 * i)) & 15];
        out[16 + i] = HEX[(low >> (60 - 4 * i)) & 15];
    }
    out[32] = 0;
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_g_is_AesUtils_jniFrom(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
