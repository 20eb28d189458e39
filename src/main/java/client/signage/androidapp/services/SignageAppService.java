/*
 * Keeps a foreground Android service alive that holds a socket connection to the signage server.
 * It reconnects when the network returns or the socket closes, and passes each incoming message to
 * an optional bound handler and to a background digester. onCreate builds the helpers and
 * registers the connectivity receiver. onStartCommand promotes the service to the foreground,
 * hands the shared SocketIOHelper to the reporters, loads the screen auth key and schedules the
 * periodic uptime, storage and background-check runnables on one main-looper Handler. onDestroy
 * removes them again. Bound clients attach nullable listeners through AppServiceBinder, and the
 * shared msg field carries the latest status text into each notification refresh.
 */
package client.signage.androidapp.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.jsonDataObjects.senders.DownloadStatusReporting;
import client.signage.androidapp.jsonDataObjects.senders.LocalStorageReporting;
import client.signage.androidapp.jsonDataObjects.senders.MdmEventReporting;
import client.signage.androidapp.jsonDataObjects.senders.UptimeReporting;
import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.DigestWebSocketResponse;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.downloadManager.FileDownloadFetcher;
import client.signage.androidapp.utils.downloadManager.SignageDownloadManager;
import client.signage.androidapp.utils.fileStorageHelper.LocalFileStorageHelper;
import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecordingStreamUploader;
import client.signage.androidapp.utils.playbackReportingHelper.PlaybackReportingHelper;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventSendHelper;
import client.signage.androidapp.utils.screenRunSessionReportHelper.ScreenRunSessionReportManager;
import client.signage.androidapp.utils.signageAppEventTriggerManager.SignageAppEventTriggerManager;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;
import client.signage.androidapp.utils.webSocketHelper.WebSocketOlder;

import com.google.gson.Gson;

import java.util.List;

/**
 * Runs as a started, sticky foreground service and can also be bound. Clients reach the instance
 * through AppServiceBinder.getService and then register their listeners on it.
 */
public class SignageAppService extends Service {
    /**
     * The same id is used by startForeground and by updateNotification's notify call, so every
     * status update replaces the one ongoing notification.
     */
    private static final int SERVICE_ID = 101;
    private static final String NOTIFICATION_CHANNEL_NAME = "AppCloudSignageService notification channel";
    private static final String NOTIFICATION_TITLE = "Signage is running";
    private static final String NOTIFICATION_CONTENT = "Signage Service";
    private static final String NOTIFICATION_CHANNEL_ID = "AppCloudSignageServiceChannel";
    private static final String TAG = MainActivity.DEBUG_LOGS + SignageAppService.class.getSimpleName();


    /**
     * Static, so it can be read through isServiceRunning without binding. onCreate sets it and
     * onDestroy clears it.
     */
    private static boolean isRunning = false;

    /**
     * Starts as true, so until appLaunchOrAppExitEventHandler reports false,
     * openAppIfSignageAppInBackground treats the app as backgrounded and reopens it whenever
     * keep-on-top is enabled.
     */
    public boolean isSignageAppInBackground = true;

    /**
     * Nullable; every call site checks for null before invoking it, so an unbound service simply
     * drops these events.
     */
    private OnDeviceNetworkConnectionStatusEventListener onDeviceNetworkConnectionStatusEventListener;

    public OnFileDownloadingStatusEventListener getOnFileDownloadingStatusEventListener() {
        return onFileDownloadingStatusEventListener;
    }

    public void setOnFileDownloadingStatusEventListener(OnFileDownloadingStatusEventListener onFileDownloadingStatusEventListener) {
        this.onFileDownloadingStatusEventListener = onFileDownloadingStatusEventListener;
    }

    private OnFileDownloadingStatusEventListener onFileDownloadingStatusEventListener;

    public OnTriggerRealtimeEventHolderDataListener getOnTriggerRealtimeEventHolderDataListener() {
        return onTriggerRealtimeEventHolderDataListener;
    }

    public void setOnTriggerRealtimeEventHolderDataListener(OnTriggerRealtimeEventHolderDataListener onTriggerRealtimeEventHolderDataListener) {
        this.onTriggerRealtimeEventHolderDataListener = onTriggerRealtimeEventHolderDataListener;
    }

    private OnTriggerRealtimeEventHolderDataListener onTriggerRealtimeEventHolderDataListener;

    private OnWebSocketConnectionStatusEventListener onWebSocketConnectionStatusEventListener;

    /**
     * Written only by onNetworkConnectionChangeListener: true on a connect event, false on a
     * disconnect event.
     */
    public boolean isDeviceConnectedToNetwork = false;

    public boolean isWebSocketConnected = false;

    /**
     * Overwritten with a status string when the socket opens and when it fails; the notification
     * text itself comes from msg, not from this field.
     */
    public String notificationTitleAndWebSocketConnectionStatus = "Ready! Waiting for Socket!";

    public OnWebSocketConnectionStatusEventListener getOnWebSocketConnectionStatusEventListener() {
        return onWebSocketConnectionStatusEventListener;
    }

    public void setOnWebSocketConnectionStatusEventListener(OnWebSocketConnectionStatusEventListener onWebSocketConnectionStatusEventListener) {
        this.onWebSocketConnectionStatusEventListener = onWebSocketConnectionStatusEventListener;
    }

    public OnDeviceNetworkConnectionStatusEventListener getOnDeviceNetworkConnectionStatusEventListener() {
        return onDeviceNetworkConnectionStatusEventListener;
    }

    public void setOnDeviceNetworkConnectionStatusEventListener(OnDeviceNetworkConnectionStatusEventListener onDeviceNetworkConnectionStatusEventListener) {
        this.onDeviceNetworkConnectionStatusEventListener = onDeviceNetworkConnectionStatusEventListener;
    }

    /**
     * Only logs whether the keep-on-top preference is set. The actual reopening is done by the
     * checkIfAppIsInBackgroundMode runnable, which reads the same preference.
     */
    public void detectedAppGoingToBackground() {
        if (SignageSharedPreferencesHelper.getIsKeepOnTopEnabled(getApplicationContext())) {
            Log.i(TAG, "Keep on Top is Enabled");
        } else {
            Log.i(TAG, "Keep on Top is Disabled");
        }
    }

    /**
     * Stores the flag that openAppIfSignageAppInBackground reads when it runs. Only a true value
     * triggers the background log.
     */
    public void appLaunchOrAppExitEventHandler(boolean isSignageAppInBackground) {
        this.isSignageAppInBackground = isSignageAppInBackground;
        if (isSignageAppInBackground) {
            detectedAppGoingToBackground();
        }


    }

    /**
     * Default 10000 ms delay, used after the socket closes or fails to connect.
     */
    void triggerSocketReconnectRunnable() {
        triggerSocketReconnectRunnable(10000);
    }

    /**
     * Removing any pending run first keeps at most one reconnect queued. For example, a network
     * regain schedules it at 1000 ms; a close event before it fires replaces that with a fresh
     * 10000 ms delay.
     */
    void triggerSocketReconnectRunnable(long milis) {
        stopSocketReconnectRunnable();
        socketReconnectHandler.postDelayed(socketReconnectRunnable, milis);
    }

    /**
     * Called when the socket opens and when the service is destroyed, so no reconnect attempt runs
     * after either.
     */
    void stopSocketReconnectRunnable() {
        socketReconnectHandler.removeCallbacks(socketReconnectRunnable);
    }

    /**
     * Registers the receiver before any helper exists; its change listener is only attached later
     * in onStartCommand. DigestWebSocketResponse receives the repository, download manager,
     * fetcher and realtime helper here, but it gets its socket instance only in onStartCommand.
     */
    @Override
    public void onCreate() {
        isRunning = true;
        IntentFilter filter = new IntentFilter();
        // This literal is the platform connectivity-change broadcast action.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, filter);

        // Also assigned in onStartCommand. The runnables use it as the Context for storage
        // listings and app reopening.
        context = this;
        signageDownloadManager = new SignageDownloadManager(this);
        FileDownloadFetcher fileDownloadFetcher = new FileDownloadFetcher(this);
        localFileStorageHelper = new LocalFileStorageHelper(this);
        signageRoomDbRepository = SignageRoomDbRepository.getInstanceFromContext(this);
        realtimeEventSendHelper = RealtimeEventSendHelper.getInstance();
        // Realtime conditions found while digesting messages are forwarded below to the
        // holder-data listener, if one is set; otherwise they are dropped.
        digestWebSocketResponse = new DigestWebSocketResponse(this,
                signageRoomDbRepository,
                this.signageDownloadManager,
                fileDownloadFetcher, this.realtimeEventSendHelper);
        playbackReportingHelper = new PlaybackReportingHelper(this, signageRoomDbRepository);
        screenRunSessionReportManager = new ScreenRunSessionReportManager(this, signageRoomDbRepository);
        // Download progress and delete responses are sent through socketIOHelper, which is only
        // assigned in onStartCommand.
        this.signageDownloadManager.setOnDownloadManagerEventListener(onDownloadManagerEventListener);
        this.digestWebSocketResponse.setOnRealtimeConditionsEventListener(new DigestWebSocketResponse.OnRealtimeConditionsEventListener() {
            @Override
            public void onRealtimeConditionsEventListener(String data) {
                if (getOnTriggerRealtimeEventHolderDataListener() != null) {
                    getOnTriggerRealtimeEventHolderDataListener().onTriggerRealtimeEventHolderDataListener(data);
                }
            }
        });
        Log.d(TAG, "Service created");
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending uptime, device-info,
     * background-check, status and reopen runnable at once. The receiver is unregistered here to
     * pair with its registration in onCreate.
     */
    @Override
    public void onDestroy() {
        isRunning = false;
        unregisterReceiver(networkStateReceiver);
        sendPingToSocketHandler.removeCallbacksAndMessages(null);
        stopSocketReconnectRunnable();
        Log.d(TAG, "Service destroyed");
    }

    public static boolean isServiceRunning() {
        return isRunning;
    }

    /**
     * Can run more than once for one instance; the removeCallbacks calls below keep repeated
     * starts from stacking duplicate periodic runnables. START_STICKY asks the system to recreate
     * the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // On Oreo and later a notification must reference an existing channel, so the channel is
        // created before startForeground builds one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // On TIRAMISU and below the two-argument overload is used; above it the foreground service
        // type is passed explicitly. With SERVICE_ID, updateNotification replaces this
        // notification instead of adding a second one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            startForeground(SERVICE_ID, getSignageServiceNotification("Init"));
        } else {
            startForeground(SERVICE_ID, getSignageServiceNotification("Init"),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING);
        }

        Log.d(TAG, "Service started");

        // SocketIOHelper is a singleton, so every start reuses the same connection object and only
        // refreshes its context.
        socketIOHelper = SocketIOHelper.getInstance();
        socketIOHelper.setContext(this);
        context = this;

        // Either sets the key now or keeps retrying every 2 s until a screen entity exists.
        getScreenAuthKeyAndSetInWebSocketInstance();


        //DigestWebSocketResponse SET WEBSOCKET INSTANCE
        digestWebSocketResponse.setWebSocketCommunicationInstance(socketIOHelper);

        //PlaybackReporting class INSTANCE SET WEBSOCKET INSTANCE AND START
        playbackReportingHelper.setWebSocket(socketIOHelper);
        // Both reporters receive the socket before their periodic sending starts, so their first
        // report already has a transport.
        playbackReportingHelper.startSendingPlaybackReportToSignageServerAtRegularInterval();

        //ScreenRunSessionReportManager INSTANCE SET WEBSOCKET INSTANCE AND START
        screenRunSessionReportManager.setWebSocket(socketIOHelper);
        screenRunSessionReportManager.startSendingScreenRunSessionReportToSignageServerAtRegularInterval();


        this.sendPingToSocketHandler.removeCallbacks(sendUptimePingToSignageServer);
        this.sendPingToSocketHandler.removeCallbacks(sendDeviceInfoToSignageServer);
        this.sendPingToSocketHandler.removeCallbacks(checkIfAppIsInBackgroundMode);

        // Uptime first fires at 10 s and then every 120 s; device info and the background check
        // first fire at 30 s, then every 360 s and 70 s respectively. Each runnable reposts
        // itself.
        this.sendPingToSocketHandler.postDelayed(sendUptimePingToSignageServer, 10000);
        this.sendPingToSocketHandler.postDelayed(sendDeviceInfoToSignageServer, 30000);
        this.sendPingToSocketHandler.postDelayed(checkIfAppIsInBackgroundMode, 30000);

        // Attached only here, so connectivity changes before the first start command reach no
        // listener.
        networkStateReceiver.setOnNetworkConnectionChangeListener(onNetworkConnectionChangeListener);

        return START_STICKY;
    }

    /**
     * Inspects only the first entry returned by getRunningAppProcesses and returns false when the
     * list is empty.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
        if (taskInfo.size() > 0) {
            return taskInfo.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }


    /**
     * Main-looper handler that holds only socketReconnectRunnable, so removeCallbacks on it
     * cancels exactly the pending reconnect.
     */
    final Handler socketReconnectHandler = new Handler(Looper.getMainLooper());
    public SignageDownloadManager signageDownloadManager;
    private SignageRoomDbRepository signageRoomDbRepository;
    Context context;

    DigestWebSocketResponse digestWebSocketResponse;
    LocalFileStorageHelper localFileStorageHelper;

    PlaybackReportingHelper playbackReportingHelper;
    ScreenRunSessionReportManager screenRunSessionReportManager;

    private RealtimeEventSendHelper realtimeEventSendHelper;


    /**
     * When several non-live screens exist, the loop sets the key for each in turn, so the last
     * entity's auth and encryption keys win. A null or empty list schedules another attempt after
     * 2000 ms, with no retry limit. The no-argument Handler binds to the calling thread's looper;
     * here that is the thread running onStartCommand.
     */
    public void getScreenAuthKeyAndSetInWebSocketInstance() {
        List<ScreenEntity> screenEntityList = signageRoomDbRepository.getNonLiveScreenEntityList();
        if (screenEntityList != null) {
            if (screenEntityList.size() >= 1) {
                for (ScreenEntity screenEntity : screenEntityList) {
                    socketIOHelper.setTargetAuthKey(screenEntity.getScreenAuthKey());
                    socketIOHelper.setTargetSecretEncryptionKey(screenEntity.getSecretEncryptionKey());
                }

                Log.d(TAG, "Screen Auth Key Will be found");
            } else {
                Log.d(TAG, "Screen List No Auth Key Found is Empty: " + screenEntityList.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScreenAuthKeyAndSetInWebSocketInstance();
                    }
                }, 2000);
            }
        } else {
            Log.d(TAG, "Screen List Null.");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getScreenAuthKeyAndSetInWebSocketInstance();
                }
            }, 2000);
        }
    }


    /**
     * Shared main-looper handler for all periodic and one-shot status runnables; onDestroy clears
     * all of them in one call.
     */
    final Handler sendPingToSocketHandler = new Handler(Looper.getMainLooper());

    /**
     * One-shot: posted 4 s after each socket open to put the connected text into the notification.
     * It does not repost itself.
     */
    final Runnable sendPingToSocketRunnable = new Runnable() {
        @Override
        public void run() {
            msg = "Connected with Server";
            updateNotification(msg);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service.
     * onDestroy does not clear this handler.
     */
    final Handler sendScreenRunSessionReportReportsToWilyerServerHandler = new Handler();
    /**
     * One-shot run 5 s after a socket open. It pulls the non-live session rows and hands them to
     * the report manager; any exception is printed and the report is skipped.
     */
    final Runnable sendScreenRunSessionReportReportsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                screenRunSessionReportManager.pullScreenRunSessionReportsFromRoomDbAndPrepareToSendToSignageServer(
                        signageRoomDbRepository.getNonLiveDataScreenRunSessionList());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The null check only skips the sends; the runnable still reposts itself every 120000 ms. Each
     * run sends an uptime payload and then the full device info through the event trigger manager.
     */
    final Runnable sendUptimePingToSignageServer = new Runnable() {
        @Override
        public void run() {
            if (socketIOHelper != null) {
                UptimeReporting uptimeReporting = new UptimeReporting();
                String payload = new Gson().toJson(uptimeReporting);
                socketIOHelper.sendStringPayLoadToWebSocketServer(payload);
                SignageAppEventTriggerManager.sendAllDeviceInfoToServer(context,
                        socketIOHelper);
            }
            sendPingToSocketHandler.postDelayed(this, 120000);
        }
    };

    /**
     * Runs every 70000 ms. When keep-on-top is enabled, it queues the reopen check 2 s later; that
     * check reads isSignageAppInBackground at the moment it runs, not now.
     */
    final Runnable checkIfAppIsInBackgroundMode = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "Check- Is app in background: " + isSignageAppInBackground);

            if (SignageSharedPreferencesHelper.getIsKeepOnTopEnabled(getApplicationContext())) {
                // Reopen the app if it is in background
                sendPingToSocketHandler.postDelayed(openAppIfSignageAppInBackground, 2000);
            }

            sendPingToSocketHandler.postDelayed(this, 70000);
        }
    };

    /**
     * Sends the current media-storage file listing as JSON, then reposts itself every 360000 ms (6
     * minutes).
     */
    final Runnable sendDeviceInfoToSignageServer = new Runnable() {
        @Override
        public void run() {
            LocalStorageReporting localStorageReporting = LocalFileStorageHelper.getAllFileStoredInMainMediaStorage(context);
            String payload = new Gson().toJson(localStorageReporting);
            socketIOHelper.sendStringPayLoadToWebSocketServer(payload);
            sendPingToSocketHandler.postDelayed(this, 360000);
        }
    };


    /**
     * Relaunches the app by its own application id only while the stored background flag is true;
     * otherwise it does nothing.
     */
    final Runnable openAppIfSignageAppInBackground = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Is app in background: " + isSignageAppInBackground);
            if (isSignageAppInBackground) {
                SignageAppEventTriggerManager.openApp(context,
                        BuildConfig.APPLICATION_ID);
                Log.d(TAG, "Reopening Signage App ");
            }
        }
    };

    /**
     * Not self-repeating; further attempts come from the close and failure callbacks, which call
     * triggerSocketReconnectRunnable again. On the first run msg may still be null, and
     * updateNotification then falls back to the default content text. After starting a connection
     * attempt, msg is set to the disconnected text until onWebSocketOpen replaces it.
     */
    final Runnable socketReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            updateNotification(msg);

            if (networkStateReceiver.isOnline()) {
                Log.i(TAG, "Reinitating Socket Request Network Connection: " + networkStateReceiver.isOnline());
                if (!socketIOHelper._isWebSocketConnected) {
                    Log.i(TAG, "Socket Not Connected-- Trying " + networkStateReceiver.isOnline());
                    try {
                        socketIOHelper.initSocketConnection(onWebSocketEventListener, "Reconnect Runnable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg = "Disconnected from Server.";
                    updateNotification(msg);
                } else {
                    Log.i(TAG, "Socket is Already Connected " + networkStateReceiver.isOnline());
                }
            } else {
                msg = "No Internet Connection.";
                updateNotification(msg);
                Log.i(TAG, "Internet Not Active " + networkStateReceiver.isOnline());
            }
        }
    };

    /**
     * Static instance, so all service instances share one receiver. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    public static AndroidHelperFunctions.NetworkStateReceiver networkStateReceiver = new AndroidHelperFunctions.NetworkStateReceiver();

    /**
     * On regain it schedules a reconnect after 1000 ms, but only if the socket is down, and
     * reports the socket as disconnected to the UI listener. On loss it only updates the flag and
     * notifies; the socket is not torn down here.
     */
    AndroidHelperFunctions.NetworkStateReceiver.OnNetworkConnectionChangeListener onNetworkConnectionChangeListener = new AndroidHelperFunctions.NetworkStateReceiver.OnNetworkConnectionChangeListener() {

        @Override
        public void OnNetworkStateChanged(boolean isNetworkConnected) {
            updateNotification(msg);
            if (isNetworkConnected) {
                isDeviceConnectedToNetwork = true;
                if (getOnDeviceNetworkConnectionStatusEventListener() != null) {
                    getOnDeviceNetworkConnectionStatusEventListener().onDeviceNetworkConnectionStatusChange(true);
                }
                Log.d(TAG, "Got Network Connection");
                if (!SocketIOHelper.isIsWebSocketConnected()) {
                    Log.d(TAG, "Trying Socket Connection After getting Network Connection");
                    triggerSocketReconnectRunnable(1000);
                    if (getOnWebSocketConnectionStatusEventListener() != null) {
                        getOnWebSocketConnectionStatusEventListener().onWebSocketConnectionStatusChange(false);
                    }
                } else {
                    Log.d(TAG, "Socket is Also Connected");
                }
            } else {
                isDeviceConnectedToNetwork = false;
                if (getOnDeviceNetworkConnectionStatusEventListener() != null) {
                    getOnDeviceNetworkConnectionStatusEventListener().onDeviceNetworkConnectionStatusChange(false);
                }
                Log.e(TAG, "Lost Network Connection");
            }
        }
    };


    long socketMsgsCounter = 0;

    /**
     * Passed to initSocketConnection by the reconnect runnable; all socket lifecycle events for
     * this service arrive here.
     */
    SocketIOHelper.OnWebSocketEventListener onWebSocketEventListener = new SocketIOHelper.OnWebSocketEventListener() {
        @Override
        public void onWebSocketMessage(String text) {
            Log.d(TAG, "New Msg: " + text + " - Socket Status " + SocketIOHelper.isIsWebSocketConnected());

            try {

                if (getHandleWebSocketMessage()!=null){
                    getHandleWebSocketMessage().onWebSocketMessage(text);
                } else {
                    Log.d(TAG, "onWebSocketEventListener SignageAppService null" );
                }

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        digestWebSocketResponse.digestWebSocketResponse(text);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWebSocketOpen(String text) {
            msg = "Connected with Server.";
            updateNotification(msg);

            Log.d(TAG, "Open Connection : " + text + " Status " + WebSocketOlder.isIsWebSocketConnected());

            Log.d(TAG, "Socket Just Connected");
            notificationTitleAndWebSocketConnectionStatus = "Signage WebSocketOlder Connected";
            if (getOnWebSocketConnectionStatusEventListener() != null) {
                getOnWebSocketConnectionStatusEventListener().onWebSocketConnectionStatusChange(true);
            }
            stopSocketReconnectRunnable();

            // SEND MDM DEVICE EVENT//////////////////////

            try {
                MdmEventReporting.CheckNewUpdateDataItem checkNewUpdateDataItem = new MdmEventReporting.CheckNewUpdateDataItem();
                String payload = new Gson().toJson(checkNewUpdateDataItem);
                if (socketIOHelper != null) {
                    socketIOHelper.sendStringPayLoadToWebSocketServer(payload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // DEVICE LOCAL STORAGE ITEMS (serialized only, not sent) ///////////////////////////
            LocalStorageReporting localStorageReporting = LocalFileStorageHelper.getAllFileStoredInMainMediaStorage(context);
            String payload = new Gson().toJson(localStorageReporting);

            sendPingToSocketHandler.postDelayed(sendPingToSocketRunnable, 4000);

            // The pool thread only posts the runnable; the report itself runs later on the looper
            // of the session-report handler.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    sendScreenRunSessionReportReportsToWilyerServerHandler.postDelayed(
                            sendScreenRunSessionReportReportsRunnable, 5000);
                }
            });
        }

        @Override
        public void onWebSocketClosing(int code, String reason) {
            Log.d(TAG, "*********** Closed : " + reason + " Status " + WebSocketOlder.isIsWebSocketConnected() + " - Code: " + code);
            updateNotification(msg);
            if (getOnWebSocketConnectionStatusEventListener() != null) {
                getOnWebSocketConnectionStatusEventListener().onWebSocketConnectionStatusChange(false);
            }
            triggerSocketReconnectRunnable();
        }

        @Override
        public void onWebSocketFailure(Throwable t, String response) {
            if (t != null) {
                notificationTitleAndWebSocketConnectionStatus = "Signage WebSocketOlder Failed";
                t.printStackTrace();
                Log.e(TAG, "********** Failed to connect Socket:  \n Throwable : " + t.getLocalizedMessage() + "\n Error Cause : " + t.getCause() + "\n Error toString : " + t.toString() + "\n Response: " + response);
            }
            if (getOnWebSocketConnectionStatusEventListener() != null) {
                getOnWebSocketConnectionStatusEventListener().onWebSocketConnectionStatusChange(false);
            }
            triggerSocketReconnectRunnable();
        }
    };


    /**
     * Relays download manager events to the server as JSON over the shared socket.
     */
    SignageDownloadManager.OnDownloadManagerEventListener onDownloadManagerEventListener = new SignageDownloadManager.OnDownloadManagerEventListener() {
        @Override
        public void onDownloadManagerProgressListener(DownloadStatusReporting downloadStatusReporting) {
            Log.d(TAG, "Got Progree");
            boolean isDownloadInProgress = false;
            Gson gson = new Gson();
            String json = gson.toJson(downloadStatusReporting);
            socketIOHelper.sendStringPayLoadToWebSocketServer(json);
            if (downloadStatusReporting.getArrayListDownloadMediaDataItem().size() <= 0) {
                LocalStorageReporting localStorageReporting = LocalFileStorageHelper.getAllFileStoredInMainMediaStorage(context);
                String payload = gson.toJson(localStorageReporting);
                socketIOHelper.sendStringPayLoadToWebSocketServer(payload);
            } else {
                isDownloadInProgress = true;
            }
            if (getOnFileDownloadingStatusEventListener() != null) {
                getOnFileDownloadingStatusEventListener().OnFileDownloadingStatusChange(isDownloadInProgress);
            }
        }

        @Override
        public void onDownloadManagerDeleteResponseListener(DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject downloadManagerRemoveDownloadIdResponseObject) {
            Log.d(TAG, "Remove Download Request and Send Status to Socket Server");
            Gson gson = new Gson();
            String requestActionDataObjectsJson = gson.toJson(downloadManagerRemoveDownloadIdResponseObject);
            socketIOHelper.sendStringPayLoadToWebSocketServer(requestActionDataObjectsJson);
        }
    };

    ScreenRecordingStreamUploader screenRecordingStreamUploader = new ScreenRecordingStreamUploader();


    /**
     * getService is package-private, so only callers in this package can reach the service
     * instance through the binder.
     */
    public class AppServiceBinder extends Binder {
        SignageAppService getService() {
            //return Service instance to the client
            return SignageAppService.this;
        }
    }

    /**
     * Assigned from the singleton in onStartCommand; it stays null until the first start command.
     */
    public SocketIOHelper socketIOHelper;

    public HandleWebSocketMessage getHandleWebSocketMessage() {
        return handleWebSocketMessage;
    }

    public void setHandleWebSocketMessage(HandleWebSocketMessage handleWebSocketMessage) {
        this.handleWebSocketMessage = handleWebSocketMessage;
    }

    /**
     * Nullable; when unset, incoming messages are only logged for the UI path and are still
     * digested.
     */
    private HandleWebSocketMessage handleWebSocketMessage;

    public interface HandleWebSocketMessage {
        void onWebSocketMessage(String message);
    }


    /**
     * Always returns the channel id, including below Oreo where no channel is created. Creating a
     * channel with an existing id does not add a second channel.
     */
    private String createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
                    );
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }


    /**
     * Notification Manager for Signage Service
     */

    private Notification getSignageServiceNotification() {
        return getSignageServiceNotification(null);
    }

    /**
     * A null argument falls back to the default content text. The icon reflects the socket state
     * at the moment of building, so it only changes when the notification is rebuilt.
     */
    private Notification getSignageServiceNotification(String networkText) {

        Notification notification;
        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        String titleText;

        if (networkText == null) {
            titleText = NOTIFICATION_CONTENT;
        } else {
            titleText = networkText;
        }

        notification =
                notificationCompatBuilder
                        .setOngoing(true)
                        .setContentTitle(NOTIFICATION_TITLE)
                        .setContentText(titleText)
                        .setSmallIcon(SocketIOHelper.isIsWebSocketConnected() ? R.drawable.ic_green_check_circle : R.drawable.ic_red_cross)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentIntent(null) // disable click response
                        .build();
        return notification;
    }

    /**
     * Notifying under SERVICE_ID replaces the foreground notification posted by startForeground
     * rather than adding a new one.
     */
    public void updateNotification(String network) {
        Notification notification = getSignageServiceNotification(network);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(SERVICE_ID, notification);

    }

    /**
     * Latest status text shared by the runnables and socket callbacks; it stays null until one of
     * them first assigns it.
     */
    String msg;

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * A single binder instance is created per service and returned to every binding client.
     */
    private final IBinder iBinder = new AppServiceBinder();


    /**
     * Shows a toast immediately and then every 4000 ms. The handler is local, so nothing in this
     * class can remove it; it binds to the caller's looper.
     */
    public void looper() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SignageAppService.this, "Running", Toast.LENGTH_SHORT).show();
                handler.postDelayed(this, 4000);
            }
        }, 0);

    }


    /**
     * Download Manager Status Listener interface
     **/
    public interface OnFileDownloadingStatusEventListener {
        /**
         * Called with true while the download list is non-empty and false once it is empty.
         */
        public void OnFileDownloadingStatusChange(boolean isFileDownloadingInProgress);
    }

    /**
     * Realtime Event Listener interface
     **/
    public interface OnTriggerRealtimeEventHolderDataListener {
        /**
         * Receives the realtime-conditions string produced while digesting server messages.
         */
        public void onTriggerRealtimeEventHolderDataListener(String realtimeEventHolderData);
    }

    /**
     * WebSocketOlder Service Listener interface
     **/
    public interface OnWebSocketConnectionStatusEventListener {
        /**
         * Called with true on socket open, and with false on close, on failure, or when the
         * network returns while the socket is down.
         */
        public void onWebSocketConnectionStatusChange(boolean isWebSocketConnected);
    }

    /**
     * Device Network Connection Listener interface
     **/
    public interface OnDeviceNetworkConnectionStatusEventListener {
        /**
         * Called with the new connectivity state from the network receiver's change listener.
         */
        public void onDeviceNetworkConnectionStatusChange(boolean isDeviceNetworkConnected);
    }

}
