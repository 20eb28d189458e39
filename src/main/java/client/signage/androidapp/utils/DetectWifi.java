/*
 * Starts the app's main screen when this receiver gets a broadcast, but only if the start-at-boot
 * preference is on. Only the first such broadcast in the process's lifetime can launch, and only
 * when StartSignageAppAtBootReceiver has not flagged that it already fired. processEvent then
 * builds the launch intent and starts it.
 */
package client.signage.androidapp.utils;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;

public class DetectWifi extends BroadcastReceiver {

    private static final String TAG = MainActivity.DEBUG_LOGS + "DetectWifi";

    /**
     * Static, so the counter lasts as long as the process. Once it reaches 1, no later broadcast
     * launches anything until the process restarts.
     */
    private static int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isStartAtBootEnabledInPreferences = SignageSharedPreferencesHelper.getIsAppStartAtBootEnabled(context);
        if (isStartAtBootEnabledInPreferences) {
            // The first broadcast uses up the single attempt even when the boot receiver already
            // fired, so no later broadcast launches either.
            if (count < 1) {
                if (!StartSignageAppAtBootReceiver.didBootReceiverTrigger) {
                    //To Prevent Application's Auto Start from Opening Twice
                    processEvent(context, intent);
                }
                count++;
            } else {
                count++;
            }
        }
    }

    public static void processEvent(Context context, Intent intent) {
        try {
            Intent startMainActivityIntent;
            // Leanback (TV) devices launch through the package's leanback launch intent, which can
            // be null and is then only logged. Other devices use an explicit MainActivity intent.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                startMainActivityIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            } else {
                startMainActivityIntent = new Intent(context, MainActivity.class);
            }
            if (startMainActivityIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an
                // Activity, such as the context handed to a receiver.
                startMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(startMainActivityIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "Requested Activity Not Found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
