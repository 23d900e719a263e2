/*
 * Holds one tunnel's fixed type and id, its current and original configuration, and a connection
 * state that stays NOT_CONFIGURED until setState changes it.
 */
package com.velrino.vpnsdk.model;

public class VpnTunnel
{
    public final TunnelType type;
    public final int id;

    private TunnelConfiguration configuration;
    private VpnConfiguration originalConfiguration;

    /**
     * volatile, so getState, which takes no lock, sees the latest value written by the
     * synchronized setState.
     */
    private volatile VpnStatus.Status state;

    public VpnTunnel(TunnelType type, int id)
    {
        this.type = type;
        this.id = id;
        state = VpnStatus.Status.NOT_CONFIGURED;
    }

    public synchronized void setState(VpnStatus.Status state)
    {
        this.state = state;
    }

    public TunnelConfiguration getConfiguration() { return configuration; }

    public VpnConfiguration getOriginalConfiguration() { return originalConfiguration; }

    public VpnStatus.Status getState() { return state; }

    public void setConfiguration(TunnelConfiguration configuration) { this.configuration = configuration; }

    public void setOriginalConfiguration(VpnConfiguration originalConfiguration) { this.originalConfiguration = originalConfiguration; }
}
