/*
 * Rebuilds `report_table` to move the schema from version 8 to version 9. It creates
 * `_new_report_table` with the target column set, copies the rows across, drops the old table and
 * renames the new one into its place. The statements must run in this order.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class SignageDatabase_AutoMigration_8_9_Impl extends Migration {
  public SignageDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    // Flag columns are declared NOT NULL DEFAULT 0 and the promo and campaign text columns default
    // to '', so rows inserted later without those values get the defaults. `reportId` stays the
    // AUTOINCREMENT primary key.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `_new_report_table` (`reportId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT, `layoutId` TEXT, `zoneId` TEXT, `contentId` TEXT, `contentName` TEXT, `contentUrl` TEXT, `contentType` TEXT, `lastImpressionTime` INTEGER NOT NULL, `contentDuration` INTEGER NOT NULL, `isDeviceNetworkConnected` INTEGER NOT NULL DEFAULT 0, `isWebSocketConnected` INTEGER NOT NULL DEFAULT 0, `promoId` TEXT DEFAULT '', `promoName` TEXT DEFAULT '', `campaignId` TEXT DEFAULT '', `campaignName` TEXT DEFAULT '', `isPlayedAsFiller` INTEGER NOT NULL DEFAULT 0, `isDOOHSlot` INTEGER NOT NULL DEFAULT 0)");
    // The same 18 columns are copied by name, including `reportId`, so each row keeps its id. The
    // old table must already hold every listed column for this SELECT to run.
    SQLite.execSQL(db, "INSERT INTO `_new_report_table` (`reportId`,`playlistId`,`layoutId`,`zoneId`,`contentId`,`contentName`,`contentUrl`,`contentType`,`lastImpressionTime`,`contentDuration`,`isDeviceNetworkConnected`,`isWebSocketConnected`,`promoId`,`promoName`,`campaignId`,`campaignName`,`isPlayedAsFiller`,`isDOOHSlot`) SELECT `reportId`,`playlistId`,`layoutId`,`zoneId`,`contentId`,`contentName`,`contentUrl`,`contentType`,`lastImpressionTime`,`contentDuration`,`isDeviceNetworkConnected`,`isWebSocketConnected`,`promoId`,`promoName`,`campaignId`,`campaignName`,`isPlayedAsFiller`,`isDOOHSlot` FROM `report_table`");
    // The old table is dropped before the rename because `report_table` must be a free name when
    // the new table takes it.
    SQLite.execSQL(db, "DROP TABLE `report_table`");
    SQLite.execSQL(db, "ALTER TABLE `_new_report_table` RENAME TO `report_table`");
  }
}
