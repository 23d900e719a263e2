package config;

/**
 * Build-time switches of the URL filtering (safe browsing) feature that SelmeLixManager reads.
 * Each flag comes from Boolean.parseBoolean, so it is not a compile-time constant, and javac keeps
 * every branch that tests it.
 */
public final class UrlFiltering {
    /** On-device protection (the filtering VPN) is offered. */
    public static final boolean onpSupported = Boolean.parseBoolean("true");
    /** SSL inspection (a user-installed CA certificate) is offered on top of the filtering. */
    public static final boolean sslSupported = Boolean.parseBoolean("true");

    private UrlFiltering() {
    }
}
