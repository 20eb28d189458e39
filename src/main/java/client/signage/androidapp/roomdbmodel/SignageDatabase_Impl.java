/*
 * Defines the concrete Room database for the signage app: it creates, drops, checks and tracks
 * nine SQLite tables and hands out one DAO object per table group. Room calls createOpenDelegate
 * when the database is opened; that delegate builds the tables on a fresh file, records the schema
 * hash, and compares each table's live structure against the expected one after opening or
 * migrating. The invalidation tracker and clearAllTables both work on the same list of nine
 * tables. The DAO getters create each DAO lazily, once per database instance, and pass this
 * database to it, so all DAOs share one connection pool and tracker.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are silenced for the whole class because it overrides Room
 * hooks that use raw generic maps and deprecated auto-migration types.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SignageDatabase_Impl extends SignageDatabase {
  // Each DAO field starts null and is filled on the first call to its getter; volatile makes a DAO
  // written under the lock visible to threads that take the unlocked fast path.
  private volatile ScreenDao _screenDao;

  private volatile SchedulesDao _schedulesDao;

  private volatile SettingsDao _settingsDao;

  private volatile ReportDao _reportDao;

  private volatile ScreenRunSessionDao _screenRunSessionDao;

  private volatile MediaFileDao _mediaFileDao;

  private volatile ScreenPlayableContentDao _screenPlayableContentDao;

  private volatile ScreenSettingsConfigurationDao _screenSettingsConfigurationDao;

  // Like the other eight DAO fields, this one is never reset after being set, so callers keep
  // getting the same DAO for the lifetime of this database object.
  private volatile RemoteUpdateAppDao _remoteUpdateAppDao;

  // Room asks for this delegate while opening the file and uses it to create, migrate and validate
  // the schema, so every SQL and TableInfo value below has to describe the same tables.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version 10, which must equal the target of the last
    // auto-migration listed in getAutoMigrations; the first hash string is the same value written
    // into room_master_table in createAllTables, so a stored hash that differs signals a schema
    // change.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(10, "2fbd579bc4eb967627f4d3e159db8a49", "b04b148e521f901fd70b0c0b3eafe87c") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Runs only on a brand-new database; IF NOT EXISTS keeps it harmless if a table is already
        // present. Boolean and timestamp fields are INTEGER NOT NULL, while TEXT fields stay
        // nullable, which is the pattern onValidateSchema expects column by column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_table` (`screenId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ipAddress` TEXT, `macAddress` TEXT, `appVersion` TEXT, `orientation` TEXT, `pairingCode` TEXT, `screenAuthKey` TEXT, `linkedUser` TEXT, `screenName` TEXT, `secretEncryptionKey` TEXT, `installDate` INTEGER NOT NULL, `connectedDate` INTEGER NOT NULL, `isPaired` INTEGER NOT NULL, `isWilyerConnectEnabled` INTEGER NOT NULL, `isWilyerConnectLinked` INTEGER NOT NULL, `isScreenPlanActive` INTEGER NOT NULL)");
        // The screenId column here is TEXT, unlike the INTEGER screenId key of screen_table, and
        // no foreign key ties the two tables together.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_settings_table` (`settingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screenId` TEXT, `rotationConfig` TEXT, `orientation` TEXT, `playLayout` TEXT, `playableData` TEXT, `isReportingEnabled` INTEGER NOT NULL)");
        // The surrogate key is id, while scheduleId is a separate nullable TEXT column, so nothing
        // here prevents two rows with the same scheduleId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `schedules_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scheduleId` TEXT, `scheduleType` TEXT, `startTime` TEXT, `endTime` TEXT, `isScheduledOnAndroidDevice` INTEGER NOT NULL, `isTriggeredOnTime` INTEGER NOT NULL, `playableData` TEXT, `nextInterval` TEXT)");
        // The DEFAULT clauses (0 for flags, '' for promo and campaign text) must match the
        // defaultValue strings "0" and "''" given for these columns in onValidateSchema, or
        // validation fails even when column types agree.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `report_table` (`reportId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT, `layoutId` TEXT, `zoneId` TEXT, `contentId` TEXT, `contentName` TEXT, `contentUrl` TEXT, `contentType` TEXT, `lastImpressionTime` INTEGER NOT NULL, `contentDuration` INTEGER NOT NULL, `isDeviceNetworkConnected` INTEGER NOT NULL DEFAULT 0, `isWebSocketConnected` INTEGER NOT NULL DEFAULT 0, `promoId` TEXT DEFAULT '', `promoName` TEXT DEFAULT '', `campaignId` TEXT DEFAULT '', `campaignName` TEXT DEFAULT '', `isPlayedAsFiller` INTEGER NOT NULL DEFAULT 0, `isDOOHSlot` INTEGER NOT NULL DEFAULT 0)");
        // Only two columns, so each stored path gets its own auto-incremented id and the table
        // does not stop the same path from being stored twice.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `media_file_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT)");
        // Both payload columns are nullable TEXT, so a row may exist before either response has
        // been stored.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_playable_content_table` (`playableContentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastPlayableDataResponse` TEXT, `runnablePlayableData` TEXT)");
        // Holds a single nullable TEXT payload per row, keyed by screenSettingsId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_settings_conf_table` (`screenSettingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastScreenSettingsConfResponse` TEXT)");
        // versionCode and the two boolean flags are NOT NULL INTEGER, so an insert must always
        // supply them; the path, checksum and label columns may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `remote_update_table` (`remoteUpdateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `versionName` TEXT, `versionCode` INTEGER NOT NULL, `appId` TEXT, `isWhiteLabelingEnabled` INTEGER NOT NULL, `whiteLabelFor` TEXT, `apkPath` TEXT, `checksum` TEXT, `apkFileLocalPath` TEXT, `isApkFileDownloadComplete` INTEGER NOT NULL)");
        // elapsedSeconds has no NOT NULL, which is why it is the only non-key column of this table
        // marked notNull false in onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_run_session_table` (`screenRunSessionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startSessionEventTime` INTEGER NOT NULL, `lastSessionEventTime` INTEGER NOT NULL, `elapsedSeconds` INTEGER)");
        // room_master_table stores the schema identity hash that Room reads on later opens to
        // detect a schema mismatch.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id 42 is fixed, so INSERT OR REPLACE always overwrites the same single row
        // instead of adding a new one each time tables are created.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fbd579bc4eb967627f4d3e159db8a49')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the nine entity tables; room_master_table is left in place and is rewritten
        // by the INSERT OR REPLACE in createAllTables when the tables are rebuilt.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `screen_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `screen_settings_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `schedules_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `report_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `media_file_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `screen_playable_content_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `screen_settings_conf_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `remote_update_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `screen_run_session_table`");
      }

      // No extra setup runs after the tables are created; any rows the app needs must be inserted
      // through the DAOs.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {

      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Wires the invalidation tracker to the connection on every open so that table changes
        // made through the DAOs can notify observers of the nine tracked tables.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before a migration alters tables; the tracker receives an
        // empty shadow-table map, so no FTS tables are declared for this database.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing runs after migration; the next step that matters is onValidateSchema checking that
      // the migrated tables match the expected layout.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the tables one at a time in a fixed order: builds the expected TableInfo, reads the
      // live one with TableInfo.read, and returns a failed result on the first mismatch, so later
      // tables are not checked once one fails.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Column arguments are name, SQL type, notNull, primary-key position, default value and
        // origin. For example screenId is INTEGER, notNull true, position 1 (the only key column),
        // default null; every other column uses position 0, meaning it is not part of the key.
        final Map<String, TableInfo.Column> _columnsScreenTable = new HashMap<String, TableInfo.Column>(16);
        _columnsScreenTable.put("screenId", new TableInfo.Column("screenId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("orientation", new TableInfo.Column("orientation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("pairingCode", new TableInfo.Column("pairingCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("screenAuthKey", new TableInfo.Column("screenAuthKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("linkedUser", new TableInfo.Column("linkedUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("screenName", new TableInfo.Column("screenName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("secretEncryptionKey", new TableInfo.Column("secretEncryptionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // installDate and connectedDate are marked notNull true to match their INTEGER NOT NULL
        // declaration; a nullable column on disk here would make the equals check fail.
        _columnsScreenTable.put("installDate", new TableInfo.Column("installDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("connectedDate", new TableInfo.Column("connectedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("isPaired", new TableInfo.Column("isPaired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("isWilyerConnectEnabled", new TableInfo.Column("isWilyerConnectEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("isWilyerConnectLinked", new TableInfo.Column("isWilyerConnectLinked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTable.put("isScreenPlanActive", new TableInfo.Column("isScreenPlanActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the live table must also have none; adding an
        // index on disk without updating this set would make validation fail.
        final Set<TableInfo.ForeignKey> _foreignKeysScreenTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScreenTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenTable = new TableInfo("screen_table", _columnsScreenTable, _foreignKeysScreenTable, _indicesScreenTable);
        final TableInfo _existingScreenTable = TableInfo.read(connection, "screen_table");
        // TableInfo equality compares name, columns, foreign keys and indices; a table missing
        // from the file reads back with no columns and therefore also fails here.
        if (!_infoScreenTable.equals(_existingScreenTable)) {
          // The message names the table, the entity class it maps to, and both the expected and
          // found structures so a mismatch can be diagnosed from the exception Room raises.
          return new RoomOpenDelegate.ValidationResult(false, "screen_table(client.signage.androidapp.roomdbmodel.ScreenEntity).\n"
                  + " Expected:\n" + _infoScreenTable + "\n"
                  + " Found:\n" + _existingScreenTable);
        }
        // The capacity 7 equals the number of columns put into the map just after, so the map
        // holds them without resizing.
        final Map<String, TableInfo.Column> _columnsScreenSettingsTable = new HashMap<String, TableInfo.Column>(7);
        _columnsScreenSettingsTable.put("settingsId", new TableInfo.Column("settingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsTable.put("screenId", new TableInfo.Column("screenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsTable.put("rotationConfig", new TableInfo.Column("rotationConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsTable.put("orientation", new TableInfo.Column("orientation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsTable.put("playLayout", new TableInfo.Column("playLayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsTable.put("playableData", new TableInfo.Column("playableData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isReportingEnabled is the only notNull column in this table besides the key, matching
        // the single INTEGER NOT NULL flag in its CREATE statement.
        _columnsScreenSettingsTable.put("isReportingEnabled", new TableInfo.Column("isReportingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScreenSettingsTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScreenSettingsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenSettingsTable = new TableInfo("screen_settings_table", _columnsScreenSettingsTable, _foreignKeysScreenSettingsTable, _indicesScreenSettingsTable);
        final TableInfo _existingScreenSettingsTable = TableInfo.read(connection, "screen_settings_table");
        if (!_infoScreenSettingsTable.equals(_existingScreenSettingsTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "screen_settings_table(client.signage.androidapp.roomdbmodel.ScreenSettingsEntity).\n"
                  + " Expected:\n" + _infoScreenSettingsTable + "\n"
                  + " Found:\n" + _existingScreenSettingsTable);
        }
        // Nine entries follow: the id key, five nullable TEXT columns and two NOT NULL INTEGER
        // flags, mirroring the schedules_table CREATE statement.
        final Map<String, TableInfo.Column> _columnsSchedulesTable = new HashMap<String, TableInfo.Column>(9);
        _columnsSchedulesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("scheduleId", new TableInfo.Column("scheduleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("scheduleType", new TableInfo.Column("scheduleType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both schedule flags are notNull true with no default, so a row on disk that allows nulls
        // or carries a DEFAULT clause for them would not match.
        _columnsSchedulesTable.put("isScheduledOnAndroidDevice", new TableInfo.Column("isScheduledOnAndroidDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("isTriggeredOnTime", new TableInfo.Column("isTriggeredOnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("playableData", new TableInfo.Column("playableData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedulesTable.put("nextInterval", new TableInfo.Column("nextInterval", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSchedulesTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSchedulesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedulesTable = new TableInfo("schedules_table", _columnsSchedulesTable, _foreignKeysSchedulesTable, _indicesSchedulesTable);
        final TableInfo _existingSchedulesTable = TableInfo.read(connection, "schedules_table");
        if (!_infoSchedulesTable.equals(_existingSchedulesTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "schedules_table(client.signage.androidapp.roomdbmodel.SchedulesEntity).\n"
                  + " Expected:\n" + _infoSchedulesTable + "\n"
                  + " Found:\n" + _existingSchedulesTable);
        }
        // This table has 18 columns and is the only one whose expected columns carry default
        // values, so both the SQL type and the default must line up for it to pass.
        final Map<String, TableInfo.Column> _columnsReportTable = new HashMap<String, TableInfo.Column>(18);
        _columnsReportTable.put("reportId", new TableInfo.Column("reportId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("playlistId", new TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("layoutId", new TableInfo.Column("layoutId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("zoneId", new TableInfo.Column("zoneId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("contentName", new TableInfo.Column("contentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("contentUrl", new TableInfo.Column("contentUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("lastImpressionTime", new TableInfo.Column("lastImpressionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("contentDuration", new TableInfo.Column("contentDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" is compared as text against the DEFAULT clause read from the file, so it
        // has to agree with the DEFAULT 0 in the CREATE statement.
        _columnsReportTable.put("isDeviceNetworkConnected", new TableInfo.Column("isDeviceNetworkConnected", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("isWebSocketConnected", new TableInfo.Column("isWebSocketConnected", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default "''" keeps the SQL quotes of an empty string literal, matching DEFAULT '' in
        // the CREATE statement; the column itself stays nullable.
        _columnsReportTable.put("promoId", new TableInfo.Column("promoId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("promoName", new TableInfo.Column("promoName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("campaignId", new TableInfo.Column("campaignId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("campaignName", new TableInfo.Column("campaignName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReportTable.put("isPlayedAsFiller", new TableInfo.Column("isPlayedAsFiller", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // isDOOHSlot is the last column and follows the same notNull true, default "0" pattern as
        // the other report flags.
        _columnsReportTable.put("isDOOHSlot", new TableInfo.Column("isDOOHSlot", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReportTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReportTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportTable = new TableInfo("report_table", _columnsReportTable, _foreignKeysReportTable, _indicesReportTable);
        final TableInfo _existingReportTable = TableInfo.read(connection, "report_table");
        if (!_infoReportTable.equals(_existingReportTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "report_table(client.signage.androidapp.roomdbmodel.ReportEntity).\n"
                  + " Expected:\n" + _infoReportTable + "\n"
                  + " Found:\n" + _existingReportTable);
        }
        // Two columns, the id key and a nullable filePath, so the map is sized 2.
        final Map<String, TableInfo.Column> _columnsMediaFileTable = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaFileTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaFileTable.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMediaFileTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMediaFileTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaFileTable = new TableInfo("media_file_table", _columnsMediaFileTable, _foreignKeysMediaFileTable, _indicesMediaFileTable);
        final TableInfo _existingMediaFileTable = TableInfo.read(connection, "media_file_table");
        if (!_infoMediaFileTable.equals(_existingMediaFileTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "media_file_table(client.signage.androidapp.roomdbmodel.MediaFileEntity).\n"
                  + " Expected:\n" + _infoMediaFileTable + "\n"
                  + " Found:\n" + _existingMediaFileTable);
        }
        // Sized 3 for the key plus the two nullable TEXT payload columns.
        final Map<String, TableInfo.Column> _columnsScreenPlayableContentTable = new HashMap<String, TableInfo.Column>(3);
        _columnsScreenPlayableContentTable.put("playableContentId", new TableInfo.Column("playableContentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenPlayableContentTable.put("lastPlayableDataResponse", new TableInfo.Column("lastPlayableDataResponse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenPlayableContentTable.put("runnablePlayableData", new TableInfo.Column("runnablePlayableData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScreenPlayableContentTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScreenPlayableContentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenPlayableContentTable = new TableInfo("screen_playable_content_table", _columnsScreenPlayableContentTable, _foreignKeysScreenPlayableContentTable, _indicesScreenPlayableContentTable);
        final TableInfo _existingScreenPlayableContentTable = TableInfo.read(connection, "screen_playable_content_table");
        if (!_infoScreenPlayableContentTable.equals(_existingScreenPlayableContentTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "screen_playable_content_table(client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity).\n"
                  + " Expected:\n" + _infoScreenPlayableContentTable + "\n"
                  + " Found:\n" + _existingScreenPlayableContentTable);
        }
        // Sized 2 for the key plus the one nullable TEXT response column.
        final Map<String, TableInfo.Column> _columnsScreenSettingsConfTable = new HashMap<String, TableInfo.Column>(2);
        _columnsScreenSettingsConfTable.put("screenSettingsId", new TableInfo.Column("screenSettingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenSettingsConfTable.put("lastScreenSettingsConfResponse", new TableInfo.Column("lastScreenSettingsConfResponse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScreenSettingsConfTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScreenSettingsConfTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenSettingsConfTable = new TableInfo("screen_settings_conf_table", _columnsScreenSettingsConfTable, _foreignKeysScreenSettingsConfTable, _indicesScreenSettingsConfTable);
        final TableInfo _existingScreenSettingsConfTable = TableInfo.read(connection, "screen_settings_conf_table");
        if (!_infoScreenSettingsConfTable.equals(_existingScreenSettingsConfTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "screen_settings_conf_table(client.signage.androidapp.roomdbmodel.ScreenSettingsConfigurationEntity).\n"
                  + " Expected:\n" + _infoScreenSettingsConfTable + "\n"
                  + " Found:\n" + _existingScreenSettingsConfTable);
        }
        // Sized 10 for the ten columns of the remote update table, three of which are notNull
        // besides the key.
        final Map<String, TableInfo.Column> _columnsRemoteUpdateTable = new HashMap<String, TableInfo.Column>(10);
        _columnsRemoteUpdateTable.put("remoteUpdateId", new TableInfo.Column("remoteUpdateId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("isWhiteLabelingEnabled", new TableInfo.Column("isWhiteLabelingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("whiteLabelFor", new TableInfo.Column("whiteLabelFor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("apkPath", new TableInfo.Column("apkPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("apkFileLocalPath", new TableInfo.Column("apkFileLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteUpdateTable.put("isApkFileDownloadComplete", new TableInfo.Column("isApkFileDownloadComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRemoteUpdateTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRemoteUpdateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteUpdateTable = new TableInfo("remote_update_table", _columnsRemoteUpdateTable, _foreignKeysRemoteUpdateTable, _indicesRemoteUpdateTable);
        final TableInfo _existingRemoteUpdateTable = TableInfo.read(connection, "remote_update_table");
        if (!_infoRemoteUpdateTable.equals(_existingRemoteUpdateTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "remote_update_table(client.signage.androidapp.roomdbmodel.RemoteUpdateAppEntity).\n"
                  + " Expected:\n" + _infoRemoteUpdateTable + "\n"
                  + " Found:\n" + _existingRemoteUpdateTable);
        }
        // Sized 4; the two event-time columns are notNull while elapsedSeconds is not.
        final Map<String, TableInfo.Column> _columnsScreenRunSessionTable = new HashMap<String, TableInfo.Column>(4);
        _columnsScreenRunSessionTable.put("screenRunSessionId", new TableInfo.Column("screenRunSessionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenRunSessionTable.put("startSessionEventTime", new TableInfo.Column("startSessionEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenRunSessionTable.put("lastSessionEventTime", new TableInfo.Column("lastSessionEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false here corresponds to elapsedSeconds being declared without NOT NULL in
        // createAllTables.
        _columnsScreenRunSessionTable.put("elapsedSeconds", new TableInfo.Column("elapsedSeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScreenRunSessionTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScreenRunSessionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenRunSessionTable = new TableInfo("screen_run_session_table", _columnsScreenRunSessionTable, _foreignKeysScreenRunSessionTable, _indicesScreenRunSessionTable);
        final TableInfo _existingScreenRunSessionTable = TableInfo.read(connection, "screen_run_session_table");
        if (!_infoScreenRunSessionTable.equals(_existingScreenRunSessionTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "screen_run_session_table(client.signage.androidapp.roomdbmodel.ScreenRunSessionEntity).\n"
                  + " Expected:\n" + _infoScreenRunSessionTable + "\n"
                  + " Found:\n" + _existingScreenRunSessionTable);
        }
        // Reached only when all nine tables matched, so a success result with no message lets Room
        // finish opening the database.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // The tracker watches the same nine table names that createAllTables builds and clearAllTables
  // empties, so observers are told about writes to any of them.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views whose underlying tables
    // would need mapping.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "screen_table","screen_settings_table","schedules_table","report_table","media_file_table","screen_playable_content_table","screen_settings_conf_table","remote_update_table","screen_run_session_table");
  }

  // Deletes the rows of all nine tables rather than dropping them, so the schema and
  // room_master_table stay as they are.
  @Override
  public void clearAllTables() {
    // The false flag tells performClear that no table has foreign keys, consistent with every
    // table's empty foreign-key set in onValidateSchema.
    super.performClear(false, "screen_table", "screen_settings_table", "schedules_table", "report_table", "media_file_table", "screen_playable_content_table", "screen_settings_conf_table", "remote_update_table", "screen_run_session_table");
  }

  // Collects, per DAO interface, the type-converter classes each DAO implementation reports
  // needing, so Room can check that they were supplied when the database was built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // All nine DAO interfaces are registered, each paired with the list from its own
    // implementation class.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ScreenDao.class, ScreenDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SchedulesDao.class, SchedulesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportDao.class, ReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScreenRunSessionDao.class, ScreenRunSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaFileDao.class, MediaFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScreenPlayableContentDao.class, ScreenPlayableContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScreenSettingsConfigurationDao.class, ScreenSettingsConfigurationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RemoteUpdateAppDao.class, RemoteUpdateAppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because none of the listed auto-migrations needs a spec class to be
  // supplied.
  @Override
  @NonNull
  @SuppressWarnings("deprecation")
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  @SuppressWarnings("deprecation")
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Four steps chain 6→7, 7→8, 8→9 and 9→10, so a database stored at version 6 is carried to
    // version 10 by running all four in order.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new SignageDatabase_AutoMigration_6_7_Impl());
    _autoMigrations.add(new SignageDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new SignageDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new SignageDatabase_AutoMigration_9_10_Impl());
    return _autoMigrations;
  }

  // Returns the single ScreenDao for this database, creating it on first use with double-checked
  // locking.
  @Override
  public ScreenDao screenDao() {
    // Fast path: once the DAO exists, callers read the volatile field and return without taking
    // the lock.
    if (_screenDao != null) {
      return _screenDao;
    } else {
      // The lock is this database object, shared by all nine getters, so creating one DAO briefly
      // blocks first-time creation of any other.
      synchronized(this) {
        // The second null check inside the lock stops a thread that waited on the lock from
        // creating a second instance after another thread already created one.
        if(_screenDao == null) {
          _screenDao = new ScreenDao_Impl(this);
        }
        // Returning from inside the synchronized block means the value read is the one just
        // written or found under the lock.
        return _screenDao;
      }
    }
  }

  // Same lazy, single-instance creation as screenDao, applied to the schedules DAO.
  @Override
  public SchedulesDao schedulesDao() {
    if (_schedulesDao != null) {
      return _schedulesDao;
    } else {
      synchronized(this) {
        if(_schedulesDao == null) {
          _schedulesDao = new SchedulesDao_Impl(this);
        }
        return _schedulesDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    // Read without the lock first; only the first caller, or callers racing with it, ever enter
    // the synchronized block.
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  // Creates the report DAO on first use; each DAO receives this database so its queries go through
  // the same connections and invalidation tracker.
  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  // Lazily builds the run-session DAO; once the field is set it is never reassigned.
  @Override
  public ScreenRunSessionDao screenRunSessionDao() {
    if (_screenRunSessionDao != null) {
      return _screenRunSessionDao;
    } else {
      synchronized(this) {
        if(_screenRunSessionDao == null) {
          _screenRunSessionDao = new ScreenRunSessionDao_Impl(this);
        }
        return _screenRunSessionDao;
      }
    }
  }

  // Lazily builds the media-file DAO under the shared lock, following the same two-check pattern.
  @Override
  public MediaFileDao mediaFileDao() {
    if (_mediaFileDao != null) {
      return _mediaFileDao;
    } else {
      synchronized(this) {
        if(_mediaFileDao == null) {
          _mediaFileDao = new MediaFileDao_Impl(this);
        }
        return _mediaFileDao;
      }
    }
  }

  // Returns the playable-content DAO, building it only if the volatile field is still null after
  // the lock is taken.
  @Override
  public ScreenPlayableContentDao screenPlayableContentDao() {
    if (_screenPlayableContentDao != null) {
      return _screenPlayableContentDao;
    } else {
      synchronized(this) {
        if(_screenPlayableContentDao == null) {
          _screenPlayableContentDao = new ScreenPlayableContentDao_Impl(this);
        }
        return _screenPlayableContentDao;
      }
    }
  }

  // Returns the screen-settings-configuration DAO, created once and then reused for every later
  // call.
  @Override
  public ScreenSettingsConfigurationDao screenSettingsConfigurationDao() {
    if (_screenSettingsConfigurationDao != null) {
      return _screenSettingsConfigurationDao;
    } else {
      synchronized(this) {
        if(_screenSettingsConfigurationDao == null) {
          _screenSettingsConfigurationDao = new ScreenSettingsConfigurationDao_Impl(this);
        }
        return _screenSettingsConfigurationDao;
      }
    }
  }

  // Last of the nine getters; like the others it creates its DAO at most once per database
  // instance.
  @Override
  public RemoteUpdateAppDao remoteUpdateAppDao() {
    if (_remoteUpdateAppDao != null) {
      return _remoteUpdateAppDao;
    } else {
      synchronized(this) {
        if(_remoteUpdateAppDao == null) {
          _remoteUpdateAppDao = new RemoteUpdateAppDao_Impl(this);
        }
        return _remoteUpdateAppDao;
      }
    }
  }
}
