package app.conversion;

import app.log.Logger;

/**
 * Precondition checks that log and throw on failure.
 *
 */
public class Preconditions {

    /**
     * Checks that an object is of the provided type, and returns the object itself.
     *
     * @param object       the object reference to check for type
     * @param requiredType the desired type
     * @param message      detail message to be used in the event that an
     *                     {@code IllegalArgumentException} is thrown
     * @return the reference that was validated
     * @throws NullPointerException if {@code object} is null
     * @throws IllegalArgumentException if {@code object} is not of the provided type
     */
    @SuppressWarnings("unchecked")
    public static <T, J> T checkType(J object, Class<T> requiredType, String message) {
        // isInstance is false for null, so a null object reaches object.getClass() and throws
        // NullPointerException, as documented.
        if (requiredType.isInstance(object)) {
            return (T) object;
        } else {
            String m = String.format("%s => %s not derives from %s", message, object.getClass()
                    .getCanonicalName(), requiredType.getCanonicalName());
            IllegalArgumentException e = new IllegalArgumentException(m);
            trimStackTrace(e);
            Logger.error("checkType: " + m, e);
            throw e;
        }
    }

    /**
     * Checks that the provided object reference is not null. If it is, a NullPointerException is
     * thrown.
     *
     * @param object       the object reference to check for nullity
     * @param errorMessage detail message to be used in the event that a {@code NullPointerException}
     *                     is thrown
     * @param <T>          the type of the reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code object} is null
     */
    public static <T> T checkNotNull(T object, String errorMessage) {
        if (object == null) {
            NullPointerException e = new NullPointerException(errorMessage);
            trimStackTrace(e);
            Logger.error(errorMessage, e);
            throw e;
        }
        return object;
    }

    /**
     * Drops the first two frames recorded when the exception was built: the check method that
     * created it and that method's caller. Traces of two frames or fewer are left unchanged.
     */
    private static void trimStackTrace(Exception e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace.length > 2) {
            StackTraceElement[] result = new StackTraceElement[stackTrace.length - 2];
            System.arraycopy(stackTrace, 2, result, 0, result.length);
            e.setStackTrace(result);
        }
    }

    /**
     * Logs before throwing IllegalStateException, so the failure is recorded even if the caller
     * swallows it.
     */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            IllegalStateException e = new IllegalStateException(errorMessage);
            trimStackTrace(e);
            Logger.error(errorMessage, e);
            throw e;
        }
    }

    public static <T, J> T checkTypeNotNull(J object, Class<T> requiredType, String errorMessage) {
        // Null is checked first, so it yields a NullPointerException carrying errorMessage. The
        // same message is used for a type mismatch.
        return checkType(checkNotNull(object, errorMessage), requiredType, errorMessage);
    }

}
