/*
 * Keeps one process-wide registration of ScreenPowerButtonOnOffEventListener for screen on/off
 * broadcasts. The isRegistered flag makes repeated register or unregister calls do nothing.
 * unregister needs the same context that was used to register.
 */
package client.signage.androidapp.utils.deviceAdminManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenPowerButtonOnOffReceiverSingleton {
    private static ScreenPowerButtonOnOffReceiverSingleton instance;
    private ScreenPowerButtonOnOffEventListener receiver;
    private boolean isRegistered = false;

    private ScreenPowerButtonOnOffReceiverSingleton() {}

    /**
     * Synchronized so two threads cannot create separate instances; register and unregister are
     * not synchronized.
     */
    public static synchronized ScreenPowerButtonOnOffReceiverSingleton getInstance() {
        if (instance == null) {
            instance = new ScreenPowerButtonOnOffReceiverSingleton();
        }
        return instance;
    }

    public void register(Context context) {
        if (!isRegistered) {
            receiver = new ScreenPowerButtonOnOffEventListener();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);

            // Screen on/off broadcasts reach only receivers registered in code, not ones declared
            // in the manifest.
            context.registerReceiver(receiver, intentFilter);
            isRegistered = true;
        }
    }

    public void unregister(Context context) {
        if (isRegistered && receiver != null) {
            context.unregisterReceiver(receiver);
            isRegistered = false;
        }
    }
}
