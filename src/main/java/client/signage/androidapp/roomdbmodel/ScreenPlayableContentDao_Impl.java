/*
 * Stores ScreenPlayableContentEntity rows in screen_playable_content_table through a RoomDatabase
 * passed in at construction. The constructor builds two reusable write adapters: an
 * insert-or-replace and an update-or-replace keyed on playableContentId. Each write runs as a
 * blocking write transaction. Both reads share one row-to-entity mapping. One returns LiveData
 * that re-queries when the table changes, and the other returns a list fetched on the calling
 * thread.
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
public final class ScreenPlayableContentDao_Impl implements ScreenPlayableContentDao {
  // Database handle that every instance method runs its SQL through; the class keeps no other
  // mutable state.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ScreenPlayableContentEntity> __insertAdapterOfScreenPlayableContentEntity;

  private final EntityDeleteOrUpdateAdapter<ScreenPlayableContentEntity> __updateAdapterOfScreenPlayableContentEntity;

  public ScreenPlayableContentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScreenPlayableContentEntity = new EntityInsertAdapter<ScreenPlayableContentEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so such an entity is not stored under key 0. If a
        // nonzero id matches an existing row, OR REPLACE deletes that row and writes this one in
        // its place.
        return "INSERT OR REPLACE INTO `screen_playable_content_table` (`playableContentId`,`lastPlayableDataResponse`,`runnablePlayableData`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenPlayableContentEntity entity) {
        // Parameter positions 1 to 3 follow the column list in the query. Each text column is
        // bound as SQL NULL when its getter returns null.
        statement.bindLong(1, entity.getPlayableContentId());
        if (entity.getLastPlayableDataResponse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLastPlayableDataResponse());
        }
        if (entity.getRunnablePlayableData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRunnablePlayableData());
        }
      }
    };
    this.__updateAdapterOfScreenPlayableContentEntity = new EntityDeleteOrUpdateAdapter<ScreenPlayableContentEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Setting playableContentId to the same id keeps the key unchanged, and the WHERE clause
        // picks the row by that id. An entity whose id matches no row therefore changes nothing.
        return "UPDATE OR REPLACE `screen_playable_content_table` SET `playableContentId` = ?,`lastPlayableDataResponse` = ?,`runnablePlayableData` = ? WHERE `playableContentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenPlayableContentEntity entity) {
        statement.bindLong(1, entity.getPlayableContentId());
        if (entity.getLastPlayableDataResponse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLastPlayableDataResponse());
        }
        if (entity.getRunnablePlayableData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRunnablePlayableData());
        }
        // The fourth parameter repeats the id for the WHERE clause. Left unbound it would be NULL,
        // and id = NULL matches no row.
        statement.bindLong(4, entity.getPlayableContentId());
      }
    };
  }

  @Override
  public void insertScreenPlayableContentEntity(
      final ScreenPlayableContentEntity screenPlayableContentEntity) {
    // The flags mark this as a write (not read-only) run inside a transaction, and the caller
    // blocks until the row is written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScreenPlayableContentEntity.insert(_connection, screenPlayableContentEntity);
      return null;
    });
  }

  @Override
  public void updateScreenPlayableContentEntity(
      final ScreenPlayableContentEntity screenPlayableContentEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the count of affected rows, but it is dropped here, so the caller cannot
      // tell whether the id matched a row.
      __updateAdapterOfScreenPlayableContentEntity.handle(_connection, screenPlayableContentEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<ScreenPlayableContentEntity>> getLiveScreenPlayableContentEntities(
      ) {
    final String _sql = "SELECT * from screen_playable_content_table";
    // The LiveData watches this one table and reruns the lambda after a write invalidates it,
    // emitting a fresh list each time; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"screen_playable_content_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are located by name once per query, so the column order of SELECT * does not
        // matter, and a missing column throws.
        final int _columnIndexOfPlayableContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableContentId");
        final int _columnIndexOfLastPlayableDataResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayableDataResponse");
        final int _columnIndexOfRunnablePlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "runnablePlayableData");
        final List<ScreenPlayableContentEntity> _result = new ArrayList<ScreenPlayableContentEntity>();
        // An empty table skips the loop and yields an empty list, not null.
        while (_stmt.step()) {
          final String _tmpLastPlayableDataResponse;
          if (_stmt.isNull(_columnIndexOfLastPlayableDataResponse)) {
            _tmpLastPlayableDataResponse = null;
          } else {
            _tmpLastPlayableDataResponse = _stmt.getText(_columnIndexOfLastPlayableDataResponse);
          }
          final String _tmpRunnablePlayableData;
          if (_stmt.isNull(_columnIndexOfRunnablePlayableData)) {
            _tmpRunnablePlayableData = null;
          } else {
            _tmpRunnablePlayableData = _stmt.getText(_columnIndexOfRunnablePlayableData);
          }
          // The constructor takes only the two text fields, so the id is set afterward from the
          // column value cast to int.
          final ScreenPlayableContentEntity _item = new ScreenPlayableContentEntity(_tmpLastPlayableDataResponse,_tmpRunnablePlayableData);
          final int _tmpPlayableContentId;
          _tmpPlayableContentId = (int) (_stmt.getLong(_columnIndexOfPlayableContentId));
          _item.setPlayableContentId(_tmpPlayableContentId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a lookup or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenPlayableContentEntity> getNonLiveScreenPlayableContentEntities() {
    final String _sql = "SELECT * from screen_playable_content_table";
    // Runs the same mapping as the LiveData query once, as a read-only call without a transaction
    // that returns rows directly to the blocked caller.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPlayableContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableContentId");
        final int _columnIndexOfLastPlayableDataResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayableDataResponse");
        final int _columnIndexOfRunnablePlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "runnablePlayableData");
        final List<ScreenPlayableContentEntity> _result = new ArrayList<ScreenPlayableContentEntity>();
        while (_stmt.step()) {
          final String _tmpLastPlayableDataResponse;
          if (_stmt.isNull(_columnIndexOfLastPlayableDataResponse)) {
            _tmpLastPlayableDataResponse = null;
          } else {
            _tmpLastPlayableDataResponse = _stmt.getText(_columnIndexOfLastPlayableDataResponse);
          }
          final String _tmpRunnablePlayableData;
          if (_stmt.isNull(_columnIndexOfRunnablePlayableData)) {
            _tmpRunnablePlayableData = null;
          } else {
            _tmpRunnablePlayableData = _stmt.getText(_columnIndexOfRunnablePlayableData);
          }
          final ScreenPlayableContentEntity _item = new ScreenPlayableContentEntity(_tmpLastPlayableDataResponse,_tmpRunnablePlayableData);
          final int _tmpPlayableContentId;
          _tmpPlayableContentId = (int) (_stmt.getLong(_columnIndexOfPlayableContentId));
          _item.setPlayableContentId(_tmpPlayableContentId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllPlayableContentEntity() {
    // Empties the table in one write transaction, which also refreshes the LiveData from
    // getLiveScreenPlayableContentEntities. On an already empty table it changes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM screen_playable_content_table";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed because every column maps straight to a number or String.
    return Collections.emptyList();
  }
}
