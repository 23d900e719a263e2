package logging;

/**
 * Where a library that keeps its own log (the URL filter and VPN part) hands its tagged warnings
 * and info messages.
 */
public interface LogSink {

    void warn(String tag, String message, Throwable t);

    void info(String tag, String message, Throwable t);
}
