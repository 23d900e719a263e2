/*
 * Turns a check's result Bundle into a pair of a flag and a description, where the flag is true,
 * false or null.
 */
package com.gallarix.core.common.utils;

import android.os.Bundle;
import android.util.Pair;

public final class OddConverter {

    public static final String KEY_RESULT = "result";
    public static final String KEY_DESCRIPTION = "description";

    public static final int RESULT_MAGISK_HIDE_DETECTED = 0;
    public static final int RESULT_MAGISK_HIDE_NOT_DETECTED = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * @param resultBundle containing:
     *                     1.  {@link OddConverter#KEY_RESULT}
     *                     2.  {@link OddConverter#KEY_DESCRIPTION}
     * @return a pair, first could be null in case of {@link OddConverter#RESULT_ERROR}
     */
    public static Pair<Boolean, String> convert(final Bundle resultBundle) {
        // A missing result key falls back to RESULT_ERROR, so an empty Bundle gives a null flag.
        int methodResult = resultBundle.getInt(KEY_RESULT, RESULT_ERROR);

        // Any code other than 0 and 2, such as 7, maps to false like
        // RESULT_MAGISK_HIDE_NOT_DETECTED, and the description is null when its key is absent.
        return Pair.create(
                        methodResult == RESULT_ERROR ? null : (methodResult == RESULT_MAGISK_HIDE_DETECTED),
                        resultBundle.getString(KEY_DESCRIPTION));
    }
}
