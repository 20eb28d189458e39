/*
 * Wraps device-owner operations for a kiosk setup. Root shell commands through ShellExecute make
 * this app the device owner or remove it as an admin. The DevicePolicyManager and components given
 * at construction then apply or lift user restrictions, lock-task packages, locking, rebooting and
 * the persistent home activity. The restriction, home-activity and lock-task calls need
 * device-owner rights, so makeDeviceOwner has to take effect before they are used.
 * activateRestrictions and deactivateRestrictions mirror each other over the same list and version
 * checks.
 */
package client.signage.androidapp.utils.deviceAdminManager;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.UserManager;

import client.signage.androidapp.BuildConfig;

public class DeviceOwner {

    private ComponentName activityComponentName;
    private IntentFilter intentFilter;


    /**
     * This app's package name, used both for the device-owner checks and as the lock-task entry.
     */
    public static final String LAUNCHER_PACKAGE_NAME = BuildConfig.APPLICATION_ID;

    private ComponentName deviceAdminComponentName;
    private DevicePolicyManager devicePolicyManager;

    /**
     * Restrictions that are applied on every API level; newer ones are handled separately behind
     * version checks.
     */
    String[] restrictions = {
            UserManager.DISALLOW_APPS_CONTROL,
            UserManager.DISALLOW_CONFIG_CREDENTIALS,
            UserManager.DISALLOW_REMOVE_USER,
            UserManager.DISALLOW_ADD_USER,
            UserManager.DISALLOW_MODIFY_ACCOUNTS,
            UserManager.DISALLOW_FACTORY_RESET,
            UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
            UserManager.DISALLOW_ADJUST_VOLUME,
            UserManager.DISALLOW_ADD_USER,
    };

    public DeviceOwner(DevicePolicyManager devicePolicyManager, ComponentName deviceAdminComponentName, ComponentName activityComponentName, IntentFilter intentFilter) {
        this.deviceAdminComponentName = deviceAdminComponentName;
        this.devicePolicyManager = devicePolicyManager;
        this.activityComponentName = activityComponentName;
        this.intentFilter = intentFilter;
    }

    public void makeDeviceOwner(ShellExecute shellExecute) {
        // The component is written in the package/class form that dpm expects, so renaming or
        // moving DeviceAdminReceiver means updating this string.
        String deviceAdminReceiverClassPath = BuildConfig.APPLICATION_ID + "/client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver";
        // The command's outcome is not checked here; isDeviceOwner tells whether it took effect.
        shellExecute.executeAsRoot("dpm set-device-owner " + deviceAdminReceiverClassPath);
    }

    public void removeDeviceOwner(ShellExecute shellExecute) {
        String deviceAdminReceiverClassPath = BuildConfig.APPLICATION_ID + "/client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver";
        shellExecute.executeAsRoot("dpm remove-active-admin " + deviceAdminReceiverClassPath);
    }

    public void activateRestrictions() {
        for (String restriction : restrictions) {
            devicePolicyManager.addUserRestriction(deviceAdminComponentName, restriction);
        }

        // DISALLOW_SAFE_BOOT, DISALLOW_NETWORK_RESET, DISALLOW_FUN and setKeyguardDisabled need
        // API 23, and DISALLOW_SYSTEM_ERROR_DIALOGS needs API 28, so each is gated by version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            devicePolicyManager.addUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_SAFE_BOOT);
            devicePolicyManager.addUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_NETWORK_RESET);
            devicePolicyManager.addUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_FUN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                devicePolicyManager.addUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_SYSTEM_ERROR_DIALOGS);
            }
            // Debugging is explicitly kept allowed while everything else is locked down.
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_DEBUGGING_FEATURES);
            devicePolicyManager.setKeyguardDisabled(deviceAdminComponentName, true);
        }
    }

    public void deactivateRestrictions() {
        for (String restriction : restrictions) {
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, restriction);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_SAFE_BOOT);
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_NETWORK_RESET);
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_FUN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_SYSTEM_ERROR_DIALOGS);
            }
            // Shows the keyguard again and clears the same version-gated restrictions that
            // activateRestrictions set.
            devicePolicyManager.setKeyguardDisabled(deviceAdminComponentName, false);
            devicePolicyManager.clearUserRestriction(deviceAdminComponentName, UserManager.DISALLOW_DEBUGGING_FEATURES);
        }
    }

    /**
     * True when this package is on the lock-task list, as set by
     * determinePermittedLockTaskPackages.
     */
    public boolean isLockTaskPermitted() {
        return devicePolicyManager.isLockTaskPermitted(LAUNCHER_PACKAGE_NAME);
    }

    public boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(deviceAdminComponentName);
    }

    public boolean isDeviceOwner() {
        return devicePolicyManager.isDeviceOwnerApp(LAUNCHER_PACKAGE_NAME);
    }

    public void lockNow() {
        // lockNow requires an active admin, so without one the call is skipped instead of failing.
        if (isAdminActive()) {
            devicePolicyManager.lockNow();
        }
    }

    /**
     * A static variant for callers that have no DeviceOwner instance; a null manager is tolerated.
     */
    public static void lock(DevicePolicyManager devicePolicyManager, ComponentName deviceAdminComponentName) {
        if (devicePolicyManager != null && devicePolicyManager.isAdminActive(deviceAdminComponentName)) {
            devicePolicyManager.lockNow();
        }
    }

    /**
     * Uses the passed manager and component, not the fields. The reboot happens only when this app
     * is device owner and the device runs API 24 or later; otherwise nothing happens.
     */
    public void reboot(DevicePolicyManager devicePolicyManager, ComponentName deviceAdminComponentName) {
        if (devicePolicyManager != null && devicePolicyManager.isDeviceOwnerApp(LAUNCHER_PACKAGE_NAME)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                devicePolicyManager.reboot(deviceAdminComponentName);
            }
        }
    }

    /**
     * Makes the activity the persistent HOME handler, so Home returns to it. The categories go
     * into the shared intentFilter passed at construction.
     */
    public void addPersistentPreferredActivity() {
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        devicePolicyManager.addPersistentPreferredActivity(deviceAdminComponentName,
                intentFilter, activityComponentName);
    }

    /**
     * Undoes addPersistentPreferredActivity by clearing every persistent preferred activity of
     * this package, but only when this app is device owner.
     */
    public void clearMainPackageFromPersistent() {
        if (isDeviceOwner()) {
            devicePolicyManager.clearPackagePersistentPreferredActivities(deviceAdminComponentName,
                    LAUNCHER_PACKAGE_NAME);
        }
    }

    /**
     * Replaces the lock-task allowlist. A null name leaves the current list alone. An empty string
     * sets it to this app only, and any other name gives a two-entry list of this app plus that
     * package.
     */
    public void determinePermittedLockTaskPackages(String second_app_name) {
        if (second_app_name == null) { return; }
        String[] simplePackages;
        if (second_app_name.isEmpty()) {
            simplePackages = new String[]{LAUNCHER_PACKAGE_NAME};
        } else {
            simplePackages = new String[]{LAUNCHER_PACKAGE_NAME, second_app_name};
        }
        devicePolicyManager.setLockTaskPackages(deviceAdminComponentName, simplePackages);
    }
}
