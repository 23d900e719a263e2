/*
 * Argument and state checks that log a failure through SdkLogger and then throw. Each check builds
 * its exception, trims the first two recorded stack frames, logs the exception with its message
 * and throws it. unsupported builds and logs the same way but returns the exception, so the caller
 * must throw it.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.logging.SdkLogger;

public class Preconditions {

    public static void checkCondition(boolean assertion, String message) {
        if (!assertion) {
            IllegalStateException exception = new IllegalStateException(message);
            removeIrrelevantStackElements(exception);
            SdkLogger.errorWithCause(message, exception);
            throw exception;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T, J> T checkInstanceOf(J obj, Class<T> clz, String message) {
        // On success obj is returned cast to clz; on failure the message names both classes, for
        // example "msg => java.lang.String not derives from java.lang.Integer".
        if (clz.isInstance(obj))
            return (T) obj;

        String m = String.format("%s => %s not derives from %s", message, obj.getClass().getCanonicalName(), clz.getCanonicalName());

        IllegalArgumentException exception = new IllegalArgumentException(m);

        removeIrrelevantStackElements(exception);

        SdkLogger.errorWithCause("checkType: " + m, exception);
        throw exception;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException(message);
            removeIrrelevantStackElements(exception);
            SdkLogger.errorWithCause(message, exception);
            throw exception;
        }

        return reference;
    }

    public static <T, J> T checkNotNullAndInstanceOf(J reference, Class<T> clz, String message) {
        // Checks for null first, so the type check never gets a null object; both failures use the
        // same message.
        return checkInstanceOf(checkNotNull(reference, message), clz, message);
    }

    private static void removeIrrelevantStackElements(Exception exception) {
        StackTraceElement[] elements = exception.getStackTrace();

        // A trace of two or fewer frames is left unchanged.
        if (elements.length > 2) {
            StackTraceElement[] newElements = new StackTraceElement[elements.length - 2];
            System.arraycopy(elements, 2, newElements, 0, newElements.length);
            exception.setStackTrace(newElements);
        }
    }

    /**
     * Does not throw; write throw Preconditions.unsupported(...) so the exception is actually
     * raised.
     */
    public static UnsupportedOperationException unsupported(String message) {
        UnsupportedOperationException exception = new UnsupportedOperationException(message);
        removeIrrelevantStackElements(exception);
        SdkLogger.errorWithCause("unsupported: " + message, exception);
        return exception;
    }
}
