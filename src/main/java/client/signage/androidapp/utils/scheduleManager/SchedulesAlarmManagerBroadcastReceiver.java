/*
 * Receives schedule broadcasts and logs the "scheduleId" string extra of each one. Any exception,
 * such as an intent without extras, is caught and printed, so onReceive never throws.
 */
package client.signage.androidapp.utils.scheduleManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SchedulesAlarmManagerBroadcastReceiver extends BroadcastReceiver {

    public static final String SCHEDULE_TYPE_ROUTINE = "routine";

    public static final String SCHEDULE_TYPE_PERMANENT = "permanent";


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Log.i("schedule ", "************Action*********");

            // getExtras returns null for an intent with no extras; the resulting
            // NullPointerException is absorbed by the catch below.
            String scheduleID = intent.getExtras().getString("scheduleId");

            Log.i("schedule", "scheduleID : - " + scheduleID);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
