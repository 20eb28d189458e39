/*
 * Moves the schema from version 9 to 10 by adding a nullable `elapsedSeconds` integer column to
 * `screen_run_session_table`; existing rows get NULL in it.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class SignageDatabase_AutoMigration_9_10_Impl extends Migration {
  public SignageDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `screen_run_session_table` ADD COLUMN `elapsedSeconds` INTEGER DEFAULT NULL");
  }
}
