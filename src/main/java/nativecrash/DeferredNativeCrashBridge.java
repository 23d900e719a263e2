/*
 * Forwards NativeCrashBridge calls to a component that a Deferred provider delivers later. The
 * constructor registers a callback that stores the delivered component in an atomic reference,
 * which each of the three query methods reads once per call. Until it is set, those queries answer
 * with a shared no-op file set or false. openSession instead registers its own whenAvailable
 * callback, so the open is carried out once the component arrives rather than dropped.
 */
package nativecrash;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.crashlytics.internal.Logger;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * This class is a wrapper around a deferred {@link NativeCrashBridge}.
 * Calls are forwarded to the native component once it is available; until then queries
 * report no data and session opening is deferred.
 */
public final class DeferredNativeCrashBridge implements NativeCrashBridge {

    /**
     * Null until the provider delivers; each method copies it into a local once, so the null check
     * and the forwarded call see the same value even if it is set in between.
     */
    private final AtomicReference<NativeCrashBridge> nativeComponent = new AtomicReference<>(null);
    private final Deferred<NativeCrashBridge> nativeComponentProvider;
    /**
     * Shared by every instance; all its getters return null, so callers get an empty file set
     * while the component is missing.
     */
    private    static final NativeCrashFiles NO_OP = new NoOpNativeCrashFiles();

    public DeferredNativeCrashBridge(Deferred<NativeCrashBridge> nativeComponentProvider) {
        this.nativeComponentProvider = nativeComponentProvider;
        nativeComponentProvider.whenAvailable(this::onNativeComponentAvailable);
    }

    private void onNativeComponentAvailable(Provider<NativeCrashBridge> bridgeProvider) {
        Logger.getLogger().d( "Crashlytics native component now available.");
        nativeComponent.set(bridgeProvider.get());
    }

    @Override
    public NativeCrashFiles getSessionFileProvider(String sessionId) {
        NativeCrashBridge delegate = nativeComponent.get();
        return delegate == null ? NO_OP : delegate.getSessionFileProvider(sessionId);
    }

    @Override
    public boolean isAvailable() {
        NativeCrashBridge delegate = nativeComponent.get();
        // Both conditions must hold: a delivered component that itself reports unavailable still
        // yields false.
        return delegate != null && delegate.isAvailable();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        NativeCrashBridge delegate = nativeComponent.get();
        return delegate != null && delegate.hasCrashDataForSession(sessionId);
    }

    @Override
    public void openSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData staticSessionData) {
        Logger.getLogger().v("Deferring native open session: " + sessionId);
        // The arguments are captured in the callback and passed unchanged to the component's
        // openSession when the provider delivers it.
        nativeComponentProvider.whenAvailable(bridgeProvider -> sendOpenSession(sessionId, generator, startedAtSeconds, staticSessionData, bridgeProvider));
    }

    private static void sendOpenSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData staticSessionData, Provider<NativeCrashBridge> bridgeProvider) {
        bridgeProvider.get().openSession(sessionId, generator, startedAtSeconds, staticSessionData);
    }

    private static final class NoOpNativeCrashFiles implements NativeCrashFiles {

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public CrashlyticsReport.ApplicationExitInfo getSessionInfo() {
            return null;
        }

        @Override
        public File getDeviceInfoFile() {
            return null;
        }

        @Override
        public File getAppInfoFile() {
            return null;
        }

        @Override
        public File getSignalsFile() {
            return null;
        }
    }
}
