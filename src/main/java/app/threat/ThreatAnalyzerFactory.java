package app.threat;

import app.scanner.SdkManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() takes a SdkManager from the provider and builds a new ThreatAnalyzer. No instance is
 * kept between calls.
 */
public final class ThreatAnalyzerFactory implements Factory {
    private final Provider<SdkManager> repositoryProvider;

    public ThreatAnalyzerFactory(Provider<SdkManager> provider) {
        this.repositoryProvider = provider;
    }

    public static ThreatAnalyzerFactory create(Provider<SdkManager> provider) {
        return new ThreatAnalyzerFactory(provider);
    }

    public static ThreatAnalyzer newThreatAnalyzer(SdkManager sdkManager) {
        return new ThreatAnalyzer(sdkManager);
    }

    @Override
    public ThreatAnalyzer get() {
        return newThreatAnalyzer(this.repositoryProvider.get());
    }
}
