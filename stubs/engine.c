/*
 * Stand-in for the game's native engine, which is not rebuilt here. It implements every native
 * method of the project: each logs its name and its arguments through android.util.Log under the
 * tag "engine" (objects as String.valueOf gives them, arrays as [a,b,...]) and returns an empty
 * value.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define TAG "engine"

/* Appends each argument to the line by its letter in types: z boolean, i int, f float, o object,
 * and I / F an int / float array whose first n entries (the argument before it) are shown. */
static void say(JNIEnv *env, const char *name, const char *types, ...)
{
	char line[4096];
	size_t n = snprintf(line, sizeof line, "%s", name);
	jint count = 0;
	va_list ap;
	va_start(ap, types);
	for (const char *t = types; *t && n < sizeof line; t++) {
		char *end = line + n;
		size_t room = sizeof line - n;
		if (*t == 'z') {
			n += snprintf(end, room, " %s", va_arg(ap, int) ? "true" : "false");
		} else if (*t == 'i') {
			count = va_arg(ap, jint);
			n += snprintf(end, room, " %d", count);
		} else if (*t == 'f') {
			n += snprintf(end, room, " %g", va_arg(ap, double));
		} else if (*t == 'I' || *t == 'F') {
			jarray array = va_arg(ap, jarray);
			jint ints[count > 0 ? count : 1];
			jfloat floats[count > 0 ? count : 1];
			if (*t == 'I')
				(*env)->GetIntArrayRegion(env, array, 0, count, ints);
			else
				(*env)->GetFloatArrayRegion(env, array, 0, count, floats);
			for (jint k = 0; k < count && n < sizeof line; k++)
				n += snprintf(line + n, sizeof line - n, "%s%g", k ? "," : " [",
					*t == 'I' ? (double)ints[k] : floats[k]);
			if (n < sizeof line)
				n += snprintf(line + n, sizeof line - n, "]");
		} else {
			jclass string = (*env)->FindClass(env, "java/lang/String");
			jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf",
				"(Ljava/lang/Object;)Ljava/lang/String;");
			jstring text = (*env)->CallStaticObjectMethod(env, string, valueOf, va_arg(ap, jobject));
			const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
			n += snprintf(end, room, " %s", chars);
			(*env)->ReleaseStringUTFChars(env, text, chars);
		}
	}
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, TAG), (*env)->NewStringUTF(env, line));
}

#define J(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name

J(com_gardetec_AssetsManager, nativeInitAssetsEnvironment)(JNIEnv *env, jclass c, jboolean sd, jstring apk, jstring data, jint ver)
{ say(env, "nativeInitAssetsEnvironment", "zooi", sd, apk, data, ver); }

J(com_gardetec_AppContext, nativePushEvent)(JNIEnv *env, jclass c, jint count, jintArray ints, jfloatArray floats)
{ say(env, "nativePushEvent", "iIF", count, ints, floats); }

J(com_gardetec_render_Render, nativeStart)(JNIEnv *env, jclass c, jstring file, jstring func)
{ say(env, "nativeStart", "oo", file, func); }

J(com_gardetec_render_Render, nativeResize)(JNIEnv *env, jclass c, jint w, jint h)
{ say(env, "nativeResize", "ii", w, h); }

J(com_gardetec_render_Render, nativeRender)(JNIEnv *env, jclass c)
{ say(env, "nativeRender", ""); }

JNIEXPORT jstring JNICALL Java_com_gardetec_render_Render_nativeGetContentText(JNIEnv *env, jclass c)
{ say(env, "nativeGetContentText", ""); return (*env)->NewStringUTF(env, ""); }

J(com_gardetec_render_Render, nativeInsertText)(JNIEnv *env, jclass c, jstring text)
{ say(env, "nativeInsertText", "o", text); }

J(com_gardetec_render_Render, nativeReplaceText)(JNIEnv *env, jclass c, jstring text)
{ say(env, "nativeReplaceText", "o", text); }

J(com_gardetec_render_Render, nativeDeleteText)(JNIEnv *env, jclass c, jint pos, jint len)
{ say(env, "nativeDeleteText", "ii", pos, len); }

J(com_gardetec_render_Render, nativeInputBoardWillClose)(JNIEnv *env, jclass c)
{ say(env, "nativeInputBoardWillClose", ""); }

J(com_gardetec_purchase_PurchaseHandler, nativeInitialFinished)(JNIEnv *env, jclass c, jint code, jstring msg)
{ say(env, "nativeInitialFinished", "io", code, msg); }

J(com_gardetec_purchase_PurchaseHandler, nativeProductFinished)(JNIEnv *env, jclass c, jint code, jstring msg, jobject products)
{ say(env, "nativeProductFinished", "ioo", code, msg, products); }

J(com_gardetec_purchase_PurchaseHandler, nativePaymentFinished)(JNIEnv *env, jclass c, jint code, jstring msg, jobject purchase)
{ say(env, "nativePaymentFinished", "ioo", code, msg, purchase); }

J(com_gardetec_purchase_PurchaseHandler, nativeInventoryFinished)(JNIEnv *env, jclass c, jint code, jstring msg, jobject inventory)
{ say(env, "nativeInventoryFinished", "ioo", code, msg, inventory); }

J(com_gardetec_purchase_PurchaseHandler, nativeConsumeFinished)(JNIEnv *env, jclass c, jint code, jstring msg, jstring product, jstring order, jstring token)
{ say(env, "nativeConsumeFinished", "ioooo", code, msg, product, order, token); }

J(com_uc_ucsdk, native_1callback_1pay)(JNIEnv *env, jclass c, jint code, jstring order, jint way, jstring wayName, jfloat amount)
{ say(env, "native_callback_pay", "ioiof", code, order, way, wayName, (double)amount); }

J(com_uc_ucsdk, native_1callback_1start)(JNIEnv *env, jclass c, jint code, jstring msg)
{ say(env, "native_callback_start", "io", code, msg); }

J(com_uc_ucsdk, native_1callback_1login)(JNIEnv *env, jclass c, jint code, jstring msg)
{ say(env, "native_callback_login", "io", code, msg); }

J(com_uc_ucsdk, native_1callback_1float)(JNIEnv *env, jclass c, jint code, jstring msg)
{ say(env, "native_callback_float", "io", code, msg); }

J(com_uc_ucsdk, native_1callback_1usercenter)(JNIEnv *env, jclass c, jint code, jstring msg)
{ say(env, "native_callback_usercenter", "io", code, msg); }
