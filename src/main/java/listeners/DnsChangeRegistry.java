package listeners;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

/**
 * Lets a component follow network and DNS changes that the VPN service watches.
 */
public interface DnsChangeRegistry {
    void addDnsChangeListener(NetworkStateListener listener);

    boolean removeDnsChangeListener(NetworkStateListener listener);
}
