package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One schedule per row. startTime and nextInterval are decimal millisecond strings, scheduleType
 * is "routine" or "permanent" and playableData is a JSON array string.
 */
@Entity(tableName = "schedules_table")
public class SchedulesEntity {
    public SchedulesEntity(String scheduleId, String scheduleType, String startTime, String endTime, boolean isScheduledOnAndroidDevice, boolean isTriggeredOnTime, String playableData, String nextInterval) {
        this.scheduleId = scheduleId;
        this.scheduleType = scheduleType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isScheduledOnAndroidDevice = isScheduledOnAndroidDevice;
        this.isTriggeredOnTime = isTriggeredOnTime;
        this.playableData = playableData;
        this.nextInterval = nextInterval;
    }

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String scheduleId;

    private String scheduleType;

    private String startTime;

    private String endTime;

    private boolean isScheduledOnAndroidDevice;

    private boolean isTriggeredOnTime;

    private String playableData;

    private String nextInterval;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean getIsScheduledOnAndroidDevice() {
        return isScheduledOnAndroidDevice;
    }

    public void setIsScheduledOnAndroidDevice(boolean isScheduledOnAndroidDevice) {
        this.isScheduledOnAndroidDevice = isScheduledOnAndroidDevice;
    }

    public boolean isTriggeredOnTime() {
        return isTriggeredOnTime;
    }

    public void setTriggeredOnTime(boolean isTriggeredOnTime) {
        this.isTriggeredOnTime = isTriggeredOnTime;
    }

    public String getPlayableData() {
        return playableData;
    }

    public String getNextInterval() {
        return nextInterval;
    }
}
