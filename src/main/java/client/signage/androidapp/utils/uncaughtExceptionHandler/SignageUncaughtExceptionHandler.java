/*
 * Handles any uncaught exception on a thread it is installed on. It logs the throwable's messages
 * and stack trace to logcat and to a text file in internal storage, then decides whether to
 * relaunch. That decision reads a counter from the private "crashcount" preferences. When the
 * counter is below 3 and the running package matches the build's application ID, it schedules
 * MainActivity through an alarm and kills the process; otherwise it clears those preferences and
 * only finishes the activity.
 */
package client.signage.androidapp.utils.uncaughtExceptionHandler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.SignageApplication;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.logsHelper.SignageLogsHelper;

import java.util.Arrays;
import java.util.Date;

public class SignageUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Supplies the application context and the crash-count preferences, and is the activity
     * finished on both branches of the restart decision.
     */
    private Activity activity;

    public SignageUncaughtExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {

        Log.e("WilyerSignage", String.valueOf(e.getMessage()));
        Log.e("WilyerSignage", String.valueOf(e.getLocalizedMessage()));
        Log.e("WilyerSignage", Arrays.toString(e.getStackTrace()));

        // Kept in its own try so a failed file write still lets the restart decision below run.
        try {
            // The file name comes from Date.toString(), which has one-second resolution, so two
            // crashes within the same second map to the same name.
            String logsString = "Error Msg: " + e.getMessage() + "\n" + "Error Local msg: " + e.getLocalizedMessage() + "\n Error Full Log" + Arrays.toString(e.getStackTrace());
            SignageLogsHelper.writeFileOnInternalStorage(activity.getApplicationContext(), new Date().toString() + ".txt", logsString);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        SignageSharedPreferencesHelper.getIsKeepOnTopEnabled(activity.getApplicationContext());

        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("crashcount", Context.MODE_PRIVATE);

            // A missing key reads as 0, so the first crash always qualifies for a restart when the
            // package check passes.
            int count = sharedPreferences.getInt("count", 0);

            // Restart the app shortly after a crash, unless it has crashed too often
            if (activity.getPackageName().equals(BuildConfig.APPLICATION_ID) && count < 3) {
                Intent activityIntent = new Intent(activity, MainActivity.class);
                activityIntent.putExtra("crash", true);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent pendingIntent;

                // The flag for the pending intent is chosen by SDK level, with M as the dividing
                // line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    pendingIntent = PendingIntent.getActivity( SignageApplication.getInstance().getBaseContext(), 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
                else
                    pendingIntent = PendingIntent.getActivity( SignageApplication.getInstance().getBaseContext(), 0, activityIntent, PendingIntent.FLAG_MUTABLE);

                AlarmManager mgr = (AlarmManager) SignageApplication.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
                // RTC uses wall-clock time and does not wake the device; the alarm fires about 100
                // ms from now and starts MainActivity with the "crash" extra.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                activity.finish();
                // Ending the process right after scheduling the alarm means the relaunch comes
                // only from that alarm.
                System.exit(2);
            } else {
                // Clearing the whole "crashcount" file makes the next crash read a count of 0
                // again.
                SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
                preferenceEditor.clear();
                preferenceEditor.apply();
                activity.finish();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
