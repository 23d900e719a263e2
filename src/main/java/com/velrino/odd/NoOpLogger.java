/*
 * Implements every Logger method with an empty body, so OddService's detection instance discards
 * all log output.
 */
package com.velrino.odd;

final class NoOpLogger implements Logger {
    @Override
    public final void wtf(String message) { }
    @Override
    public final void debug(String msg) { }
    @Override
    public final void error(String msg, Throwable e) { }
    @Override
    public final void warn(String msg) { }
    @Override
    public final void info(String msg) { }
}
