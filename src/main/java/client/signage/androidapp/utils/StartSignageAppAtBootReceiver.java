package client.signage.androidapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import client.signage.androidapp.MainActivity;

/**
 * Starts the app after the device boots, when the start-at-boot setting is on.
 */
public class StartSignageAppAtBootReceiver extends BroadcastReceiver {

    private static final String TAG = MainActivity.DEBUG_LOGS + "StartSignageAppAtBootReceiver";

    /**
     * Set once this receiver has started the app, so DetectWifi does not start it a second time.
     */
    public static boolean didBootReceiverTrigger = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        if (SignageSharedPreferencesHelper.getIsAppStartAtBootEnabled(context)) {
            Log.i(TAG, "Boot completed; starting the app");
            didBootReceiverTrigger = true;
            DetectWifi.processEvent(context, intent);
        }
    }
}
