/*
 * Stand-in for the app's native library libyouyi_video.so, which the first commit does not hold.
 * The real library signs each request with a key of its own; this one is not it. Every native
 * method of com.pritero.showvideo.function.logic.VideoJNIUtil returns the FNV-1a 64-bit digest of
 * its arguments joined by '|' (a null argument counts as empty), as 16 hex digits. The backend
 * stand-in does not check it. Built by the pom with gcc into target/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static jstring digest(JNIEnv *env, int count, jstring *args) {
	uint64_t hash = 1469598103934665603ULL;
	for (int i = 0; i < count; i++) {
		if (i > 0) {
			hash = (hash ^ '|') * 1099511628211ULL;
		}
		if (args[i] == NULL) {
			continue;
		}
		const char *text = (*env)->GetStringUTFChars(env, args[i], NULL);
		for (const char *c = text; *c; c++) {
			hash = (hash ^ (unsigned char) *c) * 1099511628211ULL;
		}
		(*env)->ReleaseStringUTFChars(env, args[i], text);
	}
	char out[17];
	snprintf(out, sizeof out, "%016llx", (unsigned long long) hash);
	return (*env)->NewStringUTF(env, out);
}

#define P jstring
static jstring a1(JNIEnv *e, jclass c, P a) { P v[] = {a}; return digest(e, 1, v); }
static jstring a2(JNIEnv *e, jclass c, P a, P b) { P v[] = {a, b}; return digest(e, 2, v); }
static jstring a3(JNIEnv *e, jclass c, P a, P b, P d) { P v[] = {a, b, d}; return digest(e, 3, v); }
static jstring a4(JNIEnv *e, jclass c, P a, P b, P d, P f) { P v[] = {a, b, d, f}; return digest(e, 4, v); }
static jstring a5(JNIEnv *e, jclass c, P a, P b, P d, P f, P g) {
	P v[] = {a, b, d, f, g}; return digest(e, 5, v); }
static jstring a6(JNIEnv *e, jclass c, P a, P b, P d, P f, P g, P h) {
	P v[] = {a, b, d, f, g, h}; return digest(e, 6, v); }
static jstring a7(JNIEnv *e, jclass c, P a, P b, P d, P f, P g, P h, P i) {
	P v[] = {a, b, d, f, g, h, i}; return digest(e, 7, v); }
static jstring a8(JNIEnv *e, jclass c, P a, P b, P d, P f, P g, P h, P i, P j) {
	P v[] = {a, b, d, f, g, h, i, j}; return digest(e, 8, v); }
static jstring a9(JNIEnv *e, jclass c, P a, P b, P d, P f, P g, P h, P i, P j, P k) {
	P v[] = {a, b, d, f, g, h, i, j, k}; return digest(e, 9, v); }
static void *by_count[] = {NULL, a1, a2, a3, a4, a5, a6, a7, a8, a9};

/* Binds each native method of VideoJNIUtil, found through reflection, to the function of its arity. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	jclass util = (*env)->FindClass(env, "com/pritero/showvideo/function/logic/VideoJNIUtil");
	if (util == NULL) {
		return JNI_ERR;
	}
	jclass classClass = (*env)->FindClass(env, "java/lang/Class");
	jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
	jclass modifierClass = (*env)->FindClass(env, "java/lang/reflect/Modifier");
	jmethodID declared = (*env)->GetMethodID(env, classClass, "getDeclaredMethods",
			"()[Ljava/lang/reflect/Method;");
	jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
	jmethodID getCount = (*env)->GetMethodID(env, methodClass, "getParameterCount", "()I");
	jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
	jfieldID nativeField = (*env)->GetStaticFieldID(env, modifierClass, "NATIVE", "I");
	jint nativeBit = (*env)->GetStaticIntField(env, modifierClass, nativeField);
	jobjectArray methods = (*env)->CallObjectMethod(env, util, declared);
	jsize total = (*env)->GetArrayLength(env, methods);
	for (jsize i = 0; i < total; i++) {
		jobject method = (*env)->GetObjectArrayElement(env, methods, i);
		jint count = (*env)->CallIntMethod(env, method, getCount);
		if (((*env)->CallIntMethod(env, method, getModifiers) & nativeBit) == 0 || count < 1 || count > 9) {
			continue;
		}
		jstring name = (*env)->CallObjectMethod(env, method, getName);
		const char *text = (*env)->GetStringUTFChars(env, name, NULL);
		char signature[256] = "(";
		for (int p = 0; p < count; p++) {
			strcat(signature, "Ljava/lang/String;");
		}
		strcat(signature, ")Ljava/lang/String;");
		JNINativeMethod entry = {(char *) text, signature, by_count[count]};
		(*env)->RegisterNatives(env, util, &entry, 1);
		(*env)->ReleaseStringUTFChars(env, name, text);
	}
	return JNI_VERSION_1_6;
}
