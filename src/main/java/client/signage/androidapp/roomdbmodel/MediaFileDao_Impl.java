package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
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
public final class MediaFileDao_Impl implements MediaFileDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MediaFileEntity> __insertAdapterOfMediaFileEntity;

  private final EntityDeleteOrUpdateAdapter<MediaFileEntity> __updateAdapterOfMediaFileEntity;

  public MediaFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMediaFileEntity = new EntityInsertAdapter<MediaFileEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `media_file_table` (`id`,`filePath`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MediaFileEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFilePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFilePath());
        }
      }
    };
    this.__updateAdapterOfMediaFileEntity = new EntityDeleteOrUpdateAdapter<MediaFileEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `media_file_table` SET `id` = ?,`filePath` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MediaFileEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFilePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFilePath());
        }
        statement.bindLong(3, entity.getId());
      }
    };
  }

  @Override
  public void insertMediaFileEntity(final MediaFileEntity mediaFileEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMediaFileEntity.insert(_connection, mediaFileEntity);
      return null;
    });
  }

  @Override
  public void updateMediaFileEntity(final MediaFileEntity mediaFileEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfMediaFileEntity.handle(_connection, mediaFileEntity);
      return null;
    });
  }

  @Override
  public List<MediaFileEntity> getAllMediaFileEntityNonLiveList() {
    final String _sql = "SELECT * from media_file_table";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readMediaFileEntities(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<MediaFileEntity> getMediaFileEntityByFilePath(final String filePath) {
    final String _sql = "SELECT * FROM media_file_table WHERE filePath = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (filePath == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, filePath);
        }
        return readMediaFileEntities(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllMediaFileData() {
    final String _sql = "DELETE FROM media_file_table";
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
  public void deleteMediaFileEntityByFilePath(final String filePath) {
    final String _sql = "DELETE FROM media_file_table WHERE filePath = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (filePath == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, filePath);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  private static List<MediaFileEntity> readMediaFileEntities(final SQLiteStatement _stmt) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
    final List<MediaFileEntity> _result = new ArrayList<MediaFileEntity>();
    while (_stmt.step()) {
      final String _tmpFilePath;
      if (_stmt.isNull(_columnIndexOfFilePath)) {
        _tmpFilePath = null;
      } else {
        _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
      }
      final MediaFileEntity _item = new MediaFileEntity(_tmpFilePath);
      _item.setId((int) (_stmt.getLong(_columnIndexOfId)));
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
