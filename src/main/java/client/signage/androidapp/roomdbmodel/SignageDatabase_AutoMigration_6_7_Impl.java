/*
 * Moves the schema from version 6 to 7: it adds two integer flags to report_table and creates
 * screen_run_session_table, whose autoincrement key is followed by two event-time columns.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class SignageDatabase_AutoMigration_6_7_Impl extends Migration {
  public SignageDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SQLiteConnection connection) {
    // SQLite requires a default when adding a NOT NULL column, so existing report rows get 0 for
    // both flags.
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `isDeviceNetworkConnected` INTEGER NOT NULL DEFAULT 0");
    SQLite.execSQL(connection, "ALTER TABLE `report_table` ADD COLUMN `isWebSocketConnected` INTEGER NOT NULL DEFAULT 0");
    // IF NOT EXISTS lets this step succeed even when the table is already there.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `screen_run_session_table` (`screenRunSessionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startSessionEventTime` INTEGER NOT NULL, `lastSessionEventTime` INTEGER NOT NULL)");
  }
}
