/*
 * Exposes one static native method that takes an int array and returns a boolean; its body is in
 * native code.
 */
package com.velrino.vpnsdk.utils;

public class NativeUtils {

    public static native boolean socketpair(int[] sockets);

}
