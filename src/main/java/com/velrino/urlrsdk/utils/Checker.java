/*
 * One-method generic check: test takes a T and returns a boolean.
 */
package com.velrino.urlrsdk.utils;

public interface Checker<T> {
    boolean test(T input);
}
