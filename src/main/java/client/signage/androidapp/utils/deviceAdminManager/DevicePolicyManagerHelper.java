/*
 * Turns lock-task (kiosk) mode on or off for an activity, using the DevicePolicyManager looked up
 * at construction.
 */
package client.signage.androidapp.utils.deviceAdminManager;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import client.signage.androidapp.BuildConfig;

public class DevicePolicyManagerHelper {

    Context context;
    DevicePolicyManager devicePolicyManager;

    public DevicePolicyManagerHelper(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public void kioskModeOnAfterRightsCheck(Activity activity) {
        ComponentName deviceAdmin = new ComponentName(context, DeviceAdminReceiver.class);

        // Only the device owner may set lock-task packages; otherwise nothing happens.
        // Allowlisting this app first lets startLockTask pin without a user prompt. This replaces
        // any list set by DeviceOwner.determinePermittedLockTaskPackages.
        if (devicePolicyManager.isDeviceOwnerApp(BuildConfig.APPLICATION_ID)) {
            devicePolicyManager.setLockTaskPackages(deviceAdmin, new String[]{BuildConfig.APPLICATION_ID});
            activity.startLockTask();
        }

    }

    public void kioskModeSwitchOff(Activity activity) {
        activity.stopLockTask();
    }

}
