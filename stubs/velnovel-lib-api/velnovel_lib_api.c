/*
 * Stand-in for the native library Velnovel-lib-api, which is not to be had: CommonDeviceManager
 * loads it and calls CalculateAuth to answer a device's authentication challenge. The maker's
 * calculation is not known; this one answers with the challenge's four bytes (read big-endian)
 * inverted, so each challenge gets its own answer.
 * Built by the pom with gcc into target/native/libVelnovel-lib-api.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_velnovel_singular_mobile_dci_device_CommonDeviceManager_CalculateAuth(
        JNIEnv *env, jobject self, jobject context, jbyteArray challenge) {
    jbyte b[4] = {0, 0, 0, 0};
    jsize n = (*env)->GetArrayLength(env, challenge);
    (*env)->GetByteArrayRegion(env, challenge, 0, n < 4 ? n : 4, b);
    unsigned int c = ((unsigned int) (unsigned char) b[0] << 24) | ((unsigned int) (unsigned char) b[1] << 16)
            | ((unsigned int) (unsigned char) b[2] << 8) | (unsigned int) (unsigned char) b[3];
    return (jint) ~c;
}
