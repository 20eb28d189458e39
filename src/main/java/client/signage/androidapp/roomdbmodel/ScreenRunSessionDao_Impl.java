/*
 * Keeps run-session records in screen_run_session_table. Each row holds an id, a start and a last
 * event time, and an optional elapsed-seconds value. The constructor prepares an insert-or-replace
 * adapter and an update-or-replace adapter keyed on screenRunSessionId. Inserts, updates and both
 * deletes run as blocking write transactions. The list reads share one row mapping and return the
 * whole table, the highest-id row, or the rows for one id, either as LiveData or directly, and a
 * separate query counts the rows.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class ScreenRunSessionDao_Impl implements ScreenRunSessionDao {
  // Database handle used by each instance method; no other mutable state is held.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ScreenRunSessionEntity> __insertAdapterOfScreenRunSessionEntity;

  private final EntityDeleteOrUpdateAdapter<ScreenRunSessionEntity> __updateAdapterOfScreenRunSessionEntity;

  public ScreenRunSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScreenRunSessionEntity = new EntityInsertAdapter<ScreenRunSessionEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif maps an id of 0 to NULL, so such an entity is not stored under key 0. A nonzero
        // id that already exists makes OR REPLACE remove the old row and insert this one.
        return "INSERT OR REPLACE INTO `screen_run_session_table` (`screenRunSessionId`,`startSessionEventTime`,`lastSessionEventTime`,`elapsedSeconds`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenRunSessionEntity entity) {
        // The two times are bound as longs with no null check. elapsedSeconds is compared with
        // null and bound as SQL NULL when absent.
        statement.bindLong(1, entity.screenRunSessionId);
        statement.bindLong(2, entity.startSessionEventTime);
        statement.bindLong(3, entity.lastSessionEventTime);
        if (entity.elapsedSeconds == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.elapsedSeconds);
        }
      }
    };
    this.__updateAdapterOfScreenRunSessionEntity = new EntityDeleteOrUpdateAdapter<ScreenRunSessionEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Assigning screenRunSessionId its own value keeps the key fixed while the WHERE clause
        // selects the row by it. A missing id updates nothing.
        return "UPDATE OR REPLACE `screen_run_session_table` SET `screenRunSessionId` = ?,`startSessionEventTime` = ?,`lastSessionEventTime` = ?,`elapsedSeconds` = ? WHERE `screenRunSessionId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenRunSessionEntity entity) {
        statement.bindLong(1, entity.screenRunSessionId);
        statement.bindLong(2, entity.startSessionEventTime);
        statement.bindLong(3, entity.lastSessionEventTime);
        if (entity.elapsedSeconds == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.elapsedSeconds);
        }
        // The fifth parameter repeats the id for the WHERE clause; unbound it would be NULL and
        // match no row.
        statement.bindLong(5, entity.screenRunSessionId);
      }
    };
  }

  @Override
  public void insertScreenRunSessionEntity(final ScreenRunSessionEntity ScreenRunSessionEntity) {
    // The flags request a write (not read-only) inside a transaction; the caller blocks until it
    // finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScreenRunSessionEntity.insert(_connection, ScreenRunSessionEntity);
      return null;
    });
  }

  @Override
  public void updateScreenRunSessionEntity(final ScreenRunSessionEntity ScreenRunSessionEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The affected-row count from handle is discarded, so a non-matching id fails silently.
      __updateAdapterOfScreenRunSessionEntity.handle(_connection, ScreenRunSessionEntity);
      return null;
    });
  }

  @Nullable
  @Override
  public LiveData<List<ScreenRunSessionEntity>> getAllScreenRunSessionLiveData() {
    final String _sql = "SELECT * from screen_run_session_table";
    // Re-runs the query and emits a new list whenever a write invalidates
    // screen_run_session_table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"screen_run_session_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are resolved by name once before the loop, so SELECT * column order is
        // irrelevant and a missing column throws.
        final int _columnIndexOfScreenRunSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenRunSessionId");
        final int _columnIndexOfStartSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startSessionEventTime");
        final int _columnIndexOfLastSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionEventTime");
        final int _columnIndexOfElapsedSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elapsedSeconds");
        final List<ScreenRunSessionEntity> _result = new ArrayList<ScreenRunSessionEntity>();
        while (_stmt.step()) {
          final long _tmpStartSessionEventTime;
          _tmpStartSessionEventTime = _stmt.getLong(_columnIndexOfStartSessionEventTime);
          final long _tmpLastSessionEventTime;
          _tmpLastSessionEventTime = _stmt.getLong(_columnIndexOfLastSessionEventTime);
          // The constructor takes the two times, and the id and elapsedSeconds are assigned as
          // fields afterward. The isNull check keeps a NULL elapsedSeconds as null, because
          // getLong alone would read it as 0.
          final ScreenRunSessionEntity _item = new ScreenRunSessionEntity(_tmpStartSessionEventTime,_tmpLastSessionEventTime);
          _item.screenRunSessionId = (int) (_stmt.getLong(_columnIndexOfScreenRunSessionId));
          if (_stmt.isNull(_columnIndexOfElapsedSeconds)) {
            _item.elapsedSeconds = null;
          } else {
            _item.elapsedSeconds = (int) (_stmt.getLong(_columnIndexOfElapsedSeconds));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // The finally block closes the statement even if mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenRunSessionEntity> getLastRecentScreenRunSessionEntity() {
    // Ordering by id descending with LIMIT 1 gives the highest-id row, or an empty list on an
    // empty table. That row is the newest session only while ids are assigned in increasing order.
    final String _sql = "SELECT * from screen_run_session_table ORDER BY screenRunSessionId DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfScreenRunSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenRunSessionId");
        final int _columnIndexOfStartSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startSessionEventTime");
        final int _columnIndexOfLastSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionEventTime");
        final int _columnIndexOfElapsedSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elapsedSeconds");
        final List<ScreenRunSessionEntity> _result = new ArrayList<ScreenRunSessionEntity>();
        while (_stmt.step()) {
          final long _tmpStartSessionEventTime;
          _tmpStartSessionEventTime = _stmt.getLong(_columnIndexOfStartSessionEventTime);
          final long _tmpLastSessionEventTime;
          _tmpLastSessionEventTime = _stmt.getLong(_columnIndexOfLastSessionEventTime);
          final ScreenRunSessionEntity _item_1 = new ScreenRunSessionEntity(_tmpStartSessionEventTime,_tmpLastSessionEventTime);
          _item_1.screenRunSessionId = (int) (_stmt.getLong(_columnIndexOfScreenRunSessionId));
          if (_stmt.isNull(_columnIndexOfElapsedSeconds)) {
            _item_1.elapsedSeconds = null;
          } else {
            _item_1.elapsedSeconds = (int) (_stmt.getLong(_columnIndexOfElapsedSeconds));
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenRunSessionEntity> getScreenRunSessionEntityByScreenRunSessionId(
      final int screenRunSessionId) {
    final String _sql = "SELECT * FROM screen_run_session_table WHERE screenRunSessionId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound before the first step. Every row with that screenRunSessionId is
        // returned, and an unknown id gives an empty list.
        _stmt.bindLong(_argIndex, screenRunSessionId);
        final int _columnIndexOfScreenRunSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenRunSessionId");
        final int _columnIndexOfStartSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startSessionEventTime");
        final int _columnIndexOfLastSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionEventTime");
        final int _columnIndexOfElapsedSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elapsedSeconds");
        final List<ScreenRunSessionEntity> _result = new ArrayList<ScreenRunSessionEntity>();
        while (_stmt.step()) {
          final long _tmpStartSessionEventTime;
          _tmpStartSessionEventTime = _stmt.getLong(_columnIndexOfStartSessionEventTime);
          final long _tmpLastSessionEventTime;
          _tmpLastSessionEventTime = _stmt.getLong(_columnIndexOfLastSessionEventTime);
          final ScreenRunSessionEntity _item = new ScreenRunSessionEntity(_tmpStartSessionEventTime,_tmpLastSessionEventTime);
          _item.screenRunSessionId = (int) (_stmt.getLong(_columnIndexOfScreenRunSessionId));
          if (_stmt.isNull(_columnIndexOfElapsedSeconds)) {
            _item.elapsedSeconds = null;
          } else {
            _item.elapsedSeconds = (int) (_stmt.getLong(_columnIndexOfElapsedSeconds));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getScreenRunSessionEntityCount() {
    final String _sql = "SELECT COUNT(*) FROM screen_run_session_table";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always yields one row, which is 0 for an empty table, so the else branch covers
        // only a step that returns no row. The value is read as a long and cast to int.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Nullable
  @Override
  public List<ScreenRunSessionEntity> getNonLiveDataScreenRunSessionList() {
    final String _sql = "SELECT * from screen_run_session_table";
    // Despite the @Nullable mark, this body always returns a list, and that list is empty when the
    // table has no rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfScreenRunSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenRunSessionId");
        final int _columnIndexOfStartSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startSessionEventTime");
        final int _columnIndexOfLastSessionEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionEventTime");
        final int _columnIndexOfElapsedSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elapsedSeconds");
        final List<ScreenRunSessionEntity> _result = new ArrayList<ScreenRunSessionEntity>();
        while (_stmt.step()) {
          final long _tmpStartSessionEventTime;
          _tmpStartSessionEventTime = _stmt.getLong(_columnIndexOfStartSessionEventTime);
          final long _tmpLastSessionEventTime;
          _tmpLastSessionEventTime = _stmt.getLong(_columnIndexOfLastSessionEventTime);
          final ScreenRunSessionEntity _item = new ScreenRunSessionEntity(_tmpStartSessionEventTime,_tmpLastSessionEventTime);
          _item.screenRunSessionId = (int) (_stmt.getLong(_columnIndexOfScreenRunSessionId));
          if (_stmt.isNull(_columnIndexOfElapsedSeconds)) {
            _item.elapsedSeconds = null;
          } else {
            _item.elapsedSeconds = (int) (_stmt.getLong(_columnIndexOfElapsedSeconds));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllScreenRunSessionData() {
    // Clears the whole table in one write transaction, which also refreshes the LiveData from
    // getAllScreenRunSessionLiveData.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM screen_run_session_table";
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
  public void deleteReportByScreenRunSessionId(final int screenRunSessionId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM screen_run_session_table WHERE screenRunSessionId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound before step, so only matching rows go; an id with no row leaves the
        // table unchanged.
        _stmt.bindLong(_argIndex, screenRunSessionId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a number directly.
    return Collections.emptyList();
  }
}
