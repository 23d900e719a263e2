/*
 * Receives categorized log events. Each callback does nothing by default, so subclasses override
 * only the levels they handle.
 */
package logging;


public abstract class CategoryLogListener {

    protected void onError(LogCategory category, String message, Throwable throwable) {
    }

    protected void onWarning(LogCategory category, String message, Throwable throwable) {
    }

    protected void onInfo(LogCategory category, String message, Throwable throwable) {
    }
}
