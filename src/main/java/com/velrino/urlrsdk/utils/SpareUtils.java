/*
 * Declares a final class that has no fields or methods.
 */
package com.velrino.urlrsdk.utils;

@SuppressWarnings({"unused"})
public final class SpareUtils {
}
