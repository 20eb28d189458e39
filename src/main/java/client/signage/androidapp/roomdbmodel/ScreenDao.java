/*
 * Declares the Room operations on screen_table: insert and update that replace on conflict, reads
 * capped at one row, and clearing the table.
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
public interface ScreenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScreenEntity ScreenEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ScreenEntity ScreenEntity);

    /**
     * LIMIT 1 keeps the result to at most one row, so callers get an empty list or a single
     * screen.
     */
    @Query("SELECT * from screen_table LIMIT 1")
    LiveData<List<ScreenEntity>> getSignageScreen();

    @Query("SELECT * from screen_table LIMIT 1")
    List<ScreenEntity> getNonLiveScreenEntityList();

    @Query("DELETE FROM screen_table")
    void deleteAll();
}
