/*
 * Stand-in for the native game libMyGame.so (cocos2d-x), which is not rebuilt here: each native
 * method that the Java code calls logs its name and arguments under the tag "MyGame" through
 * android.util.Log, and does none of the game's work.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define PREFIX(name) Java_com_evvolia_bubbleshooter_BubbleShooterActivity_##name

static void logLine(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "MyGame"), (*env)->NewStringUTF(env, text));
}

/* Appends a byte array that holds text as that text. */
static void addText(JNIEnv *env, char *out, size_t size, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    size_t used = strlen(out);
    if (n > (jsize)(size - used - 2)) n = (jsize)(size - used - 2);
    out[used++] = ' ';
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *)out + used);
    out[used + n] = 0;
}

/* Appends the length and the first values of an int or byte array. */
static void addNumbers(JNIEnv *env, char *out, size_t size, jintArray ints, jbyteArray bytes) {
    jint iv[4] = {0};
    jbyte bv[4] = {0};
    jsize n = (*env)->GetArrayLength(env, ints ? (jarray)ints : (jarray)bytes);
    jsize k = n < 4 ? n : 4;
    if (ints) (*env)->GetIntArrayRegion(env, ints, 0, k, iv);
    else (*env)->GetByteArrayRegion(env, bytes, 0, k, bv);
    snprintf(out + strlen(out), size - strlen(out), " [%d]", (int)n);
    for (jsize i = 0; i < k; i++)
        snprintf(out + strlen(out), size - strlen(out), "%s%d", i ? "," : " ", ints ? (int)iv[i] : (int)bv[i]);
}

JNIEXPORT void JNICALL PREFIX(setGooPlayMessage)(JNIEnv *env, jclass cls, jbyteArray message) {
    jbyte m[2] = {0};
    char out[64];
    (*env)->GetByteArrayRegion(env, message, 0, 2, m);
    snprintf(out, sizeof out, "setGooPlayMessage %c,%d", m[0], m[1]);
    logLine(env, out);
}

JNIEXPORT void JNICALL PREFIX(setSavedData)(JNIEnv *env, jclass cls, jintArray infoNum, jbyteArray info,
                                            jintArray marblescore, jbyteArray marbledata) {
    char out[256] = "setSavedData";
    addNumbers(env, out, sizeof out, infoNum, NULL);
    addNumbers(env, out, sizeof out, NULL, info);
    addNumbers(env, out, sizeof out, marblescore, NULL);
    addNumbers(env, out, sizeof out, NULL, marbledata);
    logLine(env, out);
}

JNIEXPORT void JNICALL PREFIX(setCountryLangVername)(JNIEnv *env, jclass cls, jbyteArray country,
                                                     jbyteArray language, jbyteArray vername) {
    char out[256] = "setCountryLangVername";
    addText(env, out, sizeof out, country);
    addText(env, out, sizeof out, language);
    addText(env, out, sizeof out, vername);
    logLine(env, out);
}

JNIEXPORT void JNICALL PREFIX(setChargePrices)(JNIEnv *env, jclass cls, jbyteArray priceList) {
    char out[512] = "setChargePrices";
    addText(env, out, sizeof out, priceList);
    logLine(env, out);
}

static void logInt(JNIEnv *env, const char *name, jint value) {
    char out[64];
    snprintf(out, sizeof out, "%s %d", name, (int)value);
    logLine(env, out);
}

JNIEXPORT void JNICALL PREFIX(setCharge)(JNIEnv *env, jclass cls, jint itemType) { logInt(env, "setCharge", itemType); }
JNIEXPORT void JNICALL PREFIX(setRewardAdGold)(JNIEnv *env, jclass cls, jint gold) { logInt(env, "setRewardAdGold", gold); }
JNIEXPORT void JNICALL PREFIX(setReward)(JNIEnv *env, jclass cls, jint reward) { logInt(env, "setReward", reward); }
JNIEXPORT void JNICALL PREFIX(setRewardAdLoaded)(JNIEnv *env, jclass cls) { logLine(env, "setRewardAdLoaded"); }
