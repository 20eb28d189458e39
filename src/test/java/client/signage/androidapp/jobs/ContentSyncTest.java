package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.roomdbmodel.ReportEntity;
import client.signage.androidapp.roomdbmodel.ScreenRunSessionEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;

/**
 * Each part of the server's messages (src/test/resources/messages/content-sync.json)
 * takes effect in the running app: content stored and its media downloaded, settings stored and
 * handed on, acknowledged reports and sessions deleted, the MDM answer, realtime data merged, a
 * gesture answered, and the realtime session switched on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ContentSyncTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        host.server.stop();
    }

    private List<String> received(String type) {
        return host.server.getReceivedMessages().stream()
                .filter(m -> m.startsWith("{\"type\":\"" + type + "\"")).collect(Collectors.toList());
    }

    private boolean receivedContaining(String type, String text) {
        return received(type).stream().anyMatch(m -> m.contains(text));
    }

    private static boolean allExist(File folder, String... names) {
        for (String name : names) {
            if (!new File(folder, name).isFile()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void serverMessagesTakeEffect() throws Exception {
        // Left from an earlier run: three playback reports, two finished run sessions, realtime
        // data already stored and a partial download that the new content no longer names.
        SignageRoomDbRepository db = SignageRoomDbRepository.getInstanceFromContext(host.app);
        for (int i = 1; i <= 3; i++) {
            db.insertReportEntity(new ReportEntity("pl-old", "lay-old", "z-old", "m-old-" + i, "old.png",
                    "http://127.0.0.1/files/old.png", "image", 1000L * i, 10, true, true, null, null, null, null, false, false));
        }
        db.insertScreenRunSessionEntity(new ScreenRunSessionEntity(1000L, 61000L));
        db.insertScreenRunSessionEntity(new ScreenRunSessionEntity(100000L, 160000L));
        SignageSharedPreferencesHelper.setLocalTriggeredDataString(host.app, "{\"doorOpen\":false}");
        File tempMedia = new File(host.app.getExternalFilesDir(null), "temp_media");
        File staleDownload = new File(tempMedia, "expired.mp4");
        tempMedia.mkdirs();
        Files.write(staleDownload.toPath(), new byte[]{1, 2, 3});
        assertTrue(host.runUntil(() -> db.getNonLiveDataReportsList().size() == 3
                && db.getNonLiveDataScreenRunSessionList().size() == 2, Duration.ofSeconds(5)));

        host.startServer(new File("src/test/resources/messages/content-sync.json"), new File("src/test/resources/media"), null);
        String base = "http://127.0.0.1:" + host.server.getPort();
        MainActivity activity = host.launch();

        // playable_data: the message is the stored content, and every file it names (base
        // playlist, the schedule's playlist and the trigger's layout; https URLs, fetched as http
        // since the server setting has SSL off) is downloaded into media/ through the download
        // manager, which reports it; the stale temp file is removed.
        File media = new File(host.app.getExternalFilesDir(null), "media");
        assertTrue(host.runUntil(() -> allExist(media, "poster.png", "clip.mp4", "leaflet.pdf", "promo.png", "alert.png"),
                Duration.ofSeconds(30)));
        assertEquals(Files.size(new File("src/test/resources/media/clip.mp4").toPath()), new File(media, "clip.mp4").length());
        ResponseMetaObject stored = new Gson().fromJson(db.getNonLiveScreenPlayableContentEntities().get(0).getLastPlayableDataResponse(),
                ResponseMetaObject.class);
        assertEquals("pl-lobby", stored.getPlayableDataObject().playlistObjectArrayList.get(0).playlistId);
        assertFalse(staleDownload.exists());
        assertTrue(host.runUntil(() -> receivedContaining("fileDownloadingReport", base + "/files/poster.png")
                && receivedContaining("localStorageFilesReporting", "\"file_name\":\"alert.png\""), Duration.ofSeconds(10)));

        // screenSettingsConf: stored; the drawer shows its nickname code and the zones get its
        // custom parameters.
        TextView nickNameCode = (TextView) SignageHost.find(activity, "signageDeviceNickNameCodeTextView");
        assertTrue(host.runUntil(() -> "LOBBY-01".contentEquals(nickNameCode.getText()), Duration.ofSeconds(5)));
        assertTrue(db.getNonLiveScreenSettingsConfigurationEntities().get(0).getLastScreenSettingsConfResponse().contains("\"screenId\":\"scr-1001\""));
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag(MainActivity.DEBUG_LOGS + "ZoneMediaPlayHandler").stream()
                .anyMatch(log -> log.msg.equals("puneDOOHPublisherId: pub-7731")), Duration.ofSeconds(10)));

        // playbackReportLimiter 1..2: those two reports go, the third stays. The two finished run
        // sessions, reported and acknowledged with their limiter, go; the running one stays.
        assertTrue(host.runUntil(() -> db.getNonLiveDataReportsList().stream().noneMatch(r -> r.reportId <= 2), Duration.ofSeconds(5)));
        assertTrue(db.getNonLiveDataReportsList().stream().anyMatch(r -> r.reportId == 3));
        assertTrue(host.runUntil(() -> db.getNonLiveDataScreenRunSessionList().stream().noneMatch(s -> s.screenRunSessionId <= 2),
                Duration.ofSeconds(15)));
        assertFalse(db.getNonLiveDataScreenRunSessionList().isEmpty());

        // mdm reaches the update processing, which answers with the event's id.
        assertTrue(host.runUntil(() -> receivedContaining("mdmEvent", "\"eventId\":\"mdm-301\""), Duration.ofSeconds(5)));

        // realtimeConditionalEvent: merged into the stored data, which the player's listener gets.
        assertTrue(host.runUntil(() -> SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(host.app)
                .contains("\"temperature\":22.0"), Duration.ofSeconds(5)));
        String merged = SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(host.app);
        assertTrue(merged.contains("\"doorOpen\":false") && merged.contains("\"storeOpen\":true"));
        assertTrue(host.runUntil(() -> merged.equals(activity.mainActivityViewModel.signageServiceManager._triggerRealtimeEventHolderData.getValue()),
                Duration.ofSeconds(2)));

        // gestureEvent: answered under its id (this machine has no "input" command: a failure).
        assertTrue(host.runUntil(() -> receivedContaining("gestureEventResult", "\"eventId\":\"gst-501\",\"result\":false"),
                Duration.ofSeconds(5)));

        // realtimeSignageAppEvent: in-app events reach the server only between START and STOP.
        assertTrue(host.runUntil(() -> receivedContaining("appLifeCycleEvent", "START_REALTIME_EVENT_CAPTURE"), Duration.ofSeconds(15)));
        host.perform("back");
        assertTrue(host.runUntil(() -> receivedContaining("inAppClick", "ACTION_BACK_BUTTON"), Duration.ofSeconds(5)));
        assertTrue(host.runUntil(() -> receivedContaining("appLifeCycleEvent", "STOP_REALTIME_EVENT_CAPTURE"), Duration.ofSeconds(20)));
        host.perform("back");
        host.runFor(Duration.ofSeconds(2));
        assertEquals(1, received("inAppClick").stream().filter(m -> m.contains("ACTION_BACK_BUTTON")).count());

        // With the custom downloader chosen in the drawer, the next content's new file comes
        // through FileDownloadFetcher (the download manager reports no such file), also fetched
        // as http.
        host.perform("click:shouldUseCustomFileDownloadBooleanCheckbox");
        assertTrue(SignageSharedPreferencesHelper.getIsCustomDownloaderLibraryEnabled(host.app));
        assertTrue(host.runUntil(() -> new File(media, "menu.png").isFile(), Duration.ofSeconds(30)));
        assertEquals(Files.size(new File("src/test/resources/media/menu.png").toPath()), new File(media, "menu.png").length());
        assertFalse(receivedContaining("fileDownloadingReport", "menu.png"));
        assertTrue(db.getNonLiveScreenPlayableContentEntities().get(0).getLastPlayableDataResponse().contains("https://127.0.0.1:"
                + host.server.getPort() + "/files/menu.png"));
    }
}
