package app.networkscan;

import app.mitm.MitmDetector;
import com.velrino.za.network.scan.NetworkScanReceiver;

/**
 * Writes the injected field of a NetworkScanReceiver on each broadcast it receives.
 */
public final class NetworkScanReceiver_MembersInjector {
    public static void injectMitmDetector(NetworkScanReceiver instance, MitmDetector mitmDetector) {
        instance.mitmDetector = mitmDetector;
    }
}
