/*
 * Reacts to screen on/off broadcasts. When the screen turns off, it briefly takes a wake lock that
 * switches the screen back on. When the screen turns on, it only logs.
 */
package client.signage.androidapp.utils.deviceAdminManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class ScreenPowerButtonOnOffEventListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Se o écran foi desligado
            Log.d("ScreenPowerOffListener", "Screen turned OFF");
            try {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired, and
                // ON_AFTER_RELEASE keeps it lit a while after release. Failures are only printed.
                PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "signageplayer:kioskWakeLock"
                );

                wakeLock.acquire(2000);
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // Se o écran foi ligado
            Log.d("ScreenPowerOffListener", "Screen turned ON");
        }
    }
}
