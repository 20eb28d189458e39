/*
 * Moves the schema from version 7 to 8 by adding six columns to report_table: five TEXT columns
 * that default to '' and one NOT NULL integer flag that defaults to 0.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class SignageDatabase_AutoMigration_7_8_Impl extends Migration {
  public SignageDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(@NonNull final SQLiteConnection connection) {
    // Existing report rows read '' for each new text column rather than NULL.
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `promoId` TEXT DEFAULT ''");
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `promoName` TEXT DEFAULT ''");
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `campaignId` TEXT DEFAULT ''");
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `campaignName` TEXT DEFAULT ''");
    // This column is NOT NULL, so it needs DEFAULT 0 to be added to a table that already has rows.
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `isPlayedAsFiller` INTEGER NOT NULL DEFAULT 0");
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `isDOOHSlot` TEXT DEFAULT ''");
  }
}
