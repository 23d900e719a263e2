/*
 * Exposes one static native method that takes a folder path; its body is in native code.
 */
package com.velrino.vpnsdk.utils;

public class CrashLogUtils {

    public static native void initGoogleBreakpad(String folder);

}
