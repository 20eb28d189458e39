/*
 * Declares the Room operations on schedules_table. They cover insert and update that replace on
 * conflict, full reads as LiveData or a plain list, lookup and delete by the scheduleId text
 * column, and a delete of every row.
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
public interface SchedulesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchedulesEntity(SchedulesEntity SchedulesEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateSchedulesEntity(SchedulesEntity coreEntity);

    @Query("SELECT * from schedules_table")
    LiveData<List<SchedulesEntity>> getAllSchedulesLiveList();

    @Query("SELECT * from schedules_table")
    List<SchedulesEntity> getAllSchedulesNonLiveList();

    /**
     * The filter is on scheduleId rather than the numeric row key, so the result is a list.
     */
    @Query("SELECT * FROM schedules_table WHERE scheduleId= :id")
    List<SchedulesEntity> getSchedulesByScheduleId(String id);

    @Query("DELETE FROM schedules_table")
    void deleteAllSchedulesData();

    @Query("DELETE FROM schedules_table WHERE scheduleId= :id ")
    void deleteScheduleById(String id);

}
