/*
 * Implements the schedules data access on a RoomDatabase by binding SchedulesEntity fields into
 * SQLite statements and reading rows back into entities. The constructor builds two adapters that
 * hold the insert and update SQL and bind the nine columns in a fixed order, with null strings
 * bound as SQL NULL and booleans as 1 or 0. Writes go through DBUtil.performBlocking inside a
 * transaction, and plain reads run read-only without one. The LiveData read is re-run by the
 * invalidation tracker whenever schedules_table changes. Every read maps rows the same way: column
 * indices are looked up once by name, each row builds an entity through its constructor, and the
 * numeric id is set afterwards.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SchedulesDao_Impl implements SchedulesDao {
  // Every method borrows its connection from this database, and the LiveData query registers with
  // its invalidation tracker.
  private final RoomDatabase __db;

  // Binds an entity into the INSERT OR REPLACE statement and is reused for every insert.
  private final EntityInsertAdapter<SchedulesEntity> __insertAdapterOfSchedulesEntity;

  // Binds an entity into the UPDATE OR REPLACE statement and binds the id twice: once as the new
  // value and once in the WHERE clause.
  private final EntityDeleteOrUpdateAdapter<SchedulesEntity> __updateAdapterOfSchedulesEntity;

  public SchedulesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSchedulesEntity = new EntityInsertAdapter<SchedulesEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not been saved yet gets a
        // key from the database instead of key 0. OR REPLACE removes any existing row that
        // conflicts on a unique column before the new row is written.
        return "INSERT OR REPLACE INTO `schedules_table` (`id`,`scheduleId`,`scheduleType`,`startTime`,`endTime`,`isScheduledOnAndroidDevice`,`isTriggeredOnTime`,`playableData`,`nextInterval`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SchedulesEntity entity) {
        // Positions 1 to 9 follow the column list in the query above, so changing either one means
        // changing the other to match.
        statement.bindLong(1, entity.getId());
        // Each string column is bound as NULL when its field is null, so bindText only ever
        // receives a non-null value.
        if (entity.getScheduleId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getScheduleId());
        }
        if (entity.getScheduleType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getScheduleType());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getEndTime());
        }
        // Booleans are stored as integers, true as 1 and false as 0, and the read side turns any
        // nonzero value back into true.
        final int _tmp = entity.getIsScheduledOnAndroidDevice() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isTriggeredOnTime() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (entity.getPlayableData() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPlayableData());
        }
        if (entity.getNextInterval() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getNextInterval());
        }
      }
    };
    this.__updateAdapterOfSchedulesEntity = new EntityDeleteOrUpdateAdapter<SchedulesEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause picks the row by id and SET writes the same id back, so this update
        // cannot move a row to another id. When no row has that id, nothing changes and nothing is
        // inserted.
        return "UPDATE OR REPLACE `schedules_table` SET `id` = ?,`scheduleId` = ?,`scheduleType` = ?,`startTime` = ?,`endTime` = ?,`isScheduledOnAndroidDevice` = ?,`isTriggeredOnTime` = ?,`playableData` = ?,`nextInterval` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SchedulesEntity entity) {
        // Position 1 and position 10 both carry the entity id.
        statement.bindLong(1, entity.getId());
        if (entity.getScheduleId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getScheduleId());
        }
        if (entity.getScheduleType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getScheduleType());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getEndTime());
        }
        final int _tmp = entity.getIsScheduledOnAndroidDevice() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isTriggeredOnTime() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (entity.getPlayableData() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPlayableData());
        }
        if (entity.getNextInterval() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getNextInterval());
        }
        // Binds the WHERE id. For example, an entity with id 7 rewrites only the row whose id is
        // 7.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  @Override
  public void insertSchedulesEntity(final SchedulesEntity SchedulesEntity) {
    // The flags mean not read-only and run in a transaction. The calling thread blocks until the
    // insert finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSchedulesEntity.insert(_connection, SchedulesEntity);
      return null;
    });
  }

  @Override
  public void updateSchedulesEntity(final SchedulesEntity coreEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the UPDATE for this one entity, and the count of changed rows it returns is
      // discarded.
      __updateAdapterOfSchedulesEntity.handle(_connection, coreEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<SchedulesEntity>> getAllSchedulesLiveList() {
    final String _sql = "SELECT * from schedules_table";
    // Watching schedules_table makes any write to it through Room re-run this block and deliver a
    // fresh list to active observers. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"schedules_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once per query, and a missing column throws before
        // any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfScheduleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleId");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfIsScheduledOnAndroidDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isScheduledOnAndroidDevice");
        final int _columnIndexOfIsTriggeredOnTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTriggeredOnTime");
        final int _columnIndexOfPlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableData");
        final int _columnIndexOfNextInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextInterval");
        final List<SchedulesEntity> _result = new ArrayList<SchedulesEntity>();
        // Each step advances one row, so an empty table gives an empty list rather than null.
        while (_stmt.step()) {
          final SchedulesEntity _item;
          final String _tmpScheduleId;
          // Each text column is checked for SQL NULL first, so a NULL column becomes a null field
          // instead of being read as text.
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null;
          } else {
            _tmpScheduleId = _stmt.getText(_columnIndexOfScheduleId);
          }
          final String _tmpScheduleType;
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _tmpScheduleType = null;
          } else {
            _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
          }
          final String _tmpEndTime;
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null;
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
          }
          final boolean _tmpIsScheduledOnAndroidDevice;
          final int _tmp;
          // The stored integer is cast to int and compared with 0, so 1 reads as true and 0 as
          // false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsScheduledOnAndroidDevice));
          _tmpIsScheduledOnAndroidDevice = _tmp != 0;
          final boolean _tmpIsTriggeredOnTime;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsTriggeredOnTime));
          _tmpIsTriggeredOnTime = _tmp_1 != 0;
          final String _tmpPlayableData;
          if (_stmt.isNull(_columnIndexOfPlayableData)) {
            _tmpPlayableData = null;
          } else {
            _tmpPlayableData = _stmt.getText(_columnIndexOfPlayableData);
          }
          final String _tmpNextInterval;
          if (_stmt.isNull(_columnIndexOfNextInterval)) {
            _tmpNextInterval = null;
          } else {
            _tmpNextInterval = _stmt.getText(_columnIndexOfNextInterval);
          }
          // The constructor takes every column except id, so the id is applied with setId right
          // after.
          _item = new SchedulesEntity(_tmpScheduleId,_tmpScheduleType,_tmpStartTime,_tmpEndTime,_tmpIsScheduledOnAndroidDevice,_tmpIsTriggeredOnTime,_tmpPlayableData,_tmpNextInterval);
          final int _tmpId;
          // The stored id is narrowed from long to int.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<SchedulesEntity> getSchedulesByScheduleId(final String id) {
    // Uses the same row mapping as the full reads, filtered on scheduleId.
    final String _sql = "SELECT * FROM schedules_table WHERE scheduleId= ?";
    // The flags mean read-only and no transaction, and the caller blocks until the list is built.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL. Since scheduleId = NULL is never true in SQL, the result is
        // then an empty list.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfScheduleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleId");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfIsScheduledOnAndroidDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isScheduledOnAndroidDevice");
        final int _columnIndexOfIsTriggeredOnTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTriggeredOnTime");
        final int _columnIndexOfPlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableData");
        final int _columnIndexOfNextInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextInterval");
        final List<SchedulesEntity> _result = new ArrayList<SchedulesEntity>();
        while (_stmt.step()) {
          final SchedulesEntity _item;
          final String _tmpScheduleId;
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null;
          } else {
            _tmpScheduleId = _stmt.getText(_columnIndexOfScheduleId);
          }
          final String _tmpScheduleType;
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _tmpScheduleType = null;
          } else {
            _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
          }
          final String _tmpEndTime;
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null;
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
          }
          final boolean _tmpIsScheduledOnAndroidDevice;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsScheduledOnAndroidDevice));
          _tmpIsScheduledOnAndroidDevice = _tmp != 0;
          final boolean _tmpIsTriggeredOnTime;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsTriggeredOnTime));
          _tmpIsTriggeredOnTime = _tmp_1 != 0;
          final String _tmpPlayableData;
          if (_stmt.isNull(_columnIndexOfPlayableData)) {
            _tmpPlayableData = null;
          } else {
            _tmpPlayableData = _stmt.getText(_columnIndexOfPlayableData);
          }
          final String _tmpNextInterval;
          if (_stmt.isNull(_columnIndexOfNextInterval)) {
            _tmpNextInterval = null;
          } else {
            _tmpNextInterval = _stmt.getText(_columnIndexOfNextInterval);
          }
          _item = new SchedulesEntity(_tmpScheduleId,_tmpScheduleType,_tmpStartTime,_tmpEndTime,_tmpIsScheduledOnAndroidDevice,_tmpIsTriggeredOnTime,_tmpPlayableData,_tmpNextInterval);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<SchedulesEntity> getAllSchedulesNonLiveList() {
    final String _sql = "SELECT * from schedules_table";
    // Runs the same SELECT as the LiveData read, but only once. It blocks the caller and returns a
    // new list that later table writes do not update.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfScheduleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleId");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfIsScheduledOnAndroidDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isScheduledOnAndroidDevice");
        final int _columnIndexOfIsTriggeredOnTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTriggeredOnTime");
        final int _columnIndexOfPlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableData");
        final int _columnIndexOfNextInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextInterval");
        final List<SchedulesEntity> _result = new ArrayList<SchedulesEntity>();
        while (_stmt.step()) {
          final SchedulesEntity _item;
          final String _tmpScheduleId;
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null;
          } else {
            _tmpScheduleId = _stmt.getText(_columnIndexOfScheduleId);
          }
          final String _tmpScheduleType;
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _tmpScheduleType = null;
          } else {
            _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
          }
          final String _tmpEndTime;
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null;
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
          }
          final boolean _tmpIsScheduledOnAndroidDevice;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsScheduledOnAndroidDevice));
          _tmpIsScheduledOnAndroidDevice = _tmp != 0;
          final boolean _tmpIsTriggeredOnTime;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsTriggeredOnTime));
          _tmpIsTriggeredOnTime = _tmp_1 != 0;
          final String _tmpPlayableData;
          if (_stmt.isNull(_columnIndexOfPlayableData)) {
            _tmpPlayableData = null;
          } else {
            _tmpPlayableData = _stmt.getText(_columnIndexOfPlayableData);
          }
          final String _tmpNextInterval;
          if (_stmt.isNull(_columnIndexOfNextInterval)) {
            _tmpNextInterval = null;
          } else {
            _tmpNextInterval = _stmt.getText(_columnIndexOfNextInterval);
          }
          _item = new SchedulesEntity(_tmpScheduleId,_tmpScheduleType,_tmpStartTime,_tmpEndTime,_tmpIsScheduledOnAndroidDevice,_tmpIsTriggeredOnTime,_tmpPlayableData,_tmpNextInterval);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllSchedulesData() {
    final String _sql = "DELETE FROM schedules_table";
    // Runs in a write transaction, and a single step executes the DELETE, which returns no rows.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteScheduleById(final String id) {
    // Deletes by the scheduleId text column, not by the numeric id, so every row with that
    // scheduleId is removed.
    final String _sql = "DELETE FROM schedules_table WHERE scheduleId= ? ";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in the lookup, a null id binds NULL and deletes nothing.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column is read and written as text or integer, so no type converters are listed.
    return Collections.emptyList();
  }
}
