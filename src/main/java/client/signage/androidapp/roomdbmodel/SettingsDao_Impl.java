/*
 * Implements SettingsDao over the RoomDatabase in __db, mapping ScreenSettingsEntity objects to
 * the seven columns of screen_settings_table. The constructor builds the insert and update SQL
 * once, inside two adapters that bind fields in a fixed parameter order. Writes run through
 * DBUtil.performBlocking on a writable connection inside a transaction. The two read methods share
 * the same row mapping: the five text columns pass through, with NULL kept as null, the INTEGER
 * flag becomes a boolean, and the constructor builds the entity before settingsId is set. One read
 * returns LiveData driven by the invalidation tracker; the other returns a list on the calling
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
public final class SettingsDao_Impl implements SettingsDao {
  // Supplies the connections for every query and the invalidation tracker behind
  // getScreenSettingsList.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertScreenSettings call.
  private final EntityInsertAdapter<ScreenSettingsEntity> __insertAdapterOfScreenSettingsEntity;

  // Built once in the constructor and reused by every updateScreenSettingsEntity call.
  private final EntityDeleteOrUpdateAdapter<ScreenSettingsEntity> __updateAdapterOfScreenSettingsEntity;

  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScreenSettingsEntity = new EntityInsertAdapter<ScreenSettingsEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list sets the order for parameters 1 to 7 in bind. nullif makes an id of 0
        // become NULL, so a new entity gets a fresh id, while an existing id replaces its row.
        return "INSERT OR REPLACE INTO `screen_settings_table` (`settingsId`,`screenId`,`rotationConfig`,`orientation`,`playLayout`,`playableData`,`isReportingEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenSettingsEntity entity) {
        // Parameter 1 is the id, which nullif turns into NULL when it is 0.
        statement.bindLong(1, entity.getSettingsId());
        // Each text field is checked for null so that it is stored as SQL NULL instead of being
        // passed to bindText.
        if (entity.getScreenId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getScreenId());
        }
        if (entity.getRotationConfig() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRotationConfig());
        }
        if (entity.getOrientation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOrientation());
        }
        if (entity.getPlayLayout() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPlayLayout());
        }
        if (entity.getPlayableData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPlayableData());
        }
        // SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false.
        final int _tmp = entity.getIsReportingEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__updateAdapterOfScreenSettingsEntity = new EntityDeleteOrUpdateAdapter<ScreenSettingsEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The id appears both as a SET value and in WHERE, so an update keeps the row's key; an id
        // that matches no stored row changes nothing.
        return "UPDATE OR REPLACE `screen_settings_table` SET `settingsId` = ?,`screenId` = ?,`rotationConfig` = ?,`orientation` = ?,`playLayout` = ?,`playableData` = ?,`isReportingEnabled` = ? WHERE `settingsId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScreenSettingsEntity entity) {
        // Parameters 1 to 7 follow the SET list in order; parameter 8 is the WHERE key.
        statement.bindLong(1, entity.getSettingsId());
        if (entity.getScreenId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getScreenId());
        }
        if (entity.getRotationConfig() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRotationConfig());
        }
        if (entity.getOrientation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOrientation());
        }
        if (entity.getPlayLayout() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPlayLayout());
        }
        if (entity.getPlayableData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPlayableData());
        }
        final int _tmp = entity.getIsReportingEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Parameter 8 reuses the same id as parameter 1, which selects the row to rewrite.
        statement.bindLong(8, entity.getSettingsId());
      }
    };
  }

  @Override
  public void insertScreenSettings(final ScreenSettingsEntity screenSettingsEntity) {
    // false and true mean not read-only and inside a transaction; the caller's thread waits for
    // the insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScreenSettingsEntity.insert(_connection, screenSettingsEntity);
      return null;
    });
  }

  @Override
  public void updateScreenSettingsEntity(final ScreenSettingsEntity screenSettingsEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity into the UPDATE and runs it on the transaction's connection.
      __updateAdapterOfScreenSettingsEntity.handle(_connection, screenSettingsEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<ScreenSettingsEntity>> getScreenSettingsList() {
    final String _sql = "SELECT * from screen_settings_table";
    // Reruns the SELECT whenever the tracker marks screen_settings_table as changed, and posts the
    // new list to observers; false means no transaction around the read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"screen_settings_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are resolved by column name once per query; a missing column throws before any
        // row is read.
        final int _columnIndexOfSettingsId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "settingsId");
        final int _columnIndexOfScreenId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenId");
        final int _columnIndexOfRotationConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rotationConfig");
        final int _columnIndexOfOrientation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orientation");
        final int _columnIndexOfPlayLayout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playLayout");
        final int _columnIndexOfPlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableData");
        final int _columnIndexOfIsReportingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isReportingEnabled");
        final List<ScreenSettingsEntity> _result = new ArrayList<ScreenSettingsEntity>();
        // Each step advances one row; when the table is empty the loop never runs and an empty
        // list is returned.
        while (_stmt.step()) {
          final String _tmpScreenId;
          // Each nullable text column maps NULL to a Java null and otherwise reads the text.
          if (_stmt.isNull(_columnIndexOfScreenId)) {
            _tmpScreenId = null;
          } else {
            _tmpScreenId = _stmt.getText(_columnIndexOfScreenId);
          }
          final String _tmpRotationConfig;
          if (_stmt.isNull(_columnIndexOfRotationConfig)) {
            _tmpRotationConfig = null;
          } else {
            _tmpRotationConfig = _stmt.getText(_columnIndexOfRotationConfig);
          }
          final String _tmpOrientation;
          if (_stmt.isNull(_columnIndexOfOrientation)) {
            _tmpOrientation = null;
          } else {
            _tmpOrientation = _stmt.getText(_columnIndexOfOrientation);
          }
          final String _tmpPlayLayout;
          if (_stmt.isNull(_columnIndexOfPlayLayout)) {
            _tmpPlayLayout = null;
          } else {
            _tmpPlayLayout = _stmt.getText(_columnIndexOfPlayLayout);
          }
          final String _tmpPlayableData;
          if (_stmt.isNull(_columnIndexOfPlayableData)) {
            _tmpPlayableData = null;
          } else {
            _tmpPlayableData = _stmt.getText(_columnIndexOfPlayableData);
          }
          final boolean _tmpIsReportingEnabled;
          // Any nonzero stored value becomes true. For example, 1 reads as true and 0 reads as
          // false.
          _tmpIsReportingEnabled = (int) (_stmt.getLong(_columnIndexOfIsReportingEnabled)) != 0;
          // The constructor covers every column except the id, which is set just below.
          final ScreenSettingsEntity _item = new ScreenSettingsEntity(_tmpScreenId, _tmpRotationConfig, _tmpOrientation, _tmpPlayLayout, _tmpPlayableData, _tmpIsReportingEnabled);
          final int _tmpSettingsId;
          // The stored INTEGER id is read as a long and narrowed to the entity's int field.
          _tmpSettingsId = (int) (_stmt.getLong(_columnIndexOfSettingsId));
          _item.setSettingsId(_tmpSettingsId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when mapping a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenSettingsEntity> getNonLiveScreenSettings() {
    final String _sql = "SELECT * from screen_settings_table";
    // Read-only and without a transaction, this reads once and does not follow later changes.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSettingsId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "settingsId");
        final int _columnIndexOfScreenId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenId");
        final int _columnIndexOfRotationConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rotationConfig");
        final int _columnIndexOfOrientation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orientation");
        final int _columnIndexOfPlayLayout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playLayout");
        final int _columnIndexOfPlayableData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playableData");
        final int _columnIndexOfIsReportingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isReportingEnabled");
        final List<ScreenSettingsEntity> _result = new ArrayList<ScreenSettingsEntity>();
        while (_stmt.step()) {
          final String _tmpScreenId;
          if (_stmt.isNull(_columnIndexOfScreenId)) {
            _tmpScreenId = null;
          } else {
            _tmpScreenId = _stmt.getText(_columnIndexOfScreenId);
          }
          final String _tmpRotationConfig;
          if (_stmt.isNull(_columnIndexOfRotationConfig)) {
            _tmpRotationConfig = null;
          } else {
            _tmpRotationConfig = _stmt.getText(_columnIndexOfRotationConfig);
          }
          final String _tmpOrientation;
          if (_stmt.isNull(_columnIndexOfOrientation)) {
            _tmpOrientation = null;
          } else {
            _tmpOrientation = _stmt.getText(_columnIndexOfOrientation);
          }
          final String _tmpPlayLayout;
          if (_stmt.isNull(_columnIndexOfPlayLayout)) {
            _tmpPlayLayout = null;
          } else {
            _tmpPlayLayout = _stmt.getText(_columnIndexOfPlayLayout);
          }
          final String _tmpPlayableData;
          if (_stmt.isNull(_columnIndexOfPlayableData)) {
            _tmpPlayableData = null;
          } else {
            _tmpPlayableData = _stmt.getText(_columnIndexOfPlayableData);
          }
          final boolean _tmpIsReportingEnabled;
          _tmpIsReportingEnabled = (int) (_stmt.getLong(_columnIndexOfIsReportingEnabled)) != 0;
          final ScreenSettingsEntity _item = new ScreenSettingsEntity(_tmpScreenId, _tmpRotationConfig, _tmpOrientation, _tmpPlayLayout, _tmpPlayableData, _tmpIsReportingEnabled);
          final int _tmpSettingsId;
          _tmpSettingsId = (int) (_stmt.getLong(_columnIndexOfSettingsId));
          _item.setSettingsId(_tmpSettingsId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause, this clears every row of the table.
      final String _sql = "DELETE FROM screen_settings_table";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // DELETE returns no rows, so a single step is enough to execute it.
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
