package app.model;

/**
 * One look at the gateway of a wifi network: the network (ssid, bssid), the gateway's IP and MAC
 * and when it was seen.
 */
public class ArpObservation {
    private final String ssid;
    private final String bssid;
    private final String gatewayIp;
    private final String gatewayMac;
    private final long lastUpdate;

    public ArpObservation(String ssid, String bssid, String gatewayIp, String gatewayMac, long lastUpdate) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.gatewayIp = gatewayIp;
        this.gatewayMac = gatewayMac;
        this.lastUpdate = lastUpdate;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String toString() {
        return "ArpObservation{ssid='" + ssid + "', bssid='" + bssid + "', gatewayIp='" + gatewayIp
                + "', gatewayMac='" + gatewayMac + "', lastUpdate=" + lastUpdate + "}";
    }
}
