package client.signage.androidapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import client.signage.androidapp.roomdbmodel.SignageRoomDbViewModel;
import client.signage.androidapp.services.SignageAppService;
import client.signage.androidapp.utils.fileStorageHelper.LocalFileStorageHelper;
import client.signage.androidapp.utils.logsHelper.LogOverlay;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventSendHelper;
import client.signage.androidapp.utils.screenRunSessionReportHelper.ScreenRunSessionLogger;
import client.signage.androidapp.utils.uncaughtExceptionHandler.SignageUncaughtExceptionHandler;
import client.signage.androidapp.viewmodels.MainActivityViewModel;

public class MainActivity extends AppCompatActivity {
    private static final int BACK_PRESS_THRESHOLD = 5;
    public static String DEBUG_LOGS = "QWERTY";
    private static final long PRESS_RESET_INTERVAL = 2000;
    public static SignageRoomDbViewModel signageRoomDbViewModel;
    private static final String TAG = DEBUG_LOGS + "MainActivity";
    LogOverlay logOverlay;
    public MainActivityViewModel mainActivityViewModel;
    NavigationDrawerHelper navigationDrawerHelper;
    private RealtimeEventSendHelper realtimeEventSendHelper;
    public MediaActionCallback mediaActionCallback;
    public boolean isAppInBackground = false;
    private int backPressCount = 0;
    private long lastBackPressTime = 0;

    public interface MediaActionCallback {
        void onNextFile();

        void onPreviousFile();
    }

    /**
     * A null callback leaves the media next and previous keys to the default key handling.
     */
    public void setMediaActionCallback(MediaActionCallback callback) {
        this.mediaActionCallback = callback;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("KeyTest", "Key pressed: " + keyCode);
        // Read once into a local so the null check and both calls use the same instance.
        MediaActionCallback mediaActionCallback = this.mediaActionCallback;
        if (mediaActionCallback != null) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                mediaActionCallback.onNextFile();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                mediaActionCallback.onPreviousFile();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        Log.i(TAG, "OnDestroy Main Activity");
        // Marks the app as backgrounded and stops the offline session logger before the lifecycle
        // event is sent. super.onDestroy() runs last.
        this.isAppInBackground = true;
        this.mainActivityViewModel.signageServiceManager.setIsSignageAppInBackground(this.isAppInBackground);
        this.navigationDrawerHelper.screenOfflineSessionTimeLogger.stopScreenOfflineSessionLoggerHandler();
        this.realtimeEventSendHelper.submitSignageAppLifeCycleEvent("APP_CLOSED");
        super.onDestroy();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        Log.i(TAG, "OnPause Main Activity");
        // Same order as onDestroy: background flag, stop the offline logger, then the lifecycle
        // event.
        this.isAppInBackground = true;
        this.mainActivityViewModel.signageServiceManager.setIsSignageAppInBackground(this.isAppInBackground);
        this.navigationDrawerHelper.screenOfflineSessionTimeLogger.stopScreenOfflineSessionLoggerHandler();
        this.realtimeEventSendHelper.submitSignageAppLifeCycleEvent("APP_PAUSED");
        super.onPause();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        Log.i(TAG, "OnResume Main Activity");
        this.isAppInBackground = false;
        // Any failure is swallowed so the rest of resume still runs.
        try {
            this.mainActivityViewModel.signageServiceManager.setIsSignageAppInBackground(this.isAppInBackground);
        } catch (Exception e) {
        }
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The drawer UI is rebuilt and a new screen run session is logged on every resume, not
        // only the first.
        this.navigationDrawerHelper.setRelevantDrawOverOtherApps();
        this.navigationDrawerHelper.setUpNavigationDrawerUiFromMainActivity();
        ScreenRunSessionLogger.logStartOfNewScreenRunSession(signageRoomDbViewModel);
        this.realtimeEventSendHelper.submitSignageAppLifeCycleEvent("APP_RESUMED");
        super.onResume();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCacheDir().setReadOnly();
        // Counts launches flagged as crash restarts. The count defaults to 0 when absent, so a
        // stored 2 becomes 3 and the first crash writes 1.
        if (getIntent().getBooleanExtra("crash", false)) {
            SharedPreferences pref = getSharedPreferences("crashcount", MODE_PRIVATE);
            int crashcount = pref.getInt("count", 0) + 1;
            SharedPreferences.Editor editor = getSharedPreferences("crashcount", MODE_PRIVATE).edit();
            editor.putInt("count", crashcount);
            editor.apply();
        }
        // Passed this activity. Installed before the layout and view models are set up, so
        // exceptions thrown from the rest of onCreate reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new SignageUncaughtExceptionHandler(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The thread policy permits everything on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(6);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        hideSystemUI();
        // The activity view model and its service must exist before NavigationDrawerHelper, which
        // receives it.
        this.mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        this.mainActivityViewModel.startService();
        // Kept in a static field so fragments can read it through MainActivity. It must be
        // assigned before their observers fire.
        signageRoomDbViewModel = new ViewModelProvider(this).get(SignageRoomDbViewModel.class);
        ScreenRunSessionLogger screenRunSessionLogger = new ScreenRunSessionLogger(getApplicationContext(), null, signageRoomDbViewModel);
        screenRunSessionLogger.startScreenRunSessionLoggerAtRegularInterval();
        this.navigationDrawerHelper = new NavigationDrawerHelper(this, this.mainActivityViewModel, this, signageRoomDbViewModel);
        this.navigationDrawerHelper.setUpNavigationDrawerUiFromMainActivity();
        this.navigationDrawerHelper.setRelevantToggleButtonsBasedOnDeviceOwnerState();
        this.realtimeEventSendHelper = RealtimeEventSendHelper.getInstance();
        // AndroidX requires this registration before the activity is started, so it belongs in
        // onCreate. The callback re-renders the permission list whether or not the permission was
        // granted.
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override // androidx.activity.result.ActivityResultCallback
            public void onActivityResult(Boolean isGranted) {
                isGranted.booleanValue();
                MainActivity.this.navigationDrawerHelper.renderAndroidDevicePermissionsOnUi();
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Handler binds to the main looper, so file cleanup runs on the UI thread 10 seconds
        // after creation.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LocalFileStorageHelper.garbageMediaHandlingByDeletingUselessFiles(MainActivity.this.getApplicationContext());
            }
        }, 10000L);
        this.mainActivityViewModel.signageServiceManager.setOnWebSocketMessageHandler(new SignageAppService.HandleWebSocketMessage() {
            @Override // client.signage.androidapp.services.SignageAppService.HandleWebSocketMessage
            public void onWebSocketMessage(String msg) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                    }
                });
            }
        });
        // Bound to this activity's lifecycle. Each step has its own try, so a failed socket
        // hand-off does not undo the background flag.
        this.mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(this, new Observer<Boolean>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(Boolean isReady) {
                if (isReady.booleanValue()) {
                    try {
                        MainActivity.this.isAppInBackground = false;
                        MainActivity.this.mainActivityViewModel.signageServiceManager.setIsSignageAppInBackground(MainActivity.this.isAppInBackground);
                    } catch (Exception e) {
                    }
                    try {
                        MainActivity.this.realtimeEventSendHelper.setWebSocket(MainActivity.this.mainActivityViewModel.signageServiceManager.getAppService().socketIOHelper);
                    } catch (Exception e2) {
                        Log.d("RealtimeEventSendHelper", "setWebSocket faied" + e2.getLocalizedMessage());
                        e2.printStackTrace();
                    }
                }
            }
        });
        // Sent last, after realtimeEventSendHelper has been assigned above.
        this.realtimeEventSendHelper.submitSignageAppLifeCycleEvent("APP_OPENED");
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(5894);
    }

    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(1792);
    }

    /**
     * Every press is reported first. super is never called, so Back never closes this activity.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        this.mainActivityViewModel.realtimeEventSendHelper.submitInAppEvent("ACTION_BACK_BUTTON");
        if (this.navigationDrawerHelper.isTabletModeEnabled) {
            // In tablet mode the drawer opens only after 5 presses, each within 2000 ms of the
            // previous one. For presses at 0, 1500 and 4000 ms, the 2500 ms gap resets the count,
            // so the third press counts as 1.
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastBackPressTime > PRESS_RESET_INTERVAL) {
                this.backPressCount = 0;
            }
            this.backPressCount++;
            this.lastBackPressTime = currentTime;
            if (this.backPressCount >= BACK_PRESS_THRESHOLD) {
                // Reset so the next opening needs another full run of presses.
                this.backPressCount = 0;
                this.navigationDrawerHelper.drawerLayout.bringToFront();
                this.navigationDrawerHelper.drawerLayout.openDrawer(GravityCompat.START);
                this.navigationDrawerHelper.drawerLayout.bringToFront();
                return;
            }
            return;
        }
        this.navigationDrawerHelper.drawerLayout.bringToFront();
        this.navigationDrawerHelper.drawerLayout.openDrawer(GravityCompat.START);
        this.navigationDrawerHelper.drawerLayout.bringToFront();
    }

    @Override // androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first. If it consumes the item, the default handling is
        // skipped.
        if (this.navigationDrawerHelper.actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
