package client.signage.androidapp.roomdbmodel;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Alarm receiver. Loads the schedules for the scheduleId extra, copies their playable data into
 * screen settings, then either advances a routine schedule's start time or marks any other type as
 * triggered once.
 */
public class SchedulesTriggerReceiver extends BroadcastReceiver {


    public final static String SCHEDULE_TYPE_PERMANENT = "permanent";
    public final static String SCHEDULE_TYPE_ROUTINE = "routine";
    SignageDatabase db;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure is caught here and only printed, including missing extras or a non-numeric
        // time, and the broadcast ends without a retry.
        try {

            Log.i("schedule ", "************Action*********");
            Log.i("schedule", "schedule : - " + intent.getExtras().getString("scheduleId"));

            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            db = SignageDatabase.getDatabase(context);

            String receivedScheduleId = intent.getExtras().getString("scheduleId");

            List<SchedulesEntity> list = db.schedulesDao().getSchedulesByScheduleId(receivedScheduleId);
            for (int i = 0; i < list.size(); i++) {

                String detailsToPlay = list.get(i).getPlayableData();

                JSONObject jsonObject = new JSONObject();
                try {
                    // playableData must parse as a JSON array. If parsing fails, jsonObject stays
                    // empty and "{}" is still written to the settings.
                    JSONArray contentJSONObject = new JSONArray(detailsToPlay);
                    jsonObject.put("message", contentJSONObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                List<ScreenSettingsEntity> list1 = db.settingsDao().getNonLiveScreenSettings();
                boolean triggeredBefore = list.get(i).isTriggeredOnTime();
                for (int i1 = 0; i1 < list1.size(); i1++) {

                    if (list.get(i).getScheduleType().equals(SCHEDULE_TYPE_ROUTINE)) {
                        list1.get(i1).setPlayableData(jsonObject.toString());
                        db.settingsDao().updateScreenSettingsEntity(list1.get(i1));

                    } else {
                        // isTriggeredOnTime limits non-routine schedules to one application. Later
                        // alarms for the same schedule only log.
                        if (!triggeredBefore) {
                            list1.get(i1).setPlayableData(jsonObject.toString());
                            db.settingsDao().updateScreenSettingsEntity(list1.get(i1));

                            list.get(i).setIsScheduledOnAndroidDevice(true);
                            list.get(i).setTriggeredOnTime(true);

                            Log.i("schedule ", "**AT******** : " + list.get(i).getStartTime());
                            Log.i("schedule ", "**System time******** : " + System.currentTimeMillis());

                            db.schedulesDao().updateSchedulesEntity(list.get(i));
                        } else {
                            Log.i("schedule ", "**ignored as already ran******* : " + list.get(i).getScheduleId());
                        }

                    }

                }

                if (list.get(i).getScheduleType().equals(SCHEDULE_TYPE_ROUTINE)) {
                    // Routine schedules move their start time forward by the interval
                    String intervalStr = list.get(i).getNextInterval();
                    // Start time and interval are decimal strings in the same unit. For
                    // example, start "1000" plus interval "500" stores "1500".
                    long scheduleStartTimeStamp = Long.parseLong(list.get(i).getStartTime()) + Long.parseLong(intervalStr);
                    list.get(i).setStartTime(String.valueOf(scheduleStartTimeStamp));

                    db.schedulesDao().updateSchedulesEntity(list.get(i));

                    getListOfSchedulesFromLocalSchedulesTableAndRegisterToAlarmManager(context, mAlarmManager);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets isScheduledOnAndroidDevice on every stored schedule and writes each row back through
     * the update adapter.
     */
    public void getListOfSchedulesFromLocalSchedulesTableAndRegisterToAlarmManager(Context context, AlarmManager mAlarmManager) {

        List<SchedulesEntity> schedulesEntityList = db.schedulesDao().getAllSchedulesNonLiveList();

        for (SchedulesEntity element : schedulesEntityList) {
            int id = element.getId();
            String startTime = element.getScheduleId();
            Log.i("looper--- ", startTime);
            element.setIsScheduledOnAndroidDevice(true);
            db.schedulesDao().updateSchedulesEntity(element);

        }


    }
}
