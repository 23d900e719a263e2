package app.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.PolicyGroupSpec;

/**
 * Maps PolicyGroupSpec to policy_groups (whose key column is the lowercase id).
 */
public final class PolicyGroupDaoImpl extends PolicyGroupDao {
  private final RoomDatabase __db;

  public PolicyGroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  private static PolicyGroupSpec readRow(final Cursor _cursor) {
    return new PolicyGroupSpec(RoomQueries.getLong(_cursor, "id"), RoomQueries.getString(_cursor, "name"),
        RoomQueries.getString(_cursor, "summary"));
  }

  @Override
  public void replaceAll(final List<PolicyGroupSpec> groups) {
    __db.runInTransaction(() -> super.replaceAll(groups));
  }

  @Override
  public void insertAll(final List<PolicyGroupSpec> groups) {
    final List<List<?>> _rows = new ArrayList<>();
    for (PolicyGroupSpec _item : groups) {
      _rows.add(Arrays.asList(_item.id, _item.getName(), _item.getSummary()));
    }
    RoomQueries.executeAll(__db, "INSERT OR REPLACE INTO `policy_groups` (`id`,`name`,`summary`) VALUES (?,?,?)", _rows);
  }

  @Override
  public void deleteAll() {
    RoomQueries.execute(__db, "DELETE FROM policy_groups", Collections.emptyList());
  }

  @Override
  public List<PolicyGroupSpec> getAll() {
    return RoomQueries.query(__db, "SELECT * FROM policy_groups", Collections.emptyList(), PolicyGroupDaoImpl::readRow);
  }

  @Override
  public PolicyGroupSpec findByName(final String name) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM policy_groups WHERE name = ?", Collections.singletonList(name), PolicyGroupDaoImpl::readRow);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
