/* Stand-in for the engine's library loader (libZenteLioLoader.so): loads and unloads the engine
 * library from a folder with dlopen. */
#include <jni.h>
#include <dlfcn.h>
#include <stdio.h>

static void *engine = NULL;

JNIEXPORT jboolean JNICALL Java_com_zentelio_player_NativeLoader_load(JNIEnv *env, jclass clazz, jstring dir, jstring file) {
  const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
  const char *f = (*env)->GetStringUTFChars(env, file, NULL);
  char path[4096];
  snprintf(path, sizeof path, "%s/%s", d, f);
  (*env)->ReleaseStringUTFChars(env, dir, d);
  (*env)->ReleaseStringUTFChars(env, file, f);
  void *handle = dlopen(path, RTLD_NOW | RTLD_GLOBAL);
  if (handle == NULL) return JNI_FALSE;
  engine = handle;
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_zentelio_player_NativeLoader_unload(JNIEnv *env, jclass clazz) {
  if (engine == NULL) return JNI_TRUE;
  int ok = dlclose(engine) == 0;
  engine = NULL;
  return ok ? JNI_TRUE : JNI_FALSE;
}
