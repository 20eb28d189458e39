/*
 * Maps ScreenEntity objects to and from rows of screen_table in SQLite. The constructor builds two
 * statement adapters, one for INSERT OR REPLACE and one for UPDATE OR REPLACE. Each binds the
 * sixteen entity fields by position, and insert and update hand them a connection inside a
 * blocking write transaction. Two readers run the same SELECT * and turn each row back into an
 * entity: one returns LiveData that re-queries whenever screen_table changes, the other a blocking
 * one-off list. deleteAll empties the table, which in turn refreshes any LiveData being observed.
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

/**
 * Implements ScreenDao, and every method works through the single RoomDatabase passed to the
 * constructor, so all of them share its connections and its invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScreenDao_Impl implements ScreenDao {
  // Supplies the connection for every query, and its invalidation tracker drives the LiveData
  // returned by getSignageScreen.
  private final RoomDatabase __db;

  // Reused for each insert call; its bind step fills the sixteen placeholders of the insert query.
  private final EntityInsertAdapter<ScreenEntity> __insertAdapterOfScreenEntity;

  // Reused for each update call; it binds seventeen values, the last being the key used in the
  // WHERE clause.
  private final EntityDeleteOrUpdateAdapter<ScreenEntity> __updateAdapterOfScreenEntity;

  // Both adapters are built once here and keep no fields of their own, so one DAO instance can
  // serve any number of inserts and updates.
  public ScreenDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScreenEntity = new EntityInsertAdapter<ScreenEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns a screenId of 0 into NULL so SQLite assigns a fresh id. A new
        // ScreenEntity whose id was never set (int default 0) gets the next id, while an entity
        // with id 7 replaces row 7, because OR REPLACE deletes the conflicting row before
        // inserting.
        return "INSERT OR REPLACE INTO `screen_table` (`screenId`,`ipAddress`,`macAddress`,`appVersion`,`orientation`,`pairingCode`,`screenAuthKey`,`linkedUser`,`screenName`,`secretEncryptionKey`,`installDate`,`connectedDate`,`isPaired`,`isWilyerConnectEnabled`,`isWilyerConnectLinked`,`isScreenPlanActive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final ScreenEntity entity) {
        // Placeholder positions follow the column list in the query, not the constructor order, so
        // adding a column means changing the query, this method, the update binding and both
        // readers together.
        statement.bindLong(1, entity.getScreenId());
        // bindText is only ever given a non-null string; a null field is written as SQL NULL
        // instead.
        if (entity.getIpAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getIpAddress());
        }
        if (entity.getMacAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMacAddress());
        }
        if (entity.getAppVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getAppVersion());
        }
        if (entity.getOrientation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getOrientation());
        }
        if (entity.getPairingCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPairingCode());
        }
        if (entity.getScreenAuthKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getScreenAuthKey());
        }
        if (entity.getLinkedUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLinkedUser());
        }
        if (entity.getScreenName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getScreenName());
        }
        if (entity.getSecretEncryptionKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSecretEncryptionKey());
        }
        // Dates are stored as raw long values with no conversion, so whatever unit the caller
        // writes is what gets read back.
        statement.bindLong(11, entity.getInstallDate());
        statement.bindLong(12, entity.getConnectedDate());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // readers treat any non-zero value as true.
        final int _tmp = entity.getIsPaired() ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1 = entity.getIsWilyerConnectEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = entity.getIsWilyerConnectLinked() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.getIsScreenPlanActive() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
      }
    };
    this.__updateAdapterOfScreenEntity = new EntityDeleteOrUpdateAdapter<ScreenEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // The SET list rewrites every column, including screenId, and the WHERE clause picks the
        // row by the entity's current screenId. If no row has that id, nothing is changed and no
        // row is inserted.
        return "UPDATE OR REPLACE `screen_table` SET `screenId` = ?,`ipAddress` = ?,`macAddress` = ?,`appVersion` = ?,`orientation` = ?,`pairingCode` = ?,`screenAuthKey` = ?,`linkedUser` = ?,`screenName` = ?,`secretEncryptionKey` = ?,`installDate` = ?,`connectedDate` = ?,`isPaired` = ?,`isWilyerConnectEnabled` = ?,`isWilyerConnectLinked` = ?,`isScreenPlanActive` = ? WHERE `screenId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final ScreenEntity entity) {
        // Positions 1 to 16 mirror the insert binding, so the SET values line up with the columns
        // in the query.
        statement.bindLong(1, entity.getScreenId());
        if (entity.getIpAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getIpAddress());
        }
        if (entity.getMacAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMacAddress());
        }
        if (entity.getAppVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getAppVersion());
        }
        if (entity.getOrientation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getOrientation());
        }
        if (entity.getPairingCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPairingCode());
        }
        if (entity.getScreenAuthKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getScreenAuthKey());
        }
        if (entity.getLinkedUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLinkedUser());
        }
        if (entity.getScreenName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getScreenName());
        }
        if (entity.getSecretEncryptionKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSecretEncryptionKey());
        }
        statement.bindLong(11, entity.getInstallDate());
        statement.bindLong(12, entity.getConnectedDate());
        final int _tmp = entity.getIsPaired() ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1 = entity.getIsWilyerConnectEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = entity.getIsWilyerConnectLinked() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.getIsScreenPlanActive() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        // Position 17 is the WHERE key, and because it equals the value at position 1, an update
        // never moves a row to a different id.
        statement.bindLong(17, entity.getScreenId());
      }
    };
  }

  @Override
  public void insert(final ScreenEntity screenEntity) {
    // Blocks the calling thread; the flags ask for a writable connection (read-only false) and a
    // transaction (true), so the insert is committed or rolled back as a whole.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The id the database assigns is not handed back to the caller, so a newly inserted entity
      // has to be re-read to learn its id.
      __insertAdapterOfScreenEntity.insert(_connection, screenEntity);
      return null;
    });
  }

  @Override
  public void update(final ScreenEntity screenEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity and runs the update; the changed-row count is discarded, so
      // updating an id that is not in the table fails silently.
      __updateAdapterOfScreenEntity.handle(_connection, screenEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<ScreenEntity>> getSignageScreen() {
    final String _sql = "SELECT * from screen_table";
    // The LiveData watches screen_table only. Any write to that table marks it invalid and re-runs
    // this lambda, which delivers a fresh list to observers; false means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"screen_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the column order of SELECT * does not matter, but a
        // renamed or missing column throws here rather than yielding wrong data.
        final int _columnIndexOfScreenId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenId");
        final int _columnIndexOfIpAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ipAddress");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _columnIndexOfOrientation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orientation");
        final int _columnIndexOfPairingCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pairingCode");
        final int _columnIndexOfScreenAuthKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenAuthKey");
        final int _columnIndexOfLinkedUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "linkedUser");
        final int _columnIndexOfScreenName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenName");
        final int _columnIndexOfSecretEncryptionKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secretEncryptionKey");
        final int _columnIndexOfInstallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDate");
        final int _columnIndexOfConnectedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectedDate");
        final int _columnIndexOfIsPaired = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaired");
        final int _columnIndexOfIsWilyerConnectEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWilyerConnectEnabled");
        final int _columnIndexOfIsWilyerConnectLinked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWilyerConnectLinked");
        final int _columnIndexOfIsScreenPlanActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isScreenPlanActive");
        // An empty table yields an empty list, never null.
        final List<ScreenEntity> _result = new ArrayList<ScreenEntity>();
        // step moves to the next row and returns false once the last row has been read.
        while (_stmt.step()) {
          final String _tmpIpAddress;
          // Each nullable text column is checked first, so a SQL NULL becomes a Java null rather
          // than being read as text.
          if (_stmt.isNull(_columnIndexOfIpAddress)) {
            _tmpIpAddress = null;
          } else {
            _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress);
          }
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          final String _tmpAppVersion;
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion);
          }
          final String _tmpOrientation;
          if (_stmt.isNull(_columnIndexOfOrientation)) {
            _tmpOrientation = null;
          } else {
            _tmpOrientation = _stmt.getText(_columnIndexOfOrientation);
          }
          final String _tmpPairingCode;
          if (_stmt.isNull(_columnIndexOfPairingCode)) {
            _tmpPairingCode = null;
          } else {
            _tmpPairingCode = _stmt.getText(_columnIndexOfPairingCode);
          }
          final String _tmpScreenAuthKey;
          if (_stmt.isNull(_columnIndexOfScreenAuthKey)) {
            _tmpScreenAuthKey = null;
          } else {
            _tmpScreenAuthKey = _stmt.getText(_columnIndexOfScreenAuthKey);
          }
          final String _tmpLinkedUser;
          if (_stmt.isNull(_columnIndexOfLinkedUser)) {
            _tmpLinkedUser = null;
          } else {
            _tmpLinkedUser = _stmt.getText(_columnIndexOfLinkedUser);
          }
          final String _tmpScreenName;
          if (_stmt.isNull(_columnIndexOfScreenName)) {
            _tmpScreenName = null;
          } else {
            _tmpScreenName = _stmt.getText(_columnIndexOfScreenName);
          }
          final String _tmpSecretEncryptionKey;
          if (_stmt.isNull(_columnIndexOfSecretEncryptionKey)) {
            _tmpSecretEncryptionKey = null;
          } else {
            _tmpSecretEncryptionKey = _stmt.getText(_columnIndexOfSecretEncryptionKey);
          }
          final long _tmpInstallDate;
          _tmpInstallDate = _stmt.getLong(_columnIndexOfInstallDate);
          final long _tmpConnectedDate;
          _tmpConnectedDate = _stmt.getLong(_columnIndexOfConnectedDate);
          final boolean _tmpIsPaired;
          final int _tmp;
          // Flags come back as long, are narrowed to int and compared with zero; for example, a
          // stored 1 gives true and 0 gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPaired));
          _tmpIsPaired = _tmp != 0;
          final boolean _tmpIsWilyerConnectEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWilyerConnectEnabled));
          _tmpIsWilyerConnectEnabled = _tmp_1 != 0;
          final boolean _tmpIsWilyerConnectLinked;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsWilyerConnectLinked));
          _tmpIsWilyerConnectLinked = _tmp_2 != 0;
          final boolean _tmpIsScreenPlanActive;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsScreenPlanActive));
          _tmpIsScreenPlanActive = _tmp_3 != 0;
          final ScreenEntity _item;
          // Arguments follow ScreenEntity's parameter order, which differs from the column order
          // (screenName is fourth here but ninth in the table), so each value must be matched by
          // variable, not by position.
          _item = new ScreenEntity(_tmpIpAddress,_tmpMacAddress,_tmpAppVersion,_tmpScreenName,_tmpOrientation,_tmpIsPaired,_tmpPairingCode,_tmpScreenAuthKey,_tmpInstallDate,_tmpConnectedDate,_tmpIsWilyerConnectLinked,_tmpIsWilyerConnectEnabled,_tmpLinkedUser,_tmpIsScreenPlanActive,_tmpSecretEncryptionKey);
          final int _tmpScreenId;
          // screenId is not a constructor parameter, so it is read as long, narrowed to int and
          // applied with the setter after construction.
          _tmpScreenId = (int) (_stmt.getLong(_columnIndexOfScreenId));
          _item.setScreenId(_tmpScreenId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ScreenEntity> getNonLiveScreenEntityList() {
    final String _sql = "SELECT * from screen_table";
    // Uses the same mapping as getSignageScreen but returns a snapshot: it blocks the caller on a
    // read-only connection with no transaction, and later table changes do not reach the returned
    // list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfScreenId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenId");
        final int _columnIndexOfIpAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ipAddress");
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _columnIndexOfOrientation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orientation");
        final int _columnIndexOfPairingCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pairingCode");
        final int _columnIndexOfScreenAuthKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenAuthKey");
        final int _columnIndexOfLinkedUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "linkedUser");
        final int _columnIndexOfScreenName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screenName");
        final int _columnIndexOfSecretEncryptionKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secretEncryptionKey");
        final int _columnIndexOfInstallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDate");
        final int _columnIndexOfConnectedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectedDate");
        final int _columnIndexOfIsPaired = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaired");
        final int _columnIndexOfIsWilyerConnectEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWilyerConnectEnabled");
        final int _columnIndexOfIsWilyerConnectLinked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWilyerConnectLinked");
        final int _columnIndexOfIsScreenPlanActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isScreenPlanActive");
        final List<ScreenEntity> _result = new ArrayList<ScreenEntity>();
        while (_stmt.step()) {
          final String _tmpIpAddress;
          if (_stmt.isNull(_columnIndexOfIpAddress)) {
            _tmpIpAddress = null;
          } else {
            _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress);
          }
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          final String _tmpAppVersion;
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion);
          }
          final String _tmpOrientation;
          if (_stmt.isNull(_columnIndexOfOrientation)) {
            _tmpOrientation = null;
          } else {
            _tmpOrientation = _stmt.getText(_columnIndexOfOrientation);
          }
          final String _tmpPairingCode;
          if (_stmt.isNull(_columnIndexOfPairingCode)) {
            _tmpPairingCode = null;
          } else {
            _tmpPairingCode = _stmt.getText(_columnIndexOfPairingCode);
          }
          final String _tmpScreenAuthKey;
          if (_stmt.isNull(_columnIndexOfScreenAuthKey)) {
            _tmpScreenAuthKey = null;
          } else {
            _tmpScreenAuthKey = _stmt.getText(_columnIndexOfScreenAuthKey);
          }
          final String _tmpLinkedUser;
          if (_stmt.isNull(_columnIndexOfLinkedUser)) {
            _tmpLinkedUser = null;
          } else {
            _tmpLinkedUser = _stmt.getText(_columnIndexOfLinkedUser);
          }
          final String _tmpScreenName;
          if (_stmt.isNull(_columnIndexOfScreenName)) {
            _tmpScreenName = null;
          } else {
            _tmpScreenName = _stmt.getText(_columnIndexOfScreenName);
          }
          final String _tmpSecretEncryptionKey;
          if (_stmt.isNull(_columnIndexOfSecretEncryptionKey)) {
            _tmpSecretEncryptionKey = null;
          } else {
            _tmpSecretEncryptionKey = _stmt.getText(_columnIndexOfSecretEncryptionKey);
          }
          final long _tmpInstallDate;
          _tmpInstallDate = _stmt.getLong(_columnIndexOfInstallDate);
          final long _tmpConnectedDate;
          _tmpConnectedDate = _stmt.getLong(_columnIndexOfConnectedDate);
          final boolean _tmpIsPaired;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPaired));
          _tmpIsPaired = _tmp != 0;
          final boolean _tmpIsWilyerConnectEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWilyerConnectEnabled));
          _tmpIsWilyerConnectEnabled = _tmp_1 != 0;
          final boolean _tmpIsWilyerConnectLinked;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsWilyerConnectLinked));
          _tmpIsWilyerConnectLinked = _tmp_2 != 0;
          final boolean _tmpIsScreenPlanActive;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsScreenPlanActive));
          _tmpIsScreenPlanActive = _tmp_3 != 0;
          final ScreenEntity _item;
          _item = new ScreenEntity(_tmpIpAddress,_tmpMacAddress,_tmpAppVersion,_tmpScreenName,_tmpOrientation,_tmpIsPaired,_tmpPairingCode,_tmpScreenAuthKey,_tmpInstallDate,_tmpConnectedDate,_tmpIsWilyerConnectLinked,_tmpIsWilyerConnectEnabled,_tmpLinkedUser,_tmpIsScreenPlanActive,_tmpSecretEncryptionKey);
          final int _tmpScreenId;
          _tmpScreenId = (int) (_stmt.getLong(_columnIndexOfScreenId));
          _item.setScreenId(_tmpScreenId);
          _result.add(_item);
        }
        // The list is a new ArrayList built for this call, so the caller can change it without
        // touching the table.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM screen_table";
    // Runs as a blocking write in its own transaction, like insert and update.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE, since it produces no result rows. The write
        // invalidates screen_table, so any active LiveData from getSignageScreen re-queries and
        // emits an empty list.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because every column maps straight to a String, long, int or boolean and
  // no type converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
