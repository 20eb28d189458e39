/*
 * Builds and drives the side navigation drawer of a signage player's main screen. It binds the
 * drawer header's buttons, switches, checkboxes and status views, and routes their events to
 * shared preferences, device-policy actions, system settings screens and in-app events sent
 * through the view model's realtime helper. setUpNavigationDrawerUiFromMainActivity must run
 * first, because it looks up every view field that the listeners and render methods later touch.
 * Live data from the view model then keeps the network and server-link status, the volume, the
 * rotation and the settings switches in step with the latest stored screen-settings record. Static
 * helpers at the end read and format memory and storage sizes for the device information dialog.
 */
package client.signage.androidapp;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.roomdbmodel.SignageRoomDbViewModel;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.DummyActivity;
import client.signage.androidapp.utils.SignageDeviceInfoHelper;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.deviceAdminManager.ScreenPowerButtonOnOffReceiverSingleton;
import client.signage.androidapp.utils.deviceAdminManager.ShellExecute;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecorderShellCommand;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecordingStreamUploader;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;
import client.signage.androidapp.utils.rotation.RotateLayout;
import client.signage.androidapp.utils.screenOfflineSessionTimeHelper.ScreenOfflineSessionTimeLogger;
import client.signage.androidapp.utils.signageRemoteUpdateUiManager.SignageRemoteUpdateUiManager;
import client.signage.androidapp.utils.signageSettingsUiManager.SignageSettingsUiManager;
import client.signage.androidapp.utils.whitelabelHelper.LabelingHelper;
import client.signage.androidapp.viewmodels.MainActivityViewModel;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the views found in the drawer header and the helpers built in the constructor. Every
 * listener registered here runs on the main thread and reads these fields, so they are filled once
 * at setup and then reused.
 */
public class NavigationDrawerHelper {

    /**
     * Log tag made by prefixing the simple class name with the activity's shared debug prefix, so
     * these logs can be filtered together with the rest of the app's logs.
     */
    private final static String TAG = MainActivity.DEBUG_LOGS + NavigationDrawerHelper.class.getSimpleName();

    /**
     * The {@link DrawerLayout} is the top level layout for the main activity UI showing the navigation drawer.
     */
    public DrawerLayout drawerLayout;

    /**
     * The {@link ActionBarDrawerToggle} used to toggle the Navigation Drawer open and closed.
     */
    public ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * The {@link Activity} for all the activity available.
     */
    Activity activity;
    /**
     * Instance used for the preference writes made by the check-change listener; reads elsewhere
     * go through the static getters with the application context.
     */
    SignageSharedPreferencesHelper signageSharedPreferencesHelper;
    MainActivityViewModel mainActivityViewModel;
    Button exitAppButton;
    Button actionChangeLauncherIntent;
    Button rebootAndroidDeviceButton;
    Button showDeviceInformationButton;
    Button openWifiSettings;
    Button openAndroidSettings;
    Button changeDateAndTime;
    /**
     * Status text view that also gets the shared click listener; the device-info button writes the
     * owner, admin, lock-task, root and launcher diagnostics into it.
     */
    TextView deviceStatus;
    Button getAllDeviceConfInfo;
    SwitchCompat makeDeviceOwner;
    SwitchCompat toggleDefaultLauncherSignageApp;
    SwitchCompat toggleKioskModeSwitch;
    SwitchCompat toggleUserRestrictions;

    // Un-Lock and Lock Layout View
    private LinearLayout signageSettingsLockedContentLinearLayout, signageSettingsUnlockedContentLinearLayout;
    /**
     * Self-update section, shown only on builds that are not store builds; its content is handed
     * to the remote update manager.
     */
    private LinearLayout signageApplicationVersionUpdateViewLinearLayout;
    EditText signageSettingsAdminPasswordEditText;
    Button signageSettingsAdminLayoutUnlockActionButton;
    LinearLayout lockedUIElements;
    LinearLayout unlockedUIElements;

    //Signage Remote Update Functionality
    SignageRemoteUpdateUiManager signageRemoteUpdateUiManager;

    View headerLayout;
    NavigationView navigationView;
    /**
     * Assigned during setup and used by both the seek-bar listener and the Room observer; all
     * volume reads and writes target the music stream.
     */
    AudioManager audioManager;

    // view of the drawer main activity
    CheckBox keepOnTopCheckBox;
    CheckBox appAutoStartAtBootCheckbox;
    CheckBox useExternalExoVideoPlayerCheckbox;
    CheckBox shouldUseCustomFileDownloadBooleanCheckbox;
    CheckBox sslConnectionBooleanCheckbox;
    CheckBox manualVolumeAdjustCheckbox;


    TextView locationAccessPermissionStatus;
    TextView cameraAccessPermissionStatus;
    TextView storageAccessPermissionStatus;
    TextView microphoneAccessPermissionStatus;
    TextView locationTitle;
    TextView touchCounter;

    // Signage device nick/code name id
    TextView signageDeviceNickNameCodeTextView;

    // no network connection found
    private ImageView noNetworkConnectedStatusImage;

    // root status
    TextView isDeviceRootedStateTextView;
    TextView useAdbToActivateDeviceOwnerGuideTextView;

    // permission drawn over other app check
    TextView drawOverOtherAppsPermissionsStatus;

    // permission access all files
    TextView allFilesAccessPermissionStatus;

    // Enterprise Mode Views
    TextView showServerConfTextView;
    /**
     * Parent of the enterprise section; the arrow toggle animates visibility changes inside it.
     */
    LinearLayout enterpriseModeViewLinearLayout;
    ImageButton arrowButtonEnterpriseMode;
    LinearLayout hiddenViewEnterpriseMode;

    // Custom Api Change Views
    LinearLayout changeApiPathLogoLinearLayout;
    ImageButton arrowButtonCustomApiPath;
    LinearLayout hiddenViewCustomApiPath;


    // Action buttons declaration
    Button autoGrantPermissionsButton;
    Button apiPathSaveActionButton;
    Button grantPermissionsManuallyButton;
    Button openWifiSettingsQuickActionButton;
    Button changeDateAndTimeQuickActionButton;

    // Edit Text Declare
    EditText apiPathInputText;

    // DrawButton layouts
    LinearLayout drawOverOtherAppsPermissionsElements;
    /**
     * Shown only while the overlay permission is missing, and hidden once it is granted.
     */
    LinearLayout needDrawOverOtherAppsPermissionsElements;

    /**
     * Created eagerly so that the screen-recorder start and stop methods share the same command
     * object.
     */
    ScreenRecorderShellCommand screenRecorderShellCommand = new ScreenRecorderShellCommand();
    /**
     * Built in the constructor and given the offline error layout at setup. It counts offline time
     * while the server link is down and takes its limit from the stored screen settings.
     */
    ScreenOfflineSessionTimeLogger screenOfflineSessionTimeLogger;

    SignageServerApiPathManager signageServerApiPathManager;
    SignageSettingsUiManager signageSettingsUiManager;
    /**
     * Two-minute idle timer for the open drawer. It is restarted on header touches and on open,
     * cancelled on close, and closes the drawer when it runs out.
     */
    CountDownTimer countDownTimer;
    private TextView webSocketConnectionStatusTextView;


    SeekBar deviceVolumeSeekBar;
    /**
     * Owner against which all live-data observers in this class are registered, so they stop
     * delivering when that owner's lifecycle ends.
     */
    private final LifecycleOwner lifecycleOwner;

    /**
     * Copied from the latest screen-settings record; when true, the drawer is locked closed and
     * the exit button is hidden.
     */
    boolean isTabletModeEnabled = false;

    /**
     * Only stores its arguments and builds helpers from the application context. No views are
     * touched yet, so setup must be called later, once the activity layout exists. The Room view
     * model argument is not stored; the code reads it through mainActivityViewModel instead.
     */
    public NavigationDrawerHelper(Activity activity, MainActivityViewModel mainActivityViewModel, LifecycleOwner lifecycleOwner, SignageRoomDbViewModel signageRoomDbViewModel) {
        this.activity = activity;
        this.mainActivityViewModel = mainActivityViewModel;
        this.lifecycleOwner = lifecycleOwner;
        signageSharedPreferencesHelper = new SignageSharedPreferencesHelper(activity.getApplicationContext());
        signageServerApiPathManager = new SignageServerApiPathManager(activity.getApplicationContext());
        signageSettingsUiManager = new SignageSettingsUiManager(activity.getApplicationContext());
        signageRemoteUpdateUiManager = new SignageRemoteUpdateUiManager(activity.getApplicationContext(), lifecycleOwner, mainActivityViewModel);
        screenOfflineSessionTimeLogger = new ScreenOfflineSessionTimeLogger(activity.getApplicationContext());
    }


    /**
     * Handler on the main looper, so the delayed overlay-permission check can touch views.
     */
    final Handler drawOverOtherAppsPermissionStatusHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs a single re-check of the overlay permission. It does not post itself again, so each
     * trigger call yields exactly one check.
     */
    final Runnable drawOverOtherAppsPermissionRunnable = new Runnable() {
        @Override
        public void run() {
            setRelevantDrawOverOtherApps();
        }
    };

    /**
     * Schedules one check 2500 ms ahead, giving the user time to come back from the overlay
     * settings screen before the status row is drawn again.
     */
    void triggerCheckHandlerIfDrawOverOtherAppsAllowed() {
        drawOverOtherAppsPermissionStatusHandler.postDelayed(drawOverOtherAppsPermissionRunnable, 2500);
    }

    /**
     * Removes any pending check. It is called once the permission is seen as granted, so a late
     * callback does not redraw the row.
     */
    void stopHandlerDrawOverOtherAppsAllowed() {
        drawOverOtherAppsPermissionStatusHandler.removeCallbacks(drawOverOtherAppsPermissionRunnable);
    }

    /**
     * Rotating root container. Setup gives it 90 degrees, and the Room observer later sets it to
     * the stored built-in rotation, or to 0 when no record is stored.
     */
    RotateLayout rootRotateLayout;

    /**
     * Tracks whether the drawer is being treated as open. Only the settling branch of the drawer
     * listener flips it, and the idle timer reads it to decide whether to send the close event
     * itself.
     */
    boolean drawerStateOpen = false;
    /**
     * Must be called once, after the activity layout is set; it finds every header view, wires the
     * listeners and starts the observers. The listeners call methods that rely on view fields
     * assigned here, so no listener or render method should run before it. Calling it a second
     * time would add another drawer listener and another set of observers.
     */
    public void setUpNavigationDrawerUiFromMainActivity() {
        // find the layout we want to keep in this context of the class called from the main activity class
        drawerLayout = activity.findViewById(R.id.my_drawer_layout);
        rootRotateLayout = activity.findViewById(R.id.rootRotateLayout);
        // Starting angle before any stored screen settings arrive; the Room observer replaces it
        // with 0 or with the stored built-in rotation.
        rootRotateLayout.setAngle(90);
        RelativeLayout noNetworkConnectionErrorRelativeLayout = activity.findViewById(R.id.noNetworkConnectionErrorRelativeLayout);
        // The logger receives the full-screen offline error layout so that it can show or hide
        // that layout while it tracks offline time.
        screenOfflineSessionTimeLogger.setNoNetworkConnectionErrorRelativeLayout(noNetworkConnectionErrorRelativeLayout);
        // 1. Instantiate NavigationView for later use
        NavigationView navigationView = activity.findViewById(R.id.navigationView);
        try {
            // Wrapped so that a failure here does not abort the rest of setup; the flag hides the
            // status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }catch (Exception e){
            e.printStackTrace();
        }

        // 2. Setup ActionBarDrawerToggle
        actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.nav_open, R.string.nav_close);
        // The toggle is registered as a drawer listener and synced, so its indicator matches the
        // current open or closed state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // 3. Inject Header Layout (if you have one)
        headerLayout = navigationView.getHeaderView(0);

        // Every control below is looked up in the first header view of the navigation view,
        // because the drawer's controls live in that header rather than in menu items. Touches on
        // this container restart the idle timer.
        LinearLayout drawerNavBarRelativeLayout = headerLayout.findViewById(R.id.drawerNavBarRelativeLayout);

        // Set app version in the text-view
        TextView showAppVersionTextView = headerLayout.findViewById(R.id.showAppVersionTextView);
        // Fixed text, not read from package info at runtime.
        showAppVersionTextView.setText("Version : 3.9.6 \n Version Code: 96 \n Build Date: 03-Nov-2025, 6:40:53\u202fpm");

        //it is used to initialize the layout for this activity
        exitAppButton = headerLayout.findViewById(R.id.exitApp);
        Button restartApplicationButton = headerLayout.findViewById(R.id.restartApplicationActionButton);
        Button btn_start_media_play = headerLayout.findViewById(R.id.btn_start_media_play);
        Button allowDrawOverOtherAppsButton = headerLayout.findViewById(R.id.allowDrawOverOtherAppsButton);
        Button btn_start_screen_recording = headerLayout.findViewById(R.id.btn_start_screen_recording);
        Button btn_stop_screen_recording = headerLayout.findViewById(R.id.btn_stop_screen_recording);

        // Permission action button
        grantPermissionsManuallyButton = headerLayout.findViewById(R.id.grantPermissionsManuallyButton);
        // Permissions boolean and other check views
        locationAccessPermissionStatus = headerLayout.findViewById(R.id.locationAccessPermissionStatus);
        cameraAccessPermissionStatus = headerLayout.findViewById(R.id.cameraAccessPermissionStatus);
        storageAccessPermissionStatus = headerLayout.findViewById(R.id.storageAccessPermissionStatus);
        microphoneAccessPermissionStatus = headerLayout.findViewById(R.id.microphoneAccessPermissionStatus);

        // Signage device nick/code name id
        signageDeviceNickNameCodeTextView = headerLayout.findViewById(R.id.signageDeviceNickNameCodeTextView);
        // No Network found image view
        noNetworkConnectedStatusImage = headerLayout.findViewById(R.id.noNetworkConnectedStatusImage);

        // rooted status view of text
        isDeviceRootedStateTextView = headerLayout.findViewById(R.id.isDeviceRootedStateTextView);
        useAdbToActivateDeviceOwnerGuideTextView = headerLayout.findViewById(R.id.useAdbToActivateDeviceOwnerGuideTextView);

        // permission draw over other app check  when true
        drawOverOtherAppsPermissionsStatus = headerLayout.findViewById(R.id.drawOverOtherAppsPermissionsStatus);

        // all files access permission
        allFilesAccessPermissionStatus = headerLayout.findViewById(R.id.allFilesAccessPermissionStatus);

        // Add cross to the checks on page load
        locationAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        // All status rows start with the red cross. renderAndroidDevicePermissionsOnUi and
        // setRelevantDrawOverOtherApps later switch granted rows to the green check.
        cameraAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        storageAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        microphoneAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        drawOverOtherAppsPermissionsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        allFilesAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);

        // admin settings lock password put views
        signageSettingsAdminLayoutUnlockActionButton = headerLayout.findViewById(R.id.signageSettingsAdminLayoutUnlockActionButton);
        signageSettingsAdminPasswordEditText = headerLayout.findViewById(R.id.signageSettingsAdminPasswordEditText);
        signageSettingsUnlockedContentLinearLayout = headerLayout.findViewById(R.id.signageSettingsUnlockedContentLinearLayout);
        signageSettingsLockedContentLinearLayout = headerLayout.findViewById(R.id.signageSettingsLockedContentLinearLayout);
        signageApplicationVersionUpdateViewLinearLayout = headerLayout.findViewById(R.id.signageApplicationVersionUpdateViewLinearLayout);

        // Check the apk version check to hide or show this layout
        if (BuildConfig.IS_GOOGLE_PLAYSTORE_APP) {
            // The flag is fixed at build time, so store builds never show the self-update section
            // and other builds always do.
            signageApplicationVersionUpdateViewLinearLayout.setVisibility(View.GONE);
        } else {
            signageApplicationVersionUpdateViewLinearLayout.setVisibility(View.VISIBLE);

        }
        // The update manager is initialized for both kinds of build; only the section's visibility
        // differs.
        signageRemoteUpdateUiManager.initSignageRemoteUpdateUiManager(signageApplicationVersionUpdateViewLinearLayout, mainActivityViewModel.signageRoomDbViewModel);


        //Setup unlock signage settings content view placeholder
        signageSettingsUiManager.setSignageSettingUiVariables(signageSettingsLockedContentLinearLayout, signageSettingsUnlockedContentLinearLayout);
        // The settings manager receives the locked and unlocked containers plus the password input
        // and unlock button, and showRelevantLinearLayoutContentOnUI picks which container to
        // show. The Room observer calls that method again after each update, so a changed password
        // flag takes effect.
        signageSettingsUiManager.unlockLockedLinearLayoutSettingsContentActionButton(signageSettingsAdminLayoutUnlockActionButton, signageSettingsAdminPasswordEditText);
        signageSettingsUiManager.showRelevantLinearLayoutContentOnUI();

        // change api path layout
        changeApiPathLogoLinearLayout = headerLayout.findViewById(R.id.changeApiPathLogoLinearLayout);
        arrowButtonCustomApiPath = headerLayout.findViewById(R.id.arrow_button_custom_api_path);
        hiddenViewCustomApiPath = headerLayout.findViewById(R.id.hidden_view_custom_api_path);
        showServerConfTextView = headerLayout.findViewById(R.id.showServerConfTextView);

        // Layout Views of the status
        enterpriseModeViewLinearLayout = headerLayout.findViewById(R.id.enterpriseModeViewLinearLayout);
        arrowButtonEnterpriseMode = headerLayout.findViewById(R.id.arrow_button_enterprise_mode);
        hiddenViewEnterpriseMode = headerLayout.findViewById(R.id.hidden_view_enterprise_mode);

        // Action Buttons
        showDeviceInformationButton = headerLayout.findViewById(R.id.showDeviceInformation);
        deviceStatus = headerLayout.findViewById(R.id.status);
        autoGrantPermissionsButton = headerLayout.findViewById(R.id.autoGrantPermissionsButton);
        openWifiSettings = headerLayout.findViewById(R.id.openWifiSettings);
        openAndroidSettings = headerLayout.findViewById(R.id.openAndroidSettings);
        changeDateAndTime = headerLayout.findViewById(R.id.changeDateAndTime);
        openWifiSettingsQuickActionButton = headerLayout.findViewById(R.id.openWifiSettingsQuickActionButton);
        changeDateAndTimeQuickActionButton = headerLayout.findViewById(R.id.changeDateAndTimeQuickActionButton);

        // show the quick date-time button only while the device date is before the minimum possible date
        try {
            // Both dates pass through the same day-only format, which drops the time of day, so
            // the comparison is by calendar day. Example: when today equals the minimum date,
            // compareTo returns 0 and the button stays hidden; only a device clock set to an
            // earlier day shows it. Any parse failure leaves the button at its layout default.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date minPossibleDate = dateFormat.parse("2023-02-10");
            String dateString = dateFormat.format(new Date());
            Date dateNow = dateFormat.parse(dateString);
            if (minPossibleDate != null) {
                if (minPossibleDate.compareTo(dateNow) < 0) {
                    changeDateAndTimeQuickActionButton.setVisibility(View.GONE);
                } else if (minPossibleDate.compareTo(dateNow) > 0) {
                    changeDateAndTimeQuickActionButton.setVisibility(View.VISIBLE);
                } else {
                    changeDateAndTimeQuickActionButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception dateParseException) {
            dateParseException.printStackTrace();
        }
        apiPathSaveActionButton = headerLayout.findViewById(R.id.apiPathSaveActionButton);

        // Edit text
        apiPathInputText = headerLayout.findViewById(R.id.apiPathInputText);
        sslConnectionBooleanCheckbox = headerLayout.findViewById(R.id.sslConnectionBooleanCheckbox);
        Button copyServerPathButton = headerLayout.findViewById(R.id.copyServerPath);
        Button pasteServerPathButton = headerLayout.findViewById(R.id.pasteServerPath);
        Button clearServerPathButton = headerLayout.findViewById(R.id.clearServerPath);

        // The path manager takes the server-path text view, the input, the SSL checkbox and the
        // copy, paste and clear buttons. The calls further down fill its text and wire its save
        // button.
        signageServerApiPathManager.setSignageServerPathUiVariables(showServerConfTextView, apiPathInputText, sslConnectionBooleanCheckbox, copyServerPathButton, pasteServerPathButton, clearServerPathButton);


        getAllDeviceConfInfo = headerLayout.findViewById(R.id.getAllDeviceConfInfo);
        actionChangeLauncherIntent = headerLayout.findViewById(R.id.actionChangeLauncherIntent);
        rebootAndroidDeviceButton = headerLayout.findViewById(R.id.rebootAndroidDeviceButton);
        makeDeviceOwner = headerLayout.findViewById(R.id.makeDeviceOwner);
        toggleDefaultLauncherSignageApp = headerLayout.findViewById(R.id.toggleDefaultLauncherSignageApp);
        toggleKioskModeSwitch = headerLayout.findViewById(R.id.toggleKioskModeSwitch);
        toggleUserRestrictions = headerLayout.findViewById(R.id.toggleUserRestrictions);

        webSocketConnectionStatusTextView = headerLayout.findViewById(R.id.webSocketConnectionStatusTextView);
        ImageView signageBrandingLogo = headerLayout.findViewById(R.id.signageBrandingLogo);

        // checkbox
        keepOnTopCheckBox = headerLayout.findViewById(R.id.keepOnTopCheckBox);
        appAutoStartAtBootCheckbox = headerLayout.findViewById(R.id.appAutoStartAtBootCheckbox);
        manualVolumeAdjustCheckbox = headerLayout.findViewById(R.id.manualVolumeAdjustCheckbox);

        // Linear Layout

        drawOverOtherAppsPermissionsElements = headerLayout.findViewById(R.id.drawOverOtherAppsPermissionsElements);
        needDrawOverOtherAppsPermissionsElements = headerLayout.findViewById(R.id.needDrawOverOtherAppsPermissionsElements);

        // Drawn once here; later refreshes come from the delayed handler after the user visits the
        // overlay settings.
        setRelevantDrawOverOtherApps();

        // toggle switch button
        toggleKioskModeSwitch.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        // setUpOnCheckChangeListener is called once per control, so each control gets its own
        // listener instance, all with the same id-based dispatch.
        toggleDefaultLauncherSignageApp.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        makeDeviceOwner.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        appAutoStartAtBootCheckbox.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        manualVolumeAdjustCheckbox.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        keepOnTopCheckBox.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        toggleUserRestrictions.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        // Looked up here, before the Room observer is registered further down, because that
        // observer sets this checkbox's checked state.
        useExternalExoVideoPlayerCheckbox = headerLayout.findViewById(R.id.useExternalExoVideoPlayerCheckbox);
        useExternalExoVideoPlayerCheckbox.setOnCheckedChangeListener(setUpOnCheckChangeListener());
        shouldUseCustomFileDownloadBooleanCheckbox = headerLayout.findViewById(R.id.shouldUseCustomFileDownloadBooleanCheckbox);
        shouldUseCustomFileDownloadBooleanCheckbox.setOnCheckedChangeListener(setUpOnCheckChangeListener());

        // One click listener instance is shared by every action button, and it branches on the
        // view id.
        View.OnClickListener onClickListener = setupActionButtonsOnClickHandler();
        exitAppButton.setOnClickListener(onClickListener);
        restartApplicationButton.setOnClickListener(onClickListener);
        btn_start_screen_recording.setOnClickListener(onClickListener);
        btn_stop_screen_recording.setOnClickListener(onClickListener);
        btn_start_media_play.setOnClickListener(onClickListener);
        grantPermissionsManuallyButton.setOnClickListener(onClickListener);
        allowDrawOverOtherAppsButton.setOnClickListener(onClickListener);
        deviceStatus.setOnClickListener(onClickListener);
        autoGrantPermissionsButton.setOnClickListener(onClickListener);
        openWifiSettings.setOnClickListener(onClickListener);
        changeDateAndTime.setOnClickListener(onClickListener);
        openAndroidSettings.setOnClickListener(onClickListener);
        getAllDeviceConfInfo.setOnClickListener(onClickListener);
        actionChangeLauncherIntent.setOnClickListener(onClickListener);
        rebootAndroidDeviceButton.setOnClickListener(onClickListener);
        showDeviceInformationButton.setOnClickListener(onClickListener);


        // quick wifi settings setOnClickListener
        openWifiSettingsQuickActionButton.setOnClickListener(onClickListener);
        changeDateAndTimeQuickActionButton.setOnClickListener(onClickListener);

        // First permission render; it also decides whether the manual grant button is visible.
        renderAndroidDevicePermissionsOnUi();
        LabelingHelper.setRelevantLogoOnActivityAsPerConfig(activity.getApplicationContext(), signageBrandingLogo);
        signageServerApiPathManager.getDisplayableContentTextView();
        signageServerApiPathManager.apiPathSaveActionButton(apiPathSaveActionButton, apiPathInputText, sslConnectionBooleanCheckbox);

        // Expand and collapse toggle for the custom server-path section. A delayed AutoTransition
        // on the parent animates the visibility change, and the arrow flips to match the new
        // state. The enterprise section below uses the same pattern.
        arrowButtonCustomApiPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hiddenViewCustomApiPath.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(changeApiPathLogoLinearLayout, new AutoTransition());
                    hiddenViewCustomApiPath.setVisibility(View.GONE);
                    arrowButtonCustomApiPath.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                } else {
                    TransitionManager.beginDelayedTransition(changeApiPathLogoLinearLayout, new AutoTransition());
                    hiddenViewCustomApiPath.setVisibility(View.VISIBLE);
                    arrowButtonCustomApiPath.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                }
            }
        });

        arrowButtonEnterpriseMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hiddenViewEnterpriseMode.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(enterpriseModeViewLinearLayout, new AutoTransition());
                    hiddenViewEnterpriseMode.setVisibility(View.GONE);
                    arrowButtonEnterpriseMode.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                } else {
                    TransitionManager.beginDelayedTransition(enterpriseModeViewLinearLayout, new AutoTransition());
                    hiddenViewEnterpriseMode.setVisibility(View.VISIBLE);
                    arrowButtonEnterpriseMode.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                }
            }
        });

        //Network Connection Listener
        if(mainActivityViewModel.signageServiceManager.getAppService() != null){
            // Covers the case where the service is already bound when setup runs; otherwise the
            // first status appears only when the connection observer fires.
            showNetworkConnectionStatusOnUi(mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
        }

        // Fires on each change of the foreground-service connection state. On connect, the
        // existing observers for this owner are removed from both status live data before new ones
        // are added, so repeated connects do not stack duplicate observers and duplicate UI
        // updates.
        mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(lifecycleOwner, isAppForegroundServiceConnected -> {
            Log.i(TAG, " isAppForegroundServiceConnected: "+ isAppForegroundServiceConnected);
            if(isAppForegroundServiceConnected){
                // removeObservers with an owner drops every observer that owner holds on this live
                // data, not only the ones added here.
                mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.removeObservers(lifecycleOwner);
                mainActivityViewModel.signageServiceManager._isWebSocketConnected.removeObservers(lifecycleOwner);
                mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.observe(lifecycleOwner, isDeviceConnectedToNetwork -> {
                    showNetworkConnectionStatusOnUi(isDeviceConnectedToNetwork);
                });

                // Combines the server-link state with the service's current network flag. Link
                // plus network gives green "connected"; link without network keeps green but shows
                // the waiting text; no link gives dark red with either "trying" or "waiting". A
                // link resets and stops the offline-session logger, and a lost link starts it if
                // it is idle.
                mainActivityViewModel.signageServiceManager._isWebSocketConnected.observe(lifecycleOwner, isWebSocketConnected -> {
                    Log.d(TAG, "From Listener Android Device Connectivity Status \n"
                            +"Is WebSocketConnected: "+isWebSocketConnected+
                            "\nIs internet connected: "+ mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                    if (isWebSocketConnected) {
                        webSocketConnectionStatusTextView.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.colorGreen));
                        if(mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork){
                            webSocketConnectionStatusTextView.setText("Device is connected to server.");
                            // No Network found image view
                            noNetworkConnectedStatusImage.setVisibility(View.GONE);
                            openWifiSettingsQuickActionButton.setVisibility(View.GONE);
                        }else {
                            // No Network found image view
                            noNetworkConnectedStatusImage.setVisibility(View.VISIBLE);
                            openWifiSettingsQuickActionButton.setVisibility(View.VISIBLE);
                            webSocketConnectionStatusTextView.setText("Waiting for Internet Connection");
                        }
                        // The reset runs before the stop, so the next offline period starts
                        // counting from zero.
                        screenOfflineSessionTimeLogger.resetOfflineSessionTimeOnSocketConnection();
                        screenOfflineSessionTimeLogger.stopScreenOfflineSessionLoggerHandler();
                    } else {
                        // track the offline session
                        screenOfflineSessionTimeLogger.triggerSessionLoggerIfNotRunning();
                        if(mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork){
                            webSocketConnectionStatusTextView.setText("Trying to Connect to Server...Network is Available");
                            // No Network found image view
                            noNetworkConnectedStatusImage.setVisibility(View.GONE);
                            openWifiSettingsQuickActionButton.setVisibility(View.GONE);
                        }else {
                            webSocketConnectionStatusTextView.setText("Waiting for Internet Connection");
                            // No Network found image view
                            noNetworkConnectedStatusImage.setVisibility(View.VISIBLE);
                            openWifiSettingsQuickActionButton.setVisibility(View.VISIBLE);
                        }
                        webSocketConnectionStatusTextView.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.colorDarkRed));
                    }
                });
            }
        });


        // permission Action button
        Button giveManageAllFilesAccessPermissionButton = headerLayout.findViewById(R.id.giveManageAllFilesAccessPermissionButton);
        // The all-files button is offered only on Android 11 (R) and later, and only when that
        // access is missing; older releases hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                giveManageAllFilesAccessPermissionButton.setVisibility(View.GONE);
            } else {
                giveManageAllFilesAccessPermissionButton.setVisibility(View.VISIBLE);
            }
        } else {
            giveManageAllFilesAccessPermissionButton.setVisibility(View.GONE);
        }

        // Applied after the SDK check, so on store builds it overrides any visibility chosen there
        // and the button stays hidden.
        if (BuildConfig.IS_GOOGLE_PLAYSTORE_APP) {
            giveManageAllFilesAccessPermissionButton.setVisibility(View.GONE);
        }

        giveManageAllFilesAccessPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        // All screen settings configuration observation
        observeScreenSettingsConfFromRoomDb();

        deviceVolumeSeekBar = headerLayout.findViewById(R.id.deviceVolumeSeekBar);
        // The seek bar is seeded with the current music-stream level before its listener is
        // attached, so this first setProgress does not reach the audio manager.
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            int retrievedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            deviceVolumeSeekBar.setProgress(retrievedVolume);
        }catch (Exception e){
            e.printStackTrace();
        }
        // onProgressChanged also fires for setProgress calls made from code, so the Room
        // observer's setProgress reaches this method too. The stream volume is written only when
        // the manual-volume preference is false.
        deviceVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                boolean shouldManualAdjustVolume = SignageSharedPreferencesHelper.getIsManualVolumeAdjustEnabled(activity.getApplicationContext());
                if(!shouldManualAdjustVolume){
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The bar's range becomes 0 to the stream's maximum, so each progress step maps one to one
        // onto a volume step.
        deviceVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));


        // 120000 ms total with 1000 ms ticks. onTick does nothing, so only the two-minute expiry
        // has any effect.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Hide the drawerLayout here
                // While the drawer is tracked as open, the drawer listener sends the close event.
                if (!drawerStateOpen) {
                    mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_CLOSE_MENU_SIDEBAR");
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        };
        // Any touch on the header container restarts the two-minute countdown; returning true
        // consumes the event on that container.
        drawerNavBarRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                countDownTimer.cancel();
                countDownTimer.start();
                return true;
            }
        });

        // Open and close are detected in the settling state. If the drawer is not yet reported
        // open and is not tracked as open, it is opening: the idle timer starts, the drawer comes
        // to the front, the window switches to immersive sticky and the open event is sent. If it
        // is reported open and tracked as open, it is closing: the timer is cancelled, navigation
        // is hidden and the close event is sent. The flag keeps each event from being sent twice.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    boolean isDrawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
                    if (!isDrawerOpen && !drawerStateOpen) {
                        drawerStateOpen = true;
                        countDownTimer.cancel();
                        countDownTimer.start();
                        drawerLayout.bringToFront();
                        try {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_OPEN_MENU_SIDEBAR");
                    } else if (isDrawerOpen && drawerStateOpen) {
                        drawerStateOpen = false;
                        countDownTimer.cancel();
                        try {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_CLOSE_MENU_SIDEBAR");
                    }
                }
            }
        });


    }



    /**
     * Request code passed with the storage permission request on releases before Android 11, so
     * the activity's result callback can tell this request apart.
     */
    public final static int STORAGE_PERMISSION_CODE = 101;
    /**
     * On Android 11 and later it opens the settings page for this package's all-files access; if
     * that screen cannot be started, it opens the general all-files access list instead. Older
     * releases get a runtime request for write and read storage.
     */
    private void requestPermission() {

        // for Android 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Log.d("TAG", "requestPermission: try");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("TAG", "requestPermission: catch", e);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
            }
        }
        // for below android 11
        else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        }
    }

    /**
     * Shows the network flag alone. Connected hides the no-network icon and the quick Wi-Fi button
     * and shows blue text; disconnected shows both in dark red. The server-link observer
     * overwrites this text on its next update.
     */
    private void showNetworkConnectionStatusOnUi(boolean isDeviceConnectedToNetwork) {
        if(isDeviceConnectedToNetwork){
            // No Network found image view
            noNetworkConnectedStatusImage.setVisibility(View.GONE);
            openWifiSettingsQuickActionButton.setVisibility(View.GONE);
            webSocketConnectionStatusTextView.setText("Internet is Connected!");
            webSocketConnectionStatusTextView.setTextColor(Color.BLUE);

        }else{
            // No Network found image view
            noNetworkConnectedStatusImage.setVisibility(View.VISIBLE);
            openWifiSettingsQuickActionButton.setVisibility(View.VISIBLE);
            webSocketConnectionStatusTextView.setText("No Internet Connection!");
            webSocketConnectionStatusTextView.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.colorDarkRed));
        }
    }

    /**
     * Render the relevant toggle button state from the device owner value and permission obtained.
     */
    public void setRelevantToggleButtonsBasedOnDeviceOwnerState() {
        // Order matters: the root branch sets the status text first, and the device-owner branch
        // overwrites it when this app is both owner and active admin. Example: a rooted device
        // where the app is not owner shows "Device is rooted." with the owner switch enabled and
        // labelled "Device Owner Ready". A device that is neither rooted nor owned disables that
        // switch.
        if (mainActivityViewModel.rootChecker.isDeviceRooted()) {
            isDeviceRootedStateTextView.setText("Device is rooted.");
            isDeviceRootedStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
            useAdbToActivateDeviceOwnerGuideTextView.setVisibility(View.GONE);
        } else {
            isDeviceRootedStateTextView.setText("Device is not rooted.");
            isDeviceRootedStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
            useAdbToActivateDeviceOwnerGuideTextView.setVisibility(View.VISIBLE);
        }
        // if Toggle switch
        if (mainActivityViewModel.deviceOwner.isDeviceOwner() && mainActivityViewModel.deviceOwner.isAdminActive()){
            isDeviceRootedStateTextView.setText("Device Owner Active");
            isDeviceRootedStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
            useAdbToActivateDeviceOwnerGuideTextView.setVisibility(View.GONE);
            toggleKioskModeSwitch.setEnabled(true);
            toggleUserRestrictions.setEnabled(true);
            makeDeviceOwner.setEnabled(true);
            toggleDefaultLauncherSignageApp.setEnabled(true);
            makeDeviceOwner.setText("Device owner Already On : Don't switch off");
            makeDeviceOwner.setChecked(true);
            rebootAndroidDeviceButton.setEnabled(true);
            autoGrantPermissionsButton.setEnabled(true);
            toggleDefaultLauncherSignageApp.setText("Signage Default Launcher On : " + mainActivityViewModel.homeLauncherManager.getHomeActivity());

        } else {
            toggleKioskModeSwitch.setEnabled(false);
            toggleUserRestrictions.setEnabled(false);
            toggleDefaultLauncherSignageApp.setEnabled(false);
            autoGrantPermissionsButton.setEnabled(false);
            toggleDefaultLauncherSignageApp.setText("Signage Default Launcher Off : " + mainActivityViewModel.homeLauncherManager.getHomeActivity());
            if (mainActivityViewModel.rootChecker.isDeviceRooted()) {
                makeDeviceOwner.setEnabled(true);
                makeDeviceOwner.setText("Device Owner Ready");
            } else {
                makeDeviceOwner.setEnabled(false);
                makeDeviceOwner.setText("Device Owner is Disabled.");
            }
            rebootAndroidDeviceButton.setEnabled(false);

        }
        // Checked states are restored from stored preferences after the enabled states are set.
        // setChecked notifies the check-change listener when the state differs, so these calls can
        // run the kiosk, launcher and restriction actions and write the same preference back.
        toggleKioskModeSwitch.setChecked(SignageSharedPreferencesHelper.getIsKioskModeEnabled(activity.getApplicationContext()));
        toggleUserRestrictions.setChecked(SignageSharedPreferencesHelper.getIsUserRestrictionEnabled(activity.getApplicationContext()));
        toggleDefaultLauncherSignageApp.setChecked(SignageSharedPreferencesHelper.getIsSignageAppDefaultLauncher(activity.getApplicationContext()));
        useExternalExoVideoPlayerCheckbox.setChecked(SignageSharedPreferencesHelper.getIsUseExternalExoVideoPlayerEnabled(activity.getApplicationContext()));
        shouldUseCustomFileDownloadBooleanCheckbox.setChecked(SignageSharedPreferencesHelper.getIsCustomDownloaderLibraryEnabled(activity.getApplicationContext()));
        appAutoStartAtBootCheckbox.setChecked(SignageSharedPreferencesHelper.getIsAppStartAtBootEnabled(activity.getApplicationContext()));
        keepOnTopCheckBox.setChecked(SignageSharedPreferencesHelper.getIsKeepOnTopEnabled(activity.getApplicationContext()));

        if(BuildConfig.IS_GOOGLE_PLAYSTORE_APP){
            manualVolumeAdjustCheckbox.setChecked(true);
        }
        manualVolumeAdjustCheckbox.setChecked(SignageSharedPreferencesHelper.getIsManualVolumeAdjustEnabled(activity.getApplicationContext()));

    }


    /**
     * Setup and register all the button to the OnCheckedChangeListener(). One for all!
     * <p>
     * Hence yes only one listener is used and this listener is responsible for all the
     * check and toggle button state changes.
     */
    public CompoundButton.OnCheckedChangeListener setUpOnCheckChangeListener() {
        // Dispatches on the id of the control that changed. Plain checkboxes only store their
        // state; the restriction switch applies the policy and then stores it; the device-owner,
        // launcher and kiosk switches run device actions. setChecked calls made from code also
        // land here, so the render and observer methods run these branches too.
        return (buttonView, isChecked) -> {
            if(buttonView.getId() == R.id.appAutoStartAtBootCheckbox){
                signageSharedPreferencesHelper.setIsAppStartAtBootEnabled(isChecked);
            }else if(buttonView.getId() == R.id.keepOnTopCheckBox){
                signageSharedPreferencesHelper.setIsKeepOnTopEnabled(isChecked);
            }else if(buttonView.getId() == R.id.useExternalExoVideoPlayerCheckbox){
                signageSharedPreferencesHelper.setShouldUseExternalExoVideoPlayerCheckbox(isChecked);
            }else if(buttonView.getId() == R.id.manualVolumeAdjustCheckbox){
                signageSharedPreferencesHelper.setIsManualVolumeAdjustEnabled(isChecked);
            }else if(buttonView.getId() == R.id.shouldUseCustomFileDownloadBooleanCheckbox){
                signageSharedPreferencesHelper.setShouldUseCustomDownloaderLibrary(isChecked);
            }else if (buttonView.getId() == R.id.toggleUserRestrictions) {
                // The policy is applied before the preference is stored. When the app is not an
                // active admin, the policy call changes nothing, but the preference is still
                // written.
                toggleUserRestrictions(isChecked);
                signageSharedPreferencesHelper.setIsUserRestrictionEnabled(isChecked);
            } else if (buttonView.getId() == R.id.makeDeviceOwner) {
                // Checking the switch tries to gain device owner only when the app is not owner
                // yet and the device is rooted. The shell work runs on AsyncTask's executor, off
                // the main thread. The switch text changes at once, whether or not that attempt
                // succeeds.
                if(isChecked){
                    makeDeviceOwner.setText("Device Owner is On (Don't Turn Off this)");
                    if(!mainActivityViewModel.deviceOwner.isDeviceOwner()){
                        if (mainActivityViewModel.rootChecker.isDeviceRooted()) {
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivityViewModel.deviceOwner.makeDeviceOwner(new ShellExecute(Runtime.getRuntime()));
                                }
                            });
                        }
                    }
                }else {
                    // isPressed tells a user's tap apart from a change made from code, so unchecks
                    // made from code go straight to the re-render at the end.
                    if (buttonView.isPressed()) {
                        makeDeviceOwner.setText("Device Owner Off ");
                        // The dialog appears only while this app is device
                        // owner; otherwise the state is re-rendered at once.
                        if(mainActivityViewModel.devicePolicyManager.isDeviceOwnerApp(BuildConfig.APPLICATION_ID)) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Please Avoid Switching Off this Option.")
                                    .setMessage("Are you sure you still want to disable Device Owner Privileges?")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Clears owner status for this package, then
                                            // re-renders so the controls reflect the lost rights.
                                            mainActivityViewModel.devicePolicyManager.clearDeviceOwnerApp(BuildConfig.APPLICATION_ID);
                                            setRelevantToggleButtonsBasedOnDeviceOwnerState();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Re-checking fires this listener again with isChecked
                                            // true; because the app is still owner, that pass only
                                            // changes the text.
                                            buttonView.setChecked(true);
                                            Toast.makeText(activity.getApplicationContext(), "Thanks for avoiding this operation.", Toast.LENGTH_SHORT).show();
                                            setRelevantToggleButtonsBasedOnDeviceOwnerState();
                                        }
                                    })
                                    .show();
                            // Returns so that the re-render below does not run before the user
                            // answers; each dialog button re-renders on its own.
                            return;
                        }
                    }
                    // Reached when the switch is unchecked from code, or by the user while the app
                    // is not device owner. The re-render restores the text and enabled states to
                    // the real status.
                    setRelevantToggleButtonsBasedOnDeviceOwnerState();
                }
            } else if (buttonView.getId() == R.id.toggleDefaultLauncherSignageApp) {
                // Adds or clears the persistent preferred home activity, which needs device-owner
                // rights. The preference is written only when neither call throws.
                try {
                    if (isChecked) {
                        mainActivityViewModel.deviceOwner.addPersistentPreferredActivity();
                        toggleDefaultLauncherSignageApp.setText("Signage Default Launcher On : " + mainActivityViewModel.homeLauncherManager.getHomeActivity());

                    } else {
                        mainActivityViewModel.deviceOwner.clearMainPackageFromPersistent();
                        toggleDefaultLauncherSignageApp.setText("Signage Default Launcher Off: " + mainActivityViewModel.homeLauncherManager.getHomeActivity());
                    }
                    signageSharedPreferencesHelper.setIsSignageAppDefaultLauncher(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (buttonView.getId() == R.id.toggleKioskModeSwitch) {
                // Turning kiosk on goes through a rights check in the policy helper. When
                // switching off, the text is set before the switch-off call. In both cases the
                // preference follows only if no exception is thrown.
                try {
                    if (isChecked) {
                        mainActivityViewModel.devicePolicyManagerHelper.kioskModeOnAfterRightsCheck(activity);
                        toggleKioskModeSwitch.setText("Kiosk Mode On");
                    } else {
                        toggleKioskModeSwitch.setText("Kiosk Mode Off");
                        mainActivityViewModel.devicePolicyManagerHelper.kioskModeSwitchOff(activity);
                    }
                    signageSharedPreferencesHelper.setIsKioskModeEnabled(isChecked);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Set up the handler or callback listener for on click event to register the actions to be performed
     * from the ui button click for navigation action buttons and check options.
     */
    public View.OnClickListener setupActionButtonsOnClickHandler() {
        // The first five id checks are separate ifs and the rest form one else-if chain; a view
        // has one id, so at most one branch runs per click. Most branches send an in-app event
        // before opening a settings screen or running an action.
        return view -> {
            if (view.getId() == R.id.exitApp) {
                try {
                    mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_EXIT_BUTTON");
                    activity.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view.getId() == R.id.restartApplicationActionButton) {
                try {
                    // Both the restart event and the app-closed event are submitted before the
                    // restart helper runs.
                    mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_RESTART_APP");
                    mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("APP_CLOSED");
                    AndroidHelperFunctions.doRestart(activity.getApplicationContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view.getId() == R.id.openAndroidSettings) {
                try {
                    mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_ANDROID_SETTINGS");
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view.getId() == R.id.btn_stop_screen_recording) {
                // Stop recording button
                mainActivityViewModel.stopScreenRecorderCommand();
            }
            if (view.getId() == R.id.btn_start_screen_recording) {
                // Start recording button
                mainActivityViewModel.actionStartScreenRecorderCommand();
            }

            if (view.getId() == R.id.grantPermissionsManuallyButton) {
                grantPermissionsManuallyActionFunction();
            } else if (view.getId() == R.id.btn_start_media_play) {
                // Sends its event and closes the drawer; no other action runs here.
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_START_MEDIA_BUTTON");
                drawerLayout.closeDrawer(GravityCompat.START);

            } else if (view.getId() == R.id.changeDateAndTime) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_DATE_TIME");
                Intent timeIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                activity.startActivity(timeIntent);
            } else if (view.getId() == R.id.allowDrawOverOtherAppsButton) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_ANDROID_SETTINGS");
                try {
                    // The overlay settings page opens only on Android 10 (Q) and later; on older
                    // releases nothing opens. If the intent fails, general settings open as a
                    // fallback. In every case the finally block schedules the delayed status
                    // re-check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // if not construct intent to request permission
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // send user to the device settings
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } finally {
                    triggerCheckHandlerIfDrawOverOtherAppsAllowed();
                }
            } else if (view.getId() == R.id.autoGrantPermissionsButton) {
                autoGrantDevicePermissionsUsingDeviceOwner();
            } else if (view.getId() == R.id.openWifiSettings) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_WIFI_SETTINGS");
                openWifiSettings();

            } else if (view.getId() == R.id.changeDateAndTimeQuickActionButton) {
                // The quick date button opens the same settings screen as the main date button but
                // sends no event.
                Intent timeIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                activity.startActivity(timeIntent);

            } else if (view.getId() == R.id.openWifiSettingsQuickActionButton) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_WIFI_SETTINGS");
                openWifiSettings();

            } else if (view.getId() == R.id.getAllDeviceConfInfo) {
                // Diagnostic snapshot written into the status view. The owner, admin, lock-task,
                // root and home-launcher states are each read at click time.
                deviceStatus.setText(
                        "Is Device Owner -- " + mainActivityViewModel.deviceOwner.isDeviceOwner() +
                                "\n Is Device Admin Check -- " + mainActivityViewModel.deviceOwner.isAdminActive() +
                                "\nIs lock task allowed -- " + mainActivityViewModel.deviceOwner.isLockTaskPermitted() +
                                "\n Is rooted check -- " + mainActivityViewModel.rootChecker.isDeviceRooted() +
                                "\n Is home activity --" + mainActivityViewModel.homeLauncherManager.isHomeActivity() + " --- " + mainActivityViewModel.homeLauncherManager.getHomeActivity()
                );

            } else if (view.getId() == R.id.actionChangeLauncherIntent) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_LAUNCHER_SELECT");
                startChangeDefaultLauncherIntent();

            } else if (view.getId() == R.id.rebootAndroidDeviceButton) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_LAUNCHER_SELECT");
                // Reboot goes through the device owner helper with the policy manager and the
                // admin receiver component.
                mainActivityViewModel.deviceOwner.reboot(mainActivityViewModel.devicePolicyManager, mainActivityViewModel.deviceAdminReceiverComponent);

            }
            else if (view.getId() == R.id.showDeviceInformation) {
                mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_DEVICE_INFO");
                showDeviceInformation();

            }



        };
    }

    /**
     * Start the change default launcher action to provide the choice to change the default launcher app.
     */
    public void startChangeDefaultLauncherIntent() {
        // Enables DummyActivity, starts a HOME intent and disables the component again right after
        // startActivity returns, so it stays enabled only while the HOME intent is sent.
        // DONT_KILL_APP keeps the process alive through both setting changes.
        PackageManager p = activity.getPackageManager();
        ComponentName componentName = new ComponentName(activity.getApplicationContext(), DummyActivity.class);
        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Method to open the android Settings page to be able to check the current wifi connection status for the
     * android device and change the settings to set a new wifi connection.
     */
    public void openWifiSettings() {
        // Opens the system Wi-Fi list; both Wi-Fi buttons use it.
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(wifiIntent);
    }


    /**
     * Show or change the lay-out according to the permission to draw over other apps.
     */
    public void setRelevantDrawOverOtherApps() {
        // On Android 10 and later the section is shown, and the status row switches between a red
        // cross with the grant elements and a green check without them; once the permission is
        // granted, the pending re-check is cancelled. Below Q the whole section is hidden. Any
        // exception leaves the views as they were.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawOverOtherAppsPermissionsElements.setVisibility(View.VISIBLE);
                boolean permissionAllowed = Settings.canDrawOverlays(activity.getApplicationContext());
                if (!permissionAllowed) {
                    // permission denied
                    needDrawOverOtherAppsPermissionsElements.setVisibility(View.VISIBLE);
                    drawOverOtherAppsPermissionsStatus.setVisibility(View.VISIBLE);
                    drawOverOtherAppsPermissionsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
                } else {
                    //permission allowed
                    drawOverOtherAppsPermissionsStatus.setVisibility(View.VISIBLE);
                    drawOverOtherAppsPermissionsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
                    needDrawOverOtherAppsPermissionsElements.setVisibility(View.GONE);
                    stopHandlerDrawOverOtherAppsAllowed();
                }
            } else {
                drawOverOtherAppsPermissionsElements.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds a listener to the screen recording command; the recorded output stream it delivers
     * is handed to a stream uploader.
     */
    public void actionStartScreenRecorderCommand() {
        // Creates one uploader per call. Each time the command delivers an output stream, the
        // stream is handed to this uploader and opened on AsyncTask's executor, off the calling
        // thread. Only the listener is registered here; this method starts no recording.
        ScreenRecordingStreamUploader uploader = new ScreenRecordingStreamUploader();
        ScreenRecorderShellCommand.OnScreenRecorderShellCommandOutputListener onScreenRecorderShellCommandOutputListener = new ScreenRecorderShellCommand.OnScreenRecorderShellCommandOutputListener() {
            @Override
            public void onScreenRecorderShellCommandSuccessListener(String successString) {
                Log.i("wait", "Success: " + successString);
            }

            @Override
            public void onScreenRecorderShellCommandErrorListener(String errorString) {
                Log.i("wait", "Error: " + errorString);

            }

            @Override
            public void onScreenRecorderShellCommandInputStreamListener(InputStream inputStream) {
                Log.i("wait", "IS: ");
                try {
                    // available() gives only the bytes readable without blocking, so the logged
                    // number is not the stream's length.
                    Log.i("wait", "IS: " + inputStream.available());
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                // stream this InputStream through the uploader
                uploader.setInputStream(inputStream);
                AsyncTask.execute(uploader::openStream);
            }
        };
        // Replaces any listener set earlier on the shared command object.
        screenRecorderShellCommand.setOnScreenRecorderShellCommandOutputListener(onScreenRecorderShellCommandOutputListener);
    }

    /**
     * Stop screen recording command process.
     */
    public void stopScreenRecorderCommand() {
        // Acts on the same command object that holds the listener, so it stops whatever recording
        // that object runs.
        screenRecorderShellCommand.stopRecording();
    }


    /**
     * Automatically grant the android permissions using the device owner access.
     */
    public void autoGrantDevicePermissionsUsingDeviceOwner() {

        // Walks every permission listed in this package's manifest and asks the device policy
        // manager to mark it granted, then grants the overlay permission separately. Each failed
        // permission is logged and the loop moves on. Example: if the package lookup fails, info
        // is null, the loop is skipped and only the overlay grant is tried. The status rows are
        // re-rendered at the end in every case.
        try {
            PackageInfo info;
            try {
                info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
                e.printStackTrace();
            }
            String[] requestedPermissions = null;
            if (info != null) {
                requestedPermissions = info.requestedPermissions;
            }
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    boolean successfullyGranted = false;
                    // Exceptions here, including a SecurityException when the app lacks owner
                    // rights, are caught per permission, so one failure does not stop the loop.
                    try {
                        // Below Android 6 (M) no grant is attempted, so each permission is logged
                        // as a failure.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            successfullyGranted = mainActivityViewModel.devicePolicyManager.setPermissionGrantState(mainActivityViewModel.deviceAdminReceiverComponent, activity.getPackageName(), permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
                        }
                        if (!successfullyGranted) {
                            Log.e("SignagePlayer", "Failed to auto grant permission to self: " + permission);
                        } else {
                            Log.v("SignagePlayer", "Done to auto grant permission to self: " + permission);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // This call sits outside the loop's inner try, so a SecurityException from it reaches
            // the outer catch and shows the "Not Admin" toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mainActivityViewModel.devicePolicyManager.setPermissionGrantState(mainActivityViewModel.deviceAdminReceiverComponent, activity.getPackageName(), Manifest.permission.SYSTEM_ALERT_WINDOW, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
            }

        } catch (SecurityException e) {
            Toast.makeText(activity.getApplicationContext().getApplicationContext(), "Not Admin", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // refresh the state of the permissions on the interface
        renderAndroidDevicePermissionsOnUi();
    }


    /**
     * Create user restriction rules and polices for the relevant case.
     *
     * @param isEnabledUserRestrictions
     */
    public void toggleUserRestrictions(boolean isEnabledUserRestrictions) {
        // Does nothing unless the admin receiver is active, and the switch text then stays
        // unchanged. Enabling activates the restrictions before registering the power-button
        // receiver; disabling unregisters the receiver first and then lifts the restrictions.
        if (mainActivityViewModel.devicePolicyManager.isAdminActive(mainActivityViewModel.deviceAdminReceiverComponent)) {
            if (isEnabledUserRestrictions) {
                mainActivityViewModel.deviceOwner.activateRestrictions();
                ScreenPowerButtonOnOffReceiverSingleton.getInstance().register(activity.getApplicationContext());
                toggleUserRestrictions.setText("User Restrictions On");
            } else {
                ScreenPowerButtonOnOffReceiverSingleton.getInstance().unregister(activity.getApplicationContext());
                mainActivityViewModel.deviceOwner.deactivateRestrictions();
                toggleUserRestrictions.setText("User Restrictions Off");
            }

        }
    }

    /**
     * Render all the android permission status on the ui.
     *
     * @return true when all checked runtime permissions are granted
     */
    public boolean renderAndroidDevicePermissionsOnUi() {

        // Five runtime checks feed a list of missing permissions, and whether that list is empty
        // decides both the manual grant button and the return value. Location counts as granted
        // when either coarse or fine is granted. All-files access is shown but never added to the
        // list. Example: camera and mic granted, storage denied and only fine location granted
        // leaves storage in the list, so the button shows and the method returns false.
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.CAMERA);
        int storagePermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationCoarsePermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationFinePermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int microphonePermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.RECORD_AUDIO);

        List<String> permissionsCheckResult = new ArrayList<>();


        // The storage and mic rows are reset to red first, and each branch below then sets the
        // final icon.
        storageAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        microphoneAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);

        // Camera check
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsCheckResult.add(android.Manifest.permission.CAMERA);
            cameraAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        } else {
            cameraAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
        }

        // storage check
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsCheckResult.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            storageAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        } else {
            storageAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
        }

        // location check
        if (locationCoarsePermissionCheck != PackageManager.PERMISSION_GRANTED && locationFinePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsCheckResult.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            permissionsCheckResult.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            locationAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        } else {
            locationAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
        }

        // mic check
        if (microphonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsCheckResult.add(android.Manifest.permission.RECORD_AUDIO);
            microphoneAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
        } else {
            microphoneAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
        }// All files access permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                allFilesAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
            } else {
                allFilesAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_cross, 0, 0, 0);
            }
        } else {
            // Below Android 11 the all-files row is hidden, with a green icon set in case it is
            // shown again.
            allFilesAccessPermissionStatus.setVisibility(View.GONE);
            allFilesAccessPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_check_circle, 0, 0, 0);
        }

        // The result depends only on the five runtime checks; the overlay and all-files rows play
        // no part.
        if (permissionsCheckResult.isEmpty()) {
            grantPermissionsManuallyButton.setVisibility(View.GONE);
            return true;
        } else {
            grantPermissionsManuallyButton.setVisibility(View.VISIBLE);
            return false;
        }

    }


    /**
     * Request the runtime permissions from the user.
     */
    private void grantPermissionsManuallyActionFunction() {
        // Requests the same runtime permissions that the render method checks, with request code
        // 12. The status rows are not refreshed here.
        String[] MPERMISSIONS = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int REQUEST_LOCATION_SERVICES = 12;
        ActivityCompat.requestPermissions(activity, MPERMISSIONS, REQUEST_LOCATION_SERVICES);
    }


    /**
     * Runs on each change of the stored screen-settings list; setup registers it only after every
     * view it writes has been looked up. It reads only the first record and applies its rotation,
     * nickname, checkboxes, offline limit, password settings, tablet mode, volume and owner-gated
     * switches. The setChecked calls here go through the check-change listener, so they also write
     * preferences and can run device actions.
     */
    public void observeScreenSettingsConfFromRoomDb() {
        mainActivityViewModel.signageRoomDbViewModel.getLiveScreenSettingsConfigurationEntity().observe(lifecycleOwner, signageRoomScreenSettingsConfigurationEntitiesList -> {
            Gson gson = new Gson();
            int listSize = signageRoomScreenSettingsConfigurationEntitiesList.size();
            // With no stored record, the content is drawn unrotated.
            if (listSize == 0) {
                rootRotateLayout.setAngle(0);
            } else if (listSize >= 1) {
                // Only index 0 is used, however long the list is. Its stored response is turned
                // into a string and parsed by Gson into the settings type named by the TypeToken.
                ResponseMetaObject.ScreenSettingsConfigurationObject lastScreenSettingsConfigurationOnlineXOfflineStorageModel = gson.fromJson(signageRoomScreenSettingsConfigurationEntitiesList.get(0).getLastScreenSettingsConfResponse().toString(),
                        new TypeToken<ResponseMetaObject.ScreenSettingsConfigurationObject>() {
                        }.getType());
                // Soft screen rotation is applied only when both rotation and orientation are
                // present; the built-in angle below is applied either way.
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.rotation != null && lastScreenSettingsConfigurationOnlineXOfflineStorageModel.orientation != null) {
                    AndroidHelperFunctions.rotateSoftScreen(activity, lastScreenSettingsConfigurationOnlineXOfflineStorageModel.rotation, lastScreenSettingsConfigurationOnlineXOfflineStorageModel.orientation);
                }
                rootRotateLayout.setAngle(lastScreenSettingsConfigurationOnlineXOfflineStorageModel.builtInRotation);
                signageDeviceNickNameCodeTextView.setText(lastScreenSettingsConfigurationOnlineXOfflineStorageModel.screenNickNameCode);
                // auto start at boot flag
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isAppStartAtBootEnabled) {
                    appAutoStartAtBootCheckbox.setChecked(true);
                } else {
                    appAutoStartAtBootCheckbox.setChecked(false);
                }

                // app keep on top flag
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isAppKeepOnTopEnabled) {
                    keepOnTopCheckBox.setChecked(true);
                } else {
                    keepOnTopCheckBox.setChecked(false);
                }

                // app external video player settings flag
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isExternalExoVideoNativePlayerEnabled) {
                    useExternalExoVideoPlayerCheckbox.setChecked(true);
                } else {
                    useExternalExoVideoPlayerCheckbox.setChecked(false);
                }

                // offline session time limit in seconds, only applied when positive
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.offlineSessionTimeLimitSeconds > 0) {
                    // A zero or negative value leaves whatever limit the logger already holds.
                    screenOfflineSessionTimeLogger.setOfflineTimeUsageLimitFromSignageSettingsServer(lastScreenSettingsConfigurationOnlineXOfflineStorageModel.offlineSessionTimeLimitSeconds);
                }

                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isSignageScreenSettingsPasswordProtected) {
                    signageSettingsUiManager.setSignageScreenSettingsPasswordProtected(true);
                } else {
                    signageSettingsUiManager.setSignageScreenSettingsPasswordProtected(false);
                }

                // Tablet Mode Enabled
                isTabletModeEnabled = lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isTabletModeEnabled;

                // Tablet mode hides the exit button and locks the drawer closed so it cannot be
                // swiped open; turning the mode off restores both.
                if (isTabletModeEnabled) {
                    exitAppButton.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    exitAppButton.setVisibility(View.VISIBLE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }


                // A missing hash is passed on as null, so the settings manager always gets the
                // latest value, including its absence.
                if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.signageSettingsPasswordMd5 != null) {
                    signageSettingsUiManager.setSignageSettingsPasswordMd5(lastScreenSettingsConfigurationOnlineXOfflineStorageModel.signageSettingsPasswordMd5);
                } else {
                    signageSettingsUiManager.setSignageSettingsPasswordMd5(null);
                }



                // screen volume
                int mediaVolume = 100;
                try {
                    // Maps the server level on a 0 to 15 scale onto the stream's range; the
                    // multiply and divide by 100 cancel out. Example: level 7 with a stream
                    // maximum of 25 gives 7/15 × 25 ≈ 11.67, which rounds to 12. If the
                    // computation throws, the default of 100 is kept.
                    mediaVolume = Math.round((((float) lastScreenSettingsConfigurationOnlineXOfflineStorageModel.screenVolumeLevel / (float) 15) * 100f) / 100f * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

                    boolean shouldManualAdjustVolume = SignageSharedPreferencesHelper.getIsManualVolumeAdjustEnabled(activity.getApplicationContext());
                    if(!shouldManualAdjustVolume){
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
                    }
                } catch (Exception eC) {
                    eC.printStackTrace();
                }
                // The bar is updated even when the stream write was skipped; through the seek-bar
                // listener, the same manual-volume check decides again whether the stream is set.
                deviceVolumeSeekBar.setProgress(mediaVolume);

                // Device Owner is Enabled
                if (mainActivityViewModel.rootChecker.isDeviceRooted() && lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isDeviceOwnerEnabled) {
                    // Only ever turns the owner switch on; a false flag or an unrooted device
                    // leaves it as it is.
                    makeDeviceOwner.setChecked(true);
                }

                // The kiosk, launcher and restriction switches follow the record only while the
                // app is already device owner.
                if (mainActivityViewModel.deviceOwner.isDeviceOwner()) {
                    if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isKioskModeEnabled) {
                        toggleKioskModeSwitch.setChecked(true);
                    } else {
                        toggleKioskModeSwitch.setChecked(false);
                    }
                    if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isDefaultHomeLauncherApp) {
                        toggleDefaultLauncherSignageApp.setChecked(true);
                    } else {
                        toggleDefaultLauncherSignageApp.setChecked(false);
                    }
                    if (lastScreenSettingsConfigurationOnlineXOfflineStorageModel.isUserRestrictionEnabled) {
                        toggleUserRestrictions.setChecked(true);
                    } else {
                        toggleUserRestrictions.setChecked(false);
                    }
                }
            } else {
                rootRotateLayout.setAngle(0);
            }
            // show relevant menu items layout
            signageSettingsUiManager.showRelevantLinearLayoutContentOnUI();

        });

    }

    /**
     * Builds one text block from the RAM figures given by the device-info helper, the
     * data-partition sizes and Build fields, and shows it in a cancelable dialog whose Close
     * button only dismisses it.
     */
    public void showDeviceInformation() {
        // Used ROM is the data directory's total space minus its usable space, both in bytes
        // before formatting.
        String customAndroidDeviceInfo =
                "Build: "
                        + "\nTotal RAM: " + formatFileSize(SignageDeviceInfoHelper.SignageDeviceAndroidInfo.getRamTotal(activity.getApplicationContext()))
                        + "\nUsed RAM: " + formatFileSize(SignageDeviceInfoHelper.SignageDeviceAndroidInfo.getRamUsage(activity.getApplicationContext()))
                        + "\nThreshold RAM: " + formatFileSize(SignageDeviceInfoHelper.SignageDeviceAndroidInfo.getRamUsageThreshold(activity.getApplicationContext()))
                        + "\nTotal ROM: " + formatFileSize(getTotalRomSize())
                        + "\nUsed ROM: " + formatFileSize(getTotalRomSize() - getUsableRomSpace())
                        + "\nAndroid SDK: "
                        + Build.VERSION.SDK_INT
                        + " " +
                        "\nDevice Model: "
                        + Build.MODEL + " " +
                        "\nIs Debug App: false" +
                        " \n" + "Signage App Version: 3.9.6" +
                        " \n" + "Signage App Version Code: 96" +
                        " \n" + "MODEL: " + android.os.Build.MODEL +
                        "\n" + "ID: " + android.os.Build.ID +
                        "\n" + "Manufacture: " + android.os.Build.MANUFACTURER +
                        "\n" + "Brand: " + android.os.Build.BRAND +
                        "\n" + "URL: https://capi.signage.example" +
                        "\n" + "SDK:  " + android.os.Build.VERSION.SDK +
                        "\n" + "BOARD: " + android.os.Build.BOARD +
                        "\n" + "BRAND: " + android.os.Build.BRAND +
                        "\n" + "HOST: " + android.os.Build.HOST +
                        "\n" + "FINGERPRINT: " + Build.FINGERPRINT +
                        "\n" + "Version Code: " + Build.VERSION.RELEASE;
        new AlertDialog.Builder(activity)
                .setTitle("Signage Device Information")
                .setMessage(customAndroidDeviceInfo)
                .setIcon(android.R.drawable.btn_star_big_on)
                .setCancelable(true)
                .setNegativeButton("Close", null)
                .show();
    }


    /**
     * Get the total RAM of the device as read from /proc/meminfo.
     */
    public static String getTotalRAM() {
        // Reads only the first line of /proc/meminfo and keeps the last run of digits in it, taken
        // as kB; each unit step divides by 1024. Example: "MemTotal: 2048000 kB" gives 2048000 kB,
        // about 1.95 GB, so "1.95 GB" is returned. Any failure, including a line with no digits,
        // returns an empty string.
        RandomAccessFile reader = null;
        String load;
        String result = "";
        // The "#.##" pattern drops trailing zeros, so 2.0 prints as "2", and it uses the default
        // locale's decimal separator.
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam = 0;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            try {
                // The file is closed right after the read and before parsing, so a parse failure
                // does not leave it open.
                reader.close();
            } catch (Exception ec) {

            }
            // the meminfo value is in kB
            totRam = Double.parseDouble(value);
            double mb = (totRam / 1024);
            double gb = (totRam / 1048576);
            double tb = (totRam / 1073741824);

            if (tb > 1) {
                result = twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                result = twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                result = twoDecimalForm.format(mb).concat(" MB");
            } else {
                result = twoDecimalForm.format(totRam).concat(" KB");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }


    /**
     * Returns the available memory in MiB, as bytes divided by 1048576. Example: 524288000 bytes
     * gives 500.
     */
    public static long getAvailableMemorySize(Context context) {
        long freeSize = 0L;
        try {

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            freeSize = mi.availMem / 1048576L;
        } catch (Exception e) {
            // When the lookup throws, a fixed fallback of 200 is returned instead of 0.
            freeSize = 200;
        }
        return freeSize;
    }


    /**
     * Bytes this app can use on the data partition.
     */
    public static long getUsableRomSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /**
     * Total bytes of the data partition.
     */
    public static long getTotalRomSize() {
        return Environment.getDataDirectory().getTotalSpace();
    }


    /**
     * Picks the largest unit whose value is strictly above 1 and prints it with two decimals.
     * Example: 1536 bytes gives 1.5 KB, so "1.50 KB"; 2147483648 bytes gives "2.00 GB". Exactly
     * 1024 bytes makes the KB value equal to 1, not above it, so the result is "1024.00 Bytes".
     * Zero and negative sizes also end in Bytes.
     */
    public static String formatFileSize(long size) {
        double kb = ((double) size / (double) 1024);
        double mb = ((kb / (double) 1024));
        double gb = ((mb / (double) 1024));
        double tb = ((gb / (double) 1024));
        // The "0.00" pattern always prints two decimals, unlike the "#.##" pattern in getTotalRAM,
        // and it uses the default locale's separator.
        DecimalFormat twoDecimalForm = new DecimalFormat("0.00");
        if (tb > 1) {
            return twoDecimalForm.format(tb).concat(" TB");

        } else if (gb > 1) {
            return twoDecimalForm.format(gb).concat(" GB");
        } else if (mb > 1) {
            return twoDecimalForm.format(mb).concat(" MB");
        } else if (kb > 1) {
            return twoDecimalForm.format(kb).concat(" KB");
        }
        return twoDecimalForm.format(size).concat(" Bytes");

    }
}
