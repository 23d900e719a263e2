/*
 * Pairs a tunnel Status with its TunnelStatistics as one unchangeable value, and tells which
 * states count as running.
 */
package com.velrino.vpnsdk.model;

public class VpnStatus
{
    public enum Status { NOT_INITIALIZED, NOT_CONFIGURED, DISCONNECTED, CONNECTING, CONNECTED, STARTED, RECONNECTING, TEMPORARY_DISCONNECTED, ERROR }

    private final Status status;
    private final TunnelStatistics tunnelStatistics;

    public VpnStatus(Status status, TunnelStatistics tunnelStatistics)
    {
        this.status = status;
        this.tunnelStatistics = tunnelStatistics;
    }

    /**
     * The two setup states, DISCONNECTED, TEMPORARY_DISCONNECTED, ERROR and null all give false.
     */
    public static boolean isAnyStarted(Status currentState)
    {
        return (currentState == Status.CONNECTING
                || currentState == Status.CONNECTED
                || currentState == Status.STARTED
                || currentState == Status.RECONNECTING);
    }

    public Status getStatus()
    {
        return status;
    }

    public TunnelStatistics getTunnelStatistics()
    {
        return tunnelStatistics;
    }
}
