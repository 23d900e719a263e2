/*
 * Declares Constants, a public final class with no fields or methods.
 */
package com.velrino.odd;

public final class Constants {
}
