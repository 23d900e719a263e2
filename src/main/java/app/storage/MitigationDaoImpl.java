package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.entity.DetectionRow;

/**
 * Maps DetectionRow to malware_list, in the form Room generates for a DAO.
 */
public final class MitigationDaoImpl extends MitigationDao {
  private static final String COLUMNS = "`threat_id`,`threat_type`,`threat_on`,`threat_off`,`timestamp`,`active`,`removed`,`description`,`detected_on_server`,`type`,`actions_parameters`,`extra`,`app_name`,`subtitle`,`key`,`title`,`value`,`detectedByFastAnalysis`,`alert_id`,`risk_level`,`threat_factors`,`groups`,`details`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DetectionRow> __insertionAdapterOfDetectionRow;

  private final EntityDeletionOrUpdateAdapter<DetectionRow> __updateAdapterOfDetectionRow;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public MitigationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDetectionRow = new EntityInsertionAdapter<DetectionRow>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `malware_list` (`Id`," + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final DetectionRow entity) {
        bindNullable(statement, 1, entity.id);
        bindRow(statement, 2, entity);
      }
    };
    this.__updateAdapterOfDetectionRow = new EntityDeletionOrUpdateAdapter<DetectionRow>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `malware_list` SET `threat_id` = ?,`threat_type` = ?,`threat_on` = ?,`threat_off` = ?,`timestamp` = ?,`active` = ?,`removed` = ?,`description` = ?,`detected_on_server` = ?,`type` = ?,`actions_parameters` = ?,`extra` = ?,`app_name` = ?,`subtitle` = ?,`key` = ?,`title` = ?,`value` = ?,`detectedByFastAnalysis` = ?,`alert_id` = ?,`risk_level` = ?,`threat_factors` = ?,`groups` = ?,`details` = ? WHERE `Id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final DetectionRow entity) {
        bindRow(statement, 1, entity);
        bindNullable(statement, 24, entity.id);
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM malware_list WHERE threat_type = ?";
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM malware_list WHERE threat_id = ?";
      }
    };
  }

  /**
   * Binds the 23 data columns, in COLUMNS order, from position start on.
   */
  private static void bindRow(final SupportSQLiteProgram statement, final int start, final DetectionRow entity) {
    bindNullable(statement, start, entity.key);
    bindNullable(statement, start + 1, entity.type);
    bindNullable(statement, start + 2, entity.actions);
    bindNullable(statement, start + 3, entity.actionsOff);
    statement.bindLong(start + 4, entity.getTimestamp());
    statement.bindLong(start + 5, entity.getHandled() ? 1 : 0);
    statement.bindLong(start + 6, entity.getToRemove() ? 1 : 0);
    bindNullable(statement, start + 7, entity.category);
    statement.bindLong(start + 8, entity.getReported() ? 1 : 0);
    bindNullable(statement, start + 9, entity.severity);
    bindNullable(statement, start + 10, entity.source);
    bindNullable(statement, start + 11, entity.extraData);
    bindNullable(statement, start + 12, entity.appName);
    bindNullable(statement, start + 13, entity.appVersion);
    bindNullable(statement, start + 14, entity.itemId);
    bindNullable(statement, start + 15, entity.itemName);
    bindNullable(statement, start + 16, entity.data);
    statement.bindLong(start + 17, entity.getEnabled() ? 1 : 0);
    bindNullable(statement, start + 18, entity.eventId);
    bindNullable(statement, start + 19, entity.riskLevel);
    bindNullable(statement, start + 20, entity.threatFactors);
    bindNullable(statement, start + 21, entity.groups);
    bindNullable(statement, start + 22, entity.details);
  }

  private static void bindNullable(final SupportSQLiteProgram statement, final int index, final Object value) {
    RoomQueries.bind(statement, index, value);
  }

  private static boolean getFlag(final Cursor cursor, final String column) {
    final Long value = RoomQueries.getLong(cursor, column);
    return value != null && value != 0;
  }

  private static String getString(final Cursor cursor, final String column) {
    return RoomQueries.getString(cursor, column);
  }

  private static DetectionRow readRow(final Cursor _cursor) {
    final DetectionRow _item = new DetectionRow();
    _item.id = RoomQueries.getLong(_cursor, "Id");
    _item.key = getString(_cursor, "threat_id");
    _item.type = getString(_cursor, "threat_type");
    _item.actions = getString(_cursor, "threat_on");
    _item.actionsOff = getString(_cursor, "threat_off");
    final Long _tmpTimestamp = RoomQueries.getLong(_cursor, "timestamp");
    _item.setTimestamp(_tmpTimestamp == null ? 0L : _tmpTimestamp);
    _item.setHandled(getFlag(_cursor, "active"));
    _item.setToRemove(getFlag(_cursor, "removed"));
    _item.category = getString(_cursor, "description");
    _item.setReported(getFlag(_cursor, "detected_on_server"));
    _item.severity = getString(_cursor, "type");
    _item.source = getString(_cursor, "actions_parameters");
    _item.extraData = getString(_cursor, "extra");
    _item.appName = getString(_cursor, "app_name");
    _item.appVersion = getString(_cursor, "subtitle");
    _item.itemId = getString(_cursor, "key");
    _item.itemName = getString(_cursor, "title");
    _item.data = getString(_cursor, "value");
    _item.setEnabled(getFlag(_cursor, "detectedByFastAnalysis"));
    _item.eventId = getString(_cursor, "alert_id");
    _item.riskLevel = getString(_cursor, "risk_level");
    _item.threatFactors = getString(_cursor, "threat_factors");
    _item.groups = getString(_cursor, "groups");
    _item.details = getString(_cursor, "details");
    return _item;
  }

  private List<DetectionRow> query(final String _sql, final List<?> args) {
    return RoomQueries.query(__db, _sql, args, MitigationDaoImpl::readRow);
  }

  private void execute(final String _sql, final List<?> args) {
    RoomQueries.execute(__db, _sql, args);
  }

  private static String inClause(final String prefix, final int count, final String suffix) {
    return RoomQueries.withPlaceholders(prefix, count, suffix);
  }

  private static List<Object> args(final Object first, final Collection<?> rest, final Object last) {
    final List<Object> _args = new ArrayList<Object>();
    if (first != null) {
      _args.add(first);
    }
    _args.addAll(rest);
    if (last != null) {
      _args.add(last);
    }
    return _args;
  }

  @Override
  public void insert(final DetectionRow row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDetectionRow.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DetectionRow row) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfDetectionRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DetectionRow> getAll() {
    return query("SELECT * FROM malware_list", Collections.emptyList());
  }

  @Override
  public DetectionRow findByName(final String key) {
    final List<DetectionRow> _rows = query("SELECT * FROM malware_list WHERE threat_id = ? LIMIT 1", Collections.singletonList(key));
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private void runShared(final SharedSQLiteStatement shared, final String arg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    bindNullable(_stmt, 1, arg);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public void deleteByName(final String type) {
    runShared(__preparedStmtOfDeleteByName, type);
  }

  @Override
  public List<DetectionRow> findByNames(final String type, final String itemId) {
    return query("SELECT * FROM malware_list WHERE threat_type = ? AND `key` = ?", Arrays.<Object>asList(type, itemId));
  }

  @Override
  public List<DetectionRow> getDetectionsFiltered(final String type, final boolean toRemove) {
    return query("SELECT * FROM malware_list WHERE threat_type = ? AND removed = ?", Arrays.<Object>asList(type, toRemove));
  }

  @Override
  public void deleteByNameAndGroups(final String type, final String[] keys) {
    execute(inClause("DELETE FROM malware_list WHERE threat_type = ? AND threat_id IN (", keys.length, ")"), args(type, Arrays.asList(keys), null));
  }

  @Override
  public List<DetectionRow> findByGroupInFiltered(final String type, final Collection<String> keys, final boolean toRemove) {
    return query(inClause("SELECT * FROM malware_list WHERE threat_type = ? AND threat_id IN (", keys.size(), ") AND removed = ?"), args(type, keys, toRemove));
  }

  @Override
  public List<DetectionRow> findByGroupIn(final String type, final Collection<String> keys) {
    return query(inClause("SELECT * FROM malware_list WHERE threat_type = ? AND threat_id IN (", keys.size(), ")"), args(type, keys, null));
  }

  @Override
  public void deleteByGroup(final String key) {
    runShared(__preparedStmtOfDeleteByGroup, key);
  }

  @Override
  public void deleteByGroupAndNames(final String type, final String[] itemIds) {
    execute(inClause("DELETE FROM malware_list WHERE threat_type = ? AND `key` IN (", itemIds.length, ")"), args(type, Arrays.asList(itemIds), null));
  }

  @Override
  public void deleteByNames(final String[] keys) {
    execute(inClause("DELETE FROM malware_list WHERE threat_id IN (", keys.length, ")"), args(null, Arrays.asList(keys), null));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
