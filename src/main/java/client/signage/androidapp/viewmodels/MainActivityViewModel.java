package client.signage.androidapp.viewmodels;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbViewModel;
import client.signage.androidapp.services.SignageServiceManager;
import client.signage.androidapp.utils.RootChecker;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver;
import client.signage.androidapp.utils.deviceAdminManager.DeviceOwner;
import client.signage.androidapp.utils.deviceAdminManager.DevicePolicyManagerHelper;
import client.signage.androidapp.utils.deviceAdminManager.HomeLauncherManager;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecorderShellCommand;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecordingStreamUploader;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventSendHelper;

import java.io.InputStream;

/**
 * Activity-scoped state shared by MainActivity, its fragments and the drawer: the service
 * manager, the Room view model, the realtime event sender, the device admin helpers and the
 * screen recorder.
 */
public class MainActivityViewModel extends AndroidViewModel {

    private static final String TAG = MainActivity.DEBUG_LOGS + MainActivityViewModel.class.getSimpleName();

    public SignageServiceManager signageServiceManager;
    public RealtimeEventSendHelper realtimeEventSendHelper;
    public SignageRoomDbViewModel signageRoomDbViewModel;
    public RootChecker rootChecker;
    public DeviceOwner deviceOwner;
    public HomeLauncherManager homeLauncherManager;
    public DevicePolicyManager devicePolicyManager;
    public ComponentName deviceAdminReceiverComponent;
    public DevicePolicyManagerHelper devicePolicyManagerHelper;

    private final ScreenRecorderShellCommand screenRecorderShellCommand = new ScreenRecorderShellCommand();

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
        Context context = application.getApplicationContext();
        realtimeEventSendHelper = RealtimeEventSendHelper.getInstance();
        // Its LiveData streams come from the shared repository, so they are the same objects that
        // MainActivity's own SignageRoomDbViewModel hands out.
        signageRoomDbViewModel = new SignageRoomDbViewModel(application);

        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
        deviceAdminReceiverComponent = new ComponentName(context, DeviceAdminReceiver.class);
        deviceOwner = new DeviceOwner(devicePolicyManager, deviceAdminReceiverComponent, new ComponentName(context, MainActivity.class), new IntentFilter(Intent.ACTION_MAIN));
        rootChecker = new RootChecker();
        homeLauncherManager = new HomeLauncherManager(deviceOwner, context, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Creates the service manager (once per view model) and starts the foreground service if
     * needed and binds to it. Call on the main thread: the manager sets its LiveData values in its
     * constructor.
     */
    public void startService() {
        if (signageServiceManager == null) {
            signageServiceManager = new SignageServiceManager(getApplication().getApplicationContext());
        }
        signageServiceManager.startOrBindSignageService();
    }

    /**
     * Starts a screen recording and streams its output through a new uploader, off the main
     * thread.
     */
    public void actionStartScreenRecorderCommand() {
        ScreenRecordingStreamUploader uploader = new ScreenRecordingStreamUploader();
        uploader.setUploadUrl(SignageSharedPreferencesHelper.getScreenRecordingUploadUrl(getApplication()));
        screenRecorderShellCommand.setOnScreenRecorderShellCommandOutputListener(new ScreenRecorderShellCommand.OnScreenRecorderShellCommandOutputListener() {
            @Override
            public void onScreenRecorderShellCommandSuccessListener(String successString) {
                Log.i(TAG, "Screen recorder: " + successString);
            }

            @Override
            public void onScreenRecorderShellCommandErrorListener(String errorString) {
                Log.e(TAG, "Screen recorder error: " + errorString);
            }

            @Override
            public void onScreenRecorderShellCommandInputStreamListener(InputStream inputStream) {
                uploader.setInputStream(inputStream);
                // the upload lasts as long as the recording: beside the serial queue that handles server messages
                new Thread(uploader::openStream, "ScreenRecordingStreamUploader").start();
            }
        });
        screenRecorderShellCommand.startRecording();
    }

    public void stopScreenRecorderCommand() {
        screenRecorderShellCommand.stopRecording();
    }
}
