package app.navigation;

import app.log.Logger;

public class NullCheckKt {

    /**
     * Returns obj when it is not null. Otherwise it logs and throws an NPE that carries the
     * message.
     */
    public static <T extends Object> T requireNonNull(T obj, String errorMessageToLog) {
        if (obj == null) {
            NullPointerException e = new NullPointerException(errorMessageToLog);

            trimStackTrace(e);

            Logger.error(errorMessageToLog, e);
            throw e;
        }

        return obj;
    }

    private static void trimStackTrace(Exception e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Drops the top frame so the trace starts at the caller. For example, a five-frame trace
        // keeps its last four. Traces of one frame are left as they are.
        if (stackTrace.length > 1) {
            StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length - 1];
            System.arraycopy(stackTrace, 1, trimmed, 0, trimmed.length);
            e.setStackTrace(trimmed);
        }
        // if too small - don't do anything
    }
}
