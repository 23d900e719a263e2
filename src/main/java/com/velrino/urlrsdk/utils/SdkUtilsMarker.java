/*
 * Declares an empty final class with no declared members.
 */
package com.velrino.urlrsdk.utils;

@SuppressWarnings("unused")
public final class SdkUtilsMarker {
}
