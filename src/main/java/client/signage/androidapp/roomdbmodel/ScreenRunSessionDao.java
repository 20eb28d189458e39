/*
 * Declares the operations on screen_run_session_table: insert and update with replace on conflict,
 * LiveData and blocking list reads, a row count, and deletes of all rows or of one id.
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

@Dao
public interface ScreenRunSessionDao {


    /**
     * On a key conflict the existing row is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScreenRunSessionEntity(ScreenRunSessionEntity ScreenRunSessionEntity);


    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateScreenRunSessionEntity(ScreenRunSessionEntity ScreenRunSessionEntity);

    @Nullable
    @Query("SELECT * from screen_run_session_table")
    LiveData<List<ScreenRunSessionEntity>> getAllScreenRunSessionLiveData();

    /**
     * The list holds at most one entry, the row with the highest screenRunSessionId.
     */
    @Query("SELECT * from screen_run_session_table ORDER BY screenRunSessionId DESC LIMIT 1")
    List<ScreenRunSessionEntity> getLastRecentScreenRunSessionEntity();

    @Query("SELECT * FROM screen_run_session_table WHERE screenRunSessionId = :screenRunSessionId")
    List<ScreenRunSessionEntity> getScreenRunSessionEntityByScreenRunSessionId(int screenRunSessionId);


    @Query("SELECT COUNT(*) FROM screen_run_session_table")
    int getScreenRunSessionEntityCount();


    @Nullable
    @Query("SELECT * from screen_run_session_table")
    List<ScreenRunSessionEntity> getNonLiveDataScreenRunSessionList();


    @Query("DELETE FROM screen_run_session_table")
    void deleteAllScreenRunSessionData();


    /**
     * Removes the rows with the given screenRunSessionId; an unknown id deletes nothing.
     */
    @Query("DELETE FROM screen_run_session_table WHERE screenRunSessionId = :screenRunSessionId")
    void deleteReportByScreenRunSessionId(int screenRunSessionId);


}
