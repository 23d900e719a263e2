package app.threat;

import app.scanner.SdkManager;
import ie.d_2;
import ng.a_2;

/**
 * Each get() takes a SdkManager from the provider and builds a new ThreatAnalyzer. No instance is
 * kept between calls.
 */
public final class ThreatAnalyzerFactory implements d_2 {
    private final a_2<SdkManager> repositoryProvider;

    public ThreatAnalyzerFactory(a_2<SdkManager> provider) {
        this.repositoryProvider = provider;
    }

    public static ThreatAnalyzerFactory create(a_2<SdkManager> provider) {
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
