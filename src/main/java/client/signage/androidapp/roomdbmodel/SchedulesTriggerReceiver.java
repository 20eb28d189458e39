/*
 * Handles an alarm broadcast for one schedule. It finds the schedules_table rows whose scheduleId
 * matches the intent extra, wraps each row's playable data JSON array under a message key, and
 * writes that payload into every screen settings row. Routine schedules push their payload on
 * every trigger and then move their start time forward by the interval. Other types push only once
 * and are then marked as triggered. The outer handler catches and prints any Exception.
 */
package client.signage.androidapp.roomdbmodel;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchedulesTriggerReceiver extends BroadcastReceiver {


    public final static String SCHEDULE_TYPE_PERMANENT = "permanent";
    public final static String SCHEDULE_TYPE_ROUTINE = "routine";
    /**
     * Assigned at the start of onReceive and also used by the re-listing method, so that method
     * may only run after onReceive has set it.
     */
    SignageDatabase db;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Log.i("schedule ", "************Action*********");
            Log.i("schedule", "schedule : - " + intent.getExtras().getString("scheduleId"));

            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            db = SignageDatabase.getDatabase(context);

            String receivedScheduleId = intent.getExtras().getString("scheduleId");

            List<SchedulesEntity> matchingSchedules = db.schedulesDao().getSchedulesByScheduleId(receivedScheduleId);
            for (int i = 0; i < matchingSchedules.size(); i++) {

                String detailsToPlay = matchingSchedules.get(i).getPlayableData();

                // If the playable data is not a JSON array, the exception is printed and this
                // object stays empty, so an empty JSON object is what gets written to the settings
                // below.
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray contentJsonArray = new JSONArray(detailsToPlay);
                    jsonObject.put("message", contentJsonArray);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                List<ScreenSettingsEntity> screenSettingsList = db.settingsDao().getNonLiveScreenSettings();
                // Read once before the settings loop, so a first-time schedule still writes its
                // payload to every settings row even though the first pass already marks it
                // triggered.
                boolean triggeredBefore = matchingSchedules.get(i).isTriggeredOnTime();
                for (int i1 = 0; i1 < screenSettingsList.size(); i1++) {

                    // The comparison is against the exact lowercase routine string, so any other
                    // type, permanent included, takes the one-time branch.
                    if (matchingSchedules.get(i).getScheduleType().equals(SCHEDULE_TYPE_ROUTINE)) {
                        screenSettingsList.get(i1).setPlayableData(jsonObject.toString());
                        db.settingsDao().updateScreenSettingsEntity(screenSettingsList.get(i1));

                    } else {
                        if (!triggeredBefore) {
                            screenSettingsList.get(i1).setPlayableData(jsonObject.toString());
                            db.settingsDao().updateScreenSettingsEntity(screenSettingsList.get(i1));

                            matchingSchedules.get(i).setIsScheduledOnAndroidDevice(true);
                            matchingSchedules.get(i).setTriggeredOnTime(true);

                            Log.i("schedule ", "**AT******** : " + matchingSchedules.get(i).getStartTime());
                            Log.i("schedule ", "**System time******** : " + System.currentTimeMillis());

                            // Saves the triggered flags, and with several settings rows this same
                            // update repeats with the same values.
                            db.schedulesDao().updateSchedulesEntity(matchingSchedules.get(i));
                        } else {
                            Log.i("schedule ", "**ignored as already ran******* : " + matchingSchedules.get(i).getScheduleId());
                        }

                    }

                }

                if (matchingSchedules.get(i).getScheduleType().equals(SCHEDULE_TYPE_ROUTINE)) {
                    // Routine schedules move their start time forward by the interval
                    String intervalStr = matchingSchedules.get(i).getNextInterval();
                    // Both strings must parse as long. For example, startTime "1000" and
                    // nextInterval "500" give a new start time of "1500". A non-numeric value
                    // throws, and the outer catch skips the rest of the matching schedules.
                    long scheduleStartTimeStamp = Long.parseLong(matchingSchedules.get(i).getStartTime()) + Long.parseLong(intervalStr);
                    matchingSchedules.get(i).setStartTime(String.valueOf(scheduleStartTimeStamp));

                    db.schedulesDao().updateSchedulesEntity(matchingSchedules.get(i));

                    getListOfSchedulesFromLocalSchedulesTableAndRegisterToAlarmManager(context, mAlarmManager);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads every schedule, logs its scheduleId, and saves each one with
     * isScheduledOnAndroidDevice set to true.
     */
    public void getListOfSchedulesFromLocalSchedulesTableAndRegisterToAlarmManager(Context context, AlarmManager mAlarmManager) {

        List<SchedulesEntity> schedulesEntityList = db.schedulesDao().getAllSchedulesNonLiveList();

        for (SchedulesEntity element : schedulesEntityList) {
            int id = element.getId();
            String scheduleId = element.getScheduleId();
            Log.i("looper--- ", scheduleId);
            element.setIsScheduledOnAndroidDevice(true);
            db.schedulesDao().updateSchedulesEntity(element);

        }


    }
}
