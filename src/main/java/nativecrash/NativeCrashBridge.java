package nativecrash;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/**
 * Native crash component whose calls are forwarded by {@link DeferredNativeCrashBridge}.
 */
public interface NativeCrashBridge {

    /**
     * Returns the {@link NativeCrashFiles} of the given session.
     */
    NativeCrashFiles getSessionFileProvider(String sessionId);

    /**
     * Whether the {@link NativeCrashBridge} is available.
     */
    boolean isAvailable();

    /**
     * Whether {@link NativeCrashBridge} has crash data for the given session.
     */
    boolean hasCrashDataForSession(String sessionId);

    /**
     * Open a session with the {@link NativeCrashBridge}.
     */
    void openSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData staticSessionData);
}
