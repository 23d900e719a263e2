package com.velrino.urlrsdk.model;

/**
 * State of the URL-filtering SDK as the client sees it: Not_Initialized until init, Not_Ready
 * until policy, customer and product key (and the service binding) are there, Ready, then
 * Filtering while the local VPN runs.
 */
public class UrlrStatus {
    public enum VpnState {
        Not_Initialized,
        Not_Ready,
        Ready,
        Filtering
    }

    private final VpnState state;

    public UrlrStatus(VpnState state) {
        this.state = state;
    }

    public VpnState getState() {
        return state;
    }

    @Override
    public String toString() {
        return state.name();
    }
}
