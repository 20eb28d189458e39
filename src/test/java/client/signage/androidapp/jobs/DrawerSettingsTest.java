package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.utils.DummyActivity;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecorderShellCommand;

/**
 * Every control of the drawer header, run from the start. The screen is paired,
 * this app is device owner and active admin (as Robolectric's DevicePolicyManager sets them; the
 * device is not rooted), and the server first sends tablet mode with a settings password, then
 * settings without either.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = DrawerSettingsTest.DevicePolicyService.class)
public class DrawerSettingsTest {

    private final SignageHost host = new SignageHost();
    private MainActivity activity;
    private DrawerLayout drawer;

    /**
     * The device's policy service for the two calls Robolectric's DevicePolicyManager leaves
     * without effect: a reboot is recorded (a device restarts here), and clearing the device owner
     * clears it and its admin, as Android does.
     */
    @Implements(DevicePolicyManager.class)
    public static class DevicePolicyService extends ShadowDevicePolicyManager {
        static final List<ComponentName> reboots = new ArrayList<>();

        @Implementation
        protected void reboot(ComponentName admin) {
            reboots.add(admin);
        }

        @Implementation
        protected void clearDeviceOwnerApp(String packageName) {
            ComponentName owner = getDeviceOwnerComponentOnAnyUser();
            if (owner != null && owner.getPackageName().equals(packageName)) {
                ReflectionHelpers.setStaticField(ShadowDevicePolicyManager.class, "deviceOwner", null);
                removeActiveAdmin(owner);
            }
        }
    }

    @After
    public void stopServer() {
        host.server.stop();
    }

    @Test
    public void everyDrawerControlDoesItsWork() throws Exception {
        ComponentName admin = new ComponentName(host.app, DeviceAdminReceiver.class);
        shadowOf((DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setDeviceOwner(admin);
        host.startServer(new File("src/test/resources/messages/drawer-settings.json"), null, null);
        activity = host.launch();
        drawer = activity.findViewById(R.id.my_drawer_layout);

        tabletModeOpensOnTheFifthBackAndThePasswordUnlocks();
        settingsButtonsStartTheirScreens();
        permissionsAreRequestedThenGrantedAsDeviceOwner();
        launcherChooserInformationStatusAndUpdateCheck();
        serverPathSaveCopyClearPasteWithSsl();
        checkboxesAndVolumeBar();
        screenRecordingStreamsToTheUploadSetting();
        deviceOwnerSwitchesApplyTheirPolicies(admin);
        restartAndExit();
    }

    /** Tablet mode from the server: four Backs do nothing, the fifth opens; the MD5 password unlocks. */
    private void tabletModeOpensOnTheFifthBackAndThePasswordUnlocks() {
        assertTrue(host.runUntil(() -> visible("signageSettingsLockedContentLinearLayout"), Duration.ofSeconds(20)));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(visible("exitApp"));
        for (int press = 1; press <= 4; press++) {
            host.perform("back");
            host.runFor(Duration.ofMillis(200));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        host.perform("back");
        host.runFor(Duration.ofMillis(500));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertFalse(visible("signageSettingsUnlockedContentLinearLayout"));
        host.perform("text:signageSettingsAdminPasswordEditText=1234");
        host.perform("click:signageSettingsAdminLayoutUnlockActionButton");
        assertEquals("Incorrect Admin Password", ShadowToast.getTextOfLatestToast());
        assertFalse(visible("signageSettingsUnlockedContentLinearLayout"));
        host.perform("text:signageSettingsAdminPasswordEditText=4321");
        host.perform("click:signageSettingsAdminLayoutUnlockActionButton");
        assertEquals("Correct Password", ShadowToast.getTextOfLatestToast());
        assertTrue(visible("signageSettingsUnlockedContentLinearLayout"));
        assertFalse(visible("signageSettingsLockedContentLinearLayout"));

        // The next settings end tablet mode: Exit shows and the drawer is unlocked.
        assertTrue(host.runUntil(() -> visible("exitApp"), Duration.ofSeconds(20)));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    /** Android, Wi-Fi, date and overlay settings, all-files access; the overlay row re-checks itself. */
    private void settingsButtonsStartTheirScreens() {
        assertEquals(Settings.ACTION_SETTINGS, started("openAndroidSettings").getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started("openWifiSettings").getAction());
        assertEquals(Settings.ACTION_DATE_SETTINGS, started("changeDateAndTime").getAction());

        assertTrue(visible("needDrawOverOtherAppsPermissionsElements"));
        Intent overlay = started("allowDrawOverOtherAppsButton");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        host.runFor(Duration.ofSeconds(3));
        assertFalse(visible("needDrawOverOtherAppsPermissionsElements"));

        Intent allFiles = started("giveManageAllFilesAccessPermissionButton");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.getAction());
        assertEquals("package:" + activity.getPackageName(), allFiles.getDataString());
    }

    /** The manual request (granted in Android's dialog), then the device owner's automatic grants. */
    private void permissionsAreRequestedThenGrantedAsDeviceOwner() {
        assertTrue(visible("grantPermissionsManuallyButton"));
        host.perform("click:grantPermissionsManuallyButton");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Android's permission dialog: the person allows all, and the app resumes behind it.
        shadowOf(host.app).grantPermissions(request.requestedPermissions);
        host.activityController.pause().resume();
        host.runFor(Duration.ofMillis(500));
        assertFalse(visible("grantPermissionsManuallyButton"));

        assertEquals(PackageManager.PERMISSION_DENIED, activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        host.perform("click:autoGrantPermissionsButton");
        assertEquals(PackageManager.PERMISSION_GRANTED, activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_GRANTED, activity.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW));
    }

    /**
     * The HOME chooser with DummyActivity enabled only meanwhile, the information dialog, the
     * status text (RootChecker finds no su on Android's paths here), the update check.
     */
    private void launcherChooserInformationStatusAndUpdateCheck() throws InterruptedException {
        Intent home = started("actionChangeLauncherIntent");
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, DummyActivity.class)));

        host.perform("click:showDeviceInformation");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String information = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(information, information.contains("Total RAM: ") && information.contains("Android SDK: 35"));
        dialog.dismiss();

        host.perform("click:getAllDeviceConfInfo");
        String status = text("status");
        assertTrue(status, status.contains("Is Device Owner -- true") && status.contains("Is rooted check -- false"));

        assertEquals("Latest Version is Already installed on Device.", text("appUpdateAvailableStatusTextView"));
        host.perform("click:checkForNewAppUpdateActionButton");
        assertEquals("{\"data\":{},\"type\":\"checkForNewUpdate\"}", host.server.waitForMessageOfType("checkForNewUpdate", 5000));

        // Start Media Play closes the drawer; Back (tablet mode is off now) opens it again.
        host.perform("click:btn_start_media_play");
        host.runFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        host.perform("back");
        host.runFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Save stores the host and the SSL box; copy, clear and paste go through the clipboard. */
    private void serverPathSaveCopyClearPasteWithSsl() {
        String standIn = "127.0.0.1:" + host.server.getPort();
        host.perform("click:arrow_button_custom_api_path");
        assertTrue(visible("hidden_view_custom_api_path"));
        assertEquals(standIn, text("apiPathInputText"));
        assertEquals("SSL Disabled", text("sslConnectionBooleanCheckbox"));

        host.perform("text:apiPathInputText=localhost:" + host.server.getPort());
        host.perform("click:sslConnectionBooleanCheckbox");
        host.perform("click:apiPathSaveActionButton");
        assertEquals("localhost:" + host.server.getPort(), SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(activity));
        assertTrue(SignageSharedPreferencesHelper.getIsTargetServerSslEnabledFromSharedPrefs(activity));
        assertEquals("localhost:" + host.server.getPort(), text("showServerConfTextView"));
        assertEquals("SSL Enabled", text("sslConnectionBooleanCheckbox"));

        host.perform("click:copyServerPath");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("localhost:" + host.server.getPort(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.perform("click:clearServerPath");
        assertEquals("", text("apiPathInputText"));
        host.perform("click:pasteServerPath");
        assertEquals("localhost:" + host.server.getPort(), text("apiPathInputText"));

        // Back to the stand-in as it was.
        host.perform("text:apiPathInputText=" + standIn);
        host.perform("click:sslConnectionBooleanCheckbox");
        host.perform("click:apiPathSaveActionButton");
        assertEquals(standIn, SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(activity));
        assertFalse(SignageSharedPreferencesHelper.getIsTargetServerSslEnabledFromSharedPrefs(activity));
        assertEquals("SSL Disabled", text("sslConnectionBooleanCheckbox"));
    }

    /** Each checkbox writes the setting its readers use; the bar sets the volume unless adjusted manually. */
    private void checkboxesAndVolumeBar() {
        List<String> boxes = Arrays.asList("appAutoStartAtBootCheckbox", "keepOnTopCheckBox", "useExternalExoVideoPlayerCheckbox",
                "shouldUseCustomFileDownloadBooleanCheckbox", "manualVolumeAdjustCheckbox");
        List<Predicate<Context>> settings = Arrays.asList(SignageSharedPreferencesHelper::getIsAppStartAtBootEnabled,
                SignageSharedPreferencesHelper::getIsKeepOnTopEnabled, SignageSharedPreferencesHelper::getIsUseExternalExoVideoPlayerEnabled,
                SignageSharedPreferencesHelper::getIsCustomDownloaderLibraryEnabled, SignageSharedPreferencesHelper::getIsManualVolumeAdjustEnabled);
        for (int i = 0; i < boxes.size(); i++) {
            host.perform("click:" + boxes.get(i));
            assertTrue(boxes.get(i), settings.get(i).test(activity));
            host.perform("click:" + boxes.get(i));
            assertFalse(boxes.get(i), settings.get(i).test(activity));
        }

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumeBar = (SeekBar) SignageHost.find(activity, "deviceVolumeSeekBar");
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volumeBar.getMax());
        volumeBar.setProgress(7);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.perform("click:manualVolumeAdjustCheckbox");
        volumeBar.setProgress(3);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.perform("click:manualVolumeAdjustCheckbox");
    }

    /**
     * The start button runs screenrecord, which this machine lacks, so the command reports its
     * exit; the stream its listener receives on a device is posted to the upload setting, here the
     * stand-in's /upload.
     */
    private void screenRecordingStreamsToTheUploadSetting() {
        host.perform("click:btn_start_screen_recording");
        assertTrue(host.runUntil(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("Screen recorder error: screenrecord exited with 127")), Duration.ofSeconds(10)));

        ScreenRecorderShellCommand command = ReflectionHelpers.getField(activity.mainActivityViewModel, "screenRecorderShellCommand");
        ScreenRecorderShellCommand.OnScreenRecorderShellCommandOutputListener listener =
                ReflectionHelpers.getField(command, "onScreenRecorderShellCommandOutputListener");
        listener.onScreenRecorderShellCommandInputStreamListener(new ByteArrayInputStream(new byte[1000]));
        // The 1000 bytes arrive as they were read, nothing added.
        assertTrue(host.runUntil(() -> host.server.getUploadedBytes() >= 1000, Duration.ofSeconds(10)));
        host.runFor(Duration.ofSeconds(1));
        assertEquals(1000, host.server.getUploadedBytes());
        host.perform("click:btn_stop_screen_recording");
    }

    /** Kiosk, restrictions and launcher switches apply their policies; reboot; the device owner is given up by a tap. */
    private void deviceOwnerSwitchesApplyTheirPolicies(ComponentName admin) {
        host.perform("click:arrow_button_enterprise_mode");
        assertTrue(visible("hidden_view_enterprise_mode"));
        assertTrue(SignageHost.find(activity, "toggleKioskModeSwitch").isEnabled());
        assertEquals("Device Owner Active", text("isDeviceRootedStateTextView"));

        host.perform("click:toggleKioskModeSwitch");
        assertTrue(shadowOf(activity).isLockTask());
        assertTrue(SignageSharedPreferencesHelper.getIsKioskModeEnabled(activity));
        host.perform("click:toggleKioskModeSwitch");
        assertFalse(shadowOf(activity).isLockTask());

        UserManager userManager = (UserManager) activity.getSystemService(Context.USER_SERVICE);
        host.perform("click:toggleUserRestrictions");
        assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
        assertEquals("User Restrictions On", text("toggleUserRestrictions"));
        assertTrue(SignageSharedPreferencesHelper.getIsUserRestrictionEnabled(activity));
        host.perform("click:toggleUserRestrictions");
        assertFalse(userManager.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));

        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> homes = new ArrayList<>();
        host.perform("click:toggleDefaultLauncherSignageApp");
        assertEquals(1, shadowOf(activity.getPackageManager()).getPersistentPreferredActivities(filters, homes, activity.getPackageName()));
        assertEquals(new ComponentName(activity, MainActivity.class), homes.get(0));
        assertTrue(filters.get(0).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(SignageSharedPreferencesHelper.getIsSignageAppDefaultLauncher(activity));
        host.perform("click:toggleDefaultLauncherSignageApp");
        assertEquals(0, shadowOf(activity.getPackageManager()).getPersistentPreferredActivities(filters, homes, activity.getPackageName()));

        host.perform("click:rebootAndroidDeviceButton");
        assertEquals(Arrays.asList(admin), DevicePolicyService.reboots);

        // A person's tap turns the device owner off, after a warning.
        tap(SignageHost.find(activity, "makeDeviceOwner"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runFor(Duration.ofMillis(300));
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertFalse(devicePolicyManager.isDeviceOwnerApp(activity.getPackageName()));
        assertEquals("Device is not rooted.", text("isDeviceRootedStateTextView"));
        assertEquals("Device Owner is Disabled.", text("makeDeviceOwner"));
        assertFalse(SignageHost.find(activity, "makeDeviceOwner").isEnabled());
        assertFalse(SignageHost.find(activity, "toggleKioskModeSwitch").isEnabled());
        assertFalse(SignageHost.find(activity, "rebootAndroidDeviceButton").isEnabled());
    }

    /** Restart starts the launcher intent in a new task and ends the process; Exit finishes. */
    @SuppressWarnings("removal")
    private void restartAndExit() {
        shadowOf(host.app).clearNextStartedActivities();
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // This JVM runs the test, so the process end is recorded instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.perform("click:restartApplicationActionButton");
        } finally {
            System.setSecurityManager(previous);
        }
        Intent restart = shadowOf(host.app).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MainActivity.class), restart.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(Arrays.asList(0), exits);

        host.perform("click:exitApp");
        assertTrue(activity.isFinishing());
    }

    private Intent started(String button) {
        shadowOf(host.app).clearNextStartedActivities();
        host.perform("click:" + button);
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertNotNull(button, intent);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        return intent;
    }

    /** A person's tap: pressed, then released, as the touch screen delivers it. */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        host.runFor(Duration.ofMillis(100));
    }

    private boolean visible(String id) {
        return SignageHost.find(activity, id).getVisibility() == View.VISIBLE;
    }

    private String text(String id) {
        return ((TextView) SignageHost.find(activity, id)).getText().toString();
    }
}
