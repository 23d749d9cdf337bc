/*
 * Stand-in for the native library "esb-ad" (not to be had): the JNI library that
 * com.torsalio.esb.EsbBase loads. Each native method of EsbBase is handed to the static method of
 * the same name and signature in the Java engine stubs/java/esbstub/EsbEngine.java, which keeps the
 * messages and carries them to the backend over loopback. Built by build/android.sh with gcc.
 */
#include <jni.h>

static jclass engine;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    JNIEnv *env;
    if ((*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    /* found through the class loader of EsbBase, which loaded this library */
    jclass c = (*env)->FindClass(env, "esbstub/EsbEngine");
    if (c == NULL) return JNI_ERR;
    engine = (jclass) (*env)->NewGlobalRef(env, c);
    return JNI_VERSION_1_6;
}

static jmethodID method(JNIEnv *env, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, engine, name, sig);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_torsalio_esb_EsbBase_##name
#define CALL(kind, name, sig, ...) \
    return (*env)->CallStatic##kind##Method(env, engine, method(env, #name, sig), ##__VA_ARGS__)

FN(jlong, errNo)(JNIEnv *env, jclass c) { CALL(Long, errNo, "()J"); }
FN(jstring, errNoToString)(JNIEnv *env, jclass c, jint e) { CALL(Object, errNoToString, "(I)Ljava/lang/String;", e); }

FN(jlong, ctxNew)(JNIEnv *env, jclass c) { CALL(Long, ctxNew, "()J"); }
FN(jint, ctxDestroy)(JNIEnv *env, jclass c, jlong ctx) { CALL(Int, ctxDestroy, "(J)I", ctx); }
FN(jint, setIPv6)(JNIEnv *env, jclass c, jlong ctx, jint v6) { CALL(Int, setIPv6, "(JI)I", ctx, v6); }
FN(jint, listen)(JNIEnv *env, jclass c, jlong ctx, jstring a) { CALL(Int, listen, "(JLjava/lang/String;)I", ctx, a); }

FN(jlong, svcNew)(JNIEnv *env, jclass c, jlong ctx, jstring n, jint syn) {
    CALL(Long, svcNew, "(JLjava/lang/String;I)J", ctx, n, syn);
}
FN(jint, svcClose)(JNIEnv *env, jclass c, jlong s) { CALL(Int, svcClose, "(J)I", s); }
FN(jstring, getSvcName)(JNIEnv *env, jclass c, jlong s) { CALL(Object, getSvcName, "(J)Ljava/lang/String;", s); }
FN(jint, addTemplateFile)(JNIEnv *env, jclass c, jlong s, jstring p) {
    CALL(Int, addTemplateFile, "(JLjava/lang/String;)I", s, p);
}
FN(jint, addAddress)(JNIEnv *env, jclass c, jlong s, jstring a) { CALL(Int, addAddress, "(JLjava/lang/String;)I", s, a); }
FN(jint, register)(JNIEnv *env, jclass c, jlong s) { CALL(Int, register, "(J)I", s); }
FN(jlong, request)(JNIEnv *env, jclass c, jlong s) { CALL(Long, request, "(J)J", s); }
FN(jlong, accept)(JNIEnv *env, jclass c, jlong s) { CALL(Long, accept, "(J)J", s); }

FN(jlong, msgNew)(JNIEnv *env, jclass c, jlong s, jint tp) { CALL(Long, msgNew, "(JI)J", s, tp); }
FN(jint, msgClose)(JNIEnv *env, jclass c, jlong m) { CALL(Int, msgClose, "(J)I", m); }
FN(jint, send)(JNIEnv *env, jclass c, jlong h, jlong m) { CALL(Int, send, "(JJ)I", h, m); }
FN(jint, receive)(JNIEnv *env, jclass c, jlong h, jlong m) { CALL(Int, receive, "(JJ)I", h, m); }
FN(jint, close)(JNIEnv *env, jclass c, jlong h) { CALL(Int, close, "(J)I", h); }
FN(jlong, getService)(JNIEnv *env, jclass c, jlong h) { CALL(Long, getService, "(J)J", h); }

FN(jlong, getSequence)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Long, getSequence, "(JI)J", m, f); }
FN(jint, sequenceSize)(JNIEnv *env, jclass c, jlong s) { CALL(Int, sequenceSize, "(J)I", s); }
FN(jlong, getMessageByIndex)(JNIEnv *env, jclass c, jlong s, jint i) { CALL(Long, getMessageByIndex, "(JI)J", s, i); }
FN(jlong, addSequence)(JNIEnv *env, jclass c, jlong m, jint f, jint r) { CALL(Long, addSequence, "(JII)J", m, f, r); }
FN(jlong, addEntry)(JNIEnv *env, jclass c, jlong s) { CALL(Long, addEntry, "(J)J", s); }

FN(jint, isHasField)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Int, isHasField, "(JI)I", m, f); }
FN(jint, getTemplateId)(JNIEnv *env, jclass c, jlong m) { CALL(Int, getTemplateId, "(J)I", m); }
FN(jint, getInt32)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Int, getInt32, "(JI)I", m, f); }
FN(jint, getUInt32)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Int, getUInt32, "(JI)I", m, f); }
FN(jlong, getInt64)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Long, getInt64, "(JI)J", m, f); }
FN(jlong, getUInt64)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Long, getUInt64, "(JI)J", m, f); }
FN(jdouble, getDecimal)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Double, getDecimal, "(JI)D", m, f); }
FN(jstring, getAscii)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Object, getAscii, "(JI)Ljava/lang/String;", m, f); }
FN(jbyteArray, getUtf8)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Object, getUtf8, "(JI)[B", m, f); }
FN(jbyteArray, getByteVector)(JNIEnv *env, jclass c, jlong m, jint f) { CALL(Object, getByteVector, "(JI)[B", m, f); }

FN(jint, addInt32)(JNIEnv *env, jclass c, jlong m, jint f, jint v) { CALL(Int, addInt32, "(JII)I", m, f, v); }
FN(jint, addUInt32)(JNIEnv *env, jclass c, jlong m, jint f, jint v) { CALL(Int, addUInt32, "(JII)I", m, f, v); }
FN(jint, addInt64)(JNIEnv *env, jclass c, jlong m, jint f, jlong v) { CALL(Int, addInt64, "(JIJ)I", m, f, v); }
FN(jint, addUInt64)(JNIEnv *env, jclass c, jlong m, jint f, jlong v) { CALL(Int, addUInt64, "(JIJ)I", m, f, v); }
FN(jint, addDecimal)(JNIEnv *env, jclass c, jlong m, jint f, jdouble v) { CALL(Int, addDecimal, "(JID)I", m, f, v); }
FN(jint, addAscii)(JNIEnv *env, jclass c, jlong m, jint f, jstring v) {
    CALL(Int, addAscii, "(JILjava/lang/String;)I", m, f, v);
}
FN(jint, addUtf8)(JNIEnv *env, jclass c, jlong m, jint f, jstring v) {
    CALL(Int, addUtf8, "(JILjava/lang/String;)I", m, f, v);
}
FN(jint, addByteVector)(JNIEnv *env, jclass c, jlong m, jint f, jbyteArray v) {
    CALL(Int, addByteVector, "(JI[B)I", m, f, v);
}
