/*
 * Stand-in for the native engine (libframework.so), which can't be had here. It is not the
 * engine: it only drives the Java side the way the engine does, through the methods that
 * JNICall and ServerEngine declare, and reports what Java hands back to it on System.out.
 *
 *   JNICall.server_start    load the parameters, init and start the server
 *   JNICall.server_stop     unload the monitor, stop the server, announce the exit
 *   ServerEngine.memory_switch / parser_result   take a result back for a handle
 */
#include <jni.h>
#include <stdio.h>
#include <unistd.h>

#define LIB_NOTIFY_LOADPARAM      0x2010
#define LIB_NOTIFY_VALIDPARAM     0x2011
#define LIB_NOTIFY_NOMONITOR      0x2012
#define LIB_NOTIFY_APPEXITED      0x2013
#define LIB_NOTIFY_MODULE_EXITED  0x2014
#define LIB_NOTIFY_LOADMONITOR    0x2015

/* the monitor loaded at the last start, empty when none */
static char monitor[128];

/* Prints a line through System.out. */
static void report(JNIEnv *env, const char *line)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
            (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
            "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* String.valueOf(obj), copied into buf. */
static void text_of(JNIEnv *env, jobject obj, char *buf, size_t size)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string,
            (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), obj);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static jboolean notify(JNIEnv *env, jobject engine, jint code, jobject param, jobject value)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, engine),
            "message_notify", "(ILjava/lang/Object;Ljava/lang/Object;)Z");
    return (*env)->CallBooleanMethod(env, engine, id, code, param, value);
}

static jboolean call_boolean(JNIEnv *env, jobject engine, const char *name)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, engine), name, "()Z");
    return (*env)->CallBooleanMethod(env, engine, id);
}

/* the value of a getter of conf, as text */
static void getter(JNIEnv *env, jobject conf, const char *name, const char *sig, char *buf, size_t size)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, conf), name, sig);
    text_of(env, (*env)->CallObjectMethod(env, conf, id), buf, size);
}

JNIEXPORT jboolean JNICALL Java_com_framework_core_caller_JNICall_server_1start(JNIEnv *env, jobject engine)
{
    char path[512], filter[512], ext[64], line[1280];

    jclass app = (*env)->FindClass(env, "com/framework/core/caller/conf_application");
    jobject conf = (*env)->NewObject(env, app, (*env)->GetMethodID(env, app, "<init>", "()V"));
    notify(env, engine, LIB_NOTIFY_LOADPARAM, NULL, conf);
    if (!notify(env, engine, LIB_NOTIFY_VALIDPARAM, NULL, conf)) {
        report(env, "engine: parameters refused");
        return JNI_FALSE;
    }

    jclass sb = (*env)->FindClass(env, "java/lang/StringBuffer");
    jobject name = (*env)->NewObject(env, sb, (*env)->GetMethodID(env, sb, "<init>", "()V"));
    monitor[0] = 0;
    if (notify(env, engine, LIB_NOTIFY_LOADMONITOR, name, NULL)) {
        text_of(env, name, monitor, sizeof monitor);
        snprintf(line, sizeof line, "engine: monitor %s loaded", monitor);
        report(env, line);
    } else {
        notify(env, engine, LIB_NOTIFY_NOMONITOR, NULL, NULL);
    }

    getter(env, conf, "getPlusin_path", "()Ljava/lang/String;", path, sizeof path);
    getter(env, conf, "getFilter", "()Ljava/util/Vector;", filter, sizeof filter);
    getter(env, conf, "getFile_ext", "()Ljava/lang/String;", ext, sizeof ext);
    snprintf(line, sizeof line, "engine: plug-ins in %s filter %s extension %s", path, filter, ext);
    report(env, line);

    jmethodID init = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, engine), "on_server_init", "(J)Z");
    if (!(*env)->CallBooleanMethod(env, engine, init, (jlong) getpid())) {
        report(env, "engine: server init refused");
        return JNI_FALSE;
    }
    jboolean started = call_boolean(env, engine, "on_server_start");
    snprintf(line, sizeof line, "engine: node %ld %s", (long) getpid(), started ? "started" : "not started");
    report(env, line);
    return started;
}

JNIEXPORT jboolean JNICALL Java_com_framework_core_caller_JNICall_server_1stop(JNIEnv *env, jobject engine)
{
    if (monitor[0]) {
        notify(env, engine, LIB_NOTIFY_MODULE_EXITED, (*env)->NewStringUTF(env, monitor), NULL);
        monitor[0] = 0;
    }
    jboolean stopped = call_boolean(env, engine, "on_server_stop");
    report(env, stopped ? "engine: stopped" : "engine: was not running");
    notify(env, engine, LIB_NOTIFY_APPEXITED, NULL, NULL);
    return stopped;
}

JNIEXPORT jboolean JNICALL Java_com_framework_core_callback_ServerEngine_memory_1switch(JNIEnv *env, jobject engine,
        jbyteArray buffer, jlong handle)
{
    char line[4200];
    jsize len = (*env)->GetArrayLength(env, buffer);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    snprintf(line, sizeof line, "memory_switch %lld: %.*s", (long long) handle, len > 4096 ? 4096 : (int) len, (char *) bytes);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    report(env, line);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_framework_core_callback_ServerEngine_parser_1result(JNIEnv *env, jobject engine,
        jlong type, jobjectArray result, jlong handle)
{
    char text[4096], line[4200];
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID deep = (*env)->GetStaticMethodID(env, arrays, "deepToString", "([Ljava/lang/Object;)Ljava/lang/String;");
    text_of(env, (*env)->CallStaticObjectMethod(env, arrays, deep, result), text, sizeof text);
    snprintf(line, sizeof line, "parser_result %lld type %lld: %s", (long long) handle, (long long) type, text);
    report(env, line);
    return JNI_TRUE;
}
