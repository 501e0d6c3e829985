/*
 * Stand-in for the game engine's native library (liblibGameApp.so; the real engine cannot be had).
 * It renders and plays nothing. Once initEngineJNI runs it tells the app the engine has loaded,
 * the way the real engine does: a "lua-miniwLoadedOK" message through
 * ClientMethodCommonApi.msgToNative. When the app asks it to enter the game (native-enterLite) it
 * answers that loading is over (lua-loading-close), or, when the request carries no user, that the
 * map failed to load (lua-mapLoadedFail). Every other call is accepted and does nothing;
 * queries answer "no" or nothing. It verifies no package or signature (those checks answer false).
 */
#include <jni.h>
#include <string.h>

static int engine_started = 0;

/* Sends a message from the engine to the app. */
static void to_app(JNIEnv *env, const char *json) {
  jclass api = (*env)->FindClass(env, "org/syvirex/lib/ClientMethodCommonApi");
  if (api == NULL) return;
  jmethodID send = (*env)->GetStaticMethodID(env, api, "msgToNative", "(Ljava/lang/String;)V");
  if (send != NULL) (*env)->CallStaticVoidMethod(env, api, send, (*env)->NewStringUTF(env, json));
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSetInputString(JNIEnv *env, jobject thiz, jstring string) {
  (void) string;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSoftInputCanceled(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSoftInputClosed(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSoftInputLostFocus(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSetInputSelection(JNIEnv *env, jobject thiz, jint selectionStart, jint selectionEnd) {
  (void) selectionStart;
  (void) selectionEnd;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeFocusChanged(JNIEnv *env, jobject thiz, jboolean hasFocus) {
  (void) hasFocus;
}

JNIEXPORT jboolean JNICALL Java_com_zentelio_player_AppPlayer_nativeInjectEvent(JNIEnv *env, jobject thiz, jobject event) {
  (void) event;
  return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeOrientationChanged(JNIEnv *env, jobject thiz, jint naturalOrientation, jint orientationAngle) {
  (void) naturalOrientation;
  (void) orientationAngle;
}

JNIEXPORT jboolean JNICALL Java_com_zentelio_player_AppPlayer_nativeRender(JNIEnv *env, jobject thiz) {
  return engine_started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeLowMemory(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeResume(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jboolean JNICALL Java_com_zentelio_player_AppPlayer_nativePause(JNIEnv *env, jobject thiz) {
  return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeRecreateGfxState(JNIEnv *env, jobject thiz, jint surfaceIndex, jobject surface) {
  (void) surfaceIndex;
  (void) surface;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeSendSurfaceChangedEvent(JNIEnv *env, jobject thiz, jint format, jint width, jint height) {
  (void) format;
  (void) width;
  (void) height;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_initEngineJNI(JNIEnv *env, jobject thiz, jobject context, jstring libraryPath) {
  (void) context; (void) libraryPath;
  engine_started = 1;
  to_app(env, "{\"from\":\"cpp\",\"to\":\"native\",\"type\":\"lua-miniwLoadedOK\",\"seq\":0}");
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeDone(JNIEnv *env, jobject thiz) {
  engine_started = 0;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeMuteMasterAudio(JNIEnv *env, jobject thiz, jboolean isMuted) {
  (void) isMuted;
}

JNIEXPORT void JNICALL Java_com_zentelio_player_AppPlayer_nativeEngineSendMessage(JNIEnv *env, jclass clazz, jstring toAddr, jstring ability, jstring message) {
  (void) toAddr;
  (void) ability;
  (void) message;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_AppPlayNatives_msgToLite(JNIEnv *env, jclass clazz, jstring jsonParam) {
  const char *text = (*env)->GetStringUTFChars(env, jsonParam, NULL);
  int enter = text != NULL && strstr(text, "\"native-enterLite\"") != NULL;
  /* A game is entered by a user: the request must carry the app's credentials (a uin). */
  const char *uin = enter ? strstr(text, "\"uin\":\"") : NULL;
  int user = uin != NULL && uin[7] != '"';
  if (text != NULL) (*env)->ReleaseStringUTFChars(env, jsonParam, text);
  if (enter && user) to_app(env, "{\"from\":\"cpp\",\"to\":\"native\",\"type\":\"lua-loading-close\",\"seq\":0}");
  if (enter && !user) to_app(env, "{\"from\":\"cpp\",\"to\":\"native\",\"type\":\"lua-mapLoadedFail\",\"seq\":0,\"data\":{\"type\":2,\"msg\":\"No user to enter the game\"}}");
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_AppPlayNatives_nativeOnUploadWarn(JNIEnv *env, jclass clazz, jint errorCode, jint warnMarker, jint startTime, jint costTime) {
  (void) errorCode;
  (void) warnMarker;
  (void) startTime;
  (void) costTime;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_AppPlayNatives_nativeOnResetRender(JNIEnv *env, jclass clazz, jint with, jint height) {
  (void) with;
  (void) height;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_AppPlayNatives_nativeGetIps(JNIEnv *env, jclass clazz, jstring ip1, jstring ip2) {
  (void) ip1;
  (void) ip2;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnNewIntent(JNIEnv *env, jclass clazz, jstring json) {
  (void) json;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnWatchAD(JNIEnv *env, jclass clazz, jint id) {
  (void) id;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnNetworkChanged(JNIEnv *env, jclass clazz, jint networkType) {
  (void) networkType;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeCallLuaString(JNIEnv *env, jclass clazz, jstring str) {
  (void) str;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_NativePermissionCallback(JNIEnv *env, jclass clazz, jstring permission, jboolean granted) {
  (void) permission;
  (void) granted;
}

JNIEXPORT jbyteArray JNICALL Java_org_syvirex_lib_CommonNatives_nativeOpenGameFile(JNIEnv *env, jclass clazz, jstring fileName, jint len) {
  (void) fileName;
  (void) len;
  return NULL;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnImagePicked(JNIEnv *env, jclass clazz, jint code) {
  (void) code;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnStatisticsAdEvent(JNIEnv *env, jclass clazz, jstring eventName, jint brand) {
  (void) eventName;
  (void) brand;
}

JNIEXPORT jboolean JNICALL Java_org_syvirex_lib_CommonNatives_nativeMatchPackage(JNIEnv *env, jclass clazz, jstring str) {
  (void) str;
  return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_org_syvirex_lib_CommonNatives_GetStringDef(JNIEnv *env, jclass clazz, jint key) {
  (void) key;
  return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_org_syvirex_lib_CommonNatives_nativeVerifyPackage(JNIEnv *env, jclass clazz, jobject context) {
  (void) context;
  return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_org_syvirex_lib_CommonNatives_GetNativeData(JNIEnv *env, jclass clazz, jstring key) {
  (void) key;
  return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_NativeCallFeatureResult(JNIEnv *env, jclass clazz, jint type, jstring params) {
  (void) type;
  (void) params;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeSetDeviceRegisterInfo(JNIEnv *env, jclass clazz, jstring strJonString) {
  (void) strJonString;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativePostOnLuaCtrlCallback(JNIEnv *env, jclass clazz, jstring key, jstring data) {
  (void) key;
  (void) data;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_OnSetGameData(JNIEnv *env, jclass clazz, jstring key, jint data) {
  (void) key;
  (void) data;
}

JNIEXPORT jboolean JNICALL Java_org_syvirex_lib_CommonNatives_nativeIsPlayerOlderThan13(JNIEnv *env, jclass clazz) {
  return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_NativeCalledViewOp(JNIEnv *env, jclass clazz, jint viewType, jint opType, jstring params) {
  (void) viewType;
  (void) opType;
  (void) params;
}

JNIEXPORT jstring JNICALL Java_org_syvirex_lib_CommonNatives_nativeGetLuaCommonData(JNIEnv *env, jclass clazz, jstring key) {
  (void) key;
  return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnSetARReadTPose(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnARChooseKeyFrameFile(JNIEnv *env, jclass clazz, jstring chooseFile) {
  (void) chooseFile;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnSdkLoginCallBack(JNIEnv *env, jclass clazz, jint errCode, jstring errStr, jstring propId, jint key) {
  (void) errCode;
  (void) errStr;
  (void) propId;
  (void) key;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnSetSkeletonPoint(JNIEnv *env, jclass clazz, jfloatArray points) {
  (void) points;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnSetSkeletonPointFromBodyAR(JNIEnv *env, jclass clazz, jfloatArray points, jfloatArray bones, jlong param) {
  (void) points;
  (void) bones;
  (void) param;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeOnSetSkeletonPointFromWorldBodyAR(JNIEnv *env, jclass clazz, jfloatArray points, jfloatArray bones, jlong param, jfloatArray worldPoints, jfloatArray worldBones) {
  (void) points;
  (void) bones;
  (void) param;
  (void) worldPoints;
  (void) worldBones;
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeCallGameStringWithCallback(JNIEnv *env, jclass clazz, jstring key, jstring callback, jstring data) {
  (void) key;
  (void) callback;
  (void) data;
}

JNIEXPORT jstring JNICALL Java_org_syvirex_lib_CommonNatives_nativeGetMiniGameInfo(JNIEnv *env, jclass clazz, jstring miniAppId, jstring extra) {
  (void) miniAppId;
  (void) extra;
  return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_CommonNatives_nativeChkRoomTick(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jstring JNICALL Java_org_syvirex_lib_CommonNatives_nativeGetUrlAuth(JNIEnv *env, jclass clazz) {
  return (*env)->NewStringUTF(env, "");
}
