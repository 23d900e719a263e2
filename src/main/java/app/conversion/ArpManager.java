/*
 * Reads and maintains gateway ARP observations: a DAO stores the records, and this class turns
 * them into ArpObservation values, prunes them by last-update time, and inserts or deletes them
 * through the same DAO. It also reads MAC addresses straight from the kernel ARP table and formats
 * packed IPv4 numbers as dotted text.
 */
package app.conversion;

import model.ArpRecord;
import app.log.Logger;
import app.model.ArpObservation;
import app.storage.ArpRecordDao;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Manages ARP (Address Resolution Protocol) address detection entries.
 *
 */
public class ArpManager {

    private final ArpRecordDao database;

    public ArpManager(ArpRecordDao store) {
        this.database = store;
    }

    /**
     * Returns the arp entry to the given IP
     */
    public ArpObservation findEntry(String ip, String key, String value) {
        // Returns null when the DAO finds no record.
        ArpRecord arp = database.findByKey(ip, key, value);
        if (arp != null) {
            return toEntry(arp);
        }
        return null;
    }

    /**
     * Format the long IP value in string representation.
     */
    public String formatLongAddress(long addr) {
        StringBuilder address = new StringBuilder();

        address.append(addr & 0xFF);
        for (int i = 0; i < 3; i++) {
            addr = addr >> 8;
            address.append(".").append(addr & 0xFF);
        }

        return address.toString();
    }

    public String readMacFromArp(String inputIP) {
        String result = null;
        BufferedReader br = null;
        // Each dot matches any character, so this accepts any 17-character value with colons at
        // the separator positions.
        String macRegex = "..:..:..:..:..:..";

        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are split on runs of spaces; column 0 is the IP and column 3 the
                // hardware address. If several lines match, the last one wins, and null is
                // returned when none matches or the read fails.
                String[] splitted = line.split(" +");
                if (splitted.length >= 4 && splitted[3].matches(macRegex) &&
                        splitted[0].equals(inputIP)) {
                    result = splitted[3];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public boolean matchesPrefix(String basePrefix, String potentialPrefix) {
        // basePrefix must hold at least 8 characters or substring throws; only those first 8 are
        // compared.
        return potentialPrefix.startsWith(basePrefix.substring(0, 8));
    }

    public void removeOldRecords(long tooOld) {
        Logger.debug("removeOldRecodes: about to remove all Arp recodes with last update < "+tooOld);
        database.deleteOlderThan(tooOld);
    }

    public ArpObservation toEntry(ArpRecord r) {
        return new ArpObservation(r.ssid, r.bssid, r.gatewayIp, r.gatewayMac, r.lastUpdate);
    }

    public String formatIntAddress(int addr) {
        String address = "";

        // Same byte order as formatLongAddress; masking each byte keeps the output right even when
        // shifting a negative int fills with sign bits.
        address += addr & 0xFF;
        addr = addr >> 8;
        address += "." + (addr & 0xFF);
        addr = addr >> 8;
        address += "." + (addr & 0xFF);
        addr = addr >> 8;
        address += "." + (addr & 0xFF);

        return address;
    }

    public void insertEntry(ArpObservation entry) {
        database.upsert(entry);
    }

    public void deleteEntry(ArpObservation entry) {
        database.delete(entry);
    }

}
