/*
 * Dagger factory for LoggerAdapter: one shared factory instance is created lazily by the holder
 * class, while get returns a new adapter on every call.
 */
package app.log;

import dagger.internal.Factory;

public final class LoggerFactory implements Factory {
    private static final class InstanceHolder {
        private static final LoggerFactory INSTANCE = new LoggerFactory();
    }

    public static LoggerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static LoggerAdapter createLogger() {
        return new LoggerAdapter();
    }

    @Override
    public LoggerAdapter get() {
        return createLogger();
    }
}
