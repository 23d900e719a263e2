/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.velrino.urlrsdk;

public final class EmptyHolder {}
