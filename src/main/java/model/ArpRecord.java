package model;

/**
 * Row of arp_records: the gateway MAC last seen for a network (ssid, bssid) and gateway IP.
 */
public class ArpRecord {
    public Long id;
    public String ssid;
    public String bssid;
    public String gatewayIp;
    public String gatewayMac;
    public Long lastUpdate;

    public ArpRecord(Long id, String ssid, String bssid, String gatewayIp, String gatewayMac, Long lastUpdate) {
        this.id = id;
        this.ssid = ssid;
        this.bssid = bssid;
        this.gatewayIp = gatewayIp;
        this.gatewayMac = gatewayMac;
        this.lastUpdate = lastUpdate;
    }
}
