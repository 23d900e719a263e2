package com.gallarix.sdk;

/**
 * Declares a final class with no members, holding no state.
 */
public final class OkHttpResourceHolder {
}
