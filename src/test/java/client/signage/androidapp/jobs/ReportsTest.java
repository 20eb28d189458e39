package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;

/**
 * While content plays, the app sends proof of play, its run sessions, uptime, device info,
 * storage and download reports, and deletes the report and session rows the server acknowledges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ReportsTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        host.server.stop();
    }

    /** The first message of the type the stand-in received; for run sessions, the first with a limiter. */
    private JsonObject received(String type) {
        for (String message : host.server.getReceivedMessages()) {
            JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            if (json.has("type") && type.equals(json.get("type").getAsString())
                    && (!type.equals("screenRunSessionReportLogs") || json.has("screenRunSessionLimiter"))) {
                return json;
            }
        }
        return null;
    }

    @Test
    public void sendsEachReportAndDeletesTheAcknowledgedRows() throws Exception {
        host.startServer(new File("src/test/resources/messages/reports.json"), new File("src/test/resources/media"), null);
        MainActivity activity = host.launch();
        SignageRoomDbRepository repository = SignageRoomDbRepository.getInstanceFromContext(activity);
        assertTrue(host.runUntil(() -> SignageHost.describe(activity).contains("Connection Successful!"), Duration.ofSeconds(15)));

        // The person leaves the app and comes back: that run session ends and a new one starts.
        host.activityController.pause().resume();

        // The report loops wait 10 s to 10 min; the app's clock runs four times as fast.
        String[] types = {"playbackReport", "screenRunSessionReportLogs", "uptime", "sendAllInfo",
                "localStorageFilesReporting", "fileDownloadingReport"};
        assertTrue(host.runFasterUntil(() -> Arrays.stream(types).allMatch(type -> received(type) != null),
                Duration.ofSeconds(30), 4));

        JsonObject playbackReport = received("playbackReport");
        String played = playbackReport.getAsJsonArray("data").toString();
        assertTrue(played.contains("\"contentId\":\"media-red\"") && played.contains("\"contentId\":\"media-blue\""));
        long lastAcknowledgedReportId = playbackReport.getAsJsonObject("playbackReportLimiter").get("endReportId").getAsLong();

        JsonObject sessionReport = received("screenRunSessionReportLogs");
        JsonObject sessionLimiter = sessionReport.getAsJsonObject("screenRunSessionLimiter");
        long currentSessionId = sessionReport.getAsJsonObject("data").getAsJsonObject("currentScreenRunSessionInfo")
                .get("screenRunSessionId").getAsLong();
        assertEquals(1, sessionLimiter.get("startReportId").getAsLong());
        assertEquals(currentSessionId - 1, sessionLimiter.get("endReportId").getAsLong());
        assertTrue(received("fileDownloadingReport").toString().contains("\"file_name\":\"red.png\""));
        assertTrue(received("localStorageFilesReporting").toString().contains("\"file_name\":\"red.png\""));

        // The stand-in's acknowledgements come back through the dispatcher.
        assertTrue(host.runUntil(() -> repository.getNonLiveDataReportsList().stream()
                .allMatch(report -> report.reportId > lastAcknowledgedReportId), Duration.ofSeconds(5)));
        assertTrue(host.runUntil(() -> repository.getNonLiveDataScreenRunSessionList().stream()
                .allMatch(session -> session.screenRunSessionId >= currentSessionId), Duration.ofSeconds(5)));
        // The running session is reported as current and stays.
        assertTrue(repository.getNonLiveDataScreenRunSessionList().stream()
                .anyMatch(session -> session.screenRunSessionId == currentSessionId));
    }
}
