package app.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.PolicyMitigation;

/**
 * Maps PolicyMitigation to policy_mitigations.
 */
public final class PolicyMitigationDaoImpl extends PolicyMitigationDao {
  private final RoomDatabase __db;

  public PolicyMitigationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  private static PolicyMitigation readRow(final Cursor _cursor) {
    return new PolicyMitigation(RoomQueries.getLong(_cursor, "Id"), RoomQueries.getString(_cursor, "name"),
        RoomQueries.getString(_cursor, "risk_level"), RoomQueries.getString(_cursor, "actions_on"),
        RoomQueries.getString(_cursor, "actions_off"), RoomQueries.getString(_cursor, "policy_group"));
  }

  @Override
  public void replaceAll(final List<PolicyMitigation> mitigations) {
    __db.runInTransaction(() -> super.replaceAll(mitigations));
  }

  @Override
  public void insertAll(final List<PolicyMitigation> mitigations) {
    final List<List<?>> _rows = new ArrayList<>();
    for (PolicyMitigation _item : mitigations) {
      _rows.add(Arrays.asList(_item.id, _item.name, _item.riskLevel, _item.actionsOn, _item.actionsOff, _item.policyGroup));
    }
    RoomQueries.executeAll(__db, "INSERT OR REPLACE INTO `policy_mitigations` (`Id`,`name`,`risk_level`,`actions_on`,`actions_off`,`policy_group`) VALUES (?,?,?,?,?,?)", _rows);
  }

  @Override
  public void deleteAll() {
    RoomQueries.execute(__db, "DELETE FROM policy_mitigations", Collections.emptyList());
  }

  @Override
  public List<PolicyMitigation> getAll() {
    return RoomQueries.query(__db, "SELECT * FROM policy_mitigations", Collections.emptyList(), PolicyMitigationDaoImpl::readRow);
  }

  @Override
  public PolicyMitigation findByName(final String name) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM policy_mitigations WHERE name = ?", Collections.singletonList(name), PolicyMitigationDaoImpl::readRow);
  }

  @Override
  public List<PolicyMitigation> findByNames(final List<String> names) {
    return RoomQueries.query(__db, RoomQueries.withPlaceholders("SELECT * FROM policy_mitigations WHERE name IN (", names.size(), ")"), names, PolicyMitigationDaoImpl::readRow);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
