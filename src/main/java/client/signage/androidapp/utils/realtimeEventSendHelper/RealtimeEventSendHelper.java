/*
 * Singleton that turns player, click and lifecycle notifications into JSON events and pushes them
 * over the socket given to setWebSocket, but only while a realtime session is active or NTP mode
 * is on. activateSession opens a session, sends a START marker and replays the stored per-zone
 * PLAYING events. Each replayed event carries a seek derived from its start time. A 3-minute
 * timer, restarted on each activation, ends the session with a STOP marker. PLAYING events are
 * recorded in playlistManager whether or not a session is active, so the replay reflects what each
 * zone is showing.
 */
package client.signage.androidapp.utils.realtimeEventSendHelper;

import android.os.AsyncTask;
import android.util.Log;

import client.signage.androidapp.jsonDataObjects.ZoneObject;
import client.signage.androidapp.utils.ZoneMediaPlayHandler;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RealtimeEventSendHelper {
    private static final String TAG = "RealtimeEventSendHelper";
    /**
     * These hold the same strings as the LifeCycleEvent constants of the same names.
     */
    public static final String START_REALTIME_EVENT_CAPTURE = "START_REALTIME_EVENT_CAPTURE";
    public static final String STOP_REALTIME_EVENT_CAPTURE = "STOP_REALTIME_EVENT_CAPTURE";

    private static RealtimeEventSendHelper instance = null;
    private SocketIOHelper webSocket;
    private Timer timer;

    // Session tracking variables
    private volatile boolean isSessionActive = false;
    /**
     * Replaced on every reset. The pending timeout task compares itself against this field to tell
     * whether it is still the current one.
     */
    private Timer sessionTimeoutTimer;
    /**
     * 3 × 60 × 1000 = 180000 ms.
     */
    private static final int SESSION_TIMEOUT = 3 * 60 * 1000; // 3 minutes in milliseconds
    /**
     * When true, events pass the send gate even when no session is active.
     */
    private boolean isNtpEnabled = false;

    private Gson gson;
    /**
     * Shared by the sender: submitPlaylistData feeds it and activateSession replays its contents.
     */
    public PlaylistManager playlistManager;

    private RealtimeEventSendHelper() {
        // Private constructor to prevent instantiation
        gson = new Gson();
        playlistManager = new PlaylistManager();

        Log.d(TAG, "RealtimeEventSendHelper defined.");
    }

    /**
     * Creates the single instance lazily. The inner check inside the lock stops a second instance
     * from being built when two callers both pass the outer check.
     */
    public static RealtimeEventSendHelper getInstance() {
        if (instance == null) {
            synchronized (RealtimeEventSendHelper.class) {
                if (instance == null) {
                    instance = new RealtimeEventSendHelper();
                }
            }
        }
        return instance;
    }

    // Activate session and reset timeout
    public synchronized void activateSession() {
        // The flag is set before the START marker so the marker passes the send gate; then the
        // stored per-zone events are replayed. A repeat call replays and restarts the timeout.
        if (!isSessionActive) {
            isSessionActive = true;
            resetSessionTimeout();
            submitSignageAppLifeCycleEvent(RealtimeEventCategory.LifeCycleEventData.LifeCycleEvent.START_REALTIME_EVENT_CAPTURE);
            sendAllPlaylistEventsToServer(playlistManager.getPlaylistDataHolder());
            Log.d(TAG, "Session activated.");
        } else {
            resetSessionTimeout();
            sendAllPlaylistEventsToServer(playlistManager.getPlaylistDataHolder());
        }
    }

    // Deactivate session
    public synchronized void deactivateSession() {
        // The STOP marker is submitted while the flag is still true so that it passes the send
        // gate. Clearing the flag first would drop the marker.
        if (isSessionActive) {
            submitSignageAppLifeCycleEvent(RealtimeEventCategory.LifeCycleEventData.LifeCycleEvent.STOP_REALTIME_EVENT_CAPTURE);
            isSessionActive = false;
            cancelSessionTimeout();
            Log.d(TAG, "Session deactivated.");
        }
    }

    // Reset session timeout timer
    private void resetSessionTimeout() {
        // Cancelling first leaves at most one pending timeout. The local newTimer lets the task
        // recognise whether it is still the current timer.
        cancelSessionTimeout();
        final Timer newTimer = new Timer();
        sessionTimeoutTimer = newTimer;
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (RealtimeEventSendHelper.this) {
                    // A task whose timer was replaced or cancelled while the task waited for the
                    // lock finds a different or null field and does nothing. This keeps a late
                    // task from ending a session that was just renewed.
                    if (sessionTimeoutTimer != newTimer) {
                        return;
                    }
                    // deactivateSession locks the same object, and re-entering it here is allowed.
                    // It cancels this same timer, whose thread stops once this task returns.
                    deactivateSession();
                }
                Log.d(TAG, "Session timed out due to inactivity.");
            }
        }, SESSION_TIMEOUT);
    }

    // Cancel session timeout timer
    private void cancelSessionTimeout() {
        if (sessionTimeoutTimer != null) {
            sessionTimeoutTimer.cancel();
            sessionTimeoutTimer = null;
        }
    }

    /**
     * Forwards the current file's properties with the playlist position fixed at 0 and the status
     * given as its constant name.
     */
    public void logPlaylistEvent(ZoneMediaPlayHandler.CurrentFilePropertiesDataObject mainPublicCurrentRunningMediaPlayerItem, RealtimeEventCategory.MediaRenderStatus mediaRenderStatus, String errorMessage) {
        submitPlaylistData(
                mainPublicCurrentRunningMediaPlayerItem.playlistId,
                mainPublicCurrentRunningMediaPlayerItem.layoutId,
                mainPublicCurrentRunningMediaPlayerItem.fileId,
                mainPublicCurrentRunningMediaPlayerItem.fileName,
                0,
                mainPublicCurrentRunningMediaPlayerItem.layoutIndex,
                mainPublicCurrentRunningMediaPlayerItem.zoneIndex,
                mainPublicCurrentRunningMediaPlayerItem.fileIndex,
                mediaRenderStatus.getMessage(),
                errorMessage,
                mainPublicCurrentRunningMediaPlayerItem.zoneConfig,
                mainPublicCurrentRunningMediaPlayerItem.fileType);
    }

    /**
     * Same as the overload above, with the reason fixed to "OK".
     */
    public void logPlaylistEvent(ZoneMediaPlayHandler.CurrentFilePropertiesDataObject mainPublicCurrentRunningMediaPlayerItem, RealtimeEventCategory.MediaRenderStatus mediaRenderStatus) {
        submitPlaylistData(
                mainPublicCurrentRunningMediaPlayerItem.playlistId,
                mainPublicCurrentRunningMediaPlayerItem.layoutId,
                mainPublicCurrentRunningMediaPlayerItem.fileId,
                mainPublicCurrentRunningMediaPlayerItem.fileName,
                0,
                mainPublicCurrentRunningMediaPlayerItem.layoutIndex,
                mainPublicCurrentRunningMediaPlayerItem.zoneIndex,
                mainPublicCurrentRunningMediaPlayerItem.fileIndex,
                mediaRenderStatus.getMessage(),
                "OK",
                mainPublicCurrentRunningMediaPlayerItem.zoneConfig,
                mainPublicCurrentRunningMediaPlayerItem.fileType);
    }

    public void trackingPreviousData(){

    }

    public void  stopSubmittingPlaylistData(){
        if(timer != null)
            timer.cancel();
    }

    // Submit playlist data
    public void submitPlaylistData(String playlistId, String layoutId, String fileId, String fileName,
                                         int playlistPosition,
                                         int layoutPosition,
                                         int zonePosition,
                                         int filePosition,
                                         String currentStatus,
                                         String reason,
                                         ZoneObject.ZoneConfig zoneConfig,
                                         String fileType) {
        // Create the playlist event
        RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent playlistEvent = new RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent();
        playlistEvent.setPlaylistId(playlistId);   // Playlist ID
        playlistEvent.setFileId(fileId);         // File ID
        playlistEvent.setFileName(fileName);       // File name
        playlistEvent.setLayoutId(layoutId);        // Layout ID
        playlistEvent.setPlaylistPosition(playlistPosition);
        playlistEvent.setLayoutPosition(layoutPosition);
        playlistEvent.setZonePosition(zonePosition);
        playlistEvent.setFilePosition(filePosition);
        playlistEvent.setCurrentStatus(currentStatus);
        playlistEvent.setReason(reason);
        playlistEvent.setZoneConfig(zoneConfig);
        playlistEvent.setFileType(fileType);

        // Only PLAYING events are stored for replay, stamped with the current time and seek 0. The
        // stored object is the same one sent below, so later replays change its seek. Events with
        // any other status are sent but not kept.
        if(playlistEvent.getCurrentStatus().equals(RealtimeEventCategory.MediaRenderStatus.PLAYING.getMessage())){
            playlistEvent.setSeek(0);
            playlistEvent.setTimeStampMilliSeconds(System.currentTimeMillis());
            playlistManager.processPlaylistEvent(playlistEvent);
        }

        // Send the playlist event
        sendEventIfSessionActive(RealtimeEventCategory.EVENT_SEND_TYPE_PLAYLIST_EVENT, new RealtimeEventCategory.PlaylistContentEventData(playlistEvent));
    }

    public void sendAllPlaylistEventsToServer(PlaylistDataHolder playlistDataHolder) {
        List<RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent> events = playlistDataHolder.getPlaylistEvents();

        // Nothing is stored until the first PLAYING event for the current layout, so there is
        // nothing to replay.
        if (events.isEmpty()) {
            Log.d(TAG, "No playlist events to send.");
            return;
        }

        // Send each event to the server one by one
        for (RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent event : events) {
            long currentTimeMilliSeconds = System.currentTimeMillis();
            // Seek is the number of milliseconds since the event's PLAYING timestamp, cast to int.
            // For example, an event stamped at 1000000 and replayed at 1045000 gets seek 45000.
            // The value is written into the stored event itself.
            long seekValueSinceVideoPlayback = currentTimeMilliSeconds - event.getTimeStampMilliSeconds();
            event.setSeek((int) seekValueSinceVideoPlayback);

            RealtimeEventCategory.PlaylistContentEventData dataBody = new RealtimeEventCategory.PlaylistContentEventData(event);
            Log.d(TAG,"seekValueSinceVideoPlayback  Time Since Video Playback:" + seekValueSinceVideoPlayback);
            // Each event still goes through the gate. When called from activateSession, the flag
            // is already true.
            sendEventIfSessionActive(RealtimeEventCategory.EVENT_SEND_TYPE_PLAYLIST_EVENT, dataBody);
        }

        Log.d(TAG, "✅ Successfully sent all playlist events to the server.");
    }

    /** In App Click Events */
    public void submitInAppEvent(String eventCode){
        RealtimeEventCategory.InAppClickEventData.InAppClickEvent clickEvent = new RealtimeEventCategory.InAppClickEventData.InAppClickEvent(eventCode);
        sendEventIfSessionActive(RealtimeEventCategory.EVENT_SEND_TYPE_IN_APP_CLICK, new RealtimeEventCategory.InAppClickEventData(clickEvent));
    }

    /** App Lifecycle Events */
    public void submitSignageAppLifeCycleEvent(String eventCode){
        // Exceptions raised while building or queuing the event are printed and do not reach the
        // caller.
        try {
            RealtimeEventCategory.LifeCycleEventData.LifeCycleEvent lifeCycleEvent = new RealtimeEventCategory.LifeCycleEventData.LifeCycleEvent(eventCode);
            sendEventIfSessionActive(RealtimeEventCategory.EVENT_SEND_TYPE_APP_LIFECYCLE_EVENT, new RealtimeEventCategory.LifeCycleEventData(lifeCycleEvent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Send events only if the session is active or NTP is enabled
    private void sendEventIfSessionActive(String eventType, Object eventData) {
        // With neither flag set, the event is dropped rather than queued for later.
        if (isSessionActive || isNtpEnabled) {
            // Serialization and sending run on AsyncTask's default executor, off the caller's
            // thread; the event object is serialized when the task runs.
            AsyncTask.execute(() -> {
                try {
                    // Serialize the event data
                    String modifiedDataBody = gson.toJson(eventData);

                    // Without a socket set, the JSON is built but not sent, and the log line below
                    // is written either way.
                    if (getWebSocket() != null) {
                        getWebSocket().sendStringPayLoadToWebSocketServer(modifiedDataBody);
                    }

                    Log.d(TAG, "Event sent: " + eventType);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to send event: " + e.getMessage());
                }
            });
        } else {
            Log.d(TAG, "Event not sent because session is inactive.");
        }
    }

    private SocketIOHelper getWebSocket(){
        return webSocket;
    }

    public void setWebSocket(SocketIOHelper webSocket){
        this.webSocket = webSocket;
        Log.d(TAG, "setWebSocket called");
    }

    /**
     * Takes effect at the next send, letting events bypass the session check while the flag is
     * true.
     */
    public void setNtpEnabled(boolean isEnabled){
        isNtpEnabled = isEnabled;
    }
}
