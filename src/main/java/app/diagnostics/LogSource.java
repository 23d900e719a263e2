package app.diagnostics;

import java.util.List;

/**
 * The library's recent log lines, oldest first, for the log export.
 */
public interface LogSource {
    List<String> getRecentLines();
}
