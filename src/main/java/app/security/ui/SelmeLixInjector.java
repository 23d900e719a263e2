/*
 * Static setters that write each dependency of a MyNetworkFragment directly into its fields, one
 * per field, with no checks. Those fields must be visible from this package for these assignments
 * to compile.
 */
package app.security.ui;

import app.threat.ThreatAnalyzer;

import app.mitm.MitmDetector;

import net.ixrino.NetworkMonitor;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class SelmeLixInjector {
    public static void injectSelmeLixManager(MyNetworkFragment fragment, SelmeLixManager selmeLixManager) {
        fragment.selmeLixManager = selmeLixManager;
    }

    public static void injectNetworkState(MyNetworkFragment fragment, NetworkMonitor networkState) {
        fragment.networkState = networkState;
    }

    /**
     * The ThreatAnalyzer instance is stored in the fragment's networkAnalyzer field.
     */
    public static void injectNetworkAnalyzer(MyNetworkFragment fragment, ThreatAnalyzer networkAnalyzer) {
        fragment.networkAnalyzer = networkAnalyzer;
    }

    public static void injectSecurityChecker(MyNetworkFragment fragment, MitmDetector securityChecker) {
        fragment.securityChecker = securityChecker;
    }
}
