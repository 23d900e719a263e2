/*
 * Defines storage for ARP observations keyed by ssid, bssid and gateway IP, mapping ArpObservation
 * values onto ArpRecord rows. Subclasses supply the queries, inserts and deletes.
 */
package app.storage;

import model.ArpRecord;
import app.model.ArpObservation;

public abstract class ArpRecordDao {

    /**
     * Save the observation, reusing the id of a stored record with the same key
     */
    public synchronized void upsert(ArpObservation arp) {
        // upsert is synchronized so that two callers on this instance cannot both find no record
        // and each insert a new one.
        ArpRecord existing = findByKey(arp.getSsid(), arp.getBssid(), arp.getGatewayIp());
        Long id = existing != null ? existing.id : null;
        ArpRecord toSave = new ArpRecord(id, arp.getSsid(), arp.getBssid(), arp.getGatewayIp(), arp.getGatewayMac(), arp.getLastUpdate());
        insert(toSave);
    }

    public abstract void deleteOlderThan(long lastUpdate);

    public abstract void insert(ArpRecord arp);

    public abstract ArpRecord findByKey(String ssid, String bssid, String gatewayIp);

    /**
     * Delete observation by key
     */
    public void delete(ArpObservation arp) {
        deleteByKey(arp.getSsid(), arp.getBssid(), arp.getGatewayIp());
    }

    public abstract void deleteByKey(String ssid, String bssid, String gatewayIp);
}
