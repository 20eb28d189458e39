/*
 * Declares the Room operations on screen_settings_table: insert-or-replace, update, a LiveData
 * list, a one-time list and clear-all. SettingsDao_Impl provides the implementation.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SettingsDao {
    /**
     * With REPLACE, inserting an entity whose settingsId already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScreenSettings (ScreenSettingsEntity settingsEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateScreenSettingsEntity(ScreenSettingsEntity screenSettingsEntity);

    /**
     * The returned LiveData emits a new list each time screen_settings_table changes.
     */
    @Query("SELECT * from screen_settings_table")
    LiveData<List<ScreenSettingsEntity>> getScreenSettingsList();

    /**
     * Blocks until the rows are read and returns a single snapshot.
     */
    @Query("SELECT * from screen_settings_table")
    List<ScreenSettingsEntity> getNonLiveScreenSettings();

    @Query("DELETE FROM screen_settings_table")
    void deleteAll();
}
