/*
 * Stores and reads ReportEntity rows in the report_table of a Room database, which is how
 * ReportDao's operations are carried out. The constructor builds two statement adapters, an INSERT
 * OR REPLACE and an UPDATE OR REPLACE, and both bind the same 18 columns in the same order. Each
 * public method runs its SQL through DBUtil.performBlocking on the RoomDatabase passed in: writes
 * run as read-write transactions and reads as read-only calls. The three SELECT methods decode
 * rows in the same way. They look up column indexes by name once, then build a ReportEntity from
 * each row, turning SQL NULL into null strings and integers into booleans. getAllReportsLiveData
 * does not query straight away; it hands the query to the invalidation tracker, which runs it
 * again after report_table changes.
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
 * Suppresses unchecked and deprecation warnings across the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  // Database handle that every method runs its work against; the class keeps no connection or
  // statement of its own between calls.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertReportEntity call; it pairs the INSERT
  // text with the bind order below.
  private final EntityInsertAdapter<ReportEntity> __insertAdapterOfReportEntity;

  // Built once in the constructor and used by updateReportEntity; its bind order must match both
  // its own SET list and the insert adapter's columns.
  private final EntityDeleteOrUpdateAdapter<ReportEntity> __updateAdapterOfReportEntity;

  // No database work happens here; the adapters only hold SQL text and bind logic until a
  // connection is handed to them.
  public ReportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfReportEntity = new EntityInsertAdapter<ReportEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) sends NULL to the reportId column when the bound id is 0; any other id,
        // e.g. 12, is written as given. OR REPLACE means that a row clashing with an existing row
        // on a unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `report_table` (`reportId`,`playlistId`,`layoutId`,`zoneId`,`contentId`,`contentName`,`contentUrl`,`contentType`,`lastImpressionTime`,`contentDuration`,`isDeviceNetworkConnected`,`isWebSocketConnected`,`promoId`,`promoName`,`campaignId`,`campaignName`,`isPlayedAsFiller`,`isDOOHSlot`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ReportEntity entity) {
        // Slot 1 feeds the nullif, so an entity whose reportId is still 0 goes in as NULL, while
        // an entity with reportId 12 is written as 12.
        statement.bindLong(1, entity.reportId);
        // Each nullable string column follows this pattern: a null field is bound as SQL NULL
        // rather than passed to bindText.
        if (entity.playlistId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistId);
        }
        if (entity.layoutId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.layoutId);
        }
        if (entity.zoneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.zoneId);
        }
        if (entity.contentId == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.contentId);
        }
        if (entity.contentName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.contentName);
        }
        if (entity.contentUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.contentUrl);
        }
        if (entity.contentType == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.contentType);
        }
        // Slots 9 and 10 take the two numeric fields as integers with no null branch; the read
        // code gets them back with getLong.
        statement.bindLong(9, entity.lastImpressionTime);
        statement.bindLong(10, entity.contentDuration);
        // Booleans are stored as integers: true binds 1 and false binds 0. The read path turns any
        // non-zero value back into true.
        final int _tmp = entity.isDeviceNetworkConnected ? 1 : 0;
        statement.bindLong(11, _tmp);
        final int _tmp_1 = entity.isWebSocketConnected ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        // Slots 13 to 16 continue the column order of the INSERT text; moving a slot here without
        // changing that text would put values in the wrong columns.
        if (entity.promoId == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.promoId);
        }
        if (entity.promoName == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.promoName);
        }
        if (entity.campaignId == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.campaignId);
        }
        if (entity.campaignName == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.campaignName);
        }
        // The two final flags fill slots 17 and 18, the last placeholders in the VALUES list.
        final int _tmp_2 = entity.isPlayedAsFiller ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.isDOOHSlot ? 1 : 0;
        statement.bindLong(18, _tmp_3);
      }
    };
    this.__updateAdapterOfReportEntity = new EntityDeleteOrUpdateAdapter<ReportEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // The WHERE clause picks the row by its current reportId (slot 19), and SET writes every
        // column, reportId included, from the entity. OR REPLACE means that if the new values
        // clash with another row on a unique key, the other row is removed.
        return "UPDATE OR REPLACE `report_table` SET `reportId` = ?,`playlistId` = ?,`layoutId` = ?,`zoneId` = ?,`contentId` = ?,`contentName` = ?,`contentUrl` = ?,`contentType` = ?,`lastImpressionTime` = ?,`contentDuration` = ?,`isDeviceNetworkConnected` = ?,`isWebSocketConnected` = ?,`promoId` = ?,`promoName` = ?,`campaignId` = ?,`campaignName` = ?,`isPlayedAsFiller` = ?,`isDOOHSlot` = ? WHERE `reportId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ReportEntity entity) {
        // Slots 1 to 18 use the same order and null handling as the insert adapter, so a column
        // change has to be made in both adapters and in the three row decoders.
        statement.bindLong(1, entity.reportId);
        if (entity.playlistId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistId);
        }
        if (entity.layoutId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.layoutId);
        }
        if (entity.zoneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.zoneId);
        }
        if (entity.contentId == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.contentId);
        }
        if (entity.contentName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.contentName);
        }
        if (entity.contentUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.contentUrl);
        }
        if (entity.contentType == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.contentType);
        }
        statement.bindLong(9, entity.lastImpressionTime);
        statement.bindLong(10, entity.contentDuration);
        // Same 1/0 encoding as the insert path, so a row written by either adapter reads back the
        // same way.
        final int _tmp = entity.isDeviceNetworkConnected ? 1 : 0;
        statement.bindLong(11, _tmp);
        final int _tmp_1 = entity.isWebSocketConnected ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.promoId == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.promoId);
        }
        if (entity.promoName == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.promoName);
        }
        if (entity.campaignId == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.campaignId);
        }
        if (entity.campaignName == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.campaignName);
        }
        final int _tmp_2 = entity.isPlayedAsFiller ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.isDOOHSlot ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        // Slot 19 is the WHERE key and takes the same reportId as slot 1, so an update never moves
        // a row to a new id. If no row has that id, nothing changes.
        statement.bindLong(19, entity.reportId);
      }
    };
  }

  @Override
  public void insertReportEntity(final ReportEntity reportEntity) {
    // The arguments false and true ask for a read-write connection inside a transaction. The call
    // blocks the calling thread until the insert has finished or thrown.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The adapter prepares, binds and runs the INSERT on this connection; null is returned only
      // because the block must produce a value.
      __insertAdapterOfReportEntity.insert(_connection, reportEntity);
      return null;
    });
  }

  @Override
  public void updateReportEntity(final ReportEntity reportEntity) {
    // Runs as a read-write transaction and blocks the calling thread, the same as an insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of rows changed, but the count is discarded here, so a caller
      // cannot tell whether any row matched.
      __updateAdapterOfReportEntity.handle(_connection, reportEntity);
      return null;
    });
  }

  @Override
  public LiveData<List<ReportEntity>> getAllReportsLiveData() {
    // Same query as getNonLiveDataReportsList; the two methods differ only in how the result is
    // delivered.
    final String _sql = "SELECT * from report_table";
    // Nothing is queried on the calling thread. The tracker's LiveData runs this block when it
    // computes a value, and again after writes to report_table, the only table listed; false means
    // the block is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"report_table"}, false, (_connection) -> {
      // The statement is closed in the finally block, so a failed column lookup or read still
      // releases it.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by column name once per query, before any row is read, so table
        // column order does not matter. A missing column throws before any entity is built.
        final int _columnIndexOfReportId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reportId");
        final int _columnIndexOfPlaylistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistId");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfZoneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zoneId");
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
        final int _columnIndexOfContentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentName");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
        final int _columnIndexOfLastImpressionTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastImpressionTime");
        final int _columnIndexOfContentDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentDuration");
        final int _columnIndexOfIsDeviceNetworkConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeviceNetworkConnected");
        final int _columnIndexOfIsWebSocketConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWebSocketConnected");
        final int _columnIndexOfPromoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoId");
        final int _columnIndexOfPromoName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoName");
        final int _columnIndexOfCampaignId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignId");
        final int _columnIndexOfCampaignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignName");
        final int _columnIndexOfIsPlayedAsFiller = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPlayedAsFiller");
        final int _columnIndexOfIsDOOHSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDOOHSlot");
        // With an empty table the loop never runs and this empty list is returned; the result is
        // never null.
        final List<ReportEntity> _result = new ArrayList<ReportEntity>();
        // step moves to the next row and returns false once the rows run out, which ends the loop.
        while (_stmt.step()) {
          final String _tmpPlaylistId;
          // A SQL NULL must be checked with isNull before reading, so that the field becomes null;
          // every nullable string column below follows this pattern.
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null;
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpZoneId;
          if (_stmt.isNull(_columnIndexOfZoneId)) {
            _tmpZoneId = null;
          } else {
            _tmpZoneId = _stmt.getText(_columnIndexOfZoneId);
          }
          final String _tmpContentId;
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final String _tmpContentName;
          if (_stmt.isNull(_columnIndexOfContentName)) {
            _tmpContentName = null;
          } else {
            _tmpContentName = _stmt.getText(_columnIndexOfContentName);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpContentType;
          if (_stmt.isNull(_columnIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _stmt.getText(_columnIndexOfContentType);
          }
          final long _tmpLastImpressionTime;
          // The time is read as a long and the duration as a long narrowed to int, matching the
          // types the ReportEntity constructor takes.
          _tmpLastImpressionTime = _stmt.getLong(_columnIndexOfLastImpressionTime);
          final int _tmpContentDuration;
          _tmpContentDuration = (int) (_stmt.getLong(_columnIndexOfContentDuration));
          final boolean _tmpIsDeviceNetworkConnected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeviceNetworkConnected));
          // Any non-zero stored value reads as true: 1 gives true, 0 gives false.
          _tmpIsDeviceNetworkConnected = _tmp != 0;
          final boolean _tmpIsWebSocketConnected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWebSocketConnected));
          _tmpIsWebSocketConnected = _tmp_1 != 0;
          final String _tmpPromoId;
          if (_stmt.isNull(_columnIndexOfPromoId)) {
            _tmpPromoId = null;
          } else {
            _tmpPromoId = _stmt.getText(_columnIndexOfPromoId);
          }
          final String _tmpPromoName;
          if (_stmt.isNull(_columnIndexOfPromoName)) {
            _tmpPromoName = null;
          } else {
            _tmpPromoName = _stmt.getText(_columnIndexOfPromoName);
          }
          final String _tmpCampaignId;
          if (_stmt.isNull(_columnIndexOfCampaignId)) {
            _tmpCampaignId = null;
          } else {
            _tmpCampaignId = _stmt.getText(_columnIndexOfCampaignId);
          }
          final String _tmpCampaignName;
          if (_stmt.isNull(_columnIndexOfCampaignName)) {
            _tmpCampaignName = null;
          } else {
            _tmpCampaignName = _stmt.getText(_columnIndexOfCampaignName);
          }
          final boolean _tmpIsPlayedAsFiller;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPlayedAsFiller));
          _tmpIsPlayedAsFiller = _tmp_2 != 0;
          final boolean _tmpIsDOOHSlot;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsDOOHSlot));
          _tmpIsDOOHSlot = _tmp_3 != 0;
          final ReportEntity _item;
          // The constructor gets 17 values in this order and has no reportId parameter, so the key
          // is set separately below.
          _item = new ReportEntity(_tmpPlaylistId,_tmpLayoutId,_tmpZoneId,_tmpContentId,_tmpContentName,_tmpContentUrl,_tmpContentType,_tmpLastImpressionTime,_tmpContentDuration,_tmpIsDeviceNetworkConnected,_tmpIsWebSocketConnected,_tmpPromoId,_tmpPromoName,_tmpCampaignId,_tmpCampaignName,_tmpIsPlayedAsFiller,_tmpIsDOOHSlot);
          final int _tmpReportId;
          _tmpReportId = (int) (_stmt.getLong(_columnIndexOfReportId));
          // Without this assignment the returned entities would lack their stored key, and
          // updateReportEntity and deleteReportByReportId select rows by that key.
          _item.reportId = _tmpReportId;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Runs whether the loop completes or throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ReportEntity> getReportByReportId(final int id) {
    // Returns a list instead of a single entity; an id that matches no row gives an empty list.
    final String _sql = "SELECT * FROM report_table WHERE reportId = ?";
    // The arguments true and false ask for a read-only connection with no transaction, and the
    // call blocks the caller until the rows are decoded.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the int id to the only placeholder, index 1, widened to a long.
        _stmt.bindLong(_argIndex, id);
        // Column indexes are found after binding but before the first step, and they are reused
        // for every row.
        final int _columnIndexOfReportId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reportId");
        final int _columnIndexOfPlaylistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistId");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfZoneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zoneId");
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
        final int _columnIndexOfContentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentName");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
        final int _columnIndexOfLastImpressionTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastImpressionTime");
        final int _columnIndexOfContentDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentDuration");
        final int _columnIndexOfIsDeviceNetworkConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeviceNetworkConnected");
        final int _columnIndexOfIsWebSocketConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWebSocketConnected");
        final int _columnIndexOfPromoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoId");
        final int _columnIndexOfPromoName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoName");
        final int _columnIndexOfCampaignId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignId");
        final int _columnIndexOfCampaignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignName");
        final int _columnIndexOfIsPlayedAsFiller = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPlayedAsFiller");
        final int _columnIndexOfIsDOOHSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDOOHSlot");
        final List<ReportEntity> _result = new ArrayList<ReportEntity>();
        // Each row is decoded exactly as in getAllReportsLiveData: nullable strings through
        // isNull, integers narrowed, flags compared with zero.
        while (_stmt.step()) {
          final String _tmpPlaylistId;
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null;
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpZoneId;
          if (_stmt.isNull(_columnIndexOfZoneId)) {
            _tmpZoneId = null;
          } else {
            _tmpZoneId = _stmt.getText(_columnIndexOfZoneId);
          }
          final String _tmpContentId;
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final String _tmpContentName;
          if (_stmt.isNull(_columnIndexOfContentName)) {
            _tmpContentName = null;
          } else {
            _tmpContentName = _stmt.getText(_columnIndexOfContentName);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpContentType;
          if (_stmt.isNull(_columnIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _stmt.getText(_columnIndexOfContentType);
          }
          final long _tmpLastImpressionTime;
          _tmpLastImpressionTime = _stmt.getLong(_columnIndexOfLastImpressionTime);
          final int _tmpContentDuration;
          _tmpContentDuration = (int) (_stmt.getLong(_columnIndexOfContentDuration));
          final boolean _tmpIsDeviceNetworkConnected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeviceNetworkConnected));
          _tmpIsDeviceNetworkConnected = _tmp != 0;
          final boolean _tmpIsWebSocketConnected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWebSocketConnected));
          _tmpIsWebSocketConnected = _tmp_1 != 0;
          final String _tmpPromoId;
          if (_stmt.isNull(_columnIndexOfPromoId)) {
            _tmpPromoId = null;
          } else {
            _tmpPromoId = _stmt.getText(_columnIndexOfPromoId);
          }
          final String _tmpPromoName;
          if (_stmt.isNull(_columnIndexOfPromoName)) {
            _tmpPromoName = null;
          } else {
            _tmpPromoName = _stmt.getText(_columnIndexOfPromoName);
          }
          final String _tmpCampaignId;
          if (_stmt.isNull(_columnIndexOfCampaignId)) {
            _tmpCampaignId = null;
          } else {
            _tmpCampaignId = _stmt.getText(_columnIndexOfCampaignId);
          }
          final String _tmpCampaignName;
          if (_stmt.isNull(_columnIndexOfCampaignName)) {
            _tmpCampaignName = null;
          } else {
            _tmpCampaignName = _stmt.getText(_columnIndexOfCampaignName);
          }
          final boolean _tmpIsPlayedAsFiller;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPlayedAsFiller));
          _tmpIsPlayedAsFiller = _tmp_2 != 0;
          final boolean _tmpIsDOOHSlot;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsDOOHSlot));
          _tmpIsDOOHSlot = _tmp_3 != 0;
          final ReportEntity _item;
          // The entity is built from the 17 decoded columns, and reportId is added after
          // construction.
          _item = new ReportEntity(_tmpPlaylistId,_tmpLayoutId,_tmpZoneId,_tmpContentId,_tmpContentName,_tmpContentUrl,_tmpContentType,_tmpLastImpressionTime,_tmpContentDuration,_tmpIsDeviceNetworkConnected,_tmpIsWebSocketConnected,_tmpPromoId,_tmpPromoName,_tmpCampaignId,_tmpCampaignName,_tmpIsPlayedAsFiller,_tmpIsDOOHSlot);
          final int _tmpReportId;
          _tmpReportId = (int) (_stmt.getLong(_columnIndexOfReportId));
          // Copies the stored key onto the entity so the caller can pass it back to update or
          // delete.
          _item.reportId = _tmpReportId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getReportsEntityCount() {
    final String _sql = "SELECT COUNT(*) FROM report_table";
    // Read-only and with no transaction, like the other blocking queries.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) returns one row even for an empty table (value 0), so the else branch covers
        // only the case where no row comes back at all.
        if (_stmt.step()) {
          final int _tmp;
          // The count is read from column 0 as a long and narrowed to the int return type.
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

  @Override
  public List<ReportEntity> getNonLiveDataReportsList() {
    // Same SQL as the LiveData query, but it runs right away and returns a single snapshot that
    // does not update afterwards.
    final String _sql = "SELECT * from report_table";
    // Blocks the calling thread until every row has been read into the list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column lookups here must stay in step with the other two decoders, since all three read
        // the same table with SELECT *.
        final int _columnIndexOfReportId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reportId");
        final int _columnIndexOfPlaylistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistId");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfZoneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zoneId");
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
        final int _columnIndexOfContentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentName");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
        final int _columnIndexOfLastImpressionTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastImpressionTime");
        final int _columnIndexOfContentDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentDuration");
        final int _columnIndexOfIsDeviceNetworkConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeviceNetworkConnected");
        final int _columnIndexOfIsWebSocketConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isWebSocketConnected");
        final int _columnIndexOfPromoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoId");
        final int _columnIndexOfPromoName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoName");
        final int _columnIndexOfCampaignId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignId");
        final int _columnIndexOfCampaignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignName");
        final int _columnIndexOfIsPlayedAsFiller = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPlayedAsFiller");
        final int _columnIndexOfIsDOOHSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDOOHSlot");
        final List<ReportEntity> _result = new ArrayList<ReportEntity>();
        // One ReportEntity is added per row, in the order the query returns them; an empty table
        // gives an empty list.
        while (_stmt.step()) {
          final String _tmpPlaylistId;
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null;
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpZoneId;
          if (_stmt.isNull(_columnIndexOfZoneId)) {
            _tmpZoneId = null;
          } else {
            _tmpZoneId = _stmt.getText(_columnIndexOfZoneId);
          }
          final String _tmpContentId;
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final String _tmpContentName;
          if (_stmt.isNull(_columnIndexOfContentName)) {
            _tmpContentName = null;
          } else {
            _tmpContentName = _stmt.getText(_columnIndexOfContentName);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpContentType;
          if (_stmt.isNull(_columnIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _stmt.getText(_columnIndexOfContentType);
          }
          final long _tmpLastImpressionTime;
          _tmpLastImpressionTime = _stmt.getLong(_columnIndexOfLastImpressionTime);
          final int _tmpContentDuration;
          _tmpContentDuration = (int) (_stmt.getLong(_columnIndexOfContentDuration));
          final boolean _tmpIsDeviceNetworkConnected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeviceNetworkConnected));
          _tmpIsDeviceNetworkConnected = _tmp != 0;
          final boolean _tmpIsWebSocketConnected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsWebSocketConnected));
          _tmpIsWebSocketConnected = _tmp_1 != 0;
          final String _tmpPromoId;
          if (_stmt.isNull(_columnIndexOfPromoId)) {
            _tmpPromoId = null;
          } else {
            _tmpPromoId = _stmt.getText(_columnIndexOfPromoId);
          }
          final String _tmpPromoName;
          if (_stmt.isNull(_columnIndexOfPromoName)) {
            _tmpPromoName = null;
          } else {
            _tmpPromoName = _stmt.getText(_columnIndexOfPromoName);
          }
          final String _tmpCampaignId;
          if (_stmt.isNull(_columnIndexOfCampaignId)) {
            _tmpCampaignId = null;
          } else {
            _tmpCampaignId = _stmt.getText(_columnIndexOfCampaignId);
          }
          final String _tmpCampaignName;
          if (_stmt.isNull(_columnIndexOfCampaignName)) {
            _tmpCampaignName = null;
          } else {
            _tmpCampaignName = _stmt.getText(_columnIndexOfCampaignName);
          }
          final boolean _tmpIsPlayedAsFiller;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPlayedAsFiller));
          _tmpIsPlayedAsFiller = _tmp_2 != 0;
          final boolean _tmpIsDOOHSlot;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsDOOHSlot));
          _tmpIsDOOHSlot = _tmp_3 != 0;
          final ReportEntity _item;
          // Constructor argument order matches the other decoders; reportId is filled in
          // afterwards.
          _item = new ReportEntity(_tmpPlaylistId,_tmpLayoutId,_tmpZoneId,_tmpContentId,_tmpContentName,_tmpContentUrl,_tmpContentType,_tmpLastImpressionTime,_tmpContentDuration,_tmpIsDeviceNetworkConnected,_tmpIsWebSocketConnected,_tmpPromoId,_tmpPromoName,_tmpCampaignId,_tmpCampaignName,_tmpIsPlayedAsFiller,_tmpIsDOOHSlot);
          final int _tmpReportId;
          _tmpReportId = (int) (_stmt.getLong(_columnIndexOfReportId));
          // Sets the row's key after construction, as in the other two decoders.
          _item.reportId = _tmpReportId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllReportsData() {
    // Has no WHERE clause, so every row in report_table is removed.
    final String _sql = "DELETE FROM report_table";
    // Runs as a read-write transaction and blocks the caller until the delete has finished.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE; it returns no rows, so nothing is read back and the
        // removed count is not reported.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteReportByReportId(final int id) {
    // Only the row whose reportId equals the argument is removed; an id with no match deletes
    // nothing and raises no error.
    final String _sql = "DELETE FROM report_table WHERE reportId = ?";
    // Read-write and in a transaction, like the other writes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the int id, widened to a long, to the single placeholder before the one step runs
        // the statement.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column maps directly to a String, long, int or boolean, so
  // this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
