/*
 * Wraps the system AlarmManager obtained from a Context and registers one-shot wake-up alarms.
 * Each alarm fires a broadcast whose action is "JSON" and whose "scheduleOn" extra names the kind
 * of content it concerns.
 */
package client.signage.androidapp.utils.scheduleManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import client.signage.androidapp.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulesAlarmManager {
    private static final String TAG = MainActivity.DEBUG_LOGS + SchedulesAlarmManager.class.getSimpleName();
    Context context;
    /**
     * Read directly by ScheduleManager, which passes it back into the static submit method.
     */
    AlarmManager alarmManager;

    public SchedulesAlarmManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public void getListOfSchedulesFromJson(JSONObject jsonObject) throws JSONException {
    }

    public void getListOfSchedulesFromLocalSchedulesTableAndRegisterToAlarmManager(Context context, AlarmManager alrmManager) {
    }

    public void deleteSchedulesFromLocalIfNotFoundInServerResponse(List<String> schedulesidFromServerResponse) {
    }

    public void findNextSchedules() {
    }

    public static void prepareTriggeredSchedulesToReportToWilyerServer() {
    }

    /**
     * Builds a broadcast PendingIntent keyed by schedule_id and sets an RTC_WAKEUP alarm at the
     * given wall-clock milliseconds. Pending intents with the same action and request code count
     * as equal whatever their extras, so FLAG_UPDATE_CURRENT swaps in the new extras and set
     * replaces the earlier alarm. From API 19 the system may defer set alarms to batch them. Any
     * exception is printed and the alarm is simply not set.
     */
    public static void submitScheduleToAlarmManager(Context context, AlarmManager alrmManager, long timeToTriggerScheduleInMilliSeconds, String scheduleOn, int schedule_id) {
        try {

            Intent scheduleIntent = new Intent("JSON");

            scheduleIntent.putExtra("scheduleOn", scheduleOn);
            PendingIntent pendingIntent = null;
            // Both branches pass the same flags, so the result does not depend on the SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, schedule_id, scheduleIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, schedule_id, scheduleIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Log.d(TAG, "*** Assigned for Time to Trigger On: " + String.valueOf(timeToTriggerScheduleInMilliSeconds));
            Log.d(TAG, "*** Current Time:       " + String.valueOf(System.currentTimeMillis()));
            alrmManager.set(AlarmManager.RTC_WAKEUP, timeToTriggerScheduleInMilliSeconds, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
