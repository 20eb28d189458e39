/*
 * Sends stored playback report rows from the Room repository over the SocketIO connection as JSON
 * batches, driven by two Handlers on the main looper. The long-period runnable reposts itself
 * every SEND_REPORTS_AFTER_INTERVAL ms, and on each run it arms the chunk runnable. The chunk
 * runnable reads all rows, sends up to 2500 of them, and rearms itself while many rows remain.
 * Sent rows are deleted by id range through removeSubmittedPlaybackReportsToServer, which takes
 * the range from a PlaybackReportLimiter. While the socket set through setWebSocket is null
 * nothing is sent, and the rows stay in the database.
 */
package client.signage.androidapp.utils.playbackReportingHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import client.signage.androidapp.jsonDataObjects.senders.PlaybackReporting;
import client.signage.androidapp.roomdbmodel.ReportEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PlaybackReportingHelper {

    private SocketIOHelper webSocket;

    private SignageRoomDbRepository signageRoomDbRepository;
    private Context context;

    /**
     * 20000 ms, that is 20 seconds, between chunk passes.
     */
    public static int CHUNKED_REPORTS_AFTER_INTERVAL = 20000;
    /**
     * 600000 ms, that is 10 minutes, between full report cycles.
     */
    public static int SEND_REPORTS_AFTER_INTERVAL = 600000;

    public PlaybackReportingHelper (Context context, SignageRoomDbRepository signageRoomDbRepository) {
        this.context = context;
        this.signageRoomDbRepository = signageRoomDbRepository;
    }

    public void startSendingPlaybackReportToSignageServerAtRegularInterval() {
        // Clearing first stops repeated calls from leaving two copies of the loop posted.
        stopReportsHandler();
        // The first cycle runs 20 seconds after start; later cycles follow every
        // SEND_REPORTS_AFTER_INTERVAL.
        sendImpressionsReportsToWilyerServerHandler.postDelayed(sendImpressionsReportsRunnable, 20000);
    }

    /**
     * Removes pending posts of both runnables, so nothing is sent until start is called again.
     */
    public void stopReportsHandler() {
        sendChunkedPlaybackReportsHandler.removeCallbacks(sendChunkedPlaybackReportsRunnable);
        sendImpressionsReportsToWilyerServerHandler.removeCallbacks(sendImpressionsReportsRunnable);
    }

    final Handler sendImpressionsReportsToWilyerServerHandler = new Handler(Looper.getMainLooper());
    final Runnable sendImpressionsReportsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.i("pppppp", "******************** All Reports Fetcher: *** " + SEND_REPORTS_AFTER_INTERVAL);
                // Removing before posting replaces a pending chunk pass instead of queueing a
                // second one.
                sendChunkedPlaybackReportsHandler.removeCallbacks(sendChunkedPlaybackReportsRunnable);
                sendChunkedPlaybackReportsHandler.postDelayed(sendChunkedPlaybackReportsRunnable, CHUNKED_REPORTS_AFTER_INTERVAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposting sits outside the try, so the 10-minute loop keeps going even if scheduling
            // throws.
            sendImpressionsReportsToWilyerServerHandler.postDelayed(this, SEND_REPORTS_AFTER_INTERVAL);
        }
    };

    final Handler sendChunkedPlaybackReportsHandler = new Handler(Looper.getMainLooper());
    final Runnable sendChunkedPlaybackReportsRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy, so only this pass runs; the extractor decides whether
            // to post again.
            sendChunkedPlaybackReportsHandler.removeCallbacks(sendChunkedPlaybackReportsRunnable);
            Log.i("pppppp", "Chunked Runnable **** Triggered After " + CHUNKED_REPORTS_AFTER_INTERVAL);
            try {
                // If the read throws, the chunk chain stops until the next long-period cycle arms
                // it again.
                chunkedPlaybackReportsExtractor(signageRoomDbRepository.getNonLiveDataReportsList());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * Sends at most the first 2500 rows per pass, skipping null rows and deleting rows with
     * contentDuration <= 0. Each pass starts again from index 0, so the next batch moves on only
     * after the sent rows have been deleted from the database.
     */
    private void chunkedPlaybackReportsExtractor (List<ReportEntity> allReports) {
        List<PlaybackReporting.PlaybackReportItem> subList;
        // A null or empty list sends nothing and does not rearm the chunk runnable.
        if (allReports != null) {
            int size = allReports.size();
            // For an empty list lastIndex is -1, which skips the batch entirely.
            int lastIndex = size - 1;
            Log.i("pppppp", " ------------------------------ ");
            Log.i("pppppp", "All Reports: "+lastIndex);
            if (lastIndex >= 0){
                subList = new ArrayList<>();
                Log.i("pppppp", "Batch Part : "+ 0+" Time: " + System.currentTimeMillis());
                for (int x = 0; x < 2500; x++) {
                    // Ends the loop early for lists shorter than 2500 rows.
                    if (x > lastIndex) break;
                    try {
                        ReportEntity reportEntity = allReports.get(x);
                        if (reportEntity != null) {
                            if (allReports.get(x).contentDuration > 0) {
                                subList.add(new PlaybackReporting.PlaybackReportItem(allReports.get(x)));
                            } else {
                                // Rows with zero or negative duration are never sent; they are
                                // removed from the database during this pass.
                                signageRoomDbRepository.deleteReportByReportId(new PlaybackReporting.PlaybackReportItem(reportEntity).reportId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i("pppppp", "Batch Part Looper Ends: "+ 0+" Time: " + System.currentTimeMillis());
                if (!subList.isEmpty()) {
                    int lastReportItemIndexNumber = subList.size() - 1;
                    PlaybackReporting.PlaybackReportItem firstReportItem = subList.get(0);
                    PlaybackReporting.PlaybackReportItem lastReportItem = subList.get(lastReportItemIndexNumber);
                    // The first and last ids of the batch in list order form the range sent with
                    // it. For example, kept rows with ids 101 to 350 give a limiter of 101 to 350.
                    int startReportID = firstReportItem.reportId;
                    int lastReportID = lastReportItem.reportId;
                    Log.i("pppppp", "StartReport: " + startReportID + " LastReport: " + lastReportID);
                    Log.i("pppppp", "Gap: " + (lastReportID - startReportID));
                    PlaybackReporting.PlaybackReportLimiter playbackReportLimiter = new PlaybackReporting.PlaybackReportLimiter(startReportID,lastReportID);
                    PlaybackReporting playbackReporting = new PlaybackReporting(subList,playbackReportLimiter);
                    sendObjectAsStringToWebSocket(playbackReporting);
                }
                // Compares the last index, not the size: 3000 rows give 2999, so the next chunk
                // runs after 20 seconds, while 2000 rows wait for the next long-period cycle.
                if(lastIndex > 2500) {
                    sendChunkedPlaybackReportsHandler.removeCallbacks(sendChunkedPlaybackReportsRunnable);
                    sendChunkedPlaybackReportsHandler.postDelayed(sendChunkedPlaybackReportsRunnable, CHUNKED_REPORTS_AFTER_INTERVAL);
                    Log.i("pppppp", " -------------- Quick Chunked Report Required---------------- ");
                } else {
                    sendChunkedPlaybackReportsHandler.removeCallbacks(sendChunkedPlaybackReportsRunnable);
                    Log.i("pppppp", " --------------All Reports Synced Now Waiting for Next Iterator---------------- ");
                }
            }
            Log.i("pppppp", " ------------------------------ ");
        }
    }

    /**
     * Sends every row in one message, with no 2500 cap. Zero-duration rows are skipped but not
     * deleted, and null rows are not guarded against.
     */
    private void pullPlaybackReportsFromRoomDbAndPrepareToSendToSignageServer(List<ReportEntity> reportsList) {
        List<PlaybackReporting.PlaybackReportItem> reportItemList = new ArrayList<>();
        if(reportsList != null) {
            for (int itemCount=0; itemCount < reportsList.size(); itemCount++) {
                if (reportsList.get(itemCount).contentDuration > 0) {
                    reportItemList.add(new PlaybackReporting.PlaybackReportItem(reportsList.get(itemCount)));
                }
            }
            if(!reportItemList.isEmpty()) {
                int lastReportItemIndexNumber = reportItemList.size() - 1;
                PlaybackReporting.PlaybackReportItem firstReportItem = reportItemList.get(0);
                PlaybackReporting.PlaybackReportItem lastReportItem = reportItemList.get(lastReportItemIndexNumber);
                int startReportID = firstReportItem.reportId;
                int lastReportID = lastReportItem.reportId;
                PlaybackReporting.PlaybackReportLimiter playbackReportLimiter = new PlaybackReporting.PlaybackReportLimiter(startReportID,lastReportID);
                PlaybackReporting playbackReporting = new PlaybackReporting(reportItemList,playbackReportLimiter);
                sendObjectAsStringToWebSocket(playbackReporting);
            }
        }
    }

    public static void removeSubmittedPlaybackReportsToServer(PlaybackReporting.PlaybackReportLimiter playbackReportLimiter, SignageRoomDbRepository signageRoomDbRepository) {
        // Deletes every report id in the submitted range
        long startReportID = playbackReportLimiter.startReportId;
        long lastReportID = playbackReportLimiter.endReportId;
        // The range is inclusive and is walked id by id, so a limiter of 101 to 104 deletes ids
        // 101, 102, 103 and 104. A failure on one id is printed and the loop goes on.
        for (int reportID =(int)startReportID; reportID <= lastReportID; reportID++) {
            try {
                signageRoomDbRepository.deleteReportByReportId(reportID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void sendObjectAsStringToWebSocket(Object object) {
        if (webSocket != null) {
            // Serialized with a new Gson instance on each call, using the object's fields.
            String json = new Gson().toJson(object);
            webSocket.sendStringPayLoadToWebSocketServer(json);
        }
    }

    public SocketIOHelper getWebSocket() {
        return webSocket;
    }

    /**
     * Passing null stops all sending without stopping the timers.
     */
    public void setWebSocket(SocketIOHelper webSocket) {
        this.webSocket = webSocket;
    }
}
