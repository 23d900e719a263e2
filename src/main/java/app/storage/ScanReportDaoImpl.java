package app.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.DeviceProperty;

/**
 * Maps DeviceProperty to device_property. A property is found by its name (the key column), or
 * by its hash (threat_id) when asked by id whether it exists.
 */
public final class ScanReportDaoImpl extends ScanReportDao {
  private final RoomDatabase __db;

  public ScanReportDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  private static DeviceProperty readRow(final Cursor _cursor) {
    return new DeviceProperty(RoomQueries.getLong(_cursor, "Id"), RoomQueries.getString(_cursor, "threat_id"),
        RoomQueries.getString(_cursor, "key"), RoomQueries.getString(_cursor, "value"),
        RoomQueries.getString(_cursor, "extra"), RoomQueries.getLong(_cursor, "last_sig_time"),
        RoomQueries.getLong(_cursor, "event_timestamp"));
  }

  @Override
  public List<DeviceProperty> findAllByNames(final List<String> names) {
    return RoomQueries.query(__db, RoomQueries.withPlaceholders("SELECT * FROM device_property WHERE `key` IN (", names.size(), ")"), names, ScanReportDaoImpl::readRow);
  }

  @Override
  public void insertAll(final List<DeviceProperty> scanReports) {
    final List<List<?>> _rows = new ArrayList<>();
    for (DeviceProperty _item : scanReports) {
      _rows.add(Arrays.asList(_item.id, _item.hash, _item.name, _item.value, _item.extra, _item.state, _item.eventTimestamp));
    }
    RoomQueries.executeAll(__db, "INSERT OR REPLACE INTO `device_property` (`Id`,`threat_id`,`key`,`value`,`extra`,`last_sig_time`,`event_timestamp`) VALUES (?,?,?,?,?,?,?)", _rows);
  }

  @Override
  public List<DeviceProperty> findAllByIds(final List<String> ids) {
    return RoomQueries.query(__db, RoomQueries.withPlaceholders("SELECT * FROM device_property WHERE threat_id IN (", ids.size(), ")"), ids, ScanReportDaoImpl::readRow);
  }

  /**
   * Whether a stored property has this hash (the id of the threat its value raised).
   */
  @Override
  public boolean existsById(final String id) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM device_property WHERE threat_id = ?", Collections.singletonList(id), ScanReportDaoImpl::readRow) != null;
  }

  @Override
  public DeviceProperty findById(final String id) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM device_property WHERE `key` = ?", Collections.singletonList(id), ScanReportDaoImpl::readRow);
  }

  @Override
  public void deleteById(final String id) {
    RoomQueries.execute(__db, "DELETE FROM device_property WHERE `key` = ?", Collections.singletonList(id));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
