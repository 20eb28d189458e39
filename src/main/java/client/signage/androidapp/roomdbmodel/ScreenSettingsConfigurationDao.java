/*
 * Declares insert and update with replace on conflict, two reads of every settings row (LiveData
 * or a blocking list), and a delete of all rows.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Data access for screen_settings_conf_table.
 */
@Dao
public interface ScreenSettingsConfigurationDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity);


    /**
     * If the new values collide with another row's key, that row is replaced.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity);

    /**
     * Reads screen_settings_conf_table despite the playable-content wording in its name. The
     * LiveData emits again whenever that table changes.
     */
    @Nullable
    @Query("SELECT * from screen_settings_conf_table")
    LiveData<List<ScreenSettingsConfigurationEntity>> getLiveScreenPlayableContentEntities();

    @Nullable
    @Query("SELECT * from screen_settings_conf_table")
    List<ScreenSettingsConfigurationEntity> getNonLiveScreenSettingsConfigurationEntities();


    /**
     * Removes every settings row, so both reads then return empty results.
     */
    @Query("DELETE FROM screen_settings_conf_table")
    void deleteAllScreenSettingsConfigurationEntities();
}
