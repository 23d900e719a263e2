package diagnostics;

import logging.LogCategory;

/**
 * The text that LogDispatcher hands its listeners for a message of a category.
 */
public final class LogMessages {

    private LogMessages() {
    }

    public static String format(LogCategory category, String message) {
        return category.name() + ": " + message;
    }
}
