package com.gallarix.core.db;

import androidx.room.RoomDatabase;

import app.storage.AppThreatFactorDao;
import app.storage.ArpRecordDao;
import app.storage.MitigationDao;
import app.storage.PolicyMitigationDao;
import app.storage.PolicyQueryDao;
import app.storage.ScanReportDao;

import dao.DeviceDao;

/**
 * The DAOs that app.database.DatabaseManager hands out, one per table: app_metadata,
 * app_threat_factors, arp_records, device_property, malware_list, policy_mitigations and
 * scanned_files. AppDatabase adds the policy_groups DAO.
 */
public abstract class BaseDatabase extends RoomDatabase {

    public abstract DeviceDao getAppMetadataDao();

    public abstract AppThreatFactorDao getAppThreatFactorDao();

    public abstract ArpRecordDao getArpRecordDao();

    public abstract ScanReportDao getDevicePropertyDao();

    public abstract MitigationDao getMalwareDao();

    public abstract PolicyMitigationDao getPolicyMitigationDao();

    public abstract PolicyQueryDao getScannedFileDao();
}
