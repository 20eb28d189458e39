package client.signage.androidapp.utils.screenRunSessionReportHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.senders.ScreenRunSessionReporting;
import client.signage.androidapp.roomdbmodel.ScreenRunSessionEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose Of This Class: 1.  Send the locally logged Screen Run Sessions to the Signage Server
 */
public class ScreenRunSessionReportManager {
    private static final String TAG = MainActivity.DEBUG_LOGS + "ScreenRunSessionReportManager";

    private SocketIOHelper webSocket;

    private SignageRoomDbRepository signageRoomDbRepository;
    private Context context;

    /**
     * Delays in milliseconds: 20000 is 20 s and 600000 is 10 minutes.
     */
    public static int SEND_SCREEN_RUN_SESSION_REPORTS_AFTER_INTERVAL = 600000;

    public ScreenRunSessionReportManager(Context context, SignageRoomDbRepository signageRoomDbRepository) {
        this.context = context;
        this.signageRoomDbRepository = signageRoomDbRepository;
    }

    /**
     * Stopping first keeps repeated calls from stacking callbacks. The first run comes after 20 s.
     */
    public void startSendingScreenRunSessionReportToSignageServerAtRegularInterval() {
        sendScreenRunSessionReportsHandler.removeCallbacks(sendScreenRunSessionReportsRunnable);
        sendScreenRunSessionReportsHandler.postDelayed(sendScreenRunSessionReportsRunnable, 20000);
    }

    /**
     * The handler uses the main looper, so the database read runs on the main thread, as in
     * PlaybackReportingHelper.
     */
    final Handler sendScreenRunSessionReportsHandler = new Handler(Looper.getMainLooper());
    final Runnable sendScreenRunSessionReportsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                pullScreenRunSessionReportsFromRoomDbAndPrepareToSendToSignageServer(
                        signageRoomDbRepository.getNonLiveDataScreenRunSessionList());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Re-posting sits outside the try, so an exception does not end the 10-minute cycle.
            sendScreenRunSessionReportsHandler.postDelayed(this, SEND_SCREEN_RUN_SESSION_REPORTS_AFTER_INTERVAL);
        }
    };

    /**
     * The session with the highest id is the one running now: it is sent as the current session
     * and kept out of the list and the limiter, so the server's acknowledgement never deletes the
     * row the logger is still updating. With no other session stored, the limiter is null and
     * nothing is deleted on acknowledgement.
     */
    public void pullScreenRunSessionReportsFromRoomDbAndPrepareToSendToSignageServer(List<ScreenRunSessionEntity> screenRunSessionEntityList) {
        if (screenRunSessionEntityList == null || screenRunSessionEntityList.isEmpty()) {
            Log.i(TAG, "No Screen Run Session to report.");
            return;
        }
        ScreenRunSessionEntity currentScreenRunSessionEntity = null;
        for (ScreenRunSessionEntity screenRunSessionEntity : screenRunSessionEntityList) {
            if (screenRunSessionEntity != null && (currentScreenRunSessionEntity == null
                    || screenRunSessionEntity.screenRunSessionId > currentScreenRunSessionEntity.screenRunSessionId)) {
                currentScreenRunSessionEntity = screenRunSessionEntity;
            }
        }
        if (currentScreenRunSessionEntity == null) {
            return;
        }

        List<ScreenRunSessionReporting.ScreenRunSessionReportItem> screenRunSessionReportItemList = new ArrayList<>();
        long startReportID = Long.MAX_VALUE;
        long lastReportID = Long.MIN_VALUE;
        for (ScreenRunSessionEntity screenRunSessionEntity : screenRunSessionEntityList) {
            if (screenRunSessionEntity != null && screenRunSessionEntity != currentScreenRunSessionEntity) {
                screenRunSessionReportItemList.add(new ScreenRunSessionReporting.ScreenRunSessionReportItem(screenRunSessionEntity));
                startReportID = Math.min(startReportID, screenRunSessionEntity.screenRunSessionId);
                lastReportID = Math.max(lastReportID, screenRunSessionEntity.screenRunSessionId);
            }
        }

        ScreenRunSessionReporting.ScreenRunSessionReportLimiter screenRunSessionReportLimiter = null;
        if (!screenRunSessionReportItemList.isEmpty()) {
            screenRunSessionReportLimiter = new ScreenRunSessionReporting.ScreenRunSessionReportLimiter(startReportID, lastReportID);
            Log.i(TAG, "StartReport: " + startReportID + " LastReport: " + lastReportID);
        }
        ScreenRunSessionReporting screenRunSessionReporting = new ScreenRunSessionReporting(
                new ScreenRunSessionReporting.ScreenRunSessionReportLogsDataObject(
                        new ScreenRunSessionReporting.ScreenRunSessionReportItem(currentScreenRunSessionEntity),
                        screenRunSessionReportItemList),
                screenRunSessionReportLimiter);
        sendObjectAsStringToWebSocket(screenRunSessionReporting);
    }

    /**
     * With no socket set, the payload is dropped. The rows stay in the database for the next pass.
     */
    private void sendObjectAsStringToWebSocket(Object object) {
        if (webSocket != null) {
            String json = new Gson().toJson(object);
            webSocket.sendStringPayLoadToWebSocketServer(json);
        }
    }

    public void setWebSocket(SocketIOHelper webSocket) {
        this.webSocket = webSocket;
    }
}
