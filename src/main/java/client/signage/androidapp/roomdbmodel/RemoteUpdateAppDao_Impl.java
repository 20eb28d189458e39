/*
 * Reads and writes rows of remote_update_table for RemoteUpdateAppEntity, mapping each of its ten
 * fields to a column of the same name. The constructor builds two reusable statement adapters, one
 * for insert-or-replace and one for update-or-replace. The write methods run these adapters, or a
 * prepared DELETE, through DBUtil.performBlocking inside a write transaction. The read methods
 * prepare a SELECT, bind arguments by position, find column indexes by name and step through the
 * rows into new entities, setting the generated id last. One query is wrapped in LiveData, which
 * reruns whenever the database's invalidation tracker reports a change to remote_update_table. The
 * only shared state is the database handle and the two adapters, all fixed at construction.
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
 * Each method blocks the calling thread until its SQL finishes, except the LiveData query, which
 * runs when the LiveData is observed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RemoteUpdateAppDao_Impl implements RemoteUpdateAppDao {
  // Database that every statement runs against; its invalidation tracker also drives the LiveData
  // query.
  private final RoomDatabase __db;

  // Built once and reused by insertRemoteUpdateAppEntity; binds all ten columns of one entity per
  // call.
  private final EntityInsertAdapter<RemoteUpdateAppEntity> __insertAdapterOfRemoteUpdateAppEntity;

  // Built once and reused by updateRemoteUpdateAppEntity; binds the ten columns plus the key for
  // the WHERE clause.
  private final EntityDeleteOrUpdateAdapter<RemoteUpdateAppEntity> __updateAdapterOfRemoteUpdateAppEntity;

  // Takes the database that Room opened for this DAO; nothing is queried here, and only the
  // adapters are set up.
  public RemoteUpdateAppDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRemoteUpdateAppEntity = new EntityInsertAdapter<RemoteUpdateAppEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with the default id gets a
        // fresh key from SQLite for its autoGenerate primary key. A nonzero id is inserted as
        // given. With OR REPLACE, an existing row with that nonzero id is removed and the new row
        // is written in its place. For example, inserting id 3 over a stored id 3 overwrites all
        // of its columns.
        return "INSERT OR REPLACE INTO `remote_update_table` (`remoteUpdateId`,`versionName`,`versionCode`,`appId`,`isWhiteLabelingEnabled`,`whiteLabelFor`,`apkPath`,`checksum`,`apkFileLocalPath`,`isApkFileDownloadComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RemoteUpdateAppEntity entity) {
        // Position 1 takes the raw id, including 0, because the SQL rather than this code turns 0
        // into NULL. Positions 1 to 10 must follow the column order in the query above.
        statement.bindLong(1, entity.remoteUpdateId);
        // Each nullable String is bound as NULL instead of text, so a null field is stored as SQL
        // NULL.
        if (entity.versionName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.versionName);
        }
        statement.bindLong(3, entity.versionCode);
        if (entity.appId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.appId);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods turn
        // any nonzero value back into true.
        final int _tmp = entity.isWhiteLabelingEnabled ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.whiteLabelFor == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.whiteLabelFor);
        }
        if (entity.apkPath == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.apkPath);
        }
        if (entity.checksum == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.checksum);
        }
        if (entity.apkFileLocalPath == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.apkFileLocalPath);
        }
        final int _tmp_1 = entity.isApkFileDownloadComplete ? 1 : 0;
        statement.bindLong(10, _tmp_1);
      }
    };
    this.__updateAdapterOfRemoteUpdateAppEntity = new EntityDeleteOrUpdateAdapter<RemoteUpdateAppEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // Every column is rewritten, including the key. The key is set to the same value it is
        // matched on, so it never changes. If no row has that id, nothing is written and no row is
        // inserted. OR REPLACE settles a constraint conflict during the update by removing the
        // conflicting row.
        return "UPDATE OR REPLACE `remote_update_table` SET `remoteUpdateId` = ?,`versionName` = ?,`versionCode` = ?,`appId` = ?,`isWhiteLabelingEnabled` = ?,`whiteLabelFor` = ?,`apkPath` = ?,`checksum` = ?,`apkFileLocalPath` = ?,`isApkFileDownloadComplete` = ? WHERE `remoteUpdateId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RemoteUpdateAppEntity entity) {
        // Positions 1 to 10 bind exactly as in the insert adapter, in the SET order of the query.
        statement.bindLong(1, entity.remoteUpdateId);
        if (entity.versionName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.versionName);
        }
        statement.bindLong(3, entity.versionCode);
        if (entity.appId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.appId);
        }
        final int _tmp = entity.isWhiteLabelingEnabled ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.whiteLabelFor == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.whiteLabelFor);
        }
        if (entity.apkPath == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.apkPath);
        }
        if (entity.checksum == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.checksum);
        }
        if (entity.apkFileLocalPath == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.apkFileLocalPath);
        }
        final int _tmp_1 = entity.isApkFileDownloadComplete ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // Position 11 fills the WHERE clause with the same id bound at position 1. An entity whose
        // id is 0, or is not stored, therefore updates no row.
        statement.bindLong(11, entity.remoteUpdateId);
      }
    };
  }

  // Writes one entity through the insert adapter. A zero id creates a new row, and a nonzero id
  // inserts or replaces the row with that id. The generated id is not copied back, so the entity's
  // remoteUpdateId stays 0 after a new insert.
  @Override
  public void insertRemoteUpdateAppEntity(final RemoteUpdateAppEntity remoteUpdateAppEntity) {
    // The arguments mean not read-only and in a transaction, so the insert runs on a writer
    // connection inside a transaction, and this call blocks until it commits.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRemoteUpdateAppEntity.insert(_connection, remoteUpdateAppEntity);
      return null;
    });
  }

  // Rewrites every column of the row whose remoteUpdateId equals the entity's id.
  @Override
  public void updateRemoteUpdateAppEntity(final RemoteUpdateAppEntity remoteUpdateAppEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns how many rows changed, but the count is dropped, so a missing row is not
      // reported to the caller.
      __updateAdapterOfRemoteUpdateAppEntity.handle(_connection, remoteUpdateAppEntity);
      return null;
    });
  }

  // Holds every row of the table. The query has no ORDER BY, so the list order is whatever SQLite
  // returns.
  @Override
  public LiveData<List<RemoteUpdateAppEntity>> getAllRemoteUpdateAppLiveData() {
    final String _sql = "SELECT * from remote_update_table";
    // The table name array tells the invalidation tracker which table to watch. After any write to
    // remote_update_table, the lambda reruns and the LiveData receives a fresh list. The false
    // argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"remote_update_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by column name once per run, so the mapping does not depend on the
        // column order of SELECT *. A missing column throws instead of mapping the wrong data.
        final int _columnIndexOfRemoteUpdateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUpdateId");
        final int _columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionName");
        final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfIsWhiteLabelingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWhiteLabelingEnabled");
        final int _columnIndexOfWhiteLabelFor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "whiteLabelFor");
        final int _columnIndexOfApkPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkPath");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfApkFileLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkFileLocalPath");
        final int _columnIndexOfIsApkFileDownloadComplete = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isApkFileDownloadComplete");
        // An empty table yields an empty list, never null.
        final List<RemoteUpdateAppEntity> _result = new ArrayList<RemoteUpdateAppEntity>();
        // step moves to the next row and returns false once every row has been read.
        while (_stmt.step()) {
          final RemoteUpdateAppEntity _item;
          final String _tmpVersionName;
          // Text columns are checked for NULL first, so a stored NULL becomes a Java null rather
          // than a string.
          if (_stmt.isNull(_columnIndexOfVersionName)) {
            _tmpVersionName = null;
          } else {
            _tmpVersionName = _stmt.getText(_columnIndexOfVersionName);
          }
          final int _tmpVersionCode;
          // The column is read as a long and narrowed to int to match the field. A stored value
          // outside int range would keep only its low 32 bits.
          _tmpVersionCode = (int) (_stmt.getLong(_columnIndexOfVersionCode));
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          final boolean _tmpIsWhiteLabelingEnabled;
          final int _tmp;
          // Booleans come back as integers, and any nonzero value reads as true, not only 1.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsWhiteLabelingEnabled));
          _tmpIsWhiteLabelingEnabled = _tmp != 0;
          final String _tmpWhiteLabelFor;
          if (_stmt.isNull(_columnIndexOfWhiteLabelFor)) {
            _tmpWhiteLabelFor = null;
          } else {
            _tmpWhiteLabelFor = _stmt.getText(_columnIndexOfWhiteLabelFor);
          }
          final String _tmpApkPath;
          if (_stmt.isNull(_columnIndexOfApkPath)) {
            _tmpApkPath = null;
          } else {
            _tmpApkPath = _stmt.getText(_columnIndexOfApkPath);
          }
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final String _tmpApkFileLocalPath;
          if (_stmt.isNull(_columnIndexOfApkFileLocalPath)) {
            _tmpApkFileLocalPath = null;
          } else {
            _tmpApkFileLocalPath = _stmt.getText(_columnIndexOfApkFileLocalPath);
          }
          final boolean _tmpIsApkFileDownloadComplete;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsApkFileDownloadComplete));
          _tmpIsApkFileDownloadComplete = _tmp_1 != 0;
          // The constructor has no id parameter, so the key is read separately and assigned after
          // the object is created.
          _item = new RemoteUpdateAppEntity(_tmpVersionName,_tmpVersionCode,_tmpAppId,_tmpIsWhiteLabelingEnabled,_tmpWhiteLabelFor,_tmpApkPath,_tmpChecksum,_tmpApkFileLocalPath,_tmpIsApkFileDownloadComplete);
          final int _tmpRemoteUpdateId;
          _tmpRemoteUpdateId = (int) (_stmt.getLong(_columnIndexOfRemoteUpdateId));
          _item.remoteUpdateId = _tmpRemoteUpdateId;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // read throws.
        _stmt.close();
      }
    });
  }

  // Matches a row only when all seven given values are equal. apkFileLocalPath and
  // isApkFileDownloadComplete are not compared, so rows that differ only in download state still
  // match. In SQL a comparison with NULL is never true, so passing null for any String argument
  // returns an empty list, even when a stored row also holds NULL there.
  @Override
  public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityIfAlreadyExists(
      final String versionName, final int versionCode, final String appId,
      final boolean isWhiteLabelingEnabled, final String whiteLabelFor, final String apkPath,
      final String checksum) {
    final String _sql = "SELECT * FROM remote_update_table WHERE  versionName = ? AND versionCode = ? AND appId = ? AND isWhiteLabelingEnabled = ? AND whiteLabelFor = ?  AND apkPath = ?  AND checksum = ?";
    // Read-only and outside a transaction, so the query may use a reader connection; the call
    // blocks until every row is mapped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each index matches the position of its ? in the WHERE clause, from versionName at 1 to
        // checksum at 7.
        int _argIndex = 1;
        if (versionName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, versionName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, versionCode);
        _argIndex = 3;
        if (appId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, appId);
        }
        _argIndex = 4;
        // Bound as 1 or 0 to match how the adapters store the flag, so true matches only rows
        // stored with 1.
        final int _tmp = isWhiteLabelingEnabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        if (whiteLabelFor == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, whiteLabelFor);
        }
        _argIndex = 6;
        if (apkPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, apkPath);
        }
        _argIndex = 7;
        if (checksum == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, checksum);
        }
        // Column lookup reads only the result column names, so it can come after binding. The row
        // mapping below is the same as in getAllRemoteUpdateAppLiveData.
        final int _columnIndexOfRemoteUpdateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUpdateId");
        final int _columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionName");
        final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfIsWhiteLabelingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWhiteLabelingEnabled");
        final int _columnIndexOfWhiteLabelFor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "whiteLabelFor");
        final int _columnIndexOfApkPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkPath");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfApkFileLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkFileLocalPath");
        final int _columnIndexOfIsApkFileDownloadComplete = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isApkFileDownloadComplete");
        final List<RemoteUpdateAppEntity> _result = new ArrayList<RemoteUpdateAppEntity>();
        while (_stmt.step()) {
          final RemoteUpdateAppEntity _item;
          final String _tmpVersionName;
          if (_stmt.isNull(_columnIndexOfVersionName)) {
            _tmpVersionName = null;
          } else {
            _tmpVersionName = _stmt.getText(_columnIndexOfVersionName);
          }
          final int _tmpVersionCode;
          _tmpVersionCode = (int) (_stmt.getLong(_columnIndexOfVersionCode));
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          final boolean _tmpIsWhiteLabelingEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWhiteLabelingEnabled));
          _tmpIsWhiteLabelingEnabled = _tmp_1 != 0;
          final String _tmpWhiteLabelFor;
          if (_stmt.isNull(_columnIndexOfWhiteLabelFor)) {
            _tmpWhiteLabelFor = null;
          } else {
            _tmpWhiteLabelFor = _stmt.getText(_columnIndexOfWhiteLabelFor);
          }
          final String _tmpApkPath;
          if (_stmt.isNull(_columnIndexOfApkPath)) {
            _tmpApkPath = null;
          } else {
            _tmpApkPath = _stmt.getText(_columnIndexOfApkPath);
          }
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final String _tmpApkFileLocalPath;
          if (_stmt.isNull(_columnIndexOfApkFileLocalPath)) {
            _tmpApkFileLocalPath = null;
          } else {
            _tmpApkFileLocalPath = _stmt.getText(_columnIndexOfApkFileLocalPath);
          }
          final boolean _tmpIsApkFileDownloadComplete;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsApkFileDownloadComplete));
          _tmpIsApkFileDownloadComplete = _tmp_2 != 0;
          _item = new RemoteUpdateAppEntity(_tmpVersionName,_tmpVersionCode,_tmpAppId,_tmpIsWhiteLabelingEnabled,_tmpWhiteLabelFor,_tmpApkPath,_tmpChecksum,_tmpApkFileLocalPath,_tmpIsApkFileDownloadComplete);
          final int _tmpRemoteUpdateId;
          _tmpRemoteUpdateId = (int) (_stmt.getLong(_columnIndexOfRemoteUpdateId));
          _item.remoteUpdateId = _tmpRemoteUpdateId;
          _result.add(_item);
        }
        // Several rows can match when the same values were inserted under different ids, and all
        // of them are returned.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Finds rows by the stored apkPath alone, and more than one row can share a path. A null apkPath
  // matches no row because NULL = NULL is not true in SQL.
  @Override
  public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityByRemoteApkPath(final String apkPath) {
    final String _sql = "SELECT * FROM remote_update_table WHERE  apkPath = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (apkPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, apkPath);
        }
        final int _columnIndexOfRemoteUpdateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUpdateId");
        final int _columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionName");
        final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfIsWhiteLabelingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWhiteLabelingEnabled");
        final int _columnIndexOfWhiteLabelFor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "whiteLabelFor");
        final int _columnIndexOfApkPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkPath");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfApkFileLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkFileLocalPath");
        final int _columnIndexOfIsApkFileDownloadComplete = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isApkFileDownloadComplete");
        final List<RemoteUpdateAppEntity> _result = new ArrayList<RemoteUpdateAppEntity>();
        while (_stmt.step()) {
          final RemoteUpdateAppEntity _item;
          final String _tmpVersionName;
          if (_stmt.isNull(_columnIndexOfVersionName)) {
            _tmpVersionName = null;
          } else {
            _tmpVersionName = _stmt.getText(_columnIndexOfVersionName);
          }
          final int _tmpVersionCode;
          _tmpVersionCode = (int) (_stmt.getLong(_columnIndexOfVersionCode));
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          final boolean _tmpIsWhiteLabelingEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsWhiteLabelingEnabled));
          _tmpIsWhiteLabelingEnabled = _tmp != 0;
          final String _tmpWhiteLabelFor;
          if (_stmt.isNull(_columnIndexOfWhiteLabelFor)) {
            _tmpWhiteLabelFor = null;
          } else {
            _tmpWhiteLabelFor = _stmt.getText(_columnIndexOfWhiteLabelFor);
          }
          final String _tmpApkPath;
          if (_stmt.isNull(_columnIndexOfApkPath)) {
            _tmpApkPath = null;
          } else {
            _tmpApkPath = _stmt.getText(_columnIndexOfApkPath);
          }
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final String _tmpApkFileLocalPath;
          if (_stmt.isNull(_columnIndexOfApkFileLocalPath)) {
            _tmpApkFileLocalPath = null;
          } else {
            _tmpApkFileLocalPath = _stmt.getText(_columnIndexOfApkFileLocalPath);
          }
          final boolean _tmpIsApkFileDownloadComplete;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsApkFileDownloadComplete));
          _tmpIsApkFileDownloadComplete = _tmp_1 != 0;
          _item = new RemoteUpdateAppEntity(_tmpVersionName,_tmpVersionCode,_tmpAppId,_tmpIsWhiteLabelingEnabled,_tmpWhiteLabelFor,_tmpApkPath,_tmpChecksum,_tmpApkFileLocalPath,_tmpIsApkFileDownloadComplete);
          final int _tmpRemoteUpdateId;
          _tmpRemoteUpdateId = (int) (_stmt.getLong(_columnIndexOfRemoteUpdateId));
          _item.remoteUpdateId = _tmpRemoteUpdateId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up by primary key, so the list holds at most one entity. An unknown id, including 0,
  // gives an empty list.
  @Override
  public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityById(final int remoteUpdateId) {
    final String _sql = "SELECT * FROM remote_update_table WHERE remoteUpdateId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is widened to long for binding; a primitive argument has no null case.
        _stmt.bindLong(_argIndex, remoteUpdateId);
        final int _columnIndexOfRemoteUpdateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUpdateId");
        final int _columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionName");
        final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfIsWhiteLabelingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWhiteLabelingEnabled");
        final int _columnIndexOfWhiteLabelFor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "whiteLabelFor");
        final int _columnIndexOfApkPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkPath");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfApkFileLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkFileLocalPath");
        final int _columnIndexOfIsApkFileDownloadComplete = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isApkFileDownloadComplete");
        final List<RemoteUpdateAppEntity> _result = new ArrayList<RemoteUpdateAppEntity>();
        while (_stmt.step()) {
          final RemoteUpdateAppEntity _item;
          final String _tmpVersionName;
          if (_stmt.isNull(_columnIndexOfVersionName)) {
            _tmpVersionName = null;
          } else {
            _tmpVersionName = _stmt.getText(_columnIndexOfVersionName);
          }
          final int _tmpVersionCode;
          _tmpVersionCode = (int) (_stmt.getLong(_columnIndexOfVersionCode));
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          final boolean _tmpIsWhiteLabelingEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsWhiteLabelingEnabled));
          _tmpIsWhiteLabelingEnabled = _tmp != 0;
          final String _tmpWhiteLabelFor;
          if (_stmt.isNull(_columnIndexOfWhiteLabelFor)) {
            _tmpWhiteLabelFor = null;
          } else {
            _tmpWhiteLabelFor = _stmt.getText(_columnIndexOfWhiteLabelFor);
          }
          final String _tmpApkPath;
          if (_stmt.isNull(_columnIndexOfApkPath)) {
            _tmpApkPath = null;
          } else {
            _tmpApkPath = _stmt.getText(_columnIndexOfApkPath);
          }
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final String _tmpApkFileLocalPath;
          if (_stmt.isNull(_columnIndexOfApkFileLocalPath)) {
            _tmpApkFileLocalPath = null;
          } else {
            _tmpApkFileLocalPath = _stmt.getText(_columnIndexOfApkFileLocalPath);
          }
          final boolean _tmpIsApkFileDownloadComplete;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsApkFileDownloadComplete));
          _tmpIsApkFileDownloadComplete = _tmp_1 != 0;
          _item = new RemoteUpdateAppEntity(_tmpVersionName,_tmpVersionCode,_tmpAppId,_tmpIsWhiteLabelingEnabled,_tmpWhiteLabelFor,_tmpApkPath,_tmpChecksum,_tmpApkFileLocalPath,_tmpIsApkFileDownloadComplete);
          final int _tmpRemoteUpdateId;
          _tmpRemoteUpdateId = (int) (_stmt.getLong(_columnIndexOfRemoteUpdateId));
          _item.remoteUpdateId = _tmpRemoteUpdateId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts the rows without loading them.
  @Override
  public int getAllRemoteUpdateAppEntityCount() {
    final String _sql = "SELECT COUNT(*) FROM remote_update_table";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) yields one row even for an empty table; for example, 0 stored rows gives 0. The
        // else branch returns 0 if no row comes back at all.
        if (_stmt.step()) {
          final int _tmp;
          // Column 0 is the only result column, so no name lookup is needed; the long count is
          // narrowed to int.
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

  // Same query and row mapping as the LiveData version, but it runs once on the calling thread and
  // returns a snapshot that does not update later.
  @Override
  public List<RemoteUpdateAppEntity> getNonLiveDataRemoteUpdateAppList() {
    final String _sql = "SELECT * from remote_update_table";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfRemoteUpdateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUpdateId");
        final int _columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionName");
        final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfIsWhiteLabelingEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWhiteLabelingEnabled");
        final int _columnIndexOfWhiteLabelFor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "whiteLabelFor");
        final int _columnIndexOfApkPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkPath");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfApkFileLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkFileLocalPath");
        final int _columnIndexOfIsApkFileDownloadComplete = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isApkFileDownloadComplete");
        final List<RemoteUpdateAppEntity> _result = new ArrayList<RemoteUpdateAppEntity>();
        while (_stmt.step()) {
          final RemoteUpdateAppEntity _item;
          final String _tmpVersionName;
          if (_stmt.isNull(_columnIndexOfVersionName)) {
            _tmpVersionName = null;
          } else {
            _tmpVersionName = _stmt.getText(_columnIndexOfVersionName);
          }
          final int _tmpVersionCode;
          _tmpVersionCode = (int) (_stmt.getLong(_columnIndexOfVersionCode));
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          final boolean _tmpIsWhiteLabelingEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsWhiteLabelingEnabled));
          _tmpIsWhiteLabelingEnabled = _tmp != 0;
          final String _tmpWhiteLabelFor;
          if (_stmt.isNull(_columnIndexOfWhiteLabelFor)) {
            _tmpWhiteLabelFor = null;
          } else {
            _tmpWhiteLabelFor = _stmt.getText(_columnIndexOfWhiteLabelFor);
          }
          final String _tmpApkPath;
          if (_stmt.isNull(_columnIndexOfApkPath)) {
            _tmpApkPath = null;
          } else {
            _tmpApkPath = _stmt.getText(_columnIndexOfApkPath);
          }
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final String _tmpApkFileLocalPath;
          if (_stmt.isNull(_columnIndexOfApkFileLocalPath)) {
            _tmpApkFileLocalPath = null;
          } else {
            _tmpApkFileLocalPath = _stmt.getText(_columnIndexOfApkFileLocalPath);
          }
          final boolean _tmpIsApkFileDownloadComplete;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsApkFileDownloadComplete));
          _tmpIsApkFileDownloadComplete = _tmp_1 != 0;
          _item = new RemoteUpdateAppEntity(_tmpVersionName,_tmpVersionCode,_tmpAppId,_tmpIsWhiteLabelingEnabled,_tmpWhiteLabelFor,_tmpApkPath,_tmpChecksum,_tmpApkFileLocalPath,_tmpIsApkFileDownloadComplete);
          final int _tmpRemoteUpdateId;
          _tmpRemoteUpdateId = (int) (_stmt.getLong(_columnIndexOfRemoteUpdateId));
          _item.remoteUpdateId = _tmpRemoteUpdateId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every row in one statement; the table and its schema stay.
  @Override
  public void deleteAllRemoteAppUpdateEntity() {
    final String _sql = "DELETE FROM remote_update_table";
    // Runs as a write transaction. Because it changes remote_update_table, an observed
    // getAllRemoteUpdateAppLiveData query reruns and delivers an empty list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step executes the DELETE, which returns no rows, so its result is ignored.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes at most one row, since remoteUpdateId is the primary key. An id with no row deletes
  // nothing and raises no error.
  @Override
  public void deleteRemoteAppUpdateEntityById(final int remoteUpdateId) {
    final String _sql = "DELETE FROM remote_update_table WHERE remoteUpdateId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, remoteUpdateId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column maps to an int, String or boolean, which Room
  // stores without a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
