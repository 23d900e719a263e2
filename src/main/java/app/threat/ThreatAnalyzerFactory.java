/*
 * Dagger factory that builds a new ThreatAnalyzer on every get() from whatever SdkManager its
 * provider returns; create and newThreatAnalyzer are static shortcuts for the same two steps.
 */
package app.threat;

import app.scanner.SdkManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThreatAnalyzerFactory implements Factory {
    private final Provider<SdkManager> sdkManagerProvider;

    public ThreatAnalyzerFactory(Provider<SdkManager> sdkManagerProvider) {
        this.sdkManagerProvider = sdkManagerProvider;
    }

    public static ThreatAnalyzerFactory create(Provider<SdkManager> sdkManagerProvider) {
        return new ThreatAnalyzerFactory(sdkManagerProvider);
    }

    public static ThreatAnalyzer newThreatAnalyzer(SdkManager sdkManager) {
        return new ThreatAnalyzer(sdkManager);
    }

    @Override
    public ThreatAnalyzer get() {
        // The provider is asked on each call, so this factory never shares one analyzer between
        // callers.
        return newThreatAnalyzer(this.sdkManagerProvider.get());
    }
}
