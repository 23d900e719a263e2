/*
 * Declares an empty final class with no fields or methods.
 */
package com.velrino.urlrsdk.utils;

public final class EmptyUtilsB {}
