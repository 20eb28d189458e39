/*
 * Implements ScreenSettingsConfigurationDao over the RoomDatabase in __db, mapping
 * ScreenSettingsConfigurationEntity objects to rows of screen_settings_conf_table, which has the
 * columns screenSettingsId and lastScreenSettingsConfResponse. The constructor builds the insert
 * and update SQL once, inside two statement adapters that the write methods reuse. Each write goes
 * through DBUtil.performBlocking on a writable connection inside a transaction. Reads either
 * return LiveData that requeries whenever the table is invalidated, or a plain list read on the
 * calling thread. Both read paths turn a row into an entity the same way: constructor first, then
 * the id setter.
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
public final class ScreenSettingsConfigurationDao_Impl implements ScreenSettingsConfigurationDao {
  // Source of every connection used here and of the invalidation tracker that drives the LiveData
  // query.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ScreenSettingsConfigurationEntity> __insertAdapterOfScreenSettingsConfigurationEntity;

  private final EntityDeleteOrUpdateAdapter<ScreenSettingsConfigurationEntity> __updateAdapterOfScreenSettingsConfigurationEntity;

  public ScreenSettingsConfigurationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScreenSettingsConfigurationEntity = new EntityInsertAdapter<ScreenSettingsConfigurationEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next rowid. For example, a new
        // entity whose id is still 0 gets a fresh id, while an entity with id 3 overwrites row 3
        // through OR REPLACE.
        return "INSERT OR REPLACE INTO `screen_settings_conf_table` (`screenSettingsId`,`lastScreenSettingsConfResponse`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenSettingsConfigurationEntity entity) {
        statement.bindLong(1, entity.getScreenSettingsId());
        // A null response is stored as SQL NULL rather than being passed to bindText.
        if (entity.getLastScreenSettingsConfResponse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLastScreenSettingsConfResponse());
        }
      }
    };
    this.__updateAdapterOfScreenSettingsConfigurationEntity = new EntityDeleteOrUpdateAdapter<ScreenSettingsConfigurationEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 and 3 both take the entity's id, so the row keeps its key; if no stored row
        // has that id, nothing changes.
        return "UPDATE OR REPLACE `screen_settings_conf_table` SET `screenSettingsId` = ?,`lastScreenSettingsConfResponse` = ? WHERE `screenSettingsId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenSettingsConfigurationEntity entity) {
        statement.bindLong(1, entity.getScreenSettingsId());
        if (entity.getLastScreenSettingsConfResponse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLastScreenSettingsConfResponse());
        }
        statement.bindLong(3, entity.getScreenSettingsId());
      }
    };
  }

  @Override
  public void insertScreenSettingsConfigurationEntity(
      final ScreenSettingsConfigurationEntity screenPlayableContentEntity) {
    // The arguments false and true mean not read-only and inside a transaction; the call blocks
    // the calling thread until the insert finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScreenSettingsConfigurationEntity.insert(_connection, screenPlayableContentEntity);
      return null;
    });
  }

  @Override
  public void updateScreenSettingsConfigurationEntity(
      final ScreenSettingsConfigurationEntity screenPlayableContentEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity into the UPDATE and runs it on the transaction's connection.
      __updateAdapterOfScreenSettingsConfigurationEntity.handle(_connection, screenPlayableContentEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<ScreenSettingsConfigurationEntity>> getLiveScreenPlayableContentEntities() {
    final String _sql = "SELECT * from screen_settings_conf_table";
    // The lambda reruns the SELECT each time the tracker reports screen_settings_conf_table as
    // changed, and observers receive the new list; false means the query runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"screen_settings_conf_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per query, and the lookup throws if a column
        // is absent from the result.
        final int _columnIndexOfScreenSettingsId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenSettingsId");
        final int _columnIndexOfLastScreenSettingsConfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastScreenSettingsConfResponse");
        final List<ScreenSettingsConfigurationEntity> _result = new ArrayList<ScreenSettingsConfigurationEntity>();
        // Each step moves to the next row, so an empty table yields an empty list rather than
        // null.
        while (_stmt.step()) {
          final String _tmpLastScreenSettingsConfResponse;
          if (_stmt.isNull(_columnIndexOfLastScreenSettingsConfResponse)) {
            _tmpLastScreenSettingsConfResponse = null;
          } else {
            _tmpLastScreenSettingsConfResponse = _stmt.getText(_columnIndexOfLastScreenSettingsConfResponse);
          }
          // The constructor takes only the response, so the id has to be assigned afterwards with
          // the setter.
          final ScreenSettingsConfigurationEntity _item = new ScreenSettingsConfigurationEntity(_tmpLastScreenSettingsConfResponse);
          final int _tmpScreenSettingsId;
          // The stored INTEGER is read as a long and narrowed to the entity's int field.
          _tmpScreenSettingsId = (int) (_stmt.getLong(_columnIndexOfScreenSettingsId));
          _item.setScreenSettingsId(_tmpScreenSettingsId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenSettingsConfigurationEntity> getNonLiveScreenSettingsConfigurationEntities() {
    final String _sql = "SELECT * from screen_settings_conf_table";
    // Read-only and without a transaction, so this returns one snapshot and does not track later
    // changes.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfScreenSettingsId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenSettingsId");
        final int _columnIndexOfLastScreenSettingsConfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastScreenSettingsConfResponse");
        final List<ScreenSettingsConfigurationEntity> _result = new ArrayList<ScreenSettingsConfigurationEntity>();
        while (_stmt.step()) {
          final String _tmpLastScreenSettingsConfResponse;
          if (_stmt.isNull(_columnIndexOfLastScreenSettingsConfResponse)) {
            _tmpLastScreenSettingsConfResponse = null;
          } else {
            _tmpLastScreenSettingsConfResponse = _stmt.getText(_columnIndexOfLastScreenSettingsConfResponse);
          }
          final ScreenSettingsConfigurationEntity _item = new ScreenSettingsConfigurationEntity(_tmpLastScreenSettingsConfResponse);
          final int _tmpScreenSettingsId;
          _tmpScreenSettingsId = (int) (_stmt.getLong(_columnIndexOfScreenSettingsId));
          _item.setScreenSettingsId(_tmpScreenSettingsId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllScreenSettingsConfigurationEntities() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause, this removes every row, and a single step executes it.
      final String _sql = "DELETE FROM screen_settings_conf_table";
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
    return Collections.emptyList();
  }
}
