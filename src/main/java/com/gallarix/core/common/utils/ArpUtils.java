package com.gallarix.core.common.utils;

import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.dao.ArpRecordModelDao;
import com.gallarix.core.model.ArpRecordModel;
import com.gallarix.core.shared.model.ArpRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ArpUtils {

    private ArpRecordModelDao mArpRecordModelDao;

    public ArpUtils(ArpRecordModelDao arpRecordModelDao) {
        mArpRecordModelDao = arpRecordModelDao;
    }

    public String IPStrFromInt(long ip) {
        StringBuilder result = new StringBuilder("");
        long p = (ip & 0xFF);
        result.append(p);
        for (int i = 0; i < 3; i++) {
            ip = ip >> 8;
            p = (ip & 0xFF);
            result.append(".");
            result.append(p);
        }
        return result.toString();
    }

    /**
     * Converts a HEX string to IP address string.
     *
     * @param hex The HEX string to be converted. Is expected to have character length of 8 (i.e. 4
     *            octets).
     * @return An IP v4 string of the 4 octets separated by dots.
     */
    public String IPStrFromStr(String hex) {
        long ip = Long.parseLong(hex, 16);

        return IPStrFromInt(ip);
    }

    public void addRecord(ArpRecord arpRecord) {
        mArpRecordModelDao.insert(toDbModel(arpRecord));
    }

    public ArpRecord findRecord(String ssid, String gwMac, String gwIp) {
        ArpRecord arpRecord = null;
        ArpRecordModel arpRecordModel = mArpRecordModelDao.find(ssid, gwMac, gwIp);
        if (arpRecordModel != null) {
            arpRecord = fromDBModel(arpRecordModel);
        }

        return arpRecord;
    }

    public String formatIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    public ArpRecord fromDBModel(ArpRecordModel dbModel) {
        ArpRecord arpRecord = new ArpRecord();
        arpRecord.setSsid(dbModel.ssid);
        arpRecord.setBssid(dbModel.bssid);
        arpRecord.setGatewayIp(dbModel.gwIp);
        arpRecord.setGatewayMac(dbModel.gwMac);
        arpRecord.setLastUpdate(dbModel.getLastUpdate());
        return arpRecord;
    }

    /**
     * Looks up the MAC address of the given IP address in the ARP table.
     *
     * @param ip The IP address to find its MAC address.
     * @return The last MAC address matching this IP address, returned by ARP table.
     */
    public String getMAC(String ip) {
        BufferedReader bufferedReader = null;
        String matchingMAC = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] columns = line.split(" +");
                if (columns != null && columns.length >= 4) {

                    // Basic sanity check:
                    // Only the row matching our IP and having MAC address in the 4th column.
                    String matchIP = columns[0];
                    String matchMAC = columns[3];
                    if (matchMAC.matches("..:..:..:..:..:..")) {
                        if (matchIP.equals(ip)) {
                            matchingMAC = matchMAC;
                        }
                    }
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return matchingMAC;
    }

    public boolean hasSameVendor(String targetMac, String macToCompare) {

        //Check the OUI vendor by comparing the first 8 chars (the first 3 octets) with the target MAC.
        return macToCompare.startsWith(targetMac.substring(0, 8));
    }

    public void removeOldRecodes(long lastUpdate) {
        Logger.info("removeOldRecodes: about to remove all Arp recodes with last update < " + lastUpdate);
        mArpRecordModelDao.deleteOlderThan(lastUpdate);
    }

    public void removeRecord(ArpRecord arpRecord) {
        mArpRecordModelDao.delete(toDbModel(arpRecord));
    }

    public ArpRecordModel toDbModel(ArpRecord arpRecord) {
        ArpRecordModel dbModel = new ArpRecordModel();

        dbModel.ssid = arpRecord.getSsid();
        dbModel.bssid = arpRecord.getBssid();
        dbModel.gwIp = arpRecord.getGatewayIp();
        dbModel.gwMac = arpRecord.getGatewayMac();
        dbModel.setLastUpdate(arpRecord.getLastUpdate());

        return dbModel;
    }
}
